/*
 * Hosts the home live feed: two shortcut tabs, a vertical list of live cards, a grid of functions
 * and two native ad slots. It is the view side of LivefeedContract; the LivefeedPresenter built in
 * onCreate calls back into the show/hide methods, and each lifecycle callback is forwarded to the
 * matching presenter method. Navigation, deeplinks and click tracking go to the host context,
 * which must implement Listener. Ads are set up from Firebase Remote Config when live cards first
 * arrive, then reloaded on resume once the last load is over two minutes old. A local broadcast,
 * listened for only between onResume and onPause, triggers reloadLiveCards.
 */
package com.garnelor.manjago.messaging.livefeed

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.isVisible
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager2.widget.ViewPager2
import com.google.android.ads.nativetemplates.TemplateView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.garnelor.functionalscreen.model.Action
import com.garnelor.functionalscreen.model.TrackClickEvent
import com.garnelor.functionalscreen.model.Tracking
import com.garnelor.functionalscreen.modelview.listener.OnClickListener
import com.garnelor.hugo.user.utils.CommonUtil
import com.garnelor.manjago.Analytic
import com.garnelor.manjago.R
import com.garnelor.manjago.base.BaseFragment
import com.garnelor.manjago.messaging.livefeed.model.MarginItemDecoration
import com.garnelor.manjago.messaging.livefeed.ui.shortcut.FavouritesFragment
import com.garnelor.manjago.messaging.livefeed.ui.shortcut.RecentsFragment
import com.garnelor.manjago.messaging.livefeed.ui.shortcut.ShortcutTab
import com.garnelor.manjago.messaging.livefeed.ui.shortcut.ViewPagerAdapter
import com.garnelor.manjago.messaging.livefeed.viewmodel.ViewModelFunction
import com.garnelor.manjago.messaging.livefeed.viewmodel.ViewModelLiveCard
import com.garnelor.manjago.settings.UserSettings
import com.garnelor.manjago.utils.AdMobUtils
import com.garnelor.manjago.utils.BitmapUtils
import com.garnelor.manjago.utils.MiscUtils
import com.skydoves.balloon.ArrowPositionRules
import com.skydoves.balloon.Balloon
import com.skydoves.balloon.BalloonAnimation
import com.skydoves.balloon.showAlignBottom

/**
 * Livefeed screen showing shortcuts, live cards, super app functions and native ads.
 */
