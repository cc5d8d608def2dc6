/*
 * Shows a footer panel as a bottom sheet. bind stores the panel and its callbacks, connects a
 * RecyclerView to the row controller's adapter, draws an optional sticky header, and sizes the
 * sheet's collapsed, expanded and half-expanded positions from the panel's dp values. Every state
 * change the sheet reports goes through one callback. That callback runs the panel's matching
 * event action once per transition and tells the state listener the new height, using the
 * latestState field that bind and the callback share. Each FunctionalScreenRowController.Listener
 * call is passed unchanged to the listener given to bind, so bind must run first.
 */
package com.garnelor.functionalscreen.view

import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.card.MaterialCardView
import com.garnelor.functionalscreen.FunctionalScreenRowController
import com.garnelor.functionalscreen.R
import com.garnelor.functionalscreen.SDUHelper
import com.garnelor.functionalscreen.applyViewProperties
import com.garnelor.functionalscreen.parseColorWithAlpha
import com.garnelor.functionalscreen.setupInputLayout
import com.garnelor.functionalscreen.model.Action
import com.garnelor.functionalscreen.model.DefaultDimension
import com.garnelor.functionalscreen.model.DefaultDimensionType
import com.garnelor.functionalscreen.model.DefaultProperties
import com.garnelor.functionalscreen.model.Event
import com.garnelor.functionalscreen.model.FooterPanel
import com.garnelor.functionalscreen.model.LinearLayoutRow
import com.garnelor.functionalscreen.model.OnAnchorEvent
import com.garnelor.functionalscreen.model.OnCollapseEvent
import com.garnelor.functionalscreen.model.OnExpandEvent
import com.garnelor.functionalscreen.model.OnGridItemOrderChangedEvent
import com.garnelor.functionalscreen.model.Row
import com.garnelor.functionalscreen.model.TrackClickEvent
import com.garnelor.functionalscreen.model.Tracking
import com.garnelor.functionalscreen.modelview.input.ValidationCallback
import com.garnelor.functionalscreen.modelview.listener.ImageSource
import com.garnelor.functionalscreen.util.BitmapUtils
import java.util.HashMap
import kotlin.math.max
import kotlin.math.min

