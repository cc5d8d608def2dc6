/*
 * Runs a bot chat screen as the view side of ChatContract; the ChatPresenter built in onCreate
 * supplies the data, and ChatMessageController renders the message list. User input from the
 * free-text box, auto-suggest rows, quick replies, dialogs and booking callbacks all reaches
 * mPresenter.sendMessage, mostly through showSentMessage. Keyboard state comes from a
 * global-layout listener, and it drives the toolbar collapse, the grey cover, the footer and the
 * list padding. The calls must happen in this order: onAttach sets mListener, onCreate builds the
 * presenter, and onViewCreated binds the views and then installs the listeners. The host must
 * implement Listener, which handles navigation, pickers and toolbar changes.
 */
package com.garnelor.manjago.messaging.assistant

import android.animation.Animator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.os.Vibrator
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextWatcher
import android.text.style.StyleSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.epoxy.Carousel
import com.google.android.gms.maps.model.LatLng
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.garnelor.functionalscreen.model.Action
import com.garnelor.hugo.user.utils.CommonUtil
import com.garnelor.manjago.Analytic
import com.garnelor.manjago.R
import com.garnelor.manjago.base.BaseFragment
import com.garnelor.manjago.base.view.CustomLayoutManager
import com.garnelor.manjago.directchat.ChatKumpoolBookingListener
import com.garnelor.manjago.directchat.ChatMessageController
import com.garnelor.manjago.directchat.DirectChatActivity
import com.garnelor.manjago.directchat.adapter.ChatQuickReplyAdapter
import com.garnelor.manjago.directchat.model.ChatActionPayloadViewModel
import com.garnelor.manjago.directchat.model.ChatContentActionViewModel
import com.garnelor.manjago.directchat.model.ChatMessagePickerItemViewModel
import com.garnelor.manjago.directchat.model.ChatMessageViewModel
import com.garnelor.manjago.directchat.model.ChatQuickReplyViewModel
import com.garnelor.manjago.directchat.model.ChatSendMessageLocation
import com.garnelor.manjago.directchat.model.ChatSendMessagePayload
import com.garnelor.manjago.directchat.model.ChatSuggestViewModel
import com.garnelor.manjago.directchat.model.MessageThread
import com.garnelor.manjago.directchat.model.ViewModelWebDeeplink
import com.garnelor.manjago.directchat.modelview.base.ChatModelListener
import com.garnelor.manjago.directchat.modelview.base.PickerType
import com.garnelor.manjago.directchat.repository.DirectChatRepository
import com.garnelor.manjago.functionalscreen.base.FunctionalActionResultCallBack
import com.garnelor.manjago.messaging.settings.ConfigureBotsDoneChatListener
import com.garnelor.manjago.settings.UserSettings
import com.garnelor.manjago.utils.BitmapUtils
import com.garnelor.manjago.utils.MiscUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import kotlin.math.abs