class LivefeedFragment : BaseFragment(), LivefeedContract.View, LiveCardAdapter.Listener, AddShortcutDialog.Listener,
    SuperAppFunctionAdapter.Listener,
    FavouritesFragment.Listener, RecentsFragment.Listener {

    /**
     * The factory takes no arguments, so nothing is passed through the fragment's arguments
     * bundle; all state is built in the lifecycle callbacks.
     */
    companion object Shared {
        fun newInstance() = LivefeedFragment()
    }

    private val mTag = LivefeedFragment::class.java.simpleName

    /**
     * Read from UserSettings in onCreate and passed to the presenter; as a lateinit it throws if
     * read before onCreate.
     */
    private lateinit var mUserId: String

    private lateinit var mDeviceId: String

    /**
     * Created in setupBottomSheet after the click listener that shows it is installed; that
     * listener reads it only when tapped, and by then it holds the dialog.
     */
    private lateinit var bottomSheetDialog: BottomSheetDialog

    /**
     * Bound in setupSwipeRefresh; showLoading writes to it, so that method relies on the view
     * having been set up.
     */
    private lateinit var mSwipeRefreshLayout: SwipeRefreshLayout

    /**
     * The host context, cast in onAttach and handed to the presenter in onCreate; every navigation
     * request from this fragment goes through it.
     */
    private lateinit var mListener: Listener

    /**
     * Assigned through setPresenter in onCreate, so every lifecycle forwarder below assumes
     * onCreate has already run.
     */
    private lateinit var mPresenter: LivefeedContract.Presenter


    //region for livecard
    lateinit var mLiveCardAdapter: LiveCardAdapter
    /**
     * Shared by tryScrollToTop and scrollToTop to read and drive the live card list position.
     */
    lateinit var mLiveCardLayoutManager: LinearLayoutManager
    lateinit var mLiveCardRecyclerView: RecyclerView
    //endregion


    private var tvShortcutsShowAll: TextView? = null
    /**
     * Looked up again on every showRetry call rather than in bindViews.
     */
    lateinit var mLlSuperAppFunctionsPlaceholder: LinearLayout
    lateinit var tvSuperAppTitlePlaceholder: TextView

    /**
     * Tracks the selected shortcut tab; the tab listener updates it, and both
     * updateShowAllVisibility and the Show All link read it.
     */
    private var currentShortcutTab: ShortcutTab = ShortcutTab.FAVOURITES

    // region for superapp function
    lateinit var mSuperAppFunctionAdapter: SuperAppFunctionAdapter
    lateinit var mSuperAppFunctionLayoutManager: LinearLayoutManager
    /**
     * Its isInitialized state tells showSuperAppFunctions whether the grid has already been built.
     */
    lateinit var mSuperAppFunctionRecyclerView: RecyclerView
    // end region

    private lateinit var admobNativeViewTopSmall: TemplateView
    /**
     * Each ad slot has a small and a medium template; showAdSlot makes at most one of the pair
     * visible.
     */
    private lateinit var admobNativeViewTopMedium: TemplateView
    /**
     * Made visible only when a native ad for the top slot has arrived; it is never hidden again
     * here.
     */
    private lateinit var clAdmobTop: ConstraintLayout

    /**
     * Bottom-slot counterparts of the top templates and container, driven the same way by
     * showAdSlot and loadAd.
     */
    private lateinit var admobNativeViewBottomMedium: TemplateView
    private lateinit var admobNativeViewBottomSmall: TemplateView
    private lateinit var clAdmobBottom: ConstraintLayout

    /**
     * Per-tab flags recording whether the last load reported data; both start false, so Show All
     * stays hidden until a tab reports items.
     */
    private var favouriteShortcutHasData = false
    private var recentShortcutHasData = false
    /**
     * Set true inside loadAd, meaning at least one ad request was started; until then
     * showLiveCards fetches remote config and onResume skips the ad refresh.
     */
    private var hasAdMobsSetup = false
    /**
     * Wall-clock time of the last loadAd call; 0 means no load has happened yet.
     */
    private var mLastAdLoadedTimeMs = 0L
    /**
     * One-shot flag consumed by the first scroll event of the live card list; it lives on the
     * fragment, so a recreated view does not re-arm it.
     */
    private var isLivecardScrollToTop: Boolean = true


    // for remote config
    private val keyRemoteConfigTop = "kumpool_adv_livefeed_top"
    /**
     * Remote Config boolean that enables the bottom ad slot.
     */
    private val keyRemoteConfigBottom = "kumpool_adv_livefeed_bottom"
    /**
     * Remote Config string for the top slot; exactly "small" selects the small template and any
     * other value selects medium.
     */
    private val keyRemoteConfigTopType = "kumpool_adv_livefeed_top_type"
    /**
     * Remote Config string for the bottom slot, read with the same small-or-medium rule.
     */
    private val keyRemoteConfigBottomType = "kumpool_adv_livefeed_bottom_type"

    private lateinit var tvLivecardTitlePlaceholder: TextView
    private lateinit var tvShortcutTitlePlaceholder: TextView
    private lateinit var tvShortcutCustomisePlaceholder: TextView
    private lateinit var tvLivecardCustomisePlaceholder: TextView

    /**
     * Opens the bottom sheet when tapped and also serves as the anchor for manageShortcutTooltip.
     */
    private lateinit var tvLiveCardManage: TextView
    lateinit var tvSuperAppCustomisePlaceholder: TextView
    lateinit var clSuperAppFunctions: ConstraintLayout

    /**
     * Built at most once by hideEmptyState; a non-null value stops later calls from building
     * another.
     */
    private var manageShortcutTooltip: Balloon? = null


    /**
     * Must be implemented by whatever context the fragment attaches to; onAttach enforces this.
     */
    interface Listener : OnClickListener {
        fun openUrl(url: String)
        fun openShortcutDeeplink(deeplinkUrl: String)
        fun openLiveCardDeeplink(deeplinkUrl: String)
        fun openDeeplink(deeplinkUrl: String)
        fun onPositionChanged(position: Int)
        fun registerShortcutDialog(listener: AddShortcutDialog.Listener)
    }

    /**
     * Registered in onResume and unregistered in onPause, so broadcasts sent while the fragment is
     * paused are missed.
     */
    private val receiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {

            // Called with false, the same value the code passes for a non-app-data reload.
            reloadLiveCards(false)
        }
    }

    /**
     * Fragment onAttach always runs before onCreate, so mListener is already set when it is passed
     * to the presenter here.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mUserId = UserSettings.getInstance().getUserId(context)
        mDeviceId = CommonUtil.getAndroidId(context)

        // The presenter receives this fragment as its view, so its callbacks can arrive before or
        // after the view exists; several view methods therefore bail out when view is null.
        setPresenter(
            LivefeedPresenter(
                this, mUserId, mListener,
            )
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_new_livefeed, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Every setup step reads this.view, which is set only once onCreateView has returned, so
        // binding has to happen here rather than in onCreate.
        bindViews(view)
    }


    override fun onDetach() {
        super.onDetach()
        mPresenter.stop2()
    }

    override fun onStart() {
        super.onStart()
        mPresenter.start()
    }

    override fun onStop() {
        super.onStop()
        mPresenter.stop()
    }


    override fun onPause() {
        super.onPause()
        // Pairs with the registration in onResume; unregistering here keeps registrations from
        // stacking across resume cycles.
        val broadcastManager = LocalBroadcastManager.getInstance(requireContext())
        broadcastManager.unregisterReceiver(receiver)
        mPresenter.pause()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast fails for any host that does not implement Listener; the rethrown
        // ClassCastException names the host to make the cause clear.
        try {
            mListener = context as Listener
        } catch (e: ClassCastException) {
            throw ClassCastException(
                context.toString() + " must implement " + LivefeedFragment::class.java.name + ".Listener"
            )
        }
    }


    override fun onResume() {
        super.onResume()
        val broadcastManager = LocalBroadcastManager.getInstance(requireContext())
        // Only broadcasts with exactly this action, sent through LocalBroadcastManager, reach the
        // receiver.
        val intentFilter = IntentFilter("com.garnelor.kumpool.REFRESH_LIVE_CARDS")
        broadcastManager.registerReceiver(receiver, intentFilter)

        mPresenter.resume()

        // Skipped until the first ad request has started; the very first load comes from
        // showLiveCards instead.
        if (hasAdMobsSetup) {
            val timeToCheck = 120000L
            // With a load at 1,000,000 ms and a resume at 1,100,000 ms, the gap is 100,000, which
            // is not over 120,000, so nothing reloads; a resume at 1,130,000 ms gives 130,000 and
            // triggers a reload, and loadAd resets the clock.
            val isOutdated = System.currentTimeMillis() - mLastAdLoadedTimeMs > timeToCheck
            if (isOutdated) {
                // Reads values already held by Remote Config without fetching, so a slot can
                // change size or switch off here only after a fetch has brought new values.
                val remoteConfig = FirebaseRemoteConfig.getInstance()

                // Top ad
                val showTop = remoteConfig.getBoolean(keyRemoteConfigTop)
                val topAdSize = FirebaseRemoteConfig.getInstance().getString(
                    keyRemoteConfigTopType
                )
                showAdSlot(
                    isEnabled = showTop,
                    adSize = topAdSize,
                    adUnitId = getString(R.string.livefeed_top_native_ad_unit_id),
                    adContainer = clAdmobTop,
                    smallTemplate = admobNativeViewTopSmall,
                    mediumTemplate = admobNativeViewTopMedium
                )

                // Bottom ad
                val showBottom = remoteConfig.getBoolean(keyRemoteConfigBottom)
                val bottomAdSize = FirebaseRemoteConfig.getInstance().getString(
                    keyRemoteConfigBottomType
                )
                showAdSlot(
                    isEnabled = showBottom,
                    adSize = bottomAdSize,
                    adUnitId = getString(R.string.livefeed_bottom_native_ad_unit_id),
                    adContainer = clAdmobBottom,
                    smallTemplate = admobNativeViewBottomSmall,
                    mediumTemplate = admobNativeViewBottomMedium
                )
            }
        }
    }

    /**
     * Returns true when the back press was used to scroll the live cards up, so the caller should
     * not handle it further.
     */
    fun onBackPressed(): Boolean {
        return tryScrollToTop()
    }

    fun tryScrollToTop(): Boolean {
        // Scrolls only when the index from the layout manager is neither NO_POSITION nor 0;
        // otherwise it returns false, so an empty or already-top list does not consume the back
        // press.
        val index = mLiveCardLayoutManager.findFirstVisibleItemPosition()
        if (index != RecyclerView.NO_POSITION && index != 0) {
            scrollToTop()
            return true
        }
        return false
    }



    fun onRefresh() {
        mPresenter.loadLiveFeed()
    }

    override fun onTitleTap() {
        openManageShortcuts()
    }


    override fun showEmptyState() {
        // Registers this fragment with the host as the AddShortcutDialog listener.
        mListener.registerShortcutDialog(this)
    }

    override fun hideEmptyState() {
        // Guards make the tooltip one-shot and skip it entirely when the fragment has no context.
        if (manageShortcutTooltip != null) return
        val ctx = context ?: return
        // Of the two lambdas in the builder chain, one asks the presenter to refresh and the other
        // dismisses the tooltip and then opens the manage-shortcuts screen; the result is
        // attached to tvLiveCardManage.
        manageShortcutTooltip = Balloon.Builder(ctx).setText("Discover widgets here")
            .setTextSize(12f)
            .setTextColor(Color.WHITE)
            .setArrowSize(10)
            .setArrowPositionRules(ArrowPositionRules.ALIGN_ANCHOR)
            .setBackgroundColor(Color.BLACK)
            .setPadding(8)
            .setMargin(0)
            .setCornerRadius(5f)
            .setBalloonAnimation(BalloonAnimation.OVERSHOOT)
            .setOnBalloonDismissListener {
                mPresenter.refresh()
            }
            .setOnBalloonClickListener {
                manageShortcutTooltip?.dismiss()
                openManageShortcuts()

            }.build()
        // The let keeps a null tooltip from reaching the anchor call.
        manageShortcutTooltip?.let { balloon ->
            tvLiveCardManage.showAlignBottom(balloon)
        }
    }

    override fun loadFunctions() {
        mPresenter.loadFunctions()
    }

    override fun showFunctions(
        viewModels: List<ViewModelFunction>,
        editMode: Boolean,
    ) {
        // The editMode flag is passed straight through, so the adapter receives whatever mode the
        // presenter chose.
        showSuperAppFunctions(viewModels, editMode)
    }

    override fun showLoading() {
        mSwipeRefreshLayout.setRefreshing(false)
    }

    override fun hideLoading() {
        val view = view ?: return
        view.findViewById<ConstraintLayout>(R.id.clSuperAppFunctions).isVisible = false
    }

    override fun showLiveCards(
        viewModels: List<ViewModelLiveCard>,
        appDataOnly: Boolean,
    ) {
        // If both slots come back disabled, loadAd never runs and the flag stays false, so every
        // later delivery fetches again within the one-hour cache window.
        if (!hasAdMobsSetup) {
            fetchRemoteConfigAndLoadAds()
        }

        // Placeholders are hidden only for an app-data-only delivery; other deliveries leave them
        // as they are.
        if (appDataOnly) {
            hideLiveCardPlaceholders()
        }
        mLiveCardAdapter.submitList(viewModels)
    }


    /**
     * Hides the function placeholders; showSuperAppFunctions also calls it once the grid has been
     * built.
     */
    override fun showRetry() {
        val view = view ?: return
        mLlSuperAppFunctionsPlaceholder = view.findViewById(R.id.llSuperAppFunctionsPlaceholder)
        tvSuperAppTitlePlaceholder = view.findViewById(R.id.tvSuperAppTitlePlaceholder)
        tvSuperAppCustomisePlaceholder = view.findViewById(R.id.tvSuperAppCustomisePlaceholder)

        mLlSuperAppFunctionsPlaceholder.isVisible = false
        tvSuperAppTitlePlaceholder.isVisible = false
        tvSuperAppCustomisePlaceholder.isVisible = false
    }

    fun loadShortcuts() {
    }

    override fun onDataLoaded(hasData: Boolean) {
        // This callback records data for the recents tab only.
        recentShortcutHasData = hasData
        updateShowAllVisibility()
    }

    override fun onFavouritesDataLoaded(hasData: Boolean) {
        favouriteShortcutHasData = hasData
        updateShowAllVisibility()
        // Only the favourites load clears the shortcut placeholders, so a recents result alone
        // leaves them showing.
        hideShortcutPlaceholders()
    }

    /**
     * Shows Show All only when the selected tab's flag is true. For example, with favourites false
     * and recents true, switching to RECENTS shows it and switching back hides it. The safe calls
     * make this a no-op before setupShowAllButton has run.
     */
    private fun updateShowAllVisibility() {
        when (currentShortcutTab) {
            ShortcutTab.FAVOURITES -> {
                if (favouriteShortcutHasData) {
                    tvShortcutsShowAll?.isVisible = true
                } else {
                    tvShortcutsShowAll?.isVisible = false
                }
            }

            ShortcutTab.RECENTS -> {
                if (recentShortcutHasData) {
                    tvShortcutsShowAll?.isVisible = true
                } else {
                    tvShortcutsShowAll?.isVisible = false
                }
            }
        }
    }


    override fun onItemClicked(deeplinkUrl: String) {
        // Shortcut items are opened through openUrl, while live cards use the dedicated deeplink
        // method below.
        mListener.openUrl(deeplinkUrl)
    }

    fun onLiveCardClicked(deeplinkUrl: String) {
        mListener.openLiveCardDeeplink(deeplinkUrl)
    }

    override fun onDeeplinkOpened(deeplinkUrl: String, label: String?, description: String?) {
        // Analytics is logged only when a label or description is present, with a missing one sent
        // as an empty string; label "A" with a null description sends Label "A" and Description
        // "". Navigation happens in every case.
        if (label != null || description != null) {
            val bundle = Bundle()
            bundle.putString("Label", label ?: "")
            bundle.putString("Description", description ?: "")
            Analytic.logEventWithParams(getFragmentName(), "Home_Recent_Tap", bundle)
        }
        mListener.openShortcutDeeplink(deeplinkUrl)
    }

    override fun onFavouriteDeeplinkOpened(deeplinkUrl: String, label: String?, description: String?) {
        // Same rule as onDeeplinkOpened, but logged under the favourites event name.
        if (label != null || description != null) {
            val bundle = Bundle()
            bundle.putString("Label", label ?: "")
            bundle.putString("Description", description ?: "")
            Analytic.logEventWithParams(getFragmentName(), "Home_Favourites_Tap", bundle)
        }
        mListener.openShortcutDeeplink(deeplinkUrl)
    }

    override fun showError(position: Int) {
        // Forwards the presenter's position to the host.
        mListener.onPositionChanged(position)
    }

    override fun setPresenter(presenter: LivefeedContract.Presenter) {
        mPresenter = presenter
    }

    override fun getFragmentName(): String {
        return LivefeedFragment::class.java.simpleName
    }

    override fun getHostContext(): Context? {
        // Returns null once the fragment is detached, so callers such as showSuperAppFunctions
        // fall back to defaults instead of using a stale context.
        return if (isAdded) {
            context
        } else {
            null
        }
    }

    override fun onClick(id: String, action: Action, event: TrackClickEvent?, tracking: Tracking?) {
        // Forwards click tracking unchanged to the host, which implements OnClickListener through
        // Listener.
        mListener.onClick(id, action, event, tracking)
    }

    /** The dashboard calls this when the live tab is tapped; the feed needs nothing then. */
    fun noOp() {
    }

    fun reloadLiveCards(appDataOnly: Boolean) {
        // Forwards the flag to the presenter's setEditMode; the broadcast receiver is one caller
        // and always passes false.
        mPresenter.setEditMode(appDataOnly)
    }

    private fun openManageShortcuts() {
        // The query string carries the current device language from MiscUtils so the opened screen
        // can match it.
        val url =
            "exampleapp://exampleapp.example/functionalscreen?screen=manage_shortcut&language=${MiscUtils.getDeviceLanguage()}"
        mListener.openUrl(url)

        // The analytics event is logged after the URL has been handed to the host.
        Analytic.logEvent(getFragmentName(), "Shortcuts_Manage")
    }

    /**
     * Picks the template for one slot. When enabled, exactly "small" shows the small template and
     * any other value shows the medium one, and only the shown template gets the ad. When
     * disabled, both templates are hidden, but the container keeps whatever visibility loadAd last
     * gave it.
     */
    private fun showAdSlot(
        isEnabled: Boolean,
        adSize: String,
        adUnitId: String,
        adContainer: ViewGroup,
        smallTemplate: TemplateView,
        mediumTemplate: TemplateView,
    ) {
        if (isEnabled) {
            if (adSize == "small") {
                smallTemplate.isVisible = true
                mediumTemplate.isVisible = false
                loadAd(adUnitId, adContainer, smallTemplate)
            } else {
                smallTemplate.isVisible = false
                mediumTemplate.isVisible = true
                loadAd(adUnitId, adContainer, mediumTemplate)
            }
        } else {
            smallTemplate.isVisible = false
            mediumTemplate.isVisible = false
        }
    }


    private fun fetchRemoteConfigAndLoadAds() {
        // Returns early when the fragment is detached, because the completion callback uses
        // getString and the views.
        if (context == null) return

        val remoteConfig = FirebaseRemoteConfig.getInstance()
        // Firebase fetch takes this value in seconds, so a fetch within an hour of a successful
        // one may return cached values.
        val cacheExpiry = 3600L

        remoteConfig.fetch(
            cacheExpiry
        ).onSuccessTask { remoteConfig.activate() }.addOnCompleteListener { task ->
            if (task.isSuccessful) {
                if (!isAdded) return@addOnCompleteListener
                // After activating the fetched values, the success path reads the same four keys as
                // onResume and configures both slots in the same top-then-bottom order.

                // Top ad
                val showTop = remoteConfig.getBoolean(keyRemoteConfigTop)
                val topAdSize = FirebaseRemoteConfig.getInstance().getString(
                    keyRemoteConfigTopType
                )
                showAdSlot(
                    isEnabled = showTop,
                    adSize = topAdSize,
                    adUnitId = getString(R.string.livefeed_top_native_ad_unit_id),
                    adContainer = clAdmobTop,
                    smallTemplate = admobNativeViewTopSmall,
                    mediumTemplate = admobNativeViewTopMedium
                )

                // Bottom ad
                val showBottom = remoteConfig.getBoolean(keyRemoteConfigBottom)
                val bottomAdSize = FirebaseRemoteConfig.getInstance().getString(
                    keyRemoteConfigBottomType
                )
                showAdSlot(
                    isEnabled = showBottom,
                    adSize = bottomAdSize,
                    adUnitId = getString(R.string.livefeed_bottom_native_ad_unit_id),
                    adContainer = clAdmobBottom,
                    smallTemplate = admobNativeViewBottomSmall,
                    mediumTemplate = admobNativeViewBottomMedium
                )
            } else {
                // A failed fetch only records the exception in Crashlytics; no ad is shown and
                // hasAdMobsSetup stays false, so the next delivery tries again.
                task.exception?.let {
                    FirebaseCrashlytics.getInstance().recordException(it)
                }
            }
        }
    }


