/*
 * Hosts a chat screen in one of two layouts, a bot chat or a message thread, chosen by the
 * chatType argument. It is the view side of a presenter that it builds in onCreate and keeps
 * informed of lifecycle events. Messages from the presenter arrive through showMessages,
 * appendMessages and similar callbacks and go into a ChatMessageController, whose adapter feeds
 * the message RecyclerView; every model build then re-runs scrollToBottom. Typed text, quick
 * replies, dialogs and booking callbacks all end in showSentMessage or a direct presenter call,
 * while navigation goes to the host through the Listener it must implement. Setup order matters:
 * onAttach binds the listener, onCreate reads arguments and creates the presenter, and
 * onViewCreated binds views and builds header, list and quick replies before the input handlers.
 */
package com.garnelor.manjago.directchat

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Vibrator
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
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
import com.garnelor.manjago.base.OnBackPressed
import com.garnelor.manjago.directchat.DirectChatActivity.ChatType
import com.garnelor.manjago.directchat.adapter.ChatQuickReplyAdapter
import com.garnelor.manjago.directchat.model.ChatActionPayloadViewModel
import com.garnelor.manjago.directchat.model.ChatContentActionViewModel
import com.garnelor.manjago.directchat.model.ChatMessagePickerItemViewModel
import com.garnelor.manjago.directchat.model.ChatMessageViewModel
import com.garnelor.manjago.directchat.model.ChatQuickReplyViewModel
import com.garnelor.manjago.directchat.model.ChatSendMessageLocation
import com.garnelor.manjago.directchat.model.ChatSendMessageOauth2
import com.garnelor.manjago.directchat.model.ChatSendMessagePayload
import com.garnelor.manjago.directchat.model.MessageThread
import com.garnelor.manjago.directchat.model.ViewModelWebDeeplink
import com.garnelor.manjago.directchat.modelview.base.ChatModelListener
import com.garnelor.manjago.directchat.modelview.base.PickerType
import com.garnelor.manjago.directchat.repository.DirectChatRepository
import com.garnelor.manjago.functionalscreen.base.FunctionalActionResultCallBack
import com.garnelor.manjago.messaging.CommonContract
import com.garnelor.manjago.messaging.viewModel.Bot
import com.garnelor.manjago.settings.UserSettings
import com.garnelor.manjago.utils.BitmapUtils
import com.garnelor.manjago.utils.MiscUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

/**
 * Implements several callback interfaces so that message items, quick replies, functional screens
 * and booking flows all call back into one place; most of these callbacks simply forward to
 * mPresenter, mListener or chatMessageController.
 */