class ChatFragment : BaseFragment(), ChatContract.View, ChatModelListener,
        ChatQuickReplyAdapter.Listener, ChatSuggestAdapter.Listener, FunctionalActionResultCallBack,
        ConfigureBotsDoneChatListener, ChatKumpoolBookingListener{

//<editor-fold desc="Properties">
    lateinit var layoutRoot: ConstraintLayout
    /**
     * Holds the quick-reply strip; it is hidden while the keyboard is open and shown again only
     * when showQuickreplyLayout is true.
     */
    lateinit var layoutChatFooter: ConstraintLayout
    lateinit var layoutFreeText: ConstraintLayout
    lateinit var layoutChatAutoSuggest:ConstraintLayout
    /**
     * Overlay shown while the keyboard is open; touching it dismisses the keyboard, and every
     * visibility change is reported to the host.
     */
    lateinit var layoutGreyCoverForKeyboard: View
    lateinit var tvChatDateLabel: TextView
    lateinit var flSend:FrameLayout
    lateinit var ivSend:ImageView
    /**
     * The container whose height is set from calculateMessageRecyclerViewHeight; it stays null if
     * the layout lacks R.id.chatBody, and then the height step is skipped.
     */
    private var chatBody: ConstraintLayout? = null
    private var rvChat: RecyclerView? = null
    private lateinit var autoSuggestRecyclerView:RecyclerView
    private lateinit var autoSuggestAdapter: ChatSuggestAdapter
    /**
     * The last keyboard height difference that was acted on; the layout listener reacts only when
     * a new measurement differs from it.
     */
    private var heightDifferent:Int = 0
    private lateinit var mListener: Listener
    /**
     * Collects the auto-hide timers of the date label so they can be replaced on each scroll and
     * disposed in onDestroy.
     */
    private val dateLabelTimers = CompositeDisposable()
    private lateinit var messageLinearLayoutManager: CustomLayoutManager
    /**
     * Updated by the chat scroll listener; the touch listener samples finger Y values only while
     * this equals SCROLL_STATE_DRAGGING.
     */
    private var currentRecyclerviewScrollState :Int = 0
    /**
     * Set together with toPosition when a target lies past the last attached child, so that the
     * scroll listener retries the move once scrolling goes idle.
     */
    private var shouldScroll = false

    private lateinit var scrollListener: RecyclerView.OnScrollListener

    /**
     * A suggestion applied to the input box; it is sent as the last payload field with the next
     * typed message and then reset by clearInputs.
     */
    private var autoSuggestString: String? = null
    private var keyBoardOpen = false
    private var displayHeight: Int = 0
    /**
     * True between ACTION_MOVE and ACTION_UP or ACTION_CANCEL on the message list, so date labels
     * appear only for scrolls the user drives.
     */
    private var isManualScroll = false
    /**
     * Decides whether the list reserves top padding for the toolbar and tab rows; only
     * expandOrCollapseToolbar changes it after creation.
     */
    private var isToolbarCollapsed = false
    lateinit var etFreeTextInput:EditText
    lateinit var etFreeTextInputSuggest:EditText
    lateinit var tvBotServicesDiscovery:TextView
    private lateinit var chatType : DirectChatActivity.ChatType
    private lateinit var chatMessageController : ChatMessageController
    private lateinit var userId : String
    var botId :String? = null
        private set
    private  var botName :String? = null
    private lateinit var startChatText : String
    private  var threadId :String? = null
    private lateinit var chatQuickReplyAdapter : ChatQuickReplyAdapter
    private  var showQuickreplyLayout = false
    private lateinit var chatQuickReplyRecyclerView:RecyclerView
    /**
     * The target position kept for a second scroll attempt when smoothMoveToPosition could not
     * reach it in one pass.
     */
    private var toPosition: Int = 0
    private var toast: Toast? = null
    private lateinit var vibrator: Vibrator
    /**
     * The number of items from the loading edge at which the scroll listeners ask the presenter
     * for another page.
     */
    private val VISIBLE_THRESHOLD = 8
    lateinit var mPresenter: ChatContract.Presenter
    private  var allowChatInput : Boolean = false
    private lateinit var chatMessageRecyclerView: RecyclerView
    /**
     * When false, a finished model build and the end of the padding animation do not move the
     * list; onMessageReceived clears it before an update arrives.
     */
    private  var needToScrollTobot:Boolean = true
    private var allBotNameSingleLine: Boolean = true
    /**
     * Finger Y samples taken during a drag; three samples form one direction decision, and the
     * list is then cleared.
     */
    private var dragMoveEventYValues:MutableList<Float> = ArrayList()
    /**
     * Makes only the first padding update apply instantly; later updates animate over 200 ms.
     */
    private var initialRecyclerviewPaddingSetup = true
    /**
     * Resolved from the fragment view on first access and then cached by lazy, so later reads
     * never search the view again.
     */
    private val layoutFooterPlaceHolder: View?  by lazy {
        view?.findViewById(R.id.layoutFooterPlaceHolder)
    }
//</editor-fold>

//<editor-fold desc="managers">
    companion object {
        /**
         * Packs the arguments into a Bundle under string keys that onCreate reads back; a key
         * changed in one place must change in the other.
         */
        @JvmStatic
        fun newInstance(allowChatInput: Boolean, userId: String, botId: String,botName: String,startChatText : String,chatType: DirectChatActivity.ChatType,threadId : String?, isToolbarCollapsed: Boolean, allBotNameSingleLine: Boolean): ChatFragment {
            val fragment = ChatFragment()
            val args = Bundle()
            args.putBoolean("allowChatInput", allowChatInput)
            args.putString("userId", userId)
            args.putString("botId", botId)
            args.putString("botName", botName)
            args.putString("startChatText", startChatText)
            args.putSerializable("chatType",chatType)
            args.putString("threadId", threadId)
            args.putBoolean("isToolbarCollapsed",isToolbarCollapsed)
            args.putBoolean("allBotNameSingleLine",allBotNameSingleLine)
            fragment.arguments = args
            return fragment
        }
    }
//</editor-fold>

//<editor-fold desc="Methods">

    private fun scrollToLastItem() {
        // Uses messageCount - 1 as the last index; with three items this scrolls to position 2.
        scrollToPosition(messageCount - 1)
    }

    private fun scrollToTop() {
        scrollToPosition(0)
    }

    private fun scrollToPosition(position: Int){
        Log.d(getFragmentName(), "scrollToPosition - position:$position")
        // Uses the RecyclerView extension below, which picks its strategy from where the target
        // sits relative to the attached children.
        chatMessageRecyclerView.smoothMoveToPosition(position)
    }

    private fun sendInputText(pendingInput: String)  {
        // The payload must be built before clearInputs, because clearInputs sets autoSuggestString
        // to null.
        showSentMessage(pendingInput,ChatSendMessagePayload(null, null, null, null, autoSuggestString))
        clearInputs()

    }
    private fun sendMessageToPresenter(pendingInput : String?,payload: ChatSendMessagePayload?){
        mPresenter.sendMessage(pendingInput ?: "", payload)
    }
    private fun sendAutoSuggestText(suggestText: String) {
        // Sends the tapped suggestion text both as the message and as the payload's suggestion
        // field.
        showSentMessage(suggestText,ChatSendMessagePayload(null, null, null, null, suggestText))
        clearInputs()
    }

    private fun clearInputs() {
        etFreeTextInput.text.clear()
        etFreeTextInputSuggest.text.clear()
        // Notifies the presenter as well as clearing both boxes, so the presenter's view of the
        // input matches the empty fields.
        mPresenter.clearSelectedEntityMap()
        autoSuggestString = null
        MiscUtils.hideKeyboard(view)

    }

    /**
     * Computes the height left for the chat body from the display height, minus the input bar
     * height, minus the pinned one-line bot tab dimension.
     */
    private fun calculateMessageRecyclerViewHeight() : Int {
        val layoutHeightBelow = layoutFreeText.height
        val layoutHeightAbove = resources.getDimension(R.dimen.dp_chat_bot_tab_height_pin_one_line)
        // For example, 2000 - 150 - 100.5 gives 1749.5, and the return statement truncates that to
        // 1749 px.
        val heightRemains = displayHeight - layoutHeightBelow - layoutHeightAbove
        Log.d(getFragmentName(), "appbar - calculateMessageRecyclerViewHeight - heightRemains: $heightRemains  displayHeight: $displayHeight  layoutHeightBelow: $layoutHeightBelow  layoutHeightAbove: $layoutHeightAbove ")
        return heightRemains.toInt()

    }

    private lateinit var startChatMessage: ChatMessageViewModel
    private var initialMessageRvHeightPaddingSet:Boolean = false

    /**
     * Returns true only when it started a scroll to the latest sent message, and the caller falls
     * back to the last item on false.
     */
    private fun scrollToLatestSentMessage(): Boolean {
        // With zero items or one item there is nothing to choose between, so the caller's fallback
        // handles it.
        if(messageCount <= 1) return false
        // The controller finds the position from the timestamp of the start-chat message created
        // in onCreate.
        val chatMessagePosition = chatMessageController.getLatestSentMessagePosition(startChatMessage.timestamp)
        // Rejects positions outside 0..messageCount-1; with 10 items, position 9 is used, while -1
        // or 10 returns false.
        if(chatMessagePosition >= 0 && messageCount - 1 >= chatMessagePosition){
            scrollToPosition(chatMessagePosition)
            return true
        }
        return false
    }

    /**
     * Joins the hint texts of all suggestions that carry entities with " or ", skipping any hint
     * already contained in the result, ignoring case.
     */
    private fun joinHintTexts(list: List<ChatSuggestViewModel>): String {
        var hintTexts = ""
        for(item in list){
            item.entities?.let {
                if(hintTexts.isEmpty()) {
                    hintTexts = it.hintText
                }else{
                    // For example, the hints "date", "time" and "Date" produce "date or time",
                    // because the third is already contained in the result.
                    if(!hintTexts.contains(it.hintText,true)) hintTexts += " or ${it.hintText}"
                }

            }

        }
        return hintTexts
    }

    /**
     * Sets the chat body height only when it differs from the computed value, which avoids
     * needless relayouts inside the layout listener that calls this.
     */
    private fun updateChatBodyHeight() {
        chatBody?.let {
            val params = it.layoutParams as ConstraintLayout.LayoutParams
            val tempheight = calculateMessageRecyclerViewHeight()
            if (tempheight != params.height) {
                params.height = tempheight
                it.layoutParams = params
            }
            // Marks the one-time initial sizing as done, so the list's layout listener stops
            // calling this and updateRecyclerViewPadding; the flag stays false when chatBody is
            // null.
            initialMessageRvHeightPaddingSet = true
        }
        if(::chatMessageRecyclerView.isInitialized) {
            val recyclerViewHeight = chatMessageRecyclerView.height
            Log.d(getFragmentName(), "setRecyclerviewHeight() - recyclerview height: $recyclerViewHeight")
        }
    }

    private fun showAutoSuggestLayout() {
        // Fades in over 200 ms only when the layout is not yet visible, so repeated layout passes
        // do not restart the fade.
        if(layoutChatAutoSuggest.visibility != View.VISIBLE) {
            layoutChatAutoSuggest.alpha = 0f
            layoutChatAutoSuggest.visibility = View.VISIBLE
            layoutChatAutoSuggest.animate().alpha(1f).setDuration(200)
        }
    }

    private fun hideAutoSuggestLayout() {
        layoutChatAutoSuggest.visibility = View.GONE
    }

    /**
     * Shows the controller's date label for the given adapter position and hides it 500 ms after
     * the last call; a blank label leaves the view as it is.
     */
    private fun showDateLabel(topItemAdapterPosition: Int) {
        val tvDateLabel = tvChatDateLabel

        val label = this.chatMessageController.getDateLabel(topItemAdapterPosition)
        Log.d(getFragmentName(), "showDateLabel: $label")
        // Each call with a non-blank label adds a new 500 ms timer that hides the label on the
        // main thread, and timer errors go to Crashlytics.
        if (label.trim().isNotEmpty()) {
            tvDateLabel.text = label
            if (tvDateLabel.visibility != View.VISIBLE) {
                tvDateLabel.visibility = View.VISIBLE
                val observable = Observable.timer(500, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                dateLabelTimers.add(observable.subscribe({
                    tvDateLabel.visibility = View.GONE
                },{ e->FirebaseCrashlytics.getInstance().recordException(e)}))
            } else {
                dateLabelTimers.clear()
                val observable = Observable.timer(500, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                dateLabelTimers.add(observable.subscribe({ tvDateLabel.visibility = View.GONE },{ e->FirebaseCrashlytics.getInstance().recordException(e)}))
            }
        }
    }

    private val messageCount: Int
        get() = messageLinearLayoutManager.itemCount

    /**
     * The host is told on every hide and every show so it can match its own views to the cover.
     */
    private fun hideGreyCover() {
        layoutGreyCoverForKeyboard.visibility = View.GONE
        mListener.onGreyCoverVisibilityChanged(false)
    }

    private fun hideDateLabelView() {
        tvChatDateLabel.visibility = View.GONE
    }

    private fun showGreyCover(){
        layoutGreyCoverForKeyboard.visibility = View.VISIBLE
        mListener.onGreyCoverVisibilityChanged(true)
    }

    private var quickReplyClickable = true
    /**
     * Fades the quick-reply strip over one second, and quickReplyClickable stays false while it
     * runs so taps on half-visible chips are ignored.
     */
    private fun showQuickReplies(isVisible: Boolean) {
        showQuickreplyLayout = isVisible
        if(isVisible) chatQuickReplyRecyclerView.animate().alpha(1f).setDuration(1000).withStartAction {
            quickReplyClickable = false
        }.withEndAction{
            quickReplyClickable = true
            // Padding is recomputed after the fade because the bottom padding depends on
            // showQuickreplyLayout and the footer height.
            updateRecyclerViewPadding()
        }.start()
        else chatQuickReplyRecyclerView.animate().alpha(0f).setDuration(1000).withStartAction {
            quickReplyClickable = false
        }.withEndAction{
            quickReplyClickable = false
            updateRecyclerViewPadding()
        }.start()

    }
    /**
     * Wires the keyboard detector, the send button state, the IME send action, the
     * services-discovery link and the grey-cover dismissal; it must run after bindViews.
     */
    private fun setupListeners() {
        layoutRoot.viewTreeObserver
                .addOnGlobalLayoutListener {
                    // Runs on every layout pass, but acts only while the root is shown and the
                    // fragment still has a view.
                    if (layoutRoot.isShown) {
                        val r = Rect()
                        val rv = view ?: return@addOnGlobalLayoutListener
                        layoutRoot.getWindowVisibleDisplayFrame(r)

                        val screenHeight = rv.rootView.height
                        // a shrink of the visible frame by more than 400px means the keyboard is open
                        val heightDiff = screenHeight - (r.bottom - r.top)


                        // While the keyboard looks open, focus is forced into the input with the
                        // cursor at the end, even when the height has not changed.
                        if (heightDiff > 400) {
                            if (!etFreeTextInput.hasFocus()) {
                                etFreeTextInput.requestFocus(0)
                                etFreeTextInput.setSelection(etFreeTextInput.text.length)
                            }
                        }
                        // Open and close side effects run only on a change in the measured
                        // difference. For example, a 2400 px screen with a 1500 px visible frame
                        // gives 900, which counts as open.
                        if (heightDiff != heightDifferent) {
                            heightDifferent = heightDiff
                            Log.d(getFragmentName(), "KeyboardListener - heightDiff:$heightDifferent")
                            if (heightDifferent > 400) {
                                expandOrCollapseToolbar(true)
                                layoutChatFooter.visibility = View.GONE
                                // The presenter is asked for intents only on the closed-to-open
                                // transition, so resizes while the keyboard stays open do not send
                                // repeat queries.
                                if (!keyBoardOpen) {
                                    mPresenter.onInputTextChanged(etFreeTextInput.text.toString() )
                                }
                                keyBoardOpen = true
                                this.showAutoSuggestLayout()
                                this.showGreyCover()
                            } else {
                                if(showQuickreplyLayout ) {
                                    layoutChatFooter.visibility = View.VISIBLE
                                }
                                keyBoardOpen = false
                                this.hideAutoSuggestLayout()
                                this.hideGreyCover()

                            }
                        }
                    }
                }

        etFreeTextInput.addTextChangedListener( object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Hides the suggestion overlay before every edit, because the overlay's text would no
            // longer match the typed text.
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                hideSuggestions()

            }

            override fun afterTextChanged(s: Editable?) {
                if(s!=null) {
                    // Send is enabled only when chat input is allowed and the box is non-empty;
                    // every change also asks the presenter for matching intents.
                    val isEnabled = allowChatInput && s.toString().isNotEmpty()
                    flSend.isEnabled = isEnabled
                    ivSend.isEnabled = isEnabled
                    mPresenter.onInputTextChanged(s.toString() )
                }else{
                    flSend.isEnabled = false
                    ivSend.isEnabled = false
                }
            }
        })

        // The IME send key with non-blank text goes through the send button click so both paths
        // share sendInputText; blank text only closes the keyboard. Both cases consume the event.
        etFreeTextInput.setOnEditorActionListener { _, actionId, _ ->
            return@setOnEditorActionListener if (actionId == EditorInfo.IME_ACTION_SEND) {
                if (etFreeTextInput.text.trim().isNotEmpty()) {
                    flSend.performClick()
                } else {
                    MiscUtils.hideKeyboardForActivity(activity)
                }
                true
            } else
                false
        }

        flSend.setOnClickListener { sendInputText(etFreeTextInput.text.toString()) }
        // Builds a functional-screen deeplink carrying botId and the current language, closes the
        // keyboard, and hands the link to the host.
        tvBotServicesDiscovery.setOnClickListener {
            MiscUtils.hideKeyboard(view)
            val language = MiscUtils.getDeviceLanguage()
            val uri = "sampleapp://sampleapp.example/functionalscreen?botid=${botId}&screen=bot_intent&language=$language"

            mListener.openDeeplink(uri)
        }
        // Returns true so touches on the cover never reach the views beneath it.
        layoutGreyCoverForKeyboard.setOnTouchListener { _, _ ->
            MiscUtils.hideKeyboardForActivity(requireActivity())
            true
        }

    }

    /**
     * Handles three cases by where the target sits relative to the attached children: before the
     * first, among them (scrolls by the child's top offset), or after the last.
     */
    private fun RecyclerView.smoothMoveToPosition(position: Int) {
        val firstItemPosition = getChildLayoutPosition(getChildAt(0))
        val lastItemPosition = getChildLayoutPosition(getChildAt(childCount - 1))
        Log.d(getFragmentName(), "smoothMoveToPosition::" + position + " firstItemPosition::" + firstItemPosition + " lastItemPosition::" + lastItemPosition + "\n")

        if (position < firstItemPosition) {
            smoothScrollToPosition(position)

        } else if (position <= lastItemPosition) {
            val movePosition = position - firstItemPosition
            // Guards against a stale child range, so getChildAt is only called with an index below
            // childCount.
            if (movePosition >= 0 && movePosition < this.childCount) {
                val moveY = this.getChildAt(movePosition).top
                this.smoothScrollBy(0, moveY)
            }

        } else {
            // For example, with lastItemPosition 20, a target of 30 differs by 10 and takes the
            // first call, while a target of 22 takes the second.
            if (abs(position - lastItemPosition) > 3) {
                scrollToPosition(position)
            } else {
                smoothScrollToPosition(position)
            }


            // A target after the last child may not be reached in one pass, so it is stored for
            // the idle retry in the chat scroll listener.
            toPosition = position
            shouldScroll = true
        }
    }

    /**
     * Builds the controller and the touch handling, picks the chat or thread scroll strategy, then
     * attaches the layout manager, adapter and scroll listener in that order.
     */
    private fun initMessageRecyclerView() {
        view?.let {
            context?.let { context ->
                this.bindChatMessageView(it)
                // This must run before the layoutManager and scrollListener lateinit fields are
                // read below, because these setup methods assign them.
                when(chatType){
                    DirectChatActivity.ChatType.Chat ->{
                        setupChatLayoutManager(context)
                    }
                    DirectChatActivity.ChatType.Thread ->{
                        setupThreadLayoutManager(context)
                    }
                }

                val itemAnimator = object : DefaultItemAnimator() {
                }

                this.chatMessageRecyclerView.layoutManager = this.messageLinearLayoutManager
                this.chatMessageRecyclerView.itemAnimator = itemAnimator
                this.chatMessageRecyclerView.setHasFixedSize(true)
                this.chatMessageRecyclerView.setItemViewCacheSize(10)

                // The adapter comes from the controller created in bindChatMessageView just above.
                this.chatMessageRecyclerView.adapter = chatMessageController.adapter
                this.chatMessageRecyclerView.addOnScrollListener(scrollListener)
                // After every model build the list moves to the latest sent message, to the last
                // item or to the top, subject to needToScrollTobot.
                chatMessageController.addModelBuildListener {
                    Log.d(getFragmentName(), "addModelBuildListener")
                    scrollToBotOrTop()
                }
            }



        }
    }

    /**
     * Animates the date label's top margin over 200 ms to the list's top padding plus 10 dp, so
     * the label sits just below the reserved toolbar area.
     */
    private fun animateDateLabelMargin(toMargin: Int){
        val view = tvChatDateLabel

        val animator1 = ValueAnimator.ofInt((view.layoutParams as ConstraintLayout.LayoutParams).topMargin,toMargin + BitmapUtils.dpToPx(10f,requireContext()))
        animator1.duration = 200

        animator1.addUpdateListener {

            val animVal = animator1.animatedValue as Int
            val params = view.layoutParams as ConstraintLayout.LayoutParams
            params.topMargin = animVal
            view.layoutParams = params

        }
        animator1.start()
    }

    /**
     * Fills the overlay box behind the input with the typed text followed by the joined entity
     * hints in italics; with no suggestions it copies the typed text.
     */
    private fun updateFreeTextHint(list: List<ChatSuggestViewModel>?) {
        if(!list.isNullOrEmpty()) {
            val hintTexts = joinHintTexts(list)

            val entityTextQuery = etFreeTextInput.text

            // No extra space is added when the text already ends in one; "book " gets "" and
            // "book" gets " ".
            val cursorIsAtTheEndOfSentence = entityTextQuery.endsWith(" ")
            val space = if(cursorIsAtTheEndOfSentence)"" else " "
            val formattedHintString = getString(R.string.chat_free_text_input_with_entity_hint).format(entityTextQuery,space,hintTexts)
            val spannable = SpannableStringBuilder(formattedHintString)
            // The italic span starts after the query and the spacer and runs for the hint length;
            // for "book", a space and "date or time", it covers 5 to 17.
            val start = entityTextQuery.length + space.length
            val end = entityTextQuery.length + space.length + hintTexts.length
            spannable.setSpan(StyleSpan(Typeface.ITALIC),start,end,Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            etFreeTextInputSuggest.text= spannable
        }else{
            etFreeTextInputSuggest.text = etFreeTextInput.text

        }
        etFreeTextInputSuggest.setTextColor(Color.parseColor("#61000000"))
    }

    /**
     * Creates the message controller, keeps track of the list's shown state, and installs the drag
     * handler that collapses or expands the toolbar.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun bindChatMessageView(view: View) {
        val chatMessages = ArrayList<ChatMessageViewModel>()
        // The controller starts with an empty list and the current time as its reference
        // timestamp.
        chatMessageController = ChatMessageController(chatMessages, this,chatType,System.currentTimeMillis(),requireContext())
        val recyclerView = view.findViewById<RecyclerView>(R.id.rvChat)
        val prevShown : Boolean = recyclerView.isShown
        chatMessageController.setIsShown(prevShown)
        // The view tag stores the last isShown value, and the layout listener compares against it
        // to tell the controller only about changes.
        recyclerView.tag  = prevShown
        recyclerView.viewTreeObserver.addOnGlobalLayoutListener {
            val currentShown  =  recyclerView.isShown
            val hasChanged = currentShown != recyclerView.tag
            if (hasChanged) {
                recyclerView.tag = recyclerView.isShown
                chatMessageController.setIsShown(currentShown)
            }
            // The first layout in which the list is shown triggers the body height, the padding
            // and the waiting-for-reply state, until updateChatBodyHeight sets the flag.
            if(currentShown && !initialMessageRvHeightPaddingSet){
                updateChatBodyHeight()
                updateRecyclerViewPadding()
                chatMessageController.updateWaitingForReply(true)
            }
        }
        this.chatMessageRecyclerView = recyclerView
        // Turns off default snapping for all Epoxy carousels, which covers horizontal carousels
        // inside message cells.
        Carousel.setDefaultGlobalSnapHelperFactory(null)
        this.chatMessageRecyclerView.setOnTouchListener(View.OnTouchListener { v: View?, event: MotionEvent ->
            Log.d(getFragmentName(), "onScrollStateChanged - y: " + event.y)
            // Y values are collected only while the list reports a drag, so taps and flings add no
            // samples.
            if (this.currentRecyclerviewScrollState == RecyclerView.SCROLL_STATE_DRAGGING) {
                dragMoveEventYValues.add(event.y)
            }

            MiscUtils.hideKeyboard(v)
            if (event.action == MotionEvent.ACTION_MOVE) {
                this.isManualScroll  = true
            }
            else if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
                this.isManualScroll  = false
                dragMoveEventYValues.clear()
            }
            // Every three samples give one decision: dy = last - first. For example, 100, 120, 140
            // gives 40, which is above 30, so the finger moves down and the toolbar expands.
            if(dragMoveEventYValues.size == 3) {
                val firstItem = dragMoveEventYValues.get(0)
                val latestItem = dragMoveEventYValues.get(dragMoveEventYValues.size - 1)
                val dy = latestItem - firstItem
                Log.d(getFragmentName(), "onScrollStateChanged - dy: $dy ")
                if (dy > 30f) {


                    if (isToolbarCollapsed) {
                        expandOrCollapseToolbar(false)
                    }
                    // At the top of the list, a downward drag also asks the controller to show its
                    // load button.
                    if (!this.chatMessageRecyclerView.canScrollVertically(-1)) {
                        Log.d(getFragmentName(), "onScrollStateChanged - show load more button")
                        chatMessageController.showLoadMessagesButton(true)
                    }

                }
                else if (dy < -30f){

                    if (!isToolbarCollapsed) {
                        expandOrCollapseToolbar(true)
                    }
                    // At the bottom of the list, an upward drag passes false to the controller's
                    // load-button call.
                    if (!this.chatMessageRecyclerView.canScrollVertically(1)) {
                        Log.d(getFragmentName(), "onScrollStateChanged - show load more button")
                        chatMessageController.showLoadMessagesButton(false)
                    }


                }
                dragMoveEventYValues.clear()

            }

            // Returns false so the RecyclerView still receives the event and scrolls normally.
            false
        })
    }

    /**
     * Computes the top padding for the toolbar state and the bottom padding for the quick-reply
     * footer, then animates the top padding and the date label margin.
     */
    private fun updateRecyclerViewPadding(){
        rvChat?.let { recyclerView ->

            val paddingTop : Float= if(!isToolbarCollapsed){
                 // When the toolbar is expanded, the padding is the toolbar, tab and scrollable
                 // bot-tab heights minus 2 px; when it is collapsed, it is zero.
                 resources.getDimension(R.dimen.dp_dashboard_toolbar_height) +
                        resources.getDimension(R.dimen.dp_dashboard_tab_height)  +
                         resources.getDimension(R.dimen.dp_chat_bot_tab_height_scrollable) - 2
            }else{
                0f
            }
            var newPaddingTop: Float = paddingTop
            // Bot names that wrap to a second line need 15 dp more top space.
            if(!allBotNameSingleLine){
                newPaddingTop += BitmapUtils.dpToPx(15f,requireContext())
            }
            val finalPaddingTop = newPaddingTop.toInt()
            // The footer's measured height is reserved only while quick replies show, so the last
            // message is not hidden under them.
            val paddingBot = if(showQuickreplyLayout ) layoutChatFooter.measuredHeight else  0
            val animator1 = ValueAnimator.ofInt(recyclerView.paddingTop,finalPaddingTop)

            if(initialRecyclerviewPaddingSetup){
                initialRecyclerviewPaddingSetup = false
                animator1.duration = 0
            }else{
                animator1.duration = 200
            }

            animator1.addUpdateListener {

                val animVal = animator1.animatedValue as Int
                // The bottom padding is applied on every animation frame along with the animated
                // top value.
                recyclerView.setPadding(recyclerView.paddingLeft,animVal,recyclerView.paddingRight,paddingBot)

            }
            animator1.addListener(object : Animator.AnimatorListener{
                override fun onAnimationRepeat(animation: Animator) {
                }

                // In chat mode, once the padding settles, the list moves to the latest sent
                // message, because the padding change shifts the visible content.
                override fun onAnimationEnd(animation: Animator) {
                    if(chatType==DirectChatActivity.ChatType.Chat){
                        if(needToScrollTobot){
                            scrollToLatestSentMessage()
                        }
                    }
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationStart(animation: Animator) {

                }

            })
            animator1.start()
            animateDateLabelMargin(finalPaddingTop)
            Log.d(getFragmentName(), "updateRecyclerviewPadding() - paddingTop: $newPaddingTop  paddingBot:$paddingBot")
        }
    }

    /**
     * The chat list keeps the newest messages at the bottom and loads older pages when the user
     * scrolls up.
     */
    private fun setupChatLayoutManager(context: Context) {
        this.messageLinearLayoutManager = CustomLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        this.scrollListener = object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                currentRecyclerviewScrollState  = newState
                Log.d(getFragmentName(), "onScrollStateChanged - mShouldScroll: " + shouldScroll + "  newState: " + newState + "  isManualScroll: " + isManualScroll + "  canScrollDown: " + !recyclerView.canScrollVertically(1))

                // Retries a scroll that smoothMoveToPosition could not finish, once the list goes
                // idle, and only once per stored target.
                if (shouldScroll && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    shouldScroll = false
                    scrollToPosition(toPosition)
                }

            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                Log.d(getFragmentName(), "onScrolled - dy: $dy")

                val totalItemCount = chatMessageController.getCount()
                val lastVisibleItem = (recyclerView.layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition()
                val topItemAdapterPosition = (recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()

                val contentMode = chatMessageController.contentMode
                val latestMessageEntryExist = chatMessageController.hasOlderMessages
                // In NewMessages mode, the date label is hidden while the load-older option is
                // showing; otherwise it appears only during manual scrolls.
                if (contentMode==ChatMessageController.ContentMode.NewMessages) {
                    if (chatMessageController.showLoadOlderMessages ) {
                        hideDateLabelView()
                    } else {
                        if (isManualScroll) showDateLabel(topItemAdapterPosition)
                    }
                } else{
                    if (isManualScroll) showDateLabel(topItemAdapterPosition)

                }
                if (dy < 0) {
                    // For example, with 20 items, scrolling up, lastVisibleItem at 5 and
                    // MixMessages mode, a page is requested if the controller reports older
                    // messages.
                    if (totalItemCount >= 15 && lastVisibleItem <= VISIBLE_THRESHOLD && contentMode ==  ChatMessageController.ContentMode.MixMessages) {
                        if(latestMessageEntryExist){
                            // The request uses a timestamp one below the first item's timestamp.
                            mPresenter.loadMessagesBefore(chatMessageController.getFirstItemTimeStamp() -1)
                        }
                    }
                }
            }
        }
    }

    /**
     * Thread view: a fixed background color is applied, and pages are loaded when the user scrolls
     * down toward the end.
     */
    private fun setupThreadLayoutManager(context: Context) {
        this.chatMessageRecyclerView.setBackgroundColor(Color.parseColor("#f9f9f9"))
        this.messageLinearLayoutManager = CustomLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        this.scrollListener = object : RecyclerView.OnScrollListener() {

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val totalItemCount = chatMessageController.getCount()
                val lastVisibleItem = (recyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
                if (isManualScroll) showDateLabel(lastVisibleItem)
                if (dy > 0) {
                    // For example, with 20 items and lastVisibleItem 13, the remainder is 7, which
                    // is within the threshold of 8, so the next page is requested from one below
                    // lastItemTimestamp.
                    if (totalItemCount >= 15 && totalItemCount - lastVisibleItem <= VISIBLE_THRESHOLD) {
                        mPresenter.loadMessagesBefore(chatMessageController.getLastItemTimestamp() - 1)
                    }
                }
            }
        }
    }

    /**
     * The quick-reply list is horizontal and starts empty; updateQuickReplies fills it later.
     */
    private fun setupQuickReplyRecyclerView() {
        view?.let { view ->
            this.chatQuickReplyAdapter = ChatQuickReplyAdapter(ArrayList(), this)
            val rvQuickReply = view.findViewById<RecyclerView>(R.id.rvQuickReply)
            rvQuickReply.layoutManager = LinearLayoutManager(rvQuickReply.context, LinearLayoutManager.HORIZONTAL, false)
            rvQuickReply.adapter = this.chatQuickReplyAdapter
            chatQuickReplyRecyclerView = rvQuickReply
        }
    }



    /**
     * Binds all views and sets up both lists; it must run before setupListeners, which uses these
     * lateinit fields.
     */
    private fun bindViews(view: View) {
        layoutFreeText = view.findViewById(R.id.layoutFreeText)
        etFreeTextInput = view.findViewById(R.id.etFreeTextInput)
        flSend = view.findViewById(R.id.flSend)
        ivSend = view.findViewById(R.id.ivSend)
        etFreeTextInputSuggest = view.findViewById(R.id.etFreeTextInputSuggest)
        tvBotServicesDiscovery=view.findViewById(R.id.tvBotServicesDiscovery)
        layoutChatAutoSuggest = view.findViewById(R.id.layoutChatAutoSuggest)
        layoutRoot = view.findViewById(R.id.layoutRoot)
        layoutChatFooter = view.findViewById(R.id.layoutChatFooter)
        layoutGreyCoverForKeyboard = view.findViewById(R.id.layoutGreyCoverForKeyboard)
        tvChatDateLabel = view.findViewById(R.id.tvChatDateLabel)
        chatBody = view.findViewById(R.id.chatBody)
        rvChat = view.findViewById(R.id.rvChat)
        initMessageRecyclerView()
        setupQuickReplyRecyclerView()
        // Without chat input allowed, the input bar is hidden and send stays disabled.
        layoutFreeText.visibility = if (allowChatInput) View.VISIBLE else View.GONE
        flSend.isEnabled =  allowChatInput && etFreeTextInput.text.isNotEmpty()
        ivSend.isEnabled =  flSend.isEnabled
        etFreeTextInput.setHorizontallyScrolling(false)
        // Both boxes share wrapping and a four-line limit, so the hint overlay lines up with the
        // typed text.
        etFreeTextInput.setMaxLines(4)
        etFreeTextInputSuggest.setHorizontallyScrolling(false)
        etFreeTextInputSuggest.setMaxLines(4)
        tvBotServicesDiscovery.text = getString(R.string.chat_bot_services_discovery_button_text).format(botName)
    }

    private fun focusInputAndShowKeyboard(){
        etFreeTextInput.requestFocus()
        etFreeTextInput.setSelection(etFreeTextInput.text.length)
        MiscUtils.toggleKeyboard(requireActivity())
    }
    //</editor-fold>

    override fun getFragmentName(): String {
        return ChatFragment::class.java.simpleName
    }

    /**
     * Throws with a clear message when the host does not implement Listener, because many
     * callbacks forward to mListener.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            mListener = context as Listener
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement ${ChatFragment::class.java.name}.Listener")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let { args ->
            allowChatInput = args.getBoolean("allowChatInput")
            // If no user id was passed, the id falls back to the one stored in UserSettings.
            userId = args.getString("userId", UserSettings.getInstance().getUserId(context))
            botId = args.getString("botId", "")
            botName = args.getString("botName", "")
            startChatText = args.getString("startChatText") ?: ""
            // The cast needs the serialized ChatType that newInstance put under "chatType".
            chatType = args.get("chatType") as DirectChatActivity.ChatType
            threadId = args.getString("threadId")
            isToolbarCollapsed = args.getBoolean("isToolbarCollapsed")
            allBotNameSingleLine = args.getBoolean("allBotNameSingleLine")
        }
        // Created before the presenter so both share the same start message and its timestamp.
        startChatMessage = ChatMessageViewModel.createUserTextMessage(startChatText)
        vibrator = requireActivity().getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        context?.let { context ->
            val deviceId = CommonUtil.getAndroidId(requireContext())
            val repository = DirectChatRepository.instance
            // botId defaults to an empty string above, so the non-null assertion holds whenever
            // arguments were supplied.
            setPresenter(ChatPresenter(deviceId, repository, this, context, userId, botId!!, startChatMessage, chatType, threadId, vibrator, botName ?: ""))
            mPresenter.refresh()
        }
        // The display height is stored once here and used later to size the chat body.
        displayHeight = MiscUtils.getScreenSize(requireContext()).y
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_chat, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindViews(view)
        setupListeners()
    }

    override fun onStart() {
        super.onStart()
        mPresenter.start()
    }

    override fun onResume() {
        super.onResume()
        mPresenter.resume()
    }

    override fun onPause() {
        super.onPause()
        mPresenter.pause()
    }

    override fun onStop() {
        super.onStop()
        mPresenter.stop2()
    }

    /**
     * Cancels any pending model build and disposes the controller's and the date label's
     * subscriptions before the fragment is torn down.
     */
    override fun onDestroy() {
        if (chatMessageController.hasPendingModelBuild()) {
            chatMessageController.cancelPendingModelBuild()
        }
        chatMessageController.disposeDisposable()
        dateLabelTimers.dispose()
        super.onDestroy()
    }

    override fun onDetach() {
        // The presenter subscribed in onCreate is unsubscribed only here, at detach.
        mPresenter.destroy()
        super.onDetach()
    }

    override fun onSuggestItemClicked(item: String) {
        sendAutoSuggestText(item)
    }

    override fun onFormResult(form: String, text: String?,inputData: HashMap<String, Any>,
                             actionId: String,
                             botId: String,
                             screen: String) {
        // This screen does not support form results and throws when it receives one.
        throw UnsupportedOperationException("Unsupported operation")
    }

    override fun onLocationResult(
        form: String,
        inputId: String,
        actionId: String,
        name: String,
        address: String,
        latitude: Double,
        longitude: Double
    ) {
        throw UnsupportedOperationException("Unsupported operation")
    }

    override fun onAction(id: String, action: Action) {
        mPresenter.performAction(action,id)
    }

    override fun onDialogResult(
        form: String,
        inputValueBot: String,
        inputValueTextBox: String,
        stillLiveAction: Boolean,
        inputsMap: HashMap<String, Any>,
        map: HashMap<String, Any>?
    ) {
        // Shows the bot value as a sent message and prefills the text-box value with a trailing
        // space so the user can keep typing.
        if(inputValueBot.isNotEmpty()) showSentMessage(inputValueBot,null)
        if(inputValueTextBox.isNotEmpty()) {
            val finalStringForTyping = if(!inputValueTextBox.endsWith(' ')) "$inputValueTextBox " else inputValueTextBox
            etFreeTextInput.setText(finalStringForTyping)
            if(etFreeTextInput.isShown){
                etFreeTextInput.requestFocus()
                etFreeTextInput.setSelection(etFreeTextInput.text.length)
                MiscUtils.toggleKeyboard(requireActivity())
            }
            else{
                // When the input is not on screen yet, focus and the keyboard wait 500 ms.
                Handler().postDelayed(
                    {
                        focusInputAndShowKeyboard()
                    },
                    500
                )
            }
        }
    }

    override fun onChatAction(description: String, uniqueId: String, transactionId: String) {
        mPresenter.sendPostback(description, uniqueId,transactionId)
    }

    override fun showContentActions(actions: List<ChatContentActionViewModel>) {
        mListener.showContentActions(actions)
    }


    override fun onChatActionWithPayload(
        actionId: String,
        text: String?,
        delimitedMessages:String?,
        payload: ChatActionPayloadViewModel?,
        delayDuration: Int
    ) {
        Log.d(getFragmentName(), "onAutoActionTriggered - delayDuration:$delayDuration")
        // The action runs after the delay the message asks for, and the list is rebuilt right
        // after it.
        Handler().postDelayed(
                {
                    mPresenter.performAction(actionId, text,delimitedMessages,payload)
                    refreshMessages("onAutoActionTriggered")
                },
                delayDuration.toLong()
        )

    }

    override fun onQuickReplyClick(text: String) {
        if(!quickReplyClickable)return
        val mxpBundle = Bundle()
        mxpBundle.putString("Bot",botName)
        mxpBundle.putString("Label",text)
        Analytic.logEvent("Chat","QuickReply",mxpBundle)

        // Sends the tapped label and then fades the strip out, after logging the bot and the label
        // to analytics.
        showSentMessage(text,null)
        showQuickReplies(false)

    }



    override fun onActionClicked(
        actionId: String,
        text: String?,
        type: String?,
        payload: ChatActionPayloadViewModel?
    ) {
        Log.d(getFragmentName(), "onActionClick; type:$type")
        mPresenter.performAction(actionId, text,type,payload)

    }
    fun onMessageTap(uniqueId: String) {
        mListener.onMessageTap(uniqueId)
    }

    fun onMessageRetry(uniqueId: String) {
        mListener.onMessageRetry(uniqueId)
    }




    /**
     * Marks the sent message as failed, passes false to setInputEnabled, and brings back the quick
     * replies.
     */
    override fun showConfirmDialog(sentUniqueId: String, text: String?) {
        setInputEnabled(false)
        chatMessageController.handleSendMessageFailed(sentUniqueId,text)
        showQuickReplies(true)
    }



    override fun onLoadOlderRequested() {
        // Switching to MixMessages also lets the chat scroll listener fetch further pages.
        chatMessageController.contentMode = ChatMessageController.ContentMode.MixMessages
        mPresenter.loadMessagesBefore(chatMessageController.getFirstItemTimeStamp() -1)
    }

    override fun showMessages(messages: List<ChatMessageViewModel>?, hasNewMessage: Boolean, hasPendingChat: Boolean) {
        messages?.let {
            chatMessageController.addData(it, hasNewMessage,hasPendingChat)
        }
    }

    override fun onMessageReceived(updatedMessage: ChatMessageViewModel) {
        // Turns off auto-scroll before the update, so the build listener does not move the list
        // while the user reads.
        onEnabledChanged(false)
        chatMessageController.updateData(updatedMessage)
    }


    override fun onBookingDetailsOpened(text: String) {
        // The booking, cancel, modify and action-result callbacks each wait 500 ms and then send
        // the given text to the presenter.
        Handler().postDelayed({

            mPresenter.sendMessage(text,null)
        }

            , 500)
    }

    override fun onBookingCancelled(cancelText: String) {
        Handler().postDelayed({

            mPresenter.sendMessage(cancelText,null)
        }

            , 500)
    }

    override fun onBookingModified(text: String) {
        Handler().postDelayed({

            mPresenter.sendMessage(text,null)
        }

            , 500)
    }

    override fun onBookingConfirmed(resultText: String) {
        Handler().postDelayed({

            mPresenter.sendMessage(resultText,null)
        }

            , 500)
    }

    override fun onEnabledChanged(needToScrollTobot: Boolean) {
        this.needToScrollTobot = needToScrollTobot
    }
    /**
     * Called after every model build: chat mode moves to the latest sent message or to the last
     * item, and thread mode moves to the top; nothing moves with an empty list or when
     * needToScrollTobot is false.
     */
    fun scrollToBotOrTop() {
        Log.d(getFragmentName(), "scrollToBotOrTop - needToScrollTobot: $needToScrollTobot")

        if(messageCount > 0 &&  needToScrollTobot ) {
            when(chatType){
                DirectChatActivity.ChatType.Chat ->{

                    if(scrollToLatestSentMessage()) {
                        Log.d(getFragmentName(), "scrollToBotOrTop - Chat - finished scrollToLatestSentMessage")
                    }else{
                        Log.d(getFragmentName(), "scrollToBotOrTop - Chat - smoothScrollToPosition:${messageCount - 1}")
                        scrollToLastItem()
                    }

                }
                DirectChatActivity.ChatType.Thread ->{
                    Log.d(getFragmentName(), "scrollToBotOrTop - Thread")
                    scrollToTop()
                }
            }
        }
    }

    override fun onPTypeSelected(pType: String) {
        mListener.onPTypeSelected(pType)
    }

    override fun submitEntityValue(entityName: String, entityIndex: Int, entityValue: String) {
        mPresenter.updateEntitySelectedMap(entityName,entityIndex,entityValue)
    }

    override fun onDatePickerRequested(uniqueId: String) {
        mListener.onDatePickerRequested(uniqueId)
    }

    /**
     * Sends the external reference as a message only when it is non-empty.
     */
    override fun onConfigureDoneInChat(externalReference: String?) {
        if(!externalReference.isNullOrEmpty()) {
            mPresenter.sendMessage(externalReference,null)
        }
    }


    override fun setPresenter(presenter: ChatContract.Presenter) {
        this.mPresenter = presenter
    }

    override fun showLoading() {
        mListener.showLoading()
    }

    override fun showHeader(text: String, duration: String) {
        context?.let {
            // Cancels any earlier toast so messages do not queue; "long" selects LENGTH_LONG, and
            // any other value selects LENGTH_SHORT.
            toast?.cancel()
            if("long" == duration) {
                this.toast = Toast.makeText(it, text, Toast.LENGTH_LONG)
                this.toast?.show()
            }else{

                this.toast =  Toast.makeText(it, text, Toast.LENGTH_SHORT)
                this.toast?.show()
            }

        }
    }

    /**
     * Updates both the last-sent timestamp and the timestamp of the given message.
     */
    override fun showTypingIndicator(uniqueId: String, timestamp: Long) {
        chatMessageController.updateLastSentTimestamp(timestamp)
        chatMessageController.updateMessageTimestamp(uniqueId, timestamp)

    }

    override fun showTimestamp(timestamp: Long) {
        chatMessageController.updateLastSentTimestamp(timestamp)
    }

    /**
     * Fills the input with the suggestion, puts the cursor at the end and remembers the text so
     * the next send carries it in the payload.
     */
    override fun applyAutoSuggestItem(item: String) {
        etFreeTextInput.setText(item)
        etFreeTextInput.setSelection(etFreeTextInput.text.length)
        autoSuggestString = item
    }
    /**
     * Sends at once while the list is shown, otherwise after 500 ms; the keyboard is always
     * hidden, even for a null message.
     */
    override fun showSentMessage(message: String?,payload: ChatSendMessagePayload?) {
        message?.let {msg->
            if(chatMessageRecyclerView.isShown) {
                mPresenter.sendMessage(msg, payload)
            }
            else {
                Handler().postDelayed(
                        {
                            sendMessageToPresenter(msg,payload)
                        },
                        500
                )
            }
        }



        MiscUtils.hideKeyboardForActivity(activity)
    }

    override fun showPicker(uniqueId: String, text: String, type: PickerType) {
        chatMessageController.updatePickerMessage(uniqueId, text, type)
    }

    override fun setInputEnabled(enabled: Boolean) {
        chatMessageController.updateWaitingForReply(enabled)
    }

    override fun hideSuggestions() {
        // Color 0 makes the overlay text fully transparent, so it disappears without the overlay
        // being cleared.
        etFreeTextInputSuggest.setTextColor(0)
    }

    override fun showSuggestions(suggestions: List<ChatSuggestViewModel>) {
        for (suggest in suggestions){
            Log.d(getFragmentName(), "contenText:${suggest.contentText }" + "  -  " +
                    "displayText:${suggest.displayText}")
        }
        // The suggestion list is built on first use, because suggestions can arrive only after the
        // keyboard opens.
        if(!::autoSuggestRecyclerView.isInitialized) {
            autoSuggestRecyclerView = layoutChatAutoSuggest.findViewById(R.id.recyclerview)
            autoSuggestAdapter = ChatSuggestAdapter(this)

            val linearLayoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL,false)

            autoSuggestRecyclerView.adapter = autoSuggestAdapter
            autoSuggestRecyclerView.layoutManager = linearLayoutManager
            autoSuggestRecyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            })
        }

        updateFreeTextHint(suggestions)

        // An empty result hides the list and submits an empty list, so old rows do not come back
        // on the next show.
        if(suggestions.isEmpty()) {
            autoSuggestRecyclerView.visibility = View.GONE
            autoSuggestAdapter.submitList(ArrayList())
        } else {
            autoSuggestRecyclerView.visibility = View.VISIBLE
            autoSuggestAdapter.submitList(suggestions)
        }
    }

    override fun showMessageThread(threadMessage: MessageThread) {
        chatMessageController.setThreadMessage(threadMessage)
        chatMessageController.requestModelBuild("setThreadMessage")
    }

    override fun showEmptyState() {
        chatMessageController.checkAndResendPendingChat()
    }

    override fun showQuickLink(searchText: String, actionbarText: String, googlePlaceId: String?, language: String?) {
        mListener.showSearchResults(searchText,true, null,null,actionbarText,googlePlaceId,language)
    }

    override fun onItemPicked(uniqueId: String, items: List<ChatMessagePickerItemViewModel>?) {
        if (items != null) {
            mListener.showItemPicker(uniqueId,items)
        } else {
            FirebaseCrashlytics.getInstance().log(getFragmentName() + " onItemPickerClicked items == null")
        }
    }

    override fun showLocationMessage(placeType: String,placeName: String?,latitude: Double, longitude: Double, placeId: String, customMessage: String?) {
        if(placeName!=null) {
            // A custom message is used as a format string with the place name; for example, "Go to
            // %s" with "Mall" gives "Go to Mall".
            val finalText = if (customMessage == null || customMessage.isEmpty()) placeName else customMessage.format(placeName)
            if(mPresenter!=null)
                showSentMessage(finalText,ChatSendMessagePayload(ChatSendMessageLocation(placeType, placeName, latitude, longitude, placeId, 1), null, null, null))

            else{
                FirebaseCrashlytics.getInstance().log( getFragmentName() + " - sendPlaceLocation - mPresenter is null")
            }
       }else {
           FirebaseCrashlytics.getInstance().log( getFragmentName() + " - sendPlaceLocation - placeName is null")

       }
    }

    /**
     * Sends the comma-joined topics with a payload of the split list; for example, "food,music"
     * gives ["food","music"]. An empty string sends the localized no-topic message with an empty
     * list.
     */
    override fun showPlaceholder(preferenceTopics: String?) {
        if (preferenceTopics != null) {
            if (preferenceTopics.isNotEmpty()) {
                if (mPresenter != null) {
                    showSentMessage(preferenceTopics, ChatSendMessagePayload(null, preferenceTopics.split(','), null, null))
                } else {
                    FirebaseCrashlytics.getInstance().log(getFragmentName() + " - sendPreferenceTopics - mPresenter is null")
                }
            } else {
                showSentMessage(getString(R.string.chat_no_topic_selected_message), ChatSendMessagePayload(null, ArrayList(), null, null))
            }
        } else {
            FirebaseCrashlytics.getInstance().log(getFragmentName() + " - sendPreferenceTopics - preferenceTopics is null")
        }
    }

    fun updateQuickReplies(quickReplies: List<ChatQuickReplyViewModel>) {
        if (layoutChatFooter == null) return
        chatQuickReplyAdapter.updateItems(quickReplies)
        // With no replies the footer is hidden and the padding shrinks; otherwise the footer, the
        // strip and the fade-in are shown and the placeholder is hidden.
        if (quickReplies.isEmpty()) {
            showQuickreplyLayout = false
            layoutChatFooter.visibility = View.GONE
            updateRecyclerViewPadding()
        } else {
            showQuickreplyLayout = true
            layoutChatFooter.visibility = View.VISIBLE
            if (layoutFooterPlaceHolder?.visibility == View.VISIBLE) {
                layoutFooterPlaceHolder?.visibility = View.GONE
            }
            if (chatQuickReplyRecyclerView.visibility != View.VISIBLE) {
                chatQuickReplyRecyclerView.visibility = View.VISIBLE
            }
            showQuickReplies(true)
        }
    }

    fun sendTextMessage(text: String) {
        showSentMessage(text, null)
    }

    override fun openChatOfType(userId: String, botId: String, startChatText: String, chatType: DirectChatActivity.ChatType, threadId: String) {
        mListener.openChatScreen(allowChatInput, userId, botId, startChatText, chatType, threadId)
    }

    fun clearMessages() {
        chatMessageController.setData(ArrayList())
    }

    override fun showChatMessages(chatMessages: List<ChatMessageViewModel>) {
        chatMessageController.setData(chatMessages)
    }

    fun refreshMessages(message: String) {
        chatMessageController.requestModelBuild(message)
    }

    fun updateHasOlderMessages(hasOlderMessages: Boolean) {
        chatMessageController.updateHasOlderMessages(hasOlderMessages)
    }

    fun onChatClosed() {
    }

    override fun onDatePicked(messageId: String) {
        mListener.showDatePicker(messageId)
    }

    override fun onTimePicked(uniqueId: String) {
        mListener.showTimePicker(uniqueId)
    }

    /** A link in a message opens outside the chat. */
    override fun openUrl(url: String) {
        openUriInBrowser(url)
    }

    /** A web message's new height moves the list once, then leaves it where the user put it. */
    override fun onWebHeightChanged() {
        scrollToBotOrTop()
        onEnabledChanged(false)
    }

    override fun openNewsTopicPicker() {
        mListener.openTopicPreferences()
    }

    /** The permission result goes to the bot as the user's answer to its onPTypeSelected request. */
    override fun onPermissionChanged(permissionText: String) {
        mPresenter.sendMessage(permissionText, null)
    }

    /** The message names the failed step; the user sees the generic error text. */
    override fun showErrorMessage(message: String) {
        FirebaseCrashlytics.getInstance().log("${getFragmentName()} - $message")
        showInfoMessage(getString(R.string.view_error_generic_description))
    }

    override fun showInfoMessage(message: String) {
        showHeader(message, "short")
    }

    override fun openDeeplink(deeplinkURL: String) {
        mListener.openDeeplink(deeplinkURL)
    }

    override fun openWebLink(text: String, url: String) {
        mListener.openWebLink(text, url)
    }

    override fun openWebDeeplink(viewModelWebDeeplink: ViewModelWebDeeplink) {
        mListener.openWebDeeplink(viewModelWebDeeplink)
    }

    override fun openUriInBrowser(uriString: String) {
        mListener.openUriInBrowser(uriString)
    }

    /**
     * A change in bot-name wrapping changes the reserved top space, so both the body height and
     * the padding are recomputed.
     */
    fun updateAllBotNameSingleLine(allBotNameSingleLine: Boolean) {
        this.allBotNameSingleLine = allBotNameSingleLine
        updateChatBodyHeight()
        updateRecyclerViewPadding()
    }

