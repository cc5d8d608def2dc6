/*
 * Runs the assistant screen, with a two-part header of bot lists above a chat area that shows one
 * bot's conversation. The presenter is created in onCreate and driven by the lifecycle callbacks.
 * It pushes bot lists into showBots, which marks the selected bot, may append a More entry, feeds
 * both header views and builds a new ChatFragment when the selection differs from the chat on
 * screen. Header taps come back through the listener callbacks, which record selectedBot and call
 * mPresenter.setExpanded(false), and the next showBots reads that choice. The two header
 * RecyclerViews are linked so that scrolling the touched one scrolls the other.
 */
package com.garnelor.manjago.messaging.assistant

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.garnelor.manjago.Analytic
import com.garnelor.manjago.R
import com.garnelor.manjago.base.BaseFragment
import com.garnelor.manjago.base.model.Flavor
import com.garnelor.manjago.directchat.DirectChatActivity
import com.garnelor.manjago.messaging.viewModel.Bot
import com.garnelor.manjago.messaging.viewModel.Status
import com.garnelor.manjago.settings.UserSettings
import com.garnelor.manjago.utils.BitmapUtils
import com.garnelor.manjago.utils.FlavorUtils
import com.garnelor.manjago.utils.MiscUtils
import com.garnelor.manjago.utils.SharedPreferencesUtils
import io.reactivex.disposables.CompositeDisposable