//region for livecard

    private fun setupLiveCards() {
        // Runs inside bindViews after setupShortcuts; the layout manager and adapter it creates
        // are the lateinit fields used for scrolling and submitList.
        val view = this.view ?: return
        mLiveCardRecyclerView = view.findViewById(R.id.rvLiveCards)

        mLiveCardLayoutManager = LinearLayoutManager(view.context, LinearLayoutManager.VERTICAL, false)
        mLiveCardAdapter = LiveCardAdapter(this)

        mLiveCardRecyclerView.layoutManager = mLiveCardLayoutManager
        mLiveCardRecyclerView.adapter = mLiveCardAdapter
        mLiveCardRecyclerView.addItemDecoration(
            MarginItemDecoration(
                0,
                0,
                BitmapUtils.dpToPx(15f, mLiveCardRecyclerView.context),
                0
            )
        )

        val customAnimator = CustomItemAnimator()
        // A separate CustomItemAnimator instance is used for this list; the function grid creates
        // its own.
        mLiveCardRecyclerView.itemAnimator = customAnimator
        mLiveCardRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // The flag is cleared before posting, so only the first scroll event schedules the
                // delayed smoothScrollToPosition(0) call on the list, 200 ms later.
                if (isLivecardScrollToTop) {
                    isLivecardScrollToTop = false
                    // Wait 200ms before scrolling to top
                    mLiveCardRecyclerView.postDelayed({
                        mLiveCardRecyclerView.smoothScrollToPosition(0)
                    }, 200)
                }
            }
        })

        // Asks the presenter to load shortcuts once the live card list exists.
        mPresenter.loadShortcuts()
    }

    //endregion


    private fun setupBottomSheet() {
        val view = this.view
        if (view != null) {
            // Binds the field that hideEmptyState later uses as the tooltip anchor; if the view is
            // null the field stays unset.
            tvLiveCardManage = view.findViewById(R.id.tvLivecardCustomise)

            val showLiveCardsCustomizeText =
                resources.getBoolean(R.bool.show_livecards_customize_text)
            // A bool resource decides whether the customise text is shown at all.
            tvLiveCardManage.isVisible = showLiveCardsCustomizeText

            tvLiveCardManage.setOnClickListener {
                bottomSheetDialog.show()
                Analytic.logEvent(getFragmentName(), "Shortcuts_More")
            }
        }

        // The dialog is built even when the view is null, so the sheet buttons are always wired.
        bottomSheetDialog = BottomSheetDialog(requireContext())
        // Inflated with a null parent because the dialog supplies the container when
        // setContentView is called.
        val sheetView = layoutInflater.inflate(R.layout.bottom_sheet_dialog, null)
        bottomSheetDialog.setContentView(sheetView)

        setupManageButton(sheetView)
        setupChangeOrderButton(sheetView)
    }

    private fun setupManageButton(view: View) {
        val btnManage = view.findViewById<Button>(R.id.btnManage)
        btnManage.setOnClickListener {
            openManageShortcuts()
            // The target screen is opened first and then the sheet is dismissed.
            bottomSheetDialog.dismiss()
        }

        val manageIcon = ResourcesCompat.getDrawable(
            resources,
            R.drawable.ic_shortcut_manage,
            null
        )
        // setCompoundDrawablesRelative uses the drawable's existing bounds, so setBounds is what
        // fixes the icon at 20 by 20 dp; without it the icon would not be sized.
        val iconSize = BitmapUtils.dpToPx(20f, this.requireContext())
        manageIcon?.setBounds(0, 0, iconSize, iconSize)
        btnManage.setCompoundDrawablesRelative(manageIcon, null, null, null)
    }

    private fun setupChangeOrderButton(view: View) {
        val btnChangeOrder = view.findViewById<Button>(R.id.btnChangeOrder)
        btnChangeOrder.setOnClickListener {
            openSortShortcuts()
            bottomSheetDialog.dismiss()
        }

        val changeOrderIcon = ResourcesCompat.getDrawable(
            resources,
            R.drawable.ic_shortcut_change_order,
            null
        )
        // The change-order icon is not square: 15 dp wide by 21 dp tall.
        val iconWidth = BitmapUtils.dpToPx(15f, this.requireContext())
        val iconHeight = BitmapUtils.dpToPx(21f, this.requireContext())
        changeOrderIcon?.setBounds(0, 0, iconWidth, iconHeight)
        btnChangeOrder.setCompoundDrawablesRelative(changeOrderIcon, null, null, null)
    }

    private fun openSortShortcuts() {
        // Same URL pattern as openManageShortcuts but for the sort screen, with its own analytics
        // event.
        val url =
            "exampleapp://exampleapp.example/functionalscreen?screen=sort_shortcut&language=${MiscUtils.getDeviceLanguage()}"
        mListener.openUrl(url)
        Analytic.logEvent(getFragmentName(), "Shortcuts_ChangeOrder")
    }

    private fun setupShortcuts() {
        val view = this.view ?: return

        // Show All is bound before the tabs so the tab listener's updateShowAllVisibility calls
        // have a view to change.
        setupShowAllButton(view)
        setupShortcutTabs(view)
    }

    private fun setupShowAllButton(view: View) {
        tvShortcutsShowAll = view.findViewById(R.id.tvShortcutsShowAll)
        tvShortcutsShowAll?.setOnClickListener {
            // The selected tab is sent as a query value: RECENTS maps to "recents" and every other
            // tab to "favourites".
            val tab = if (currentShortcutTab == ShortcutTab.RECENTS) "recents" else "favourites"
            val url =
                "exampleapp://exampleapp.example/functionalscreen?screen=shortcuts_tabs&language=${MiscUtils.getDeviceLanguage()}&selectedTab=$tab"
            mListener.openUrl(url)
            Analytic.logEvent(getFragmentName(), "Shortcuts_ShowAll")
        }
        // Both data flags are still false here, so this starts Show All hidden.
        updateShowAllVisibility()
    }

    private fun setupShortcutTabs(view: View) {
        val viewPager = view.findViewById<ViewPager2>(R.id.shortcutViewPager)
        val tabLayout = view.findViewById<TabLayout>(R.id.shortcutTab)

        // The adapter gets childFragmentManager and this fragment's lifecycle, so the tab pages
        // live inside this fragment.
        val adapter = ViewPagerAdapter(childFragmentManager, lifecycle)
        viewPager.adapter = adapter

        // A tab's label comes from ShortcutTab.values() at the same position, so pager order must
        // match the enum order or the lookup is off or out of bounds.
        val tabConfiguration = TabLayoutMediator.TabConfigurationStrategy { tab, position ->
            tab.setText(ShortcutTab.values()[position].display)
            tab.setCustomView(createTabView(position))
        }
        val mediator = TabLayoutMediator(tabLayout, viewPager, tabConfiguration)
        mediator.attach()


        // Add padding to tab items
        for (i in 0 until tabLayout.tabCount) {
            val tabView = tabLayout.getChildAt(0) as ViewGroup
            val tabChild = tabView.getChildAt(i)
            tabChild.setPadding(
                BitmapUtils.dpToPx(15f, this.context),
                0,
                BitmapUtils.dpToPx(5f, this.context),
                0
            )
        }

        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                "onTabSelected: ${tab?.position}"
                // A non-null tab's position indexes ShortcutTab.values(), updates
                // currentShortcutTab and refreshes Show All; a null tab leaves everything
                // unchanged.
                tab?.position?.let { position ->
                    currentShortcutTab = ShortcutTab.values()[position]
                    updateShowAllVisibility()
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                "onTabUnselected: ${tab?.position}"
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
                "onTabReselected: ${tab?.position}"
            }
        })
    }



    private fun setupSuperAppCustomise() {
        val view = this.view ?: return
        val tvSuperAppCustomise = view.findViewById<TextView>(R.id.tvSuperAppCustomise)

        // Shown only when the bool resource allows it; a hidden view still keeps its click
        // listener.
        val showHomeAppsCustomizeText =
            resources.getBoolean(R.bool.show_homapps_customize_text)
        tvSuperAppCustomise.isVisible = showHomeAppsCustomizeText

        tvSuperAppCustomise.setOnClickListener {
            val url =
                "exampleapp://exampleapp.example/functionalscreen?screen=manage_functions&language=${MiscUtils.getDeviceLanguage()}"
            mListener.openUrl(url)

            Analytic.logEvent(getFragmentName(), "Home_Apps_Customize")
        }
    }