//<editor-fold desc="settings">
    fun expandOrCollapseToolbar(isCollapsed: Boolean) {
        // Does nothing when the state is unchanged; otherwise it recomputes the padding and tells
        // the host.
        if(isToolbarCollapsed != isCollapsed) {Log.d(getFragmentName(), "expandCollapseToolbar - isCollapsed: $isCollapsed")

            isToolbarCollapsed = isCollapsed

            updateRecyclerViewPadding()
            mListener.onToolbarCollapseChanged(isCollapsed)
        }
    }

//</editor-fold>


    interface Listener {
        /**
         * Opens search results for a bot quick link; the fragment passes true for isFromBot and
         * null for the intent match and the points.
         */
        fun showSearchResults(
            query: String,
            isFromBot: Boolean?,
            isIntentMatch: Boolean?,
            points: ArrayList<LatLng>?,
            actionBarText: String,
            googlePlaceId: String?,
            language: String?
        )

        fun showLoading()

        fun openWebLink(title: String, url: String)

        /**
         * Called on every change of the grey keyboard cover, so the host can dim or block its own
         * views.
         */
        fun onGreyCoverVisibilityChanged(isVisible: Boolean)

        fun onDatePickerRequested(uniqueId: String)

        fun getDisplayHeightOffset(): Int

        /**
         * Opens another chat or thread screen, carrying this fragment's allowChatInput flag.
         */
        fun openChatScreen(allowChatInput: Boolean, userId: String, botId: String,startChatText: String,chatType: DirectChatActivity.ChatType,threadId : String )
        fun showItemPicker(uniqueId: String, pickerItems: List<ChatMessagePickerItemViewModel>)
        fun openDeeplink(deeplinkURL: String)
        fun openUriInBrowser(uriString: String)
        fun onPTypeSelected(pType: String)
        fun onMessageRetry(uniqueId: String)
        fun onMessageTap(uniqueId: String)
        /**
         * Reported only on real changes of the collapsed state, from keyboard opening or drag
         * direction.
         */
        fun onToolbarCollapseChanged(isCollapsed: Boolean)
        fun openWebDeeplink(viewModel: ViewModelWebDeeplink)
        fun showContentActions(actions: List<ChatContentActionViewModel>)
        fun openTopicPreferences()
        fun showDatePicker(uniqueId: String)
        fun showTimePicker(uniqueId: String)
    }
}