class FunctionalScreenBottomSheet @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet,
    defStyleAttr: Int=0
) : FrameLayout(context, attrs, defStyleAttr), FunctionalScreenRowController.Listener {
    /**
     * Paired with the 10 ms repost delay in setBottomSheetState, 50 retries limit the wait for a
     * settling sheet to about half a second.
     */
    private var MAX_RETRIES = 50
    val TAG: String = FunctionalScreenBottomSheet::class.java.simpleName
    private lateinit var mBottomSheetBehavior: BottomSheetBehavior<FrameLayout>
    /**
     * Written by onSlide and never read in this class.
     */
    private var bottomSheetSlideOffset = 0f
    private var bottomSheetHalfExpandRatio = 0.5f
    private var hasTwoStates = false
    private val screenName = "BottomSheet"
    /**
     * Holds the last state this class has reported. Because it starts as collapsed, a first
     * collapse fires no OnCollapseEvent action, and notifyStateEvent fires an action only when
     * this value changes.
     */
    private var latestState = BottomSheetBehavior.STATE_COLLAPSED
    /**
     * Counts the reposts made while the sheet is settling. It goes back to 0 when the state is
     * applied or when the limit is reached.
     */
    private var retries = 0
    private var mBottomSheetCallback: BottomSheetBehavior.BottomSheetCallback? = null
    private var mPendingStateRunnable: Runnable? = null

    private lateinit var footerRecyclerView: RecyclerView
    private lateinit var mBottomSheetStateChangeListener: Listener
    private lateinit var mOnClickListener: com.garnelor.functionalscreen.modelview.listener.OnClickListener
    private lateinit var mFooterPanel: FooterPanel
    private lateinit var mListener: FunctionalScreenRowController.Listener
    private lateinit var mScreen: String
    private lateinit var footerController:FunctionalScreenRowController
    /**
     * Holds left, top, right and bottom, captured once on the first bind. notifyExpand rebuilds
     * the padding from these values, so repeated expands do not keep adding bottom padding.
     */
    private lateinit var mOriginalRecyclerViewPadding:IntArray
    private lateinit var llBottomSheet : LinearLayout
    private lateinit var viewStatusShadow : View
    private lateinit var cornerOverlay : View
    private lateinit var cardView : MaterialCardView
    private lateinit var llStickerHeaderRow :LinearLayout

    /**
     * Heights are passed as the panel's own collapseHeight, expandHeight and anchorHeight values,
     * not as pixels.
     */
    interface Listener {
        fun onExpandHeight(height: Double)
        fun onCollapseHeight(height: Double)
        fun onAnchorHeight(height: Double)
    }

    init {
        // attachToRoot is true, so the inflated children belong to this FrameLayout and the
        // findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.layout_functional_screen_bottom_sheet, this, true)
        llBottomSheet = findViewById(R.id.llBottomSheet)
        viewStatusShadow = findViewById(R.id.viewStatusShadow)
        cornerOverlay = findViewById(R.id.cornerOverlay)
        cardView = findViewById(R.id.cardView)
        llStickerHeaderRow = findViewById(R.id.llStickerHeaderRow)
    }

    /**
     * Must be called before any Listener method or setRows, because those use lateinit fields that
     * it assigns. Calling them earlier throws UninitializedPropertyAccessException. Calling bind
     * again reuses the RecyclerView setup and reapplies everything else.
     */
    fun bind(
        footerPanel: FooterPanel,
        listener: FunctionalScreenRowController.Listener,
        bottomSheetStateChangeListener: Listener,
        onClickListener: com.garnelor.functionalscreen.modelview.listener.OnClickListener,
        screen:String,
        controller:FunctionalScreenRowController
    ) {
        mFooterPanel = footerPanel
        mListener = listener
        mBottomSheetStateChangeListener = bottomSheetStateChangeListener
        mOnClickListener = onClickListener
        mScreen = screen
        footerController = controller

        // The RecyclerView is set up only once, which keeps the padding captured here the true
        // original rather than a value notifyExpand has already changed.
        if (!this::footerRecyclerView.isInitialized){
            footerRecyclerView = findViewById(R.id.rvBottomSheet)
            val linearLayoutManager = LinearLayoutManager(context)

            mOriginalRecyclerViewPadding = intArrayOf(
                footerRecyclerView.paddingLeft,
                footerRecyclerView.paddingTop,
                footerRecyclerView.paddingRight,
                footerRecyclerView.paddingBottom
            )

            footerRecyclerView.layoutManager = linearLayoutManager
            footerRecyclerView.setHasFixedSize(false)
            footerRecyclerView.setItemViewCacheSize(5)
            // footerController must already be assigned at this point, which the assignments above
            // ensure.
            footerRecyclerView.adapter = footerController.adapter
            footerRecyclerView.isNestedScrollingEnabled = true
            footerRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {

                    // The shadow's visibility is recomputed on every scroll callback.
                    updateStatusShadow(linearLayoutManager)
                    super.onScrolled(recyclerView, dx, dy)
                }
            })
        }

        footerPanel.backgroundColor?.let {
            llBottomSheet.setBackgroundColor(it.parseColorWithAlpha(true))
        }
        // The header, rows, sheet sizing and scroll reset run in this order. configureBottomSheet
        // needs mFooterPanel, and scrollToTop checks the adapter that setRows has just filled.
        setupStickyHeader(mFooterPanel.headerRow)
        setRows(mFooterPanel.rows)
        configureBottomSheet(mFooterPanel,this)
        scrollToTop(mFooterPanel.scrollToTop)
        
        // A radius of 0 or more switches to the rounded-card layout. For example, if dpToPx gives
        // 24 for the radius, the overlay is 24 px tall, the card radius is 24, and the card's
        // bottom margin is -24.
        if (mFooterPanel.topBarCornerRadius>=0){
            val cornerRadius = BitmapUtils.dpToPx(mFooterPanel.topBarCornerRadius.toFloat(),context)
            val layoutParams = cornerOverlay.layoutParams as FrameLayout.LayoutParams
            layoutParams.height = cornerRadius
            val cornerHeight = layoutParams.height
            mFooterPanel.topBarShadowColor?.let {
                try {
                    cornerOverlay.setBackgroundColor(it.parseColorWithAlpha(true))
                } catch ( e: Exception){
                    cornerOverlay.setBackgroundColor(Color.parseColor("#fafafa"))
                }
            }

            cardView.setRadius(cornerRadius.toFloat())
            val cardLayoutParams = cardView.layoutParams as FrameLayout.LayoutParams
            cardLayoutParams.bottomMargin = -cornerHeight
        } else {
            if (!mFooterPanel.backgroundColor.isNullOrEmpty()) {
                // Color.parseColor throws IllegalArgumentException for a string it cannot parse,
                // and nothing here catches it.
                this.setBackgroundColor(Color.parseColor(mFooterPanel.backgroundColor))
            }
        }
    }

    /**
     * BottomSheetBehavior.from throws IllegalArgumentException unless this view's layout params
     * are CoordinatorLayout params holding a BottomSheetBehavior.
     */
    private fun configureBottomSheet(footerPanel: FooterPanel ,layout:FrameLayout) {
        mBottomSheetBehavior = BottomSheetBehavior.from(layout)

        setPeekHeight(footerPanel.collapseHeight)
        setExpandedHeight(footerPanel.expandHeight)
        applyHalfExpandRatio(footerPanel.anchorHeight,footerPanel.expandHeight)

        mBottomSheetBehavior.isDraggable = true
        mBottomSheetBehavior.isFitToContents = false
        mBottomSheetCallback?.let { mBottomSheetBehavior.removeBottomSheetCallback(it) }
        mBottomSheetCallback = object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                when (newState) {
                    BottomSheetBehavior.STATE_COLLAPSED -> { notifyStateEvent(footerPanel, OnCollapseEvent::class.java, BottomSheetBehavior.STATE_COLLAPSED) }
                    // If applyHalfExpandRatio set hasTwoStates because no anchor height was given,
                    // the half-expanded stop runs the OnExpandEvent actions and pushes the sheet
                    // on to expanded. Setting latestState to expanded first keeps the following
                    // STATE_EXPANDED callback from running those actions again.
                    BottomSheetBehavior.STATE_HALF_EXPANDED -> {
                        if (!hasTwoStates) notifyStateEvent(footerPanel, OnAnchorEvent::class.java, BottomSheetBehavior.STATE_HALF_EXPANDED)
                        else {
                            footerPanel.events?.forEach { event ->
                                if (event is OnExpandEvent) {
                                    event.hapticFeedback?.let {
                                        SDUHelper.performHapticFeedback(context, it)
                                    }
                                    mListener.processAction(event.action, footerPanel.id)
                                }
                            }
                            latestState = BottomSheetBehavior.STATE_EXPANDED
                            setBottomSheetState(BottomSheetBehavior.STATE_EXPANDED)
                        }
                    }
                    BottomSheetBehavior.STATE_EXPANDED -> { notifyStateEvent(footerPanel, OnExpandEvent::class.java, BottomSheetBehavior.STATE_EXPANDED) }
                }
                // After every callback, the state listener is told the height for latestState,
                // even when notifyStateEvent fired nothing.
                applyLatestState()
            }

            // onSlide only stores the offset. Nothing in this class reads it.
            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                bottomSheetSlideOffset = slideOffset
            }
        }
        mBottomSheetBehavior.addBottomSheetCallback(mBottomSheetCallback!!)

        // latestState is set before the sheet moves. A callback caused by that move then sees no
        // change, and its event action does not fire twice. Any other reloadToggle value leaves
        // the sheet where it is.
        when (footerPanel.reloadToggle) {
            "anchor" -> {
                latestState = BottomSheetBehavior.STATE_HALF_EXPANDED
                setBottomSheetState(BottomSheetBehavior.STATE_HALF_EXPANDED)
            }
            "expand" -> {
                latestState = BottomSheetBehavior.STATE_EXPANDED
                setBottomSheetState(BottomSheetBehavior.STATE_EXPANDED)
            }
            "collapse" -> {
                latestState = BottomSheetBehavior.STATE_COLLAPSED
                setBottomSheetState(BottomSheetBehavior.STATE_COLLAPSED)
            }
        }
        // At bind time the matching event's action runs whether or not the sheet actually moved. A
        // null or unrecognised reloadToggle matches OnCollapseEvent, and every matching event
        // runs, not just the first.
        footerPanel.events?.forEach { event->
            if (
                when(footerPanel.reloadToggle) {
                    "anchor" -> event is OnAnchorEvent
                    "expand" -> event is OnExpandEvent
                    else -> event is OnCollapseEvent
                }
            ) {
                event.hapticFeedback?.let {
                    SDUHelper.performHapticFeedback(context,it)
                }
                mListener.processAction(event.action,footerPanel.id)
            }
        }
        applyLatestState()
    }

    private fun updateStatusShadow(linearLayoutManager:LinearLayoutManager) {
        // The shadow is shown whenever findFirstVisibleItemPosition() returns anything other than 0, and hidden when it
        // returns 0.
        val firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition()
        if (linearLayoutManager.findFirstVisibleItemPosition() != 0) {
            viewStatusShadow?.visibility = View.VISIBLE
        } else {
            viewStatusShadow?.visibility = View.GONE
        }
    }

    /**
     * If the state reports STATE_SETTLING, the call reposts itself every 10 ms until settling ends.
     * After MAX_RETRIES attempts it gives up silently, and the requested state is never applied.
     */
    private fun setBottomSheetState(i: Int) {
        if (mBottomSheetBehavior.state == i) {
            // Already at the desired state, no need to adjust
            return
        } else if (mBottomSheetBehavior.state == BottomSheetBehavior.STATE_SETTLING) {
            if (retries >= MAX_RETRIES) {
                retries = 0
                return
            }
            retries++
            mPendingStateRunnable?.let { handler.removeCallbacks(it) }
            // Pending posts are cleared before the new one is queued, so only one retry is waiting
            // at a time.
            val runnable = Runnable { setBottomSheetState(i) }
            mPendingStateRunnable = runnable
            handler.postDelayed(runnable, 10)
        } else {
            retries = 0
            mBottomSheetBehavior.setState(i)
        }
    }

    private fun applyLatestState() {
        when (latestState) {
            BottomSheetBehavior.STATE_EXPANDED -> notifyExpand()
            BottomSheetBehavior.STATE_COLLAPSED -> notifyCollapse()
            BottomSheetBehavior.STATE_HALF_EXPANDED -> notifyAnchor()
        }
    }

    /**
     * The argument is the gap from the top, in pixels, despite its name. For example, a 2000 px
     * screen with a 400 px gap gives 1600. A gap larger than the screen gives 0.
     */
    private fun heightFromTop(topGapDp: Int): Int {
        // Use display metrics to calculate pixel height
        val screenHeight = context?.resources?.displayMetrics?.heightPixels ?: return 0
        return Math.max(screenHeight - topGapDp, 0)
    }

    /**
     * For example, if dpToPx gives 600 and the screen is 2000 px tall, the ratio is 0.3. The
     * result is clamped to 0.01 to 0.99, and a null anchor or missing display metrics gives 0.5.
     */
    private fun toHalfExpandRatio(anchor: Double?): Float {
        val displayMetrics = context?.resources?.displayMetrics ?: return 0.5f
        val screenHeight = displayMetrics.heightPixels.toFloat()
        val desiredPx = anchor?.let { BitmapUtils.dpToPx(it.toFloat(), context) } ?: return 0.5f
        return min(max(desiredPx / screenHeight, 0.01f), 0.99f)
    }

    /**
     * The parameter latestState hides the field, so the field is reached through this. Only the
     * first event of class c is used, and it runs only when the state really changes.
     */
    private fun <T : Event> notifyStateEvent(panel: FooterPanel, c: Class<T>, latestState: Int) {
        val event = panel.events?.firstOrNull { c.isInstance(it) }
        if (this.latestState != latestState) {
            event?.let {
                it.hapticFeedback?.let { feedback ->
                    SDUHelper.performHapticFeedback(context, feedback)
                }
                mListener.processAction(it.action, panel.id)
            }
            this.latestState = latestState
        }
    }

    private fun setPeekHeight(dp: Double) {
        mBottomSheetBehavior.setPeekHeight(BitmapUtils.dpToPx(dp.toFloat(), context))
    }

    /**
     * A null row hides the header. Otherwise old views are removed before each render, so a rebind
     * does not stack copies of the header.
     */
    private fun setupStickyHeader(row: LinearLayoutRow?) {
        row?.let { headerRow ->
            llStickerHeaderRow?.let { headerLayout ->
                headerLayout.removeAllViews()
                headerLayout.visibility = View.VISIBLE

                // The header is given match-parent width, wrap-content height and a transparent
                // background.
                val properties = DefaultProperties(
                    DefaultDimension(DefaultDimensionType.MatchParent, null),
                    DefaultDimension(DefaultDimensionType.WrapContent, null),
                    null,
                    null,
                    "#00000000",
                    doubleArrayOf(0.0,0.0,0.0,0.0),
                    doubleArrayOf(0.0,0.0,0.0,0.0),
                    floatArrayOf(0f,0f,0f,0f),
                    "#dddddd",
                    floatArrayOf(0f,0f,0f,0f)
                )

                applyViewProperties(
                    headerLayout,
                    headerRow,
                    mOnClickListener,
                    properties,
                    "#00000000",
                    false
                )

                headerLayout.setupInputLayout(
                    listOf(headerRow.layout),
                    "VERTICAL",
                    headerRow.backgroundColor,
                    properties,
                    mOnClickListener,
                )
            }
        } ?: run {
            llStickerHeaderRow?.visibility = View.GONE
        }
    }

    private fun notifyAnchor() {
        // If the panel has no anchorHeight, the listener receives 0.0. In the two-state case the
        // half-expanded stop is reported as expanded instead.
        mBottomSheetStateChangeListener.onAnchorHeight(mFooterPanel.anchorHeight ?: 0.0)
    }

    private fun notifyCollapse() {
        mBottomSheetStateChangeListener.onCollapseHeight(mFooterPanel.collapseHeight)
    }

    private fun notifyExpand() {
        mBottomSheetStateChangeListener.onExpandHeight(mFooterPanel.expandHeight)
        // Only the bottom padding changes. It is the saved original plus the behavior's expanded offset, so
        // it is recomputed rather than added to.
        footerRecyclerView.setPadding(
            mOriginalRecyclerViewPadding[0], mOriginalRecyclerViewPadding[1],
            mOriginalRecyclerViewPadding[2], (mOriginalRecyclerViewPadding[3]) + mBottomSheetBehavior.expandedOffset
        )
    }

    /**
     * The flag decides whether anything happens at all. The list goes to position 0 only when the adapter
     * has no diff in progress and the flag is true.
     */
    private fun scrollToTop(boolean: Boolean) {
        if (this::footerController.isInitialized) {
            if (!this::footerRecyclerView.isInitialized) {
                return
            }
            if (footerController.adapter.isDiffInProgress.not() && boolean) {
                footerRecyclerView.scrollToPosition(0)
            }
        }
    }

    /**
     * expandHeight is treated as the gap from the top of the screen. A negative value passes 0 to
     * setExpandedOffset instead of calling heightFromTop.
     */
    private fun setExpandedHeight(dpHeight: Double): Int {
        val expandedHeightInPixels = if (dpHeight < 0) 0 else heightFromTop(BitmapUtils.dpToPx(dpHeight.toFloat(), context))
        mBottomSheetBehavior.setExpandedOffset(expandedHeightInPixels)
        return expandedHeightInPixels
    }

    /**
     * With no anchor, the expand height is used for the ratio and hasTwoStates is set. The
     * half-expanded stop then acts as a step toward expanded. Nothing in this class sets
     * hasTwoStates back to false.
     */
    private fun applyHalfExpandRatio(anchor: Double?, expand: Double) {
        val ratio = anchor?.let { toHalfExpandRatio(it) } ?: toHalfExpandRatio(expand)
        mBottomSheetBehavior.setHalfExpandedRatio(ratio)
        if (anchor != null) bottomSheetHalfExpandRatio = ratio
        else {
            bottomSheetHalfExpandRatio = ratio
            hasTwoStates = true
        }
    }

    /**
     * This and the other Listener overrides below forward unchanged to the listener stored by
     * bind.
     */
    override fun scanQrCode() {
        mListener.scanQrCode()
    }

    override fun trackTracking(tracking: Tracking) {
        mListener.trackTracking(tracking)
    }

    override fun processAction(action: Action, buttonId: String) {
        mListener.processAction(action, buttonId)
    }

    override fun validateInput(
        callback: ValidationCallback?,
        inputRowId: String,
        inputId: String,
        inputValue: String
    ) {
        mListener.validateInput(callback, inputRowId, inputId, inputValue)
    }

    override fun clearImage(rowId: String, imageFieldId: String) {
        mListener.clearImage(rowId, imageFieldId)
    }

    override fun pickImage(source: ImageSource, row: Row) {
        mListener.pickImage(source, row)
    }

    override fun onValueChanged(key: String, value: Any, rowId: String) {
        mListener.onValueChanged(key, value, rowId)
    }

    override fun updateFiles(rowId: String, uris: HashMap<String, Uri>) {
        mListener.updateFiles(rowId, uris)
    }

    override fun selectionChanged(id: String, selected: Boolean, inputRowId: String) {
        mListener.selectionChanged(id ,selected ,inputRowId)
    }

    /**
     * The flag only decides whether scrollToTop runs. The new state goes to B0 directly, without
     * the settling retries that setBottomSheetState uses.
     */
    fun showAnchor(smoothScroll: Boolean) {
        if (!this::mBottomSheetBehavior.isInitialized) return
        mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_HALF_EXPANDED)
        scrollToTop(smoothScroll)
    }

    override fun trackClickEvent(trackClickEvent: TrackClickEvent) {
        mListener.trackClickEvent(trackClickEvent)
    }

    /**
     * Same as showAnchor, but the target is the collapsed state.
     */
    fun showCollapsed(smoothScroll: Boolean) {
        if (!this::mBottomSheetBehavior.isInitialized) return
        mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED)
        scrollToTop(smoothScroll)
    }

    override fun onDateTimeSelected(id: String, action: Action) {
        mListener.onDateTimeSelected(id, action)
    }

    override fun onFileDeleted(filePath: String, rowId: String) {
        mListener.onFileDeleted(filePath,rowId)
    }

    override fun onInputValueChanged(id: String, action: Action) {
        mListener.onInputValueChanged(id, action)
    }

    override fun onItemMoved(
        rowId: String,
        fromPosition: Int,
        toPosition: Int,
        reorderEvents: List<OnGridItemOrderChangedEvent>?
    ) {
        mListener.onItemMoved(rowId, fromPosition, toPosition , reorderEvents)
    }

    override fun onPinEntered(rowId: String, pin: String) {
        mListener.onPinEntered(rowId,pin)
    }

    /**
     * Does nothing until bind has created the behavior, and does not scroll the list.
     */
    fun showExpanded() {
        if (!this::mBottomSheetBehavior.isInitialized) return
        mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED)
    }

    /**
     * Uses footerController, so calling this before bind throws
     * UninitializedPropertyAccessException.
     */
    fun setRows(rows: List<Row>) {
        footerController.setData(rows, true)
    }

    override fun setInitialOrders(rowId: String, initialIds: List<String>) {
        mListener.setInitialOrders(rowId,initialIds)
    }

}