//region for functions

    private fun showSuperAppFunctions(itemViewModels: List<ViewModelFunction>, editMode: Boolean) {
        // The first call for each view builds the grid, and later calls only update it. An empty
        // list on a later call is ignored, so the previous items stay on screen.
        if (this::mSuperAppFunctionRecyclerView.isInitialized &&
            mSuperAppFunctionRecyclerView === view?.findViewById<RecyclerView>(R.id.rvSuperAppFunctionss)
        ) {
            if (itemViewModels.isNotEmpty()) {
                mSuperAppFunctionAdapter.updateItems(itemViewModels, editMode)
            }
        } else {
            val view = this.view ?: return
            // Uses the column count from resources, or 5 when the fragment is not added and
            // getHostContext returns null.
            val numOfColumns = getHostContext()?.resources?.getInteger(R.integer.super_app_columns) ?: 5

            mSuperAppFunctionRecyclerView = view.findViewById(R.id.rvSuperAppFunctionss)
            mSuperAppFunctionRecyclerView.isVisible = true

            // A GridLayoutManager is stored in the LinearLayoutManager field; this compiles
            // because GridLayoutManager extends it.
            mSuperAppFunctionLayoutManager = GridLayoutManager(view.context, numOfColumns)
            mSuperAppFunctionAdapter = SuperAppFunctionAdapter(this, itemViewModels, editMode)

            mSuperAppFunctionRecyclerView.layoutManager = mSuperAppFunctionLayoutManager
            mSuperAppFunctionRecyclerView.itemAnimator = CustomItemAnimator()
            mSuperAppFunctionRecyclerView.adapter = mSuperAppFunctionAdapter

            mSuperAppFunctionRecyclerView.addItemDecoration(
                MarginItemDecoration(
                    0,
                    0,
                    BitmapUtils.dpToPx(12f, mSuperAppFunctionRecyclerView.context),
                    BitmapUtils.dpToPx(10f, mSuperAppFunctionRecyclerView.context)
                )
            )

            // After the first build, the function placeholders are hidden through showRetry.
            showRetry()
        }
    }