class DirectChatFragment : BaseFragment(), DirectChatContract.View, OnBackPressed,
    ChatModelListener, ChatQuickReplyAdapter.Listener, FunctionalActionResultCallBack,
    ChatKumpoolBookingListener {

    /**
     * Initialised from getFragmentName during construction; that override returns a fixed string,
     * so the value is available before any lifecycle call.
     */
    private val TAG = fragmentName
    /**
     * Set in onAttach by casting the host context; every navigation request goes through it, so a
     * callback arriving before onAttach would hit the uninitialised lateinit.
     */
    private lateinit var mListener: Listener
    /**
     * Created in onCreate and stored through setPresenter; most callers use ?. on it, but
     * setOnlineStatus dereferences it with !!.
     */
    private var mPresenter: DirectChatContract.Presenter? = null

    /**
     * Chat or Thread, read from the arguments in onCreate; it must be set before onViewCreated
     * because the header, layout manager, scroll listeners and placeholders all branch on it.
     */
    private lateinit var chatType: ChatType
    private var threadId: String? = null
    /**
     * Starts empty and is only filled by showBot; it is the Bot value in quick reply analytics.
     */
    private var botTitle = ""
    private var botMessageDetail = ""
    /**
     * Built in onCreate from startChatText; its timestamp is the anchor that scrollToStartMessage
     * asks the controller about.
     */
    private lateinit var startChatMessage: ChatMessageViewModel
    /**
     * Assigned by setupChatLayout or setupThreadLayout and only registered on the list afterwards
     * in setupChatRecyclerView, so one of those must run first.
     */
    private lateinit var scrollListener: RecyclerView.OnScrollListener
    /**
     * Holds the 500 ms timers that hide the date label; disposed in onDestroy.
     */
    private val dateLabelTimers = CompositeDisposable()
    private lateinit var startChatText: String
    private lateinit var userId: String
    private lateinit var botId: String
    /**
     * Bitmap passed in the arguments; when present, setupBotAvatar shows it immediately.
     */
    private var botBitmap: Bitmap? = null
    /**
     * Once true, showMessages stops loading the avatar from the first message's sender; set by
     * setupBotAvatar or by a successful loadBotAvatar.
     */
    private var botBitmapLoaded: Boolean = false
    private lateinit var messageLinearLayoutManager: LinearLayoutManager
    /**
     * Gate for scrollToBottom. onMessageReceived clears it so an updated message does not move the
     * list, and onEnabledChanged sets it either way.
     */
    private var needToScrollTobot: Boolean = true
    private lateinit var chatQuickReplyAdapter: ChatQuickReplyAdapter
    /**
     * Mirrors the bot's isAllowChatInput from showBot; while false the send button stays disabled
     * whatever is typed, and the free text row is hidden.
     */
    private var allowChatInput: Boolean = false

    lateinit var chatBody: ConstraintLayout
    lateinit var header: ConstraintLayout
    /**
     * How many items from the loading end the user may get before older messages are requested;
     * used by both scroll listeners.
     */
    private val VISIBLE_THRESHOLD = 8
    lateinit var tvChatDateLabel: TextView
    /**
     * True between a touch ACTION_MOVE and the next ACTION_UP, so the date label appears only for
     * finger-driven scrolling, not for scrolls the code starts.
     */
    private var isManualScroll: Boolean = false
    lateinit var etFreeTextInputSuggest: EditText

    lateinit var flSend: FrameLayout
    lateinit var ivSend: ImageView
    lateinit var tvBotServicesDiscovery: TextView

    private lateinit var layoutBodyChatPlaceHolder: ConstraintLayout
    private lateinit var layoutBodyThreadPlaceHolder: RelativeLayout
    lateinit var layoutChatAutoSuggest: ConstraintLayout
    lateinit var layoutChatFooter: ConstraintLayout
    lateinit var layoutRoot: ConstraintLayout
    lateinit var layoutFreeText: ConstraintLayout
    lateinit var rlClose: RelativeLayout
    private lateinit var chatMessageController: ChatMessageController
    lateinit var tvBotName: TextView
    lateinit var btnFreeTextSend: TextView
    lateinit var rvChat: RecyclerView
    lateinit var etFreeTextInput: EditText
    lateinit var ivAvatar: ImageView
    lateinit var tvThreadTitle: TextView
    lateinit var ivNotification: ImageView
    lateinit var layoutGreyCoverForKeyboard: View
    private lateinit var chatQuickReplyRecyclerView: RecyclerView
    /**
     * False while a quick reply fade runs and after a fade out, so onQuickReplyClick ignores taps
     * on half-visible or transparent replies.
     */
    private var quickReplyClickable: Boolean = true
    private lateinit var chatMessageRecyclerView: RecyclerView
    private lateinit var vibrator: Vibrator
    /**
     * Looked up from the current view on first access and cached by lazy afterwards;
     * showQuickReplies hides it once replies arrive.
     */
    private val layoutFooterPlaceHolder: View? by lazy {
        view?.findViewById<View>(R.id.layoutFooterPlaceHolder)
    }

    /**
     * Sends the text 500 ms later rather than at once; the other booking callbacks use the same
     * delay.
     */
    override fun onBookingDetailsOpened(text: String) {

        Handler().postDelayed({
            mPresenter?.sendMessage(text, null)
        }, 500)
    }

    /**
     * Returns early when the adapter is missing (the -1 default fails the > 0 check), empty, or
     * auto-scroll is off. The Chat list grows downward, so its newest end is the last index; the
     * Thread list appends older messages at the end (see setupThreadLayout), so its newest end is
     * index 0. While the placeholder for the type is visible the list uses G1, otherwise O1.
     */
    private fun scrollToBottom() {
        if (chatMessageRecyclerView.adapter?.itemCount ?: -1 > 0 && needToScrollTobot) {
            when (chatType) {
                ChatType.Chat -> {
                    if (layoutBodyChatPlaceHolder.visibility == View.VISIBLE) {
                        // Prefers anchoring on the user's opening message and falls back to the
                        // last item only when the controller cannot place it.
                        val scrollTo = scrollToStartMessage()
                        if (!scrollTo) {
                            // One second later the placeholder is hidden through
                            // setOnlineStatus(false), which does nothing while the presenter
                            // reports no more messages.
                            chatMessageRecyclerView.scrollToPosition(chatMessageRecyclerView.adapter!!.itemCount - 1)
                            Handler().postDelayed({
                                setOnlineStatus(false)
                            }, 1000)
                        }
                    } else {
                        val scrollTo = scrollToStartMessage()
                        if (!scrollTo) {
                            chatMessageRecyclerView.smoothScrollToPosition(chatMessageRecyclerView.adapter!!.itemCount - 1)
                        }
                    }
                }
                // Thread scrolling always targets index 0 and never uses the start message anchor.
                ChatType.Thread -> {
                    if (layoutBodyThreadPlaceHolder.visibility == View.VISIBLE) {
                        chatMessageRecyclerView.scrollToPosition(0)
                        Handler().postDelayed({
                            setOnlineStatus(false)
                        }, 1000)
                    } else {
                        chatMessageRecyclerView.smoothScrollToPosition(0)
                    }
                }
            }
        }
    }

    /**
     * Returns true only when it moved the list. It needs at least two items and a position from
     * the controller for the start message's timestamp that is non-negative and inside the
     * adapter; with 5 items, position 4 passes, while 5 or -1 returns false and the caller scrolls
     * to the end instead.
     */
    private fun scrollToStartMessage(): Boolean {
        if (chatMessageRecyclerView.adapter!!.itemCount > 1) {
            val scrollToPosition =
                chatMessageController.getLatestSentMessagePosition(startChatMessage.timestamp)
            if (scrollToPosition >= 0) {
                if (chatMessageRecyclerView.adapter!!.itemCount - 1 >= scrollToPosition) {
                    messageLinearLayoutManager.scrollToPositionWithOffset(scrollToPosition, 0)
                    return true
                }
            }
        }
        return false
    }

    /**
     * Called from the scroll listeners only while isManualScroll is true. A blank label from the
     * controller leaves the previous text in place. Each call adds a 500 ms timer whose completion
     * hides the label on the main thread; errors go to Crashlytics instead of crashing.
     */
    private fun showDateLabel(pos: Int) {
        val tvDateLabel = tvChatDateLabel
        val dateLabel = chatMessageController.getDateLabel(pos)
        if (dateLabel.trim().length > 0) {
            tvDateLabel.text = dateLabel
        }
        // Both branches schedule the same hide timer; the already-visible branch differs only in
        // clearing the timer set before adding the new one.
        if (tvDateLabel.visibility != View.VISIBLE) {
            tvDateLabel.visibility = View.VISIBLE
            dateLabelTimers.add(
                Observable.timer(500, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe({
                        tvDateLabel.visibility = View.GONE
                    }, {
                        FirebaseCrashlytics.getInstance().recordException(it)
                    })
            )
        } else {
            dateLabelTimers.clear()
            dateLabelTimers.add(
                Observable.timer(500, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe({
                        tvDateLabel.visibility = View.GONE
                    }, {
                        FirebaseCrashlytics.getInstance().recordException(it)
                    })
            )
        }
    }

    /**
     * Shows the argument bitmap if there is one and marks the avatar loaded so later message
     * batches do not load it again; the close button always asks the host to go back.
     */
    private fun setupBotAvatar() {
        this.botBitmap?.let { bm ->
            botBitmapLoaded = true
            ivAvatar.setImageBitmap(bm)
        }
        rlClose.setOnClickListener {
            mListener.onBackRequested()
        }
    }

    /**
     * Chat shows the avatar-and-name header and hides the toolbar; Thread does the opposite and
     * installs the toolbar as the action bar.
     */
    private fun setupHeader() {
        val lAvatarWithName = header.findViewById<View>(R.id.layoutChatHeader) as ConstraintLayout
        val toolbar = view?.findViewById<Toolbar>(R.id.toolbar)
        lAvatarWithName.visibility = if (chatType == ChatType.Chat) View.VISIBLE else View.GONE
        toolbar?.visibility = if (chatType == ChatType.Thread) View.VISIBLE else View.GONE
        when (chatType) {
            ChatType.Chat -> setupBotAvatar()
            ChatType.Thread -> setupToolbar(toolbar)
        }
    }

    /**
     * The send button is enabled only when input is allowed and the text is non-empty; with
     * allowChatInput false, typing "hi" still leaves it disabled. Until the first edit, the button
     * keeps whatever state the layout gave it.
     */
    private fun setupInput() {
        etFreeTextInput.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (s != null) {
                    val enabled = allowChatInput && s.toString().length > 0
                    btnFreeTextSend.isEnabled = enabled
                } else {
                    btnFreeTextSend.isEnabled = false
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })
        // Handles the keyboard's send key: non-blank text goes through the send button's click
        // listener, blank text just closes the keyboard. Returning true consumes only the send
        // action; other actions fall through.
        etFreeTextInput.setOnEditorActionListener { view, id, keyEvent ->
            if (id == EditorInfo.IME_ACTION_SEND) {
                if (etFreeTextInput.text.trim().length > 0) {
                    btnFreeTextSend.performClick()
                } else {
                    MiscUtils.hideKeyboardForActivity(activity)
                }
                true
            } else {
                false
            }
        }
        //Send button
        btnFreeTextSend.setOnClickListener {
            // Sends the text untrimmed, then clears the box; clearing fires afterTextChanged with
            // empty text, which disables the button again.
            showSentMessage(etFreeTextInput.text.toString(), null)
            etFreeTextInput.text.clear()
            MiscUtils.hideKeyboardForActivity(activity)
        }
    }

    /**
     * Does nothing unless both view and context exist. initChatMessages must run first because the
     * layout setup adds listeners to the controller and list it creates; the layout setup in turn
     * creates the layout manager and scroll listener that are attached below.
     */
    private fun setupChatRecyclerView() {
        view?.let { view ->
            context?.let { context ->
                //Initialize data, adapter and recyclerview
                initChatMessages(view)
                when (chatType) {
                    DirectChatActivity.ChatType.Chat -> {
                        setupChatLayout(context)
                    }
                    DirectChatActivity.ChatType.Thread -> {
                        setupThreadLayout(context)
                    }
                }
                //set layout manager and adapter
                chatMessageRecyclerView.layoutManager = messageLinearLayoutManager
                val simpleItemAnimator =
                    chatMessageRecyclerView.itemAnimator as DefaultItemAnimator
                // Turns off change animations so items the controller updates in place are redrawn
                // without the default cross-fade.
                simpleItemAnimator.supportsChangeAnimations = false
                chatMessageRecyclerView.setHasFixedSize(true)
                // Keeps up to 10 off-screen item views cached so they can come back without being
                // rebound.
                chatMessageRecyclerView.setItemViewCacheSize(10)
                chatMessageRecyclerView.adapter = chatMessageController.adapter
                chatMessageRecyclerView.addOnScrollListener(scrollListener)
            }
        }
    }

    /**
     * Fades the quick reply row over one second and blocks taps for the whole fade. After a fade
     * in, taps are allowed again; after a fade out they stay blocked, because the row is only made
     * transparent, not removed, until the next fade in.
     */
    private fun animateQuickReplies(appear: Boolean) {
        if (appear) {
            chatQuickReplyRecyclerView.animate()
                .alpha(1f)
                .setDuration(1000L)
                .withStartAction { quickReplyClickable = false }
                .withEndAction { quickReplyClickable = true }
                .start()
        } else {
            chatQuickReplyRecyclerView.animate()
                .alpha(0f)
                .setDuration(1000L)
                .withStartAction { quickReplyClickable = false }
                .withEndAction { quickReplyClickable = false }
                .start()
        }
    }

    /**
     * Chat layout: the list runs top to bottom with the newest message last, so older messages are
     * requested on upward scrolls near the top.
     */
    private fun setupChatLayout(context: Context) {
        this.layoutBodyChatPlaceHolder.visibility = View.VISIBLE
        this.layoutBodyThreadPlaceHolder.visibility = View.GONE
        this.messageLinearLayoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        scrollListener = object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Loads older messages on an upward scroll (dy < 0) when there are at least 15
                // items and the first visible position is within VISIBLE_THRESHOLD of the top; for
                // example, with 20 items and position 6 first visible it requests messages before
                // firstItemTimeStamp - 1, while position 9 does not.
                val totalItemCount = chatMessageController.getCount()
                val firstVisibleItem =
                    (recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
                val lastVisibleItem =
                    (recyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
                //set date label if is manual scrolling
                if (isManualScroll)
                    showDateLabel(lastVisibleItem)
                //Load more data if upscroll
                if (dy < 0) {
                    //check for loading more message
                    val isLoadMore =
                        totalItemCount >= 15 && firstVisibleItem <= VISIBLE_THRESHOLD
                    if (isLoadMore) {
                        mPresenter?.loadMessagesBefore(
                            chatMessageController.getFirstItemTimeStamp() - 1
                        )
                    }
                }
            }
        }
        //scroll down
        chatMessageController.addModelBuildListener {
            // Runs after every model build, so each data change re-evaluates the auto-scroll
            // through scrollToBottom.
            scrollToBottom()
        }
        //Scroll to the last message when keyboard is opened
        this.chatMessageRecyclerView.addOnLayoutChangeListener { _, _, _, _, bottom, _, _, _, oldBottom ->
            scrollOnLayoutChange(bottom, oldBottom)
        }
    }

    /**
     * Reacts only to real resizes (a bottom of 0 means the view has no previous layout) that
     * shrink the list by more than 200 px, which the code treats as the keyboard opening. For
     * example, bottom 1100 from 1400 gives -300 and moves to the last item, while -150 does
     * nothing. It also needs at least two items.
     */
    private fun scrollOnLayoutChange(bottom: Int, oldBottom: Int) {
        if (bottom != 0 && oldBottom != 0) {
            val diff = bottom - oldBottom
            if (diff < -200) {
                //Keyboard is opened
                if (chatMessageRecyclerView.adapter!!.itemCount - 1 > 0) {
                    chatMessageRecyclerView.smoothScrollToPosition(chatMessageRecyclerView.adapter!!.itemCount - 1)
                }
            }
        }
    }

    /**
     * Creates the controller with an empty list, this fragment as its model listener, the chat
     * type and the creation time, then keeps it told whether the list is shown. The shown flag is
     * cached in the view's tag and pushed only when a global layout changes it. The lint
     * suppression covers the touch listener, which only tracks drag state and never consumes
     * events.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun initChatMessages(view: View) {
        val chatItems = ArrayList<ChatMessageViewModel>()
        val currentTimeMillis = System.currentTimeMillis()
        val context = requireContext()
        chatMessageController =
            ChatMessageController(chatItems, this, chatType, currentTimeMillis, context)
        val recyclerView = view.findViewById<RecyclerView>(R.id.rvChat)
        chatMessageController.setIsShown(recyclerView.isShown)
        recyclerView.tag = recyclerView.isShown
        recyclerView.viewTreeObserver.addOnGlobalLayoutListener {
            if (recyclerView.tag != recyclerView.isShown) {
                recyclerView.tag = recyclerView.isShown
                chatMessageController.setIsShown(recyclerView.isShown)
            }
        }
        this.chatMessageRecyclerView = recyclerView
        // The setter is static, so it changes the default snap helper for every Epoxy Carousel in
        // the process, not just this screen's.
        Carousel.setDefaultGlobalSnapHelperFactory(null)
        //Scroll detect
        this.chatMessageRecyclerView.setOnTouchListener { _, event ->
            event?.let {
                if (it.action == MotionEvent.ACTION_MOVE) {
                    isManualScroll = true
                } else if (it.action == MotionEvent.ACTION_UP) {
                    isManualScroll = false
                }
            }
            // Returning false leaves the event to the RecyclerView, so normal scrolling still
            // works.
            false
        }
    }

    /**
     * Thread layout: newest messages sit at index 0 and older ones are appended at the end, so
     * loading triggers on downward scrolls near the end.
     */
    private fun setupThreadLayout(context: Context) {
        this.chatMessageRecyclerView.setBackgroundColor(Color.parseColor("#f9f9f9"))
        //Setup layout placeholder
        this.layoutBodyChatPlaceHolder.visibility = View.GONE
        this.layoutBodyThreadPlaceHolder.visibility = View.VISIBLE
        //setup layout manager
        messageLinearLayoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        //create scroll listener
        this.scrollListener = object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Loads more on a downward scroll when there are at least 15 items and the last
                // visible position is within VISIBLE_THRESHOLD of the count; for example, 30 items
                // with position 23 visible gives 7 and requests messages before lastItemTimestamp
                // - 1, while position 20 gives 10 and waits.
                val itemCount = chatMessageController.getCount()
                val lastVisibleItemPosition =
                    (recyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
                //set date label if is manual scrolling
                if (isManualScroll)
                    showDateLabel(lastVisibleItemPosition)
                //Load more data when scrolling down
                if (dy > 0) {
                    //check for loading more message
                    val isLoadMore =
                        itemCount >= 15 && itemCount - lastVisibleItemPosition <= VISIBLE_THRESHOLD
                    if (isLoadMore) {
                        mPresenter?.loadMessagesBefore(
                            chatMessageController.getLastItemTimestamp() - 1
                        )
                    }
                }
            }
        }
        //scroll down
        chatMessageController.addModelBuildListener {
            scrollToBottom()
        }
        // Same keyboard heuristic as scrollOnLayoutChange, a shrink of more than 200 px, but it
        // returns to index 0, the newest end here, and has no item count check.
        this.chatMessageRecyclerView.addOnLayoutChangeListener { _, _, _, _, bottom, _, _, _, oldBottom ->
            //compute height difference to check if keyboard is opened
            val heightDiff = bottom - oldBottom
            if (bottom != 0 && oldBottom != 0) {
                if (heightDiff < -200) {
                    //Keyboard is opened
                    chatMessageRecyclerView.smoothScrollToPosition(0)
                }
            }
        }
    }

    /**
     * Builds the horizontal quick reply list with an empty adapter that showQuickReplies fills
     * later. With no view it does nothing, and the lateinit fields stay unset.
     */
    private fun setupQuickReplies() {
        view?.let { view ->
            this.chatQuickReplyAdapter = ChatQuickReplyAdapter(ArrayList(), this)
            val rvQuickReply: RecyclerView =
                view.findViewById<RecyclerView>(R.id.rvQuickReply).apply {
                    this.layoutManager = LinearLayoutManager(
                        this.context, LinearLayoutManager.HORIZONTAL, false
                    )
                    this.adapter = chatQuickReplyAdapter
                }
            this.chatQuickReplyRecyclerView = rvQuickReply
        }
    }

    /**
     * The host must be an AppCompatActivity or the cast throws. The toolbar gets the LUGO theme,
     * and its navigation icon asks the host to go back.
     */
    private fun setupToolbar(toolbar: Toolbar?) {
        toolbar?.let {
            (activity as AppCompatActivity).setSupportActionBar(it)
            (activity as AppCompatActivity).supportActionBar?.setDisplayHomeAsUpEnabled(true)
            (activity as AppCompatActivity).supportActionBar?.setDisplayShowHomeEnabled(true)
            applyToolbarTheme(it, BaseFragment.FragmentCategory.LUGO)
            it.setNavigationOnClickListener { mListener.onBackRequested() }
        }
    }

    override fun onBookingCancelled(resultText: String) {
        Handler().postDelayed({
            mPresenter?.sendMessage(resultText, null)
        }, 500)
    }

    /**
     * Reads the arguments written by newInstance; the user id falls back to the stored settings
     * user and the bot id to an empty string. The presenter is created here, before any view
     * exists, and onResume is called on it at once, so it exists before onViewCreated and the
     * later start and resume calls.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            botBitmap = it.getParcelable(ARG_BOT_BITMAP)
            userId = it.getString(ARG_USER_ID, UserSettings.getInstance().getUserId(context))
            botId = it.getString(ARG_BOT_ID, "")
            startChatText = it.getString(ARG_START_CHAT_TEXT) ?: ""
            chatType = it.get(ARG_CHAT_TYPE) as ChatType
            threadId = it.getString(ARG_THREAD_ID)
        }
        startChatMessage = ChatMessageViewModel.createUserTextMessage(startChatText)
        // activity!! throws if no activity is present; onCreate follows onAttach, so the host is
        // already set.
        vibrator = activity!!.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator

        context?.let { context ->
            val deviceId = CommonUtil.getAndroidId(requireContext())
            val repository = DirectChatRepository.instance
            // botTitle is still the empty initial value at this point; showBot later reassigns
            // only the fragment's own field.
            val presenter = DirectChatPresenter(
                deviceId, repository, this, context, userId, botId,
                startChatMessage, this.chatType, threadId, vibrator, botTitle
            )
            setPresenter(presenter)
            mPresenter?.onResume(context, botId)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_direct_chat, container, false)
    }

    /**
     * Tears down in this order: any pending controller build, the controller's subscriptions, the
     * date label timers, then the presenter through stop2.
     */
    override fun onDestroy() {
        if (chatMessageController.hasPendingModelBuild()) {
            chatMessageController.cancelPendingModelBuild()
        }
        chatMessageController.disposeDisposable()
        dateLabelTimers.dispose()
        mPresenter?.stop2()
        super.onDestroy()
    }

    /**
     * Hiding or showing the fragment, as in a fragment transaction, maps to the presenter's onStop
     * and onStart.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            mPresenter?.onStop()
        } else {
            mPresenter?.onStart()
        }
    }

    /**
     * Turns off auto-scroll before the update, so the rebuild triggered by an edited message does
     * not move the user's scroll position.
     */
    override fun onMessageReceived(updatedMessage: ChatMessageViewModel) {
        this.needToScrollTobot = false
        chatMessageController.updateData(updatedMessage)
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        mPresenter?.resume()
    }

    override fun onStart() {
        super.onStart()
        mPresenter?.start()
    }

    /**
     * The fragment's onStop maps to the presenter's pause; the presenter's own onStop is only
     * reached through onHiddenChanged.
     */
    override fun onStop() {
        super.onStop()
        mPresenter?.pause()
    }

    /**
     * bindViews must run before setupInput, because the input wiring uses the views it looks up.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindViews(view)
        setupInput()
    }

    /**
     * Looks up every view, then runs the setup that depends on them: header, message list and
     * quick replies. chatBody has to be bound before the two placeholders, which are looked up
     * inside it.
     */
    private fun bindViews(view: View) {
        layoutFreeText = view.findViewById(R.id.layoutFreeText)
        etFreeTextInput = view.findViewById(R.id.etFreeTextInput)
        flSend = view.findViewById(R.id.flSend)
        ivSend = view.findViewById(R.id.ivSend)
        etFreeTextInputSuggest = view.findViewById(R.id.etFreeTextInputSuggest)
        tvBotServicesDiscovery = view.findViewById(R.id.tvBotServicesDiscovery)
        layoutChatAutoSuggest = view.findViewById(R.id.layoutChatAutoSuggest)
        layoutRoot = view.findViewById(R.id.layoutRoot)
        layoutChatFooter = view.findViewById(R.id.layoutChatFooter)
        layoutGreyCoverForKeyboard = view.findViewById(R.id.layoutGreyCoverForKeyboard)
        tvChatDateLabel = view.findViewById(R.id.tvChatDateLabel)
        tvThreadTitle = view.findViewById(R.id.tvThreadTitle)
        ivNotification = view.findViewById(R.id.ivNotification)
        // The thread's bell: a tap blocks its notifications while they are on and allows them again
        // while they are blocked; the icon follows the saved state.
        ivNotification.setOnClickListener { mPresenter?.onInputChanged(threadId ?: "", !ivNotification.isSelected) }
        chatBody = view.findViewById(R.id.chatBody)
        rvChat = view.findViewById(R.id.rvChat)
        tvBotName = view.findViewById(R.id.tvBotName)
        btnFreeTextSend = view.findViewById(R.id.btnFreeTextSend)
        ivAvatar = view.findViewById(R.id.ivAvatar)
        header = view.findViewById(R.id.header)
        rlClose = view.findViewById(R.id.rlClose)
        layoutBodyChatPlaceHolder = chatBody.findViewById(R.id.layoutBodyChatPlaceHolder)
        layoutBodyThreadPlaceHolder = chatBody.findViewById(R.id.layoutBodyThreadPlaceHolder)
        setupHeader()
        setupChatRecyclerView()
        setupQuickReplies()
        // With horizontal scrolling off, long input wraps, and at most four lines are shown before
        // the box scrolls.
        etFreeTextInput.setHorizontallyScrolling(false)
        etFreeTextInput.maxLines = 4
    }

    /**
     * Argument keys shared by newInstance and onCreate; renaming a key in only one place would
     * make onCreate read defaults or null.
     */
    companion object {

        private const val ARG_BOT_BITMAP = "botBitmap"
        private const val ARG_USER_ID = "userId"
        private const val ARG_BOT_ID = "botId"
        private const val ARG_START_CHAT_TEXT = "startChatText"
        private const val ARG_CHAT_TYPE = "chatType"
        private const val ARG_THREAD_ID = "threadId"

        /**
         * Packs everything onCreate reads into the arguments bundle. The first parameter is stored
         * as the bot bitmap, and chatType goes in as Serializable and is cast back in onCreate.
         */
        @JvmStatic
        fun newInstance(
            fragmentTitle: Bitmap?,
            userId: String,
            botId: String,
            startChatText: String,
            chatType: ChatType,
            threadId: String?
        ): DirectChatFragment {
            val fragment = DirectChatFragment()
            val args = Bundle()
            args.putParcelable(ARG_BOT_BITMAP, fragmentTitle)
            args.putString(ARG_USER_ID, userId)
            args.putString(ARG_BOT_ID, botId)
            args.putString(ARG_START_CHAT_TEXT, startChatText)
            args.putSerializable(ARG_CHAT_TYPE, chatType)
            args.putString(ARG_THREAD_ID, threadId)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Null lists are ignored. For a Chat whose avatar is not yet loaded, the first message's
     * sender avatar is loaded before the list goes to the controller together with the fromServer
     * and isHistory flags.
     */
    override fun showMessages(
        messages: List<ChatMessageViewModel>?,
        fromServer: Boolean,
        isHistory: Boolean
    ) {
        if (messages != null) {
            if (chatType == ChatType.Chat && !botBitmapLoaded) {
                if (messages.isNotEmpty()) {
                    val chatBotViewModel = messages[0].sender
                    if (chatBotViewModel != null) {
                        chatBotViewModel.avatar?.let {
                            loadBotAvatar(it)
                        }
                    }
                }
            }
            chatMessageController.addData(messages, fromServer, isHistory)
        }
    }

    /**
     * A null text sends nothing but still closes the keyboard. When the message list is not on
     * screen, the send waits 500 ms before reaching the presenter.
     */
    override fun showSentMessage(text: String?, sendMessagePayload: ChatSendMessagePayload?) {
        if (text != null) {
            if (chatMessageRecyclerView.isShown) {
                mPresenter?.sendMessage(text, sendMessagePayload)
            } else {
                Handler().postDelayed({
                    mPresenter?.sendMessage(text, sendMessagePayload)
                }, 500)
            }
        }
        MiscUtils.hideKeyboardForActivity(activity)
    }

    /**
     * The "load older messages" row: the list switches to mixed messages and the page before the
     * first shown message is requested.
     */
    override fun onLoadOlderRequested() {
        chatMessageController.contentMode = ChatMessageController.ContentMode.MixMessages
        mPresenter?.loadMessagesBefore(chatMessageController.getFirstItemTimeStamp() - 1)
    }

    /**
     * Forwards postbacks from message items straight to the presenter without touching the list.
     */
    override fun onChatAction(description: String, uniqueId: String, transactionId: String) {
        mPresenter?.sendPostback(description, uniqueId, transactionId)
    }

    /**
     * The title falls back to an empty string when the thread has no bot, and the controller is
     * rebuilt to show the thread. The notification icon is selected exactly when the thread does
     * not allow notifications.
     */
    override fun showMessageThread(
        threadMessage: MessageThread
    ) {
        chatMessageController.setThreadMessage(threadMessage)
        tvThreadTitle.text = threadMessage.bot?.name ?: ""
        chatMessageController.requestModelBuild("setThreadMessage")
        ivNotification.isSelected = !threadMessage.allowNotification
    }


    /**
     * Contract the host activity must implement; onAttach throws a ClassCastException naming it
     * when the host does not. The fragment never navigates on its own and sends every open, close
     * and permission request through these methods.
     */
    interface Listener : CommonContract {
        fun requestPermission(pType: String)
        fun openUri(uriString: String)
        fun openDeeplink(deeplinkURL: String)
        fun openWebLink(text: String, url: String)
        fun onPickerItemsSelected(uniqueId: String, items: List<ChatMessagePickerItemViewModel>)
        fun showActions(actions: List<ChatContentActionViewModel?>)
        fun openWebDeeplink(viewModelWebDeeplink: ViewModelWebDeeplink)
        fun dismissItem(uniqueId: String)
        fun deleteMessage(uniqueId: String)
        fun onMessageAction(uniqueId: String)
        fun openChat(
            userId: String,
            botId: String,
            startChatText: String,
            chatType: ChatType,
            threadId: String
        )

        fun openSearch(
            searchText: String,
            showSearch: Boolean?,
            showList: Boolean?,
            locations: ArrayList<LatLng>?,
            actionBarText: String,
            cat: String?,
            defaultLocationLabel: String?
        )

        fun closeChat()
        fun onBackRequested()
    }

    override fun showEmptyState() {
        chatMessageController.checkAndResendPendingChat()
    }

    override fun setInputEnabled(isEnabled: Boolean) {
        chatMessageController.updateWaitingForReply(isEnabled)
    }

    /**
     * Ignored while the row is fading or faded out. Logs a Chat/QuickReply analytics event with
     * the bot title and label, sends the label as a message, then fades the row out, keeping it
     * unclickable until showQuickReplies or showConfirmDialog fades it back in.
     */
    override fun onQuickReplyClick(text: String) {
        if (quickReplyClickable) {
            val bundle = Bundle()
            bundle.putString("Bot", this.botTitle)
            bundle.putString("Label", text)
            Analytic.logEvent("Chat", "QuickReply", bundle)

            showSentMessage(text, null)
            animateQuickReplies(false)
        }
    }

    override fun onActionClicked(
        actionId: String,
        uniqueId: String?,
        type: String?,
        payload: ChatActionPayloadViewModel?
    ) {
        mPresenter?.performAction(actionId, uniqueId, type, payload)
    }

    override fun showLoading() {
        mListener.closeChat()
    }

    override fun onDatePickerRequested(uniqueId: String) {
        mListener.onMessageAction(uniqueId)
    }

    /**
     * The cancel flag, the text box value and both maps are not consulted; only a non-empty
     * inputValueBot is sent as a message.
     */
    override fun onDialogResult(
        form: String,
        inputValueBot: String,
        inputValueTextBox: String,
        cancel: Boolean,
        inputsMap: HashMap<String, Any>,
        inputsContextMap: HashMap<String, Any>?
    ) {
        if (inputValueBot.length > 0) {
            showSentMessage(inputValueBot, null)
        }
    }

    override fun showTypingIndicator(uniqueId: String, id: Long) {
        chatMessageController.updateMessageTimestamp(uniqueId, id)
    }

    /**
     * The free text row shows only when chat input is allowed, and the send button picks up the
     * new allowChatInput on the next text change. In Chat mode the logo is loaded into the avatar
     * even when an argument bitmap was already shown.
     */
    override fun showBot(
        bot: Bot
    ) {
        this.botTitle = bot.name
        this.botMessageDetail = bot.description
        allowChatInput = bot.allowChatInput
        tvBotName.text = this.botTitle
        layoutFreeText.visibility = if (allowChatInput) View.VISIBLE else View.GONE
        if (chatType == ChatType.Chat) {
            loadBotAvatar(bot.iconUrl)
        }
    }

    /**
     * Marks the avatar loaded only on success, so after a failure showMessages tries again with
     * the next batch's sender avatar.
     */
    private fun loadBotAvatar(iconUrl: String) {
        BitmapUtils.loadImage(ivAvatar, iconUrl, object : BitmapUtils.LoadImageListener {
            override fun onImageLoaded(bitmap: Bitmap) {
                botBitmapLoaded = true
            }

            override fun onLoadImageFailed() {
            }
        })
    }

    override fun showErrorMessage(pType: String) {
        mListener.requestPermission(pType)
    }

    /** The permission result goes to the bot as the user's answer to its request. */
    override fun onPermissionChanged(permissionText: String) {
        mPresenter?.sendMessage(permissionText, null)
    }

    override fun onBookingConfirmed(cancelText: String) {
        Handler().postDelayed({
            mPresenter?.sendMessage(cancelText, null)
        }, 500)
    }

    override fun openChatOfType(
        userId: String,
        botId: String,
        startChatText: String,
        chatType: ChatType,
        threadId: String
    ) {
        mListener.openChat(
            userId,
            botId,
            startChatText,
            chatType,
            threadId
        )
    }

    /**
     * Needs a place name and a presenter; otherwise it only logs to Crashlytics. A non-empty
     * template is filled with the name through String.format, so "Meet at %s" with "Station" gives
     * "Meet at Station"; otherwise the bare name is sent, together with a location payload
     * carrying the place details.
     */
    override fun showLocationMessage(
        placeType: String,
        placeName: String?,
        latitude: Double,
        longitude: Double,
        placeId: String,
        replyMessageTemplate: String?
    ) {
        if (placeName != null) {
            val messageToSend = if (replyMessageTemplate != null && replyMessageTemplate.isNotEmpty()) {
                String.format(replyMessageTemplate, placeName)
            } else {
                placeName
            }
            if (mPresenter != null) {
                val location = ChatSendMessageLocation(
                    placeType, placeName, latitude, longitude, placeId, 1
                )
                showSentMessage(messageToSend, ChatSendMessagePayload(location, null, null, null))
            } else FirebaseCrashlytics.getInstance()
                .log("${fragmentName} - sendPlaceLocation - mPresenter is null")
        } else FirebaseCrashlytics.getInstance()
            .log("${fragmentName} - sendPlaceLocation - placeName is null")
    }

    /**
     * Scrolls once for the new content height, then turns auto-scroll off so that later builds
     * leave the position alone.
     */
    override fun onWebHeightChanged() {
        scrollToBottom()
        onEnabledChanged(false)
    }

    override fun onDatePicked(uniqueId: String) {
        mListener.dismissItem(uniqueId)
    }

    override fun showMessage2(message: String) {
        view?.let {
            MiscUtils.showSnackbar(it, message)
        }
    }

    /**
     * The failed step is only logged; the user sees the generic error text.
     */
    override fun showError(message: String) {
        FirebaseCrashlytics.getInstance().log("$fragmentName - $message")
        showMessage2(getString(R.string.view_error_generic_description))
    }

    override fun hideKeyboard() {
        this.chatMessageController.setData(ArrayList())
    }

    override fun onItemPicked(
        uniqueId: String,
        items: List<ChatMessagePickerItemViewModel>?
    ) {
        if (items != null) {
            mListener.onPickerItemsSelected(uniqueId, items)
        } else FirebaseCrashlytics.getInstance()
            .log("${fragmentName} onItemPickerClicked items == null")
    }

    override fun onTimePicked(uniqueId: String) {
        mListener.deleteMessage(uniqueId)
    }

    override fun showToast(uriString: String) {
        mListener.openUri(uriString)
    }

    override fun appendMessages(chatMessages: List<ChatMessageViewModel>) {
        chatMessageController.setData(chatMessages)
    }

    override fun openUrl(message: String) {
        chatMessageController.requestModelBuild(message)
    }

    override fun showImage(deeplinkURL: String) {
        mListener.openDeeplink(deeplinkURL)
    }

    override fun showCarousel(text: String, url: String) {
        mListener.openWebLink(text, url)
    }

    override fun setLoading(isLoading: Boolean) {
        ivNotification.isSelected = isLoading
    }

    override fun showContentActions(actions: List<ChatContentActionViewModel?>) {
        mListener.showActions(actions)
    }

    /**
     * An empty list hides the whole footer but still clears the adapter and starts a fade in. The
     * footer placeholder is hidden as soon as any update arrives and is never shown again here.
     */
    override fun showQuickReplies(quickReplies: List<ChatQuickReplyViewModel>) {
        if (quickReplies.isEmpty()) {
            this.layoutChatFooter.visibility = View.GONE
        } else {
            this.layoutChatFooter.visibility = View.VISIBLE
        }
        val placeHolder = this.layoutFooterPlaceHolder
        if (placeHolder != null && placeHolder.visibility == View.VISIBLE) {
            placeHolder.visibility = View.GONE
        }
        if (this.chatQuickReplyRecyclerView.visibility != View.VISIBLE) {
            this.chatQuickReplyRecyclerView.visibility = View.VISIBLE
        }
        chatQuickReplyAdapter.updateItems(quickReplies)
        animateQuickReplies(true)
    }

    override fun showBotName(text: String) {
        showSentMessage(text, null)
    }

    /**
     * Throws if no presenter is set, and does nothing while the presenter reports no more
     * messages. Otherwise only the placeholder for the current chat type can be visible, shown
     * when isOnline is true; scrollToBottom passes false to hide it after its first scroll.
     */
    override fun setOnlineStatus(isOnline: Boolean) {
        if (!mPresenter!!.hasMoreMessages()) {
            return
        }
        if (chatType == ChatType.Chat) {
            layoutBodyThreadPlaceHolder.visibility = View.GONE
            layoutBodyChatPlaceHolder.visibility = if (isOnline) View.VISIBLE else View.GONE
        } else {
            layoutBodyChatPlaceHolder.visibility = View.GONE
            layoutBodyThreadPlaceHolder.visibility = if (isOnline) View.VISIBLE else View.GONE
        }
    }

    override fun setPresenter(presenter: DirectChatContract.Presenter?) {
        mPresenter = presenter
    }

    override fun openWebDeeplink(viewModelWebDeeplink: ViewModelWebDeeplink) {
        mListener.openWebDeeplink(viewModelWebDeeplink)
    }

    override fun onEnabledChanged(needToScrollTobot: Boolean) {
        this.needToScrollTobot = needToScrollTobot
    }

    override fun showPicker(
        uniqueId: String,
        text: String,
        type: PickerType
    ) {
        chatMessageController.updatePickerMessage(uniqueId, text, type)
    }

    /**
     * A non-empty string is treated as comma-separated topics: "news,sports" is sent as that text
     * with the list [news, sports]. An empty string sends a localized no-topic message with an
     * empty list. Null, or a missing presenter in the non-empty case, is only logged.
     */
    override fun showPlaceholder(message: String?) {
        if (message != null) {
            if (message.isNotEmpty()) {
                if (mPresenter != null) {
                    showSentMessage(message, ChatSendMessagePayload(null, message.split(','), null, null))
                } else {
                    FirebaseCrashlytics.getInstance()
                        .log("$fragmentName - sendPreferenceTopics - mPresenter is null")
                }
            } else {
                showSentMessage(
                    getString(R.string.chat_no_topic_selected_message),
                    ChatSendMessagePayload(null, ArrayList(), null, null)
                )
            }
        } else {
            FirebaseCrashlytics.getInstance()
                .log("$fragmentName - sendPreferenceTopics - preferenceTopics is null")
        }
    }

    /**
     * Opens search with showSearch true and no list flag or locations; the other values come
     * straight from the caller.
     */
    override fun showQuickLink(
        searchText: String,
        actionbarText: String,
        cat: String?,
        defaultLocationLabel: String?
    ) {
        mListener.openSearch(
            searchText, true, null, null, actionbarText,
            cat, defaultLocationLabel
        )
    }

    /**
     * Sends the text with an OAuth2 payload; ChatSendMessageOauth2 takes state first, then code.
     */
    override fun showBookingInfo(text: String, code: String, state: String) {
        showSentMessage(
            text,
            ChatSendMessagePayload(null, null, ChatSendMessageOauth2(state, code), null)
        )
    }

    /**
     * Runs the action after the caller's delay, then requests a model build tagged
     * onAutoActionTriggered through openUrl, which passes its argument to requestModelBuild. A
     * delay of 0 still waits for the next pass of the main message queue.
     */
    override fun onChatActionWithPayload(
        actionId: String,
        uniqueId: String?,
        type: String?,
        payload: ChatActionPayloadViewModel?,
        delayDurationMillis: Int
    ) {
        Handler().postDelayed({
            mPresenter?.performAction(actionId, uniqueId, type, payload)
            openUrl("onAutoActionTriggered")
        }, delayDurationMillis.toLong())
    }

    /**
     * After a failed send, input is switched off through setInputEnabled(false), the failure is
     * handed to the controller for the message with sentUniqueId, and the quick replies fade back
     * in so they can be used again.
     */
    override fun showConfirmDialog(sentUniqueId: String, s: String?) {
        this.setInputEnabled(false)
        chatMessageController.handleSendMessageFailed(sentUniqueId, s)
        animateQuickReplies(true)
    }

    override fun onBookingModified(text: String) {
        Handler().postDelayed({
            mPresenter?.sendMessage(text, null)
        }, 500)
    }

    override fun onAction(id: String, action: Action) {
        TODO("Not yet implemented")
    }

    override fun onFormResult(
        form: String,
        inputValue: String?,
        inputData: HashMap<String, Any>,
        actionId: String,
        botId: String,
        screen: String
    ) {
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

    /**
     * Always consumes the back press and leaves it to the host to decide what going back means.
     */
    override fun onBackPressed(): Boolean {
        mListener.onBackRequested()
        return true
    }

    /**
     * Fails fast, with a message naming the required Listener, when the host does not implement
     * it.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            mListener = context as Listener
        } catch (castException: ClassCastException) {
            throw ClassCastException(context.toString() + " must implement " + DirectChatFragment::class.java.name + ".Listener")
        }
    }

    /**
     * Also the source of TAG and of the prefix in the Crashlytics log lines.
     */
    override fun getFragmentName(): String {
        return "DirectChatFragment"
    }
}