class AssistantFragment : BaseFragment(), AssistantContract.View,
    AssistantHeaderViewPart1.Listener, AssistantHeaderViewPart2.Listener {
    /**
     * Presenter errors go to the host activity instead of being shown here.
     */
    override fun showMessage(error: String) {
        listener.onError(error)
    }

    companion object Shared {
        fun newInstance() = AssistantFragment()
    }

    val TAG = AssistantFragment::class.java.simpleName

    lateinit var mPresenter: AssistantContract.Presenter
    /**
     * Host activity, cast in onAttach; every call to it assumes onAttach has already run.
     */
    private lateinit var listener: Listener
    /**
     * Bot whose chat should be shown; set by taps or selectBot, corrected by updateSelection and
     * read by showBots.
     */
    private var selectedBot: Bot? = null
    private var chatFragment: ChatFragment? = null
    /**
     * Passed to each new ChatFragment and checked by onBackPressed to decide whether the back
     * press is consumed.
     */
    private var isToolbarCollapsed = false

    lateinit var assistantHeaderViewPart1: AssistantHeaderViewPart1
    lateinit var assistantHeaderViewPart2: AssistantHeaderViewPart2
    /**
     * The tags tell the two header lists apart; touchedHeaderRvTag holds the one the user last
     * touched, so only that list's scrolling is mirrored.
     */
    private var HeaderRvPart1Tag = 0
    private val HeaderRvPart2Tag = 1
    private var touchedHeaderRvTag = HeaderRvPart1Tag

    private var disposableBag = CompositeDisposable()
    /**
     * True only when every bot display name is at most 10 characters; recomputed in showBots and
     * passed to header part 2 and the ChatFragment.
     */
    private var allBotNameSingleLine = true

    override fun setPresenter(presenter: AssistantContract.Presenter) {
        this.mPresenter = presenter
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // The host must implement Listener; a wrong host fails here with a message naming the
            // required interface.
            listener = context as Listener
        } catch (e: ClassCastException) {
            throw ClassCastException(context.toString() + " must implement " + AssistantFragment::class.java.name + ".Listener")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_assistant, container, false)
    }

    override fun showBots(bots: MutableList<Bot>) {
        // Selection runs before the More entry is appended, so this step never marks More as
        // selected.
        updateSelection(bots)

        when (FlavorUtils.getFlavor()) {
            Flavor.LUGO, Flavor.IRDA -> {
                addMoreBot(bots)
            }
            Flavor.KUMPOOL, Flavor.SINGAPOOL, Flavor.RAPID_ON_DEMAND -> {
            }
        }

        // Each header gets its own ArrayList, so later adds to bots do not change the list it
        // holds; the Bot objects are shared.
        assistantHeaderViewPart1.setBots(ArrayList(bots))

        allBotNameSingleLine = true
        // For example, names "Taxi" and "Assistant Bot" (13 characters) stop the loop and set the
        // flag to false.
        for (bot in bots) {
            if (bot.name.length > 10) {
                allBotNameSingleLine = false
                break
            }
        }
        assistantHeaderViewPart2.showBots(ArrayList(bots), allBotNameSingleLine)

        // A new ChatFragment is built only when a bot is selected and either no chat exists yet or
        // the existing one is for another bot; otherwise the existing fragment is kept.
        selectedBot?.let { selected ->
            if (chatFragment == null || selected.id != chatFragment?.botId) {
                val previousBotIdx = indexOfBot(selected.id, bots)
                val currentBotIdx = indexOfBot(chatFragment?.botId, bots)
                // previousBotIdx holds the newly selected bot's index and currentBotIdx the index
                // of the chat being replaced; together they pick the slide direction.
                val (enter, exit) = getTransitionAnimations(previousBotIdx, currentBotIdx)

                activity?.supportFragmentManager?.beginTransaction()?.let { fragmentTransaction ->
                    val userId = UserSettings.getInstance().getUserId(context)
                    chatFragment = ChatFragment.newInstance(
                        selected.allowChatInput,
                        userId!!,
                        selected.id,
                        selected.name,
                        "",
                        DirectChatActivity.ChatType.Chat,
                        null,
                        isToolbarCollapsed,
                        allBotNameSingleLine
                    )
                    fragmentTransaction.setCustomAnimations(enter, exit)
                    // Without the placeholder view the transaction is left unused, although
                    // chatFragment already refers to the new instance.
                    if (activity?.findViewById<View>(R.id.chatFragmentPlaceHolder) != null) {
                        fragmentTransaction.replace(
                            R.id.chatFragmentPlaceHolder,
                            chatFragment!!,
                            chatFragment!!::class.java.name
                        )
                        fragmentTransaction.commit()
                    }
                }
            }
        }


        // Runs on every call, even when no fragment was created, so the shown chat follows the
        // latest name-length rule.
        chatFragment?.updateAllBotNameSingleLine(allBotNameSingleLine)
    }

    /**
     * Example: selected index 1 and shown index 3 give 1 < 3, so slide_in_left and
     * slide_out_right. If either index is -1, such as when no chat exists yet, it falls back to
     * the fades.
     */
    private fun getTransitionAnimations(previousBotIdx: Int, currentBotIdx: Int): Pair<Int, Int> {
        return if ((previousBotIdx != -1) && (currentBotIdx != -1)) {
            if (previousBotIdx < currentBotIdx) {
                Pair(R.anim.slide_in_left, R.anim.slide_out_right)
            } else {
                Pair(R.anim.slide_in_right, R.anim.slide_out_left)
            }
        } else {
            Pair(R.anim.fade_in, R.anim.fade_out)
        }
    }

    /**
     * Linear search by botId that returns -1 when nothing matches, which getTransitionAnimations
     * treats as the fade case.
     */
    private fun indexOfBot(botId: String?, list: List<Bot>): Int {
        list.forEachIndexed { idx, bot ->
            if (bot.id == botId) {
                return idx
            }
        }
        return -1
    }

    /**
     * Requires chatFragment to be set; enables the chat, scrolls it, then disables it again.
     */
    private fun reloadChatFragment(assistantFragment: AssistantFragment) {
        assistantFragment.chatFragment!!.onEnabledChanged(true)
        assistantFragment.chatFragment!!.scrollToBotOrTop()
        assistantFragment.chatFragment!!.onEnabledChanged(false)
    }

    /**
     * Needs the fragment's view, so it is called from onViewCreated; the lateinit header fields
     * must be set before showBots or setHeaderGreyCover use them.
     */
    private fun initHeaderViews() {
        assistantHeaderViewPart1 = view!!.findViewById(R.id.assistantHeaderViewPart1)
        assistantHeaderViewPart2 = view!!.findViewById(R.id.assistantHeaderViewPart2)
        assistantHeaderViewPart1.setListener(this)
        assistantHeaderViewPart2.setListener(this)

        val rv1 = assistantHeaderViewPart1.getRecyclerView()
        val rv2 = assistantHeaderViewPart2.recyclerView
        rv1.tag = (HeaderRvPart1Tag)
        rv2.tag = (HeaderRvPart2Tag)

        // Linked in both directions so whichever list is dragged drives the other.
        linkRecyclerViews(rv1, rv2)
        linkRecyclerViews(rv2, rv1)
    }

    // Scrolling the list the user touched also scrolls the other header list
    private fun linkRecyclerViews(view: RecyclerView, secondRecyclerView: RecyclerView) {
        view.addOnItemTouchListener(object : RecyclerView.OnItemTouchListener {
            override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
            }

            override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
            }

            override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
                // Records which list the gesture began on and stops parents from taking the drag;
                // returning false leaves the touch to the RecyclerView itself.
                touchedHeaderRvTag = (rv.tag as Int)
                rv.parent.requestDisallowInterceptTouchEvent(true)
                return false
            }
        })

        view.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(view: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(view, dx, dy)
                // Only the touched list forwards its scroll; the mirrored list's own onScrolled
                // fails this check, so the two do not feed scrolls back and forth.
                if (view.tag == touchedHeaderRvTag) {
                    secondRecyclerView.scrollBy(dx, dy)
                }
            }
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initHeaderViews()
    }

    override fun onDetach() {
        super.onDetach()
        // The presenter is stopped and the disposables disposed for good here, while onStop only
        // clears the bag so it can be reused.
        mPresenter.stop2()
        disposableBag.dispose()
    }

    fun reloadBots() {
        mPresenter.loadAssistants()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Created here so the presenter exists before onStart and onResume call it; selectBot
        // checks isInitialized for calls made earlier.
        setPresenter(AssistantPresenter(this, requireContext()))
    }

    override fun getFragmentName(): String {
        return AssistantFragment::class.java.getSimpleName()
    }

    override fun onPause() {
        super.onPause()
        mPresenter.pause()
    }

    override fun onResume() {
        super.onResume()
        mPresenter.resume()
    }

    override fun onStart() {
        super.onStart()
        mPresenter.start()
    }

    override fun onStop() {
        super.onStop()
        disposableBag.clear()
    }

    fun setHeaderGreyCover(visible: Boolean) {
        assistantHeaderViewPart1.setGreyCoverVisible(visible)
        assistantHeaderViewPart2.setGreyCoverVisible(visible)
    }

    fun setToolbarCollapsed(isToolbarCollapsed: Boolean) {
        this.isToolbarCollapsed = isToolbarCollapsed
        // Header part 1 animates its height between 50f and 0f over 200 ms, growing when the
        // toolbar expands and shrinking when it collapses.
        val expandedHeight = BitmapUtils.dpToPx(50f, context)
        if (!isToolbarCollapsed) {
            MiscUtils.createHeightAnimator(assistantHeaderViewPart1, 0, expandedHeight)
                .setDuration(200L).start()
        } else {
            MiscUtils.createHeightAnimator(assistantHeaderViewPart1, expandedHeight, 0)
                .setDuration(200L).start()
        }
    }

    override fun onBotSelected(position: Int, bot: Bot) {
        val bundle = Bundle()
        bundle.putString("Bot_label",bot.name)
        Analytic.logEventWithParams("Chat",
            "TapOnBot",bundle)

        // Only records the choice; the chat switches when showBots next runs.
        selectedBot = bot
        MiscUtils.hideKeyboard(requireView())
        mPresenter.setExpanded(false)

    }

    override fun onMoreSelected() {

        val bundle = Bundle()
        bundle.putString("Bot_label","More")
        Analytic.logEventWithParams("Chat",
            "TapOnBot",bundle)

        MiscUtils.hideKeyboard(requireView())
        // The onboarding tooltip flag is reset before the host opens More.
        SharedPreferencesUtils.setOnboardingFollowBotTooltipShown(requireContext(), false)
        listener.onOpenMore()
    }

    fun showProgress() {
        mPresenter.setExpanded(true)
    }

    fun selectBot(botId: String) {
        // Calls made before onCreate are logged to Crashlytics and dropped instead of touching the
        // uninitialized lateinit field.
        val bot: Bot? = if (!this::mPresenter.isInitialized) {
            FirebaseCrashlytics.getInstance().log("selectBot failed - mPresenter is not initialized")

            return
        } else {
            mPresenter.findBot(botId)
        }
        // When findBot returns null for an unknown id, the selection is left unchanged.
        bot?.let {
            selectedBot = it
            MiscUtils.hideKeyboard(requireView())
            mPresenter.setExpanded(false)
        }

    }

    /**
     * Clears every flag, then marks the bot matching selectedBot. If none matches or nothing was
     * selected, the first bot is marked and becomes selectedBot: a selected id "b" with list [a,
     * c] selects a. An empty list leaves selectedBot unchanged.
     */
    private fun updateSelection(list: List<Bot>) {
        if (list.isNotEmpty()) {
            list.forEach { it.chatBotSelected = false }
            val selectedBotId = selectedBot
            if (selectedBotId != null) {
                list.forEach {
                    if (it.id == selectedBotId.id) {
                        it.chatBotSelected = true
                        // Non-local return from updateSelection, which skips the fallback to the
                        // first bot.
                        return
                    }
                }
                list[0].chatBotSelected = true
                selectedBot = list[0]
            } else {
                list[0].chatBotSelected = true
                selectedBot = list[0]
            }
        }
    }

    /**
     * With more than one bot the tooltip flag is first reset to false. So the "MoreOnBoarding"
     * entry with viewType 2 appears only when the flag is set and the list has at most one bot;
     * otherwise the plain "More" entry with viewType 1 is added.
     */
    private fun addMoreBot(list: MutableList<Bot>) {
        if (list.size > 1) run { SharedPreferencesUtils.setOnboardingFollowBotTooltipShown(requireContext(), false) }
        if (SharedPreferencesUtils.isOnboardingFollowBotTooltipShown(requireContext())) {
            list.add(
                Bot(
                    "MoreOnBoarding",
                    "More", "More", "", manageChannels = false,
                    chatBotSelected = false,
                    followStatus = Status.ALWAYS_CONNECTED, allowNotification = false,
                    viewType = ViewTypeMoreOnboarding
                )
            )
        } else
            list.add(
                Bot(
                    "More", "More", "More", "", manageChannels = false,
                    chatBotSelected = false,
                    followStatus = Status.ALWAYS_CONNECTED, allowNotification = false,
                    viewType = ViewTypeMore
                )
            )
    }


    open interface Listener {
        fun onOpenMore()
        fun onError(err: String)

    }

    /**
     * With the toolbar expanded it returns false and leaves the back press to others. With it
     * collapsed, it expands the toolbar through chatFragment, which must exist, reloads the chat
     * 200 ms later and consumes the press.
     */
    override fun onBackPressed(): Boolean {
        if (!isToolbarCollapsed) {
            return false
        } else {
            chatFragment!!.expandOrCollapseToolbar(false)
            Handler().postDelayed({
                reloadChatFragment(this@AssistantFragment)
            }, 200)
            return true
        }
    }
}