//endregion

    private fun setupSwipeRefresh() {
        val view = this.view ?: return
        mSwipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout)
        // Enabled here so the pull gesture works as soon as setup finishes.
        mSwipeRefreshLayout.isEnabled = true
        mSwipeRefreshLayout.setColorSchemeColors(
            ContextCompat.getColor(
                requireContext(),
                R.color.main1
            )
        )
        mSwipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT)
        // The value is in pixels, so the pull needed to trigger a refresh changes with screen
        // density.
        mSwipeRefreshLayout.setDistanceToTriggerSync(300)

        mSwipeRefreshLayout.setOnRefreshListener {
            // The spinner is turned on locally, and the presenter is told refreshing has started.
            mSwipeRefreshLayout.isRefreshing = true
            mPresenter.setRefreshing(true)
        }
    }

    private fun scrollToTop() {
        // Snaps to the start and targets position 0 before starting the scroll on the
        // live card layout manager.
        val smoothScroller = object : LinearSmoothScroller(context) {
            override fun getVerticalSnapPreference(): Int {
                return SNAP_TO_START
            }
        }
        smoothScroller.targetPosition = 0
        mLiveCardLayoutManager.startSmoothScroll(smoothScroller)
    }

    /**
     * Binds the placeholder and ad views first, then runs the setups in order; setupBottomSheet
     * binds tvLiveCardManage, which hideEmptyState needs as its anchor.
     */
    private fun bindViews(view: View) {
        tvLivecardTitlePlaceholder = view.findViewById(R.id.tvLivecardTitlePlaceholder)

        clAdmobTop = view.findViewById(R.id.clAdmobTop)
        clAdmobBottom = view.findViewById(R.id.clAdmobBottom)
        admobNativeViewTopSmall = view.findViewById(R.id.admobNativeViewTopSmall)
        admobNativeViewTopMedium = view.findViewById(R.id.admobNativeViewTopMedium)
        admobNativeViewBottomSmall = view.findViewById(R.id.admobNativeViewBottomSmall)
        admobNativeViewBottomMedium = view.findViewById(R.id.admobNativeViewBottomMedium)

        tvShortcutTitlePlaceholder = view.findViewById(R.id.tvShortcutTitlePlaceholder)
        tvShortcutCustomisePlaceholder = view.findViewById(R.id.tvShortcutCustomisePlaceholder)
        tvLivecardCustomisePlaceholder = view.findViewById(R.id.tvLivecardCustomisePlaceholder)


        setupShortcuts()
        setupLiveCards()
        setupSwipeRefresh()
        setupBottomSheet()
        setupSuperAppCustomise()
    }
    /**
     * The label comes from the index alone: 0 gives "Favourites" and any other index gives
     * "Recents", separate from ShortcutTab.display.
     */
    private fun createTabView(index: Int): View {
        val tabView = LayoutInflater.from(requireContext()).inflate(R.layout.shortcut_custom_tab, null)
        val tabText = tabView.findViewById<TextView>(R.id.tabText)
        tabText.text = if (index == 0) "Favourites" else "Recents"
        return tabView
    }

    private fun hideShortcutPlaceholders() {
        // Each placeholder is hidden only if currently visible, so repeated favourites loads
        // change nothing.
        if (tvShortcutTitlePlaceholder.isVisible) {
            tvShortcutTitlePlaceholder.isVisible = false
        }
        if (tvShortcutCustomisePlaceholder.isVisible) {
            tvShortcutCustomisePlaceholder.isVisible = false
        }

    }

    private fun hideLiveCardPlaceholders() {
        // Hides both live card placeholders unconditionally; showLiveCards calls this for
        // app-data-only deliveries.
        tvLivecardTitlePlaceholder.isVisible = false
        tvLivecardCustomisePlaceholder.isVisible = false
    }

    private fun loadAd(adUnitId: String, adContainer: ViewGroup, admobNativeView: TemplateView) {
        // The timestamp and flag are set before the asynchronous request, so a request that never
        // returns an ad still counts toward the two-minute window in onResume.
        mLastAdLoadedTimeMs = System.currentTimeMillis()

        hasAdMobsSetup = true
        "AdMob - loadAndDisplayAd - start loadNativeAd - $adUnitId"
        AdMobUtils.loadNativeAd(requireContext(), adUnitId) { nativeAd ->
            if (!isAdded) {
                nativeAd.destroy()
                return@loadNativeAd
            }
            val headline = nativeAd.headline
            "AdMob - loadAndDisplayAd - $adUnitId - $headline"
            // The slot's container becomes visible only once an ad has arrived for an added
            // fragment.
            adContainer.isVisible = true
            AdMobUtils.bindNativeAd(requireContext(), nativeAd, admobNativeView)
        }
    }

    /**
     * Extension for TemplateView that walks the template's view tree and hides its buttons.
     */
    fun TemplateView.hideAdViews() {
        hideButtons(this)
    }

    /**
     * Depth-first walk: any Button is hidden, any ViewGroup is searched through its children, and
     * every other view is left unchanged.
     */
    private fun hideButtons(view: View) {
        when (view) {
            is Button -> view.isVisible = false
            is ViewGroup -> {
                for (i in 0 until view.childCount) {
                    hideButtons(view.getChildAt(i))
                }
            }
        }
    }


}
