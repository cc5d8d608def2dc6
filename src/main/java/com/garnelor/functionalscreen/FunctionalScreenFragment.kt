/*
 * Base of the fragment that shows one server-driven screen. It keeps the screen it was created
 * for (its "screen" argument), its paging and custom params and the kind of fragment it is (a plain
 * screen, a tab bar, or a tab's page), which the library's views read to key their per-screen state
 * such as the label timers. It draws what its presenter hands it: header, content and footer rows
 * through the row controllers, tabs, a map, floating buttons, dialogs and progress; row events go
 * back to the presenter, and navigation, sharing, menus, loading dialogs and media go to the host
 * activity through Listener. The host app supplies the presenter, the controllers and the tab pages.
 */
package com.garnelor.functionalscreen

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.os.IBinder
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.MenuHost
import androidx.core.view.MenuProvider
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager2.widget.ViewPager2
import com.airbnb.epoxy.EpoxyRecyclerView
import com.bumptech.glide.Glide
import com.garnelor.functionalscreen.base.BaseFragment
import com.garnelor.functionalscreen.base.MainCallbackAdapter
import com.garnelor.functionalscreen.base.MenuActionCallBack
import com.garnelor.functionalscreen.base.OnBackPressed
import com.garnelor.functionalscreen.base.OnNavigateUpPressed
import com.garnelor.functionalscreen.functionalScreenFragmentExtensions.registerFilePicker
import com.garnelor.functionalscreen.functionalScreenFragmentExtensions.registerPermissionLauncher
import com.garnelor.functionalscreen.functionalScreenFragmentExtensions.requestFilePermissions
import com.garnelor.functionalscreen.model.Action
import com.garnelor.functionalscreen.model.ActionBar
import com.garnelor.functionalscreen.model.AnimationType
import com.garnelor.functionalscreen.model.BackgroundImage
import com.garnelor.functionalscreen.model.BaseFooter
import com.garnelor.functionalscreen.model.BaseHeader
import com.garnelor.functionalscreen.model.BoundMapAction
import com.garnelor.functionalscreen.model.ButtonField
import com.garnelor.functionalscreen.model.ContentType
import com.garnelor.functionalscreen.model.CrashlyticsParams
import com.garnelor.functionalscreen.model.Event
import com.garnelor.functionalscreen.model.FloatingActionButton
import com.garnelor.functionalscreen.model.ForegroundServiceAction
import com.garnelor.functionalscreen.model.GetCurrentLocationAction
import com.garnelor.functionalscreen.model.ImageInputRowV2
import com.garnelor.functionalscreen.model.ImagesInputRowV2
import com.garnelor.functionalscreen.model.LinearLayoutField
import com.garnelor.functionalscreen.model.LinearLayoutRow
import com.garnelor.functionalscreen.model.LoadMarkersAction
import com.garnelor.functionalscreen.model.LoadPolygonAction
import com.garnelor.functionalscreen.model.LoadPolylinesAction
import com.garnelor.functionalscreen.model.LoadTrafficAction
import com.garnelor.functionalscreen.model.MapContent
import com.garnelor.functionalscreen.model.OnClickEvent
import com.garnelor.functionalscreen.model.OnGridItemOrderChangedEvent
import com.garnelor.functionalscreen.model.Permission
import com.garnelor.functionalscreen.model.RatingFeedbackAction
import com.garnelor.functionalscreen.model.RecommendFeedbackAction
import com.garnelor.functionalscreen.model.Row
import com.garnelor.functionalscreen.model.ScanQrCodeAction
import com.garnelor.functionalscreen.model.SelectFileAction
import com.garnelor.functionalscreen.model.ShareAction
import com.garnelor.functionalscreen.model.ShowDialogAction
import com.garnelor.functionalscreen.model.SubmitFileAction
import com.garnelor.functionalscreen.model.SwitchTabBarAction
import com.garnelor.functionalscreen.model.TabContent
import com.garnelor.functionalscreen.model.TabField
import com.garnelor.functionalscreen.model.TiltMapAction
import com.garnelor.functionalscreen.model.TrackClickEvent
import com.garnelor.functionalscreen.model.Tracking
import com.garnelor.functionalscreen.modelview.input.ValidationCallback
import com.garnelor.functionalscreen.modelview.listener.ImageSource
import com.garnelor.functionalscreen.view.FunctionalScreenMapView
import com.garnelor.functionalscreen.view.MenuActionDialogFragment
import com.garnelor.functionalscreen.view.map.GoogleMapMarker
import com.garnelor.functionalscreen.viewmodel.ImageInputRowViewModel
import com.garnelor.functionalscreen.viewmodel.ViewModelActionBar
import com.garnelor.functionalscreen.viewmodel.ViewModelDialog
import com.garnelor.functionalscreen.viewmodel.ViewModelFloatingButtons
import com.garnelor.functionalscreen.viewmodel.ViewModelWebDeeplink
import com.google.android.material.tabs.TabLayout
import java.io.File

/**
 * Subclasses provide the presenter, the three row controllers and the tab pages through the
 * abstract init hooks. onViewCreated, onResume and most callbacks use the lateinit presenter. So
 * initPresenter, which runs at the end of onCreate, must leave it set, either directly or through
 * attachPresenter. If it does not, the first use throws UninitializedPropertyAccessException. Most
 * View methods look up their views with view?.findViewById and return quietly when the view is
 * gone.
 */
abstract class FunctionalScreenFragment : BaseFragment(), FunctionalScreenContract.View,
    FunctionalScreenRowController.Listener, MainCallbackAdapter, MenuActionCallBack,
    OnBackPressed, OnNavigateUpPressed {

    /**
     * What the fragment asks of its host activity: navigation, menus, loading dialogs, media,
     * sharing, feedback forms and the end of the action queue.
     */
    interface Listener {
        /**
         * The host receives the fragment's position or transition count and handles the actual
         * back navigation. The fragment itself only runs the screen's actions.
         */
        fun handleBackPressed(transitionCount: Int)
        fun addMenuActionButtons(items: List<ButtonField>)
        fun returnInputs(form: String, inputValueBot: String?, inputValueTextBox: String?, toSubmit: Boolean, inputData: HashMap<String, Any>, returnActionData: HashMap<String, Any>?)
        fun openWebUrl(url: String, animationType: AnimationType, putOnBackstack: Boolean, clearBackstack: Boolean, returnActionData: HashMap<String, Any?>?)
        fun handleSwitchTabBar(action: SwitchTabBarAction)
        fun triggerAction(action: Action, fieldId: String)
        fun handleWebDeeplink(viewModelWebDeeplink: ViewModelWebDeeplink)
        fun shareContent(shareAction: ShareAction)
        /**
         * Called from setProgress once the presenter's action queue has finished. The count says
         * how many screens the host should go back.
         */
        fun onQueueActionsDone(transitionCount: Int)
        fun hideProgressBar()
        fun onImageInputSelected(source: ImageSource, viewModel: ImageInputRowViewModel)
        fun showLoadingDialog(actionId: String, loadingText: String)
        fun showLinearLayoutLoadingDialog(gridLayoutField: LinearLayoutField?, currentActionBar: ActionBar?)
        fun showTripFeedbackForm(feedbackRowId: String?, actionId: String, form: String)
        fun showTripFeedbackDialog(feedbackRowId: String?, actionId: String, form: String)
        fun requestInAppReview()
        fun handleFieldAction(action: Action, fieldId: String)
        fun scanQrCode()
    }

    /** The screen this fragment loads, from its "screen" argument; empty before it is attached. */
    open val screenName: String
        get() = arguments?.getString(ARG_SCREEN) ?: ""

    /**
     * The containsKey check matters because Bundle.getInt returns 0 for a missing key. Without it,
     * a screen with no "pageSize" argument would get 0, and the paging math in the scroll listener
     * would divide by zero. A missing key gives null instead, which turns paging off.
     */
    open val pageSize: Int?
        get() = arguments?.takeIf { it.containsKey("pageSize") }?.getInt("pageSize")

    /**
     * Null when no "pageNum" argument was given, so the first loadRows lets the presenter choose
     * its own starting page instead of page 0.
     */
    open val pageNum: Int?
        get() = arguments?.takeIf { it.containsKey("pageNum") }?.getInt("pageNum")

    /** The screen's custom params from the "customParams" argument; the presenter changes it in place. */
    @Suppress("UNCHECKED_CAST")
    open val customParams: HashMap<String, Any> by lazy {
        (arguments?.getSerializable("customParams") as? HashMap<String, Any?>)
            ?.let { params -> HashMap<String, Any>().apply { params.forEach { (k, v) -> if (v != null) put(k, v) } } }
            ?: HashMap()
    }

    /** Whether later pages also refresh the footer; read from the "paginateLoadFooter" argument. */
    open var paginateLoadFooter: Boolean = false

    /**
     * Set through attachPresenter or by the subclass in initPresenter. canHandleAction checks
     * isInitialized before outside callers use it.
     */
    lateinit var presenter: FunctionalScreenContract.Presenter

    /** Draws the content rows; the fallback draws the footer rows and the secondary the header rows. */
    var controller: FunctionalScreenRowController? = null
    /**
     * Footer rows, fed by setFooter and appendRows. It is bound to the footer recycler in
     * onViewCreated.
     */
    var fallbackController: FunctionalScreenRowController? = null
    /**
     * Header rows, fed by setHeader. It is bound to the header recycler in onViewCreated.
     */
    var secondaryController: FunctionalScreenRowController? = null

    /** Tab pages, created by the host app in setupTabs. */
    var stateAdapter: FunctionalScreenFragmentStateAdapter? = null
    /**
     * Tab behaviour depends on this. With pages present, setCurrentTab and switchTabBar move the
     * local pager; without them, both requests go to the host.
     */
    val hasTabs: Boolean get() = stateAdapter != null

    /** Margins the content keeps clear of an overlaying header and footer. */
    var contentTopMargin = 0
    var contentBottomMargin = 0

    lateinit var permissionLauncher: ActivityResultLauncher<Array<String>>
    lateinit var filePickerLauncher: ActivityResultLauncher<String>
    /**
     * Remembered by pickFile until the file picker returns. It is not cleared afterwards, so a
     * later pick result is paired with the most recent SelectFileAction.
     */
    var pendingFileAction: SelectFileAction? = null

    /**
     * Null when the attaching context does not implement Listener. Every host call then becomes a
     * no-op instead of a crash.
     */
    private var mListener: Listener? = null
    /**
     * headerRows, footerRows and contentRows are the fragment's own copies of what each controller
     * shows. They are kept so that partial updates (appendRows) and redraws (refreshView) can
     * rebuild the full list.
     */
    private var headerRows: List<Row> = emptyList()
    private var footerRows: List<Row> = emptyList()
    private var contentRows: List<Row> = emptyList()
    /**
     * The action bar last applied. setActionBar compares by identity against it to skip repeat
     * work, and reRenderActionBar replays it.
     */
    private var currentActionBar: ViewModelActionBar? = null
    /**
     * The one menu provider this fragment currently has on the host. It is removed before a new
     * one is added so action bar items do not pile up.
     */
    private var actionBarMenu: MenuProvider? = null
    private var backEnabled = true
    /**
     * At most one plain dialog is open at a time; showDialogView dismisses the previous one first.
     */
    private var dialog: AlertDialog? = null
    /**
     * The connection to the foreground service. It is kept so it can be unbound when a new service
     * starts, when the service stops, or in onDestroy.
     */
    private var serviceConnection: ServiceConnection? = null

    abstract fun initPresenter()
    abstract fun initController()
    abstract fun initFallbackController()
    abstract fun initSecondaryController()
    abstract fun setupTabs(tabContent: TabContent, tabLayout: TabLayout)
    abstract fun replaceTabs(tabs: List<TabField>)

    override fun getScreenTitle(): String? = screenName

    override fun getTitle(): String = screenName

    override fun attachPresenter(presenter: FunctionalScreenContract.Presenter) {
        this.presenter = presenter
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A safe cast, so a host that is not a Listener leaves mListener null rather than
        // throwing.
        mListener = context as? Listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The current field value is the default, so a missing "paginateLoadFooter" argument or a
        // null arguments bundle leaves the value as it is.
        paginateLoadFooter = arguments?.getBoolean("paginateLoadFooter", paginateLoadFooter) ?: paginateLoadFooter
        // Activity result launchers must be registered before the fragment is started, so both are
        // set up in onCreate rather than when they are first used.
        registerPermissionLauncher()
        // Runs when the picker returns. A cancelled pick (null uri) or no pending action does
        // nothing. Otherwise the presenter receives the SelectFileAction that pickFile stored
        // together with the chosen file.
        registerFilePicker { uri ->
            val action = pendingFileAction
            if (uri != null && action != null) presenter.onFileSelected(action, uri)
        }
        initPresenter()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_functional_screen, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The controllers must exist before they are bound to the recyclers below. A hook that
        // leaves its controller null leaves that recycler without a controller.
        initController()
        initFallbackController()
        initSecondaryController()
        controller?.let { view.findViewById<EpoxyRecyclerView>(R.id.functional_screen_recycler).setController(it) }
        // Reaching the last row of a full page asks for the next one.
        view.findViewById<EpoxyRecyclerView>(R.id.functional_screen_recycler).addOnScrollListener(FooterScrollListener {
            // Example: with a page size of 20 and 40 content rows, this requests page 40 / 20 + 1
            // = 3. Integer division means 45 rows also give page 3. With no page size, or while
            // the presenter is loading or reports no more pages, nothing is requested.
            val size = pageSize
            if (size != null && presenter.hasMore() && !presenter.isLoading()) presenter.onPageChanged(contentRows.size / size + 1)
        })
        fallbackController?.let { view.findViewById<EpoxyRecyclerView>(R.id.functional_screen_footer).setController(it) }
        secondaryController?.let { view.findViewById<EpoxyRecyclerView>(R.id.functional_screen_header).setController(it) }
        view.findViewById<SwipeRefreshLayout>(R.id.functional_screen_swipe_refresh).apply {
            // Pull-to-refresh stays off until setProgressVisible(true) turns it on. A refresh
            // clears the spinner at once and reloads from the presenter's default page with the
            // configured page size.
            isEnabled = false
            setOnRefreshListener {
                isRefreshing = false
                presenter.loadRows(null, pageSize, true)
            }
        }
        // The presenter's onCreate runs before the first loadRows, which uses the pageNum and
        // pageSize arguments.
        presenter.onCreate()
        presenter.loadRows(pageNum, pageSize, true)
    }

    override fun onResume() {
        super.onResume()
        // Every resume reloads through refresh, including the first one right after onViewCreated
        // has started its own loadRows.
        presenter.resume()
        presenter.refresh()
    }

    override fun onPause() {
        presenter.pause()
        super.onPause()
    }

    override fun onDestroy() {
        // Unbinds through the application context, the same one runForegroundService bound with.
        // runCatching swallows the IllegalArgumentException thrown when the connection is no
        // longer bound.
        serviceConnection?.let { runCatching { requireContext().applicationContext.unbindService(it) } }
        presenter.destroy()
        super.onDestroy()
    }

    /** True once the fragment is added and its presenter exists, so the host may hand it actions. */
    fun canHandleAction(): Boolean = isAdded && ::presenter.isInitialized

    /**
     * Actions the host forwards, and CHILD actions from a tab bar, run here as if a row of this
     * screen had been clicked with that field id.
     */
    fun triggerAction(action: Action, fieldId: String) = presenter.onActionClicked(action, fieldId)

    fun handleFieldAction(action: Action, fieldId: String) = presenter.onActionClicked(action, fieldId)

    /** A form returned from a web page is submitted with the page's inputs; the footer loads with them. */
    fun handleReturnForm(form: String, inputValue: String?, inputValueTextBox: String?, inputData: HashMap<String, Any>, actionId: String) {
        // The form is submitted first, and then onFormResult receives the same input map.
        presenter.submitRequest(form, inputValue, inputValueTextBox, inputData, null, false, actionId)
        presenter.onFormResult(inputData)
    }

    /** Submits a form the library's own dialogs filled, such as the trip feedback; the footer loads with it. */
    fun submitFormAction(form: String, inputValue: String?, inputValueTextBox: String?, inputData: HashMap<String, Any>, actionId: String) {
        presenter.submitRequest(form, inputValue, inputValueTextBox, inputData, null, false, actionId)
        presenter.onFormResult(inputData)
    }

    /** A tab page takes its tab's params and loads again with them. */
    fun updateParams(params: HashMap<String, Any>?) {
        // Incoming keys overwrite existing ones in the shared customParams map. Null params change
        // nothing but still reload. A fragment that cannot yet handle actions only stores the
        // params; its first loadRows in onViewCreated uses them.
        params?.let { customParams.putAll(it) }
        if (canHandleAction()) presenter.loadRows(null, pageSize, true)
    }

    fun onMediaSelected(uri: Uri?, rowId: String) = presenter.onImageSelected(uri, rowId)

    fun onQrCodeScanned(content: String, action: ScanQrCodeAction?) = presenter.onQrCodeScanned(content, action)

    fun reRenderActionBar() {
        // force is true so the same ViewModelActionBar instance is applied again rather than
        // skipped by the identity check.
        currentActionBar?.let { setActionBar(it, true) }
    }

    fun pickImage(source: ImageSource, viewModel: ImageInputRowViewModel) {
        mListener?.onImageInputSelected(source, viewModel)
    }

    /**
     * Both gallery helpers wrap the row into an ImageInputRowViewModel and let the host open the
     * picker. The result comes back through onMediaSelected.
     */
    fun pickImageFromGallery(row: ImageInputRowV2) = pickImage(ImageSource.GALLERY, ImageInputRowViewModel.fromImageInputRowV2(row))

    fun pickImagesFromGallery(row: ImagesInputRowV2) = pickImage(ImageSource.GALLERY, ImageInputRowViewModel.fromImagesInputRowV2(row))

    /** Hands the host's menu button tracking to the tracker. */
    override fun onMenuActionTracked(id: String?, action: Action?, event: TrackClickEvent?, customTracking: Tracking?) {
        // Custom tracking is logged even when the button has no id or action. The action runs only
        // when both are present.
        customTracking?.let { trackEvent(it) }
        if (id != null && action != null) presenter.onActionClicked(action, id)
    }

    override fun onMenuItemSelected(deepLink: String) {
        presenter.openWebLink(deepLink)
    }

    /** Back runs the screen's close actions; the host closes once the queue is done. */
    override fun handleBackPressed(position: Int): Boolean {
        // Always returns true, so the back press counts as handled here. The host is told to close
        // later through setProgress, when the action queue finishes.
        presenter.onProgressChanged(position)
        return true
    }

    override fun onNavigateUp(position: Int) {
        // Up navigation takes the same path as back.
        handleBackPressed(position)
    }

    override fun onMainTriggered() {
        presenter.loadContent()
    }

    open fun logTracking(tracking: Tracking) {
        // Open, so subclasses can send tracking elsewhere. The default only writes an info line to
        // Logcat.
        Log.i(TAG, "track - screen:${tracking.screen} event:${tracking.eventName} params:${tracking.params}")
    }

    // FunctionalScreenContract.View

    override val formValues: HashMap<String, Any>
        get() = SDUHelper.getInputData(screenName)

    override val hostActivity: Activity
        get() = requireActivity()

    override fun getFragmentType(): FragmentType =
        FragmentType.fromValue(arguments?.getInt(ARG_FRAGMENT_TYPE, FragmentType.NORMAL_FRAGMENT.value))

    override fun getRows(): List<Row> = headerRows

    override fun getInputRows(): List<Row> = footerRows

    override fun isBackEnabled(): Boolean = backEnabled

    /**
     * The presenter asks this before it runs a map screen's on-load actions (isViewReady): true
     * once the screen's map is ready; until then they wait for onScreenReload.
     */
    override fun isKeyboardVisible(): Boolean = mapView?.isMapReady() == true

    override fun updateRows(rows: List<Row>) {
        // Copies into a new ArrayList, so later changes to the caller's list do not alter what the
        // controller shows or what the paging math counts.
        contentRows = ArrayList(rows)
        controller?.setData(contentRows, false)
        // Any row update hides the empty state. showEmptyState only brings it back while
        // contentRows is empty.
        view?.findViewById<View>(R.id.functional_screen_empty)?.visibility = View.GONE
    }

    /** Rows for the bottom of the screen replace the footer rows with the same id; new ones are added. */
    override fun setBottomRows(rows: List<Row>) = appendRows(rows)

    /** Rows the presenter hands over replace the footer rows with the same id; new ones are added. */
    override fun appendRows(rows: List<Row>) {
        // Footer rows are merged rather than replaced. The footer is hidden when the merged list
        // is empty.
        footerRows = replaceById(footerRows, rows, true)
        fallbackController?.setData(footerRows, false)
        view?.findViewById<View>(R.id.functional_screen_footer)?.visibility = if (footerRows.isEmpty()) View.GONE else View.VISIBLE
    }

    private fun replaceById(current: List<Row>, updated: List<Row>, addNew: Boolean): List<Row> {
        // Example: current [a, b] and updated [b', c] give [a, b', c]. Existing rows keep their
        // positions, and new ones are appended in the order they arrive. If updated repeats an id,
        // associateBy keeps the last row with that id for replacement. The filter still appends
        // every repeated new row.
        val byId = updated.associateBy { it.id }
        val result = current.map { byId[it.id] ?: it }.toMutableList()
        if (addNew) updated.filter { u -> current.none { it.id == u.id } }.forEach { result.add(it) }
        return result
    }

    override fun setHeader(header: BaseHeader?) {
        // A null header clears the header rows and hides the header recycler. The background
        // colour is only set when the header gives one, so otherwise the previous colour stays.
        headerRows = header?.rows ?: emptyList()
        secondaryController?.setData(headerRows, false)
        view?.findViewById<View>(R.id.functional_screen_header)?.apply {
            visibility = if (headerRows.isEmpty()) View.GONE else View.VISIBLE
            header?.backgroundColor?.let { setBackgroundColor(it.parseColorSafely()) }
        }
    }

    override fun setFooter(footer: BaseFooter?) {
        // Unlike appendRows, this replaces all footer rows. Rows appended earlier are dropped.
        footerRows = footer?.rows ?: emptyList()
        fallbackController?.setData(footerRows, false)
        view?.findViewById<View>(R.id.functional_screen_footer)?.apply {
            visibility = if (footerRows.isEmpty()) View.GONE else View.VISIBLE
            footer?.backgroundColor?.let { setBackgroundColor(it.parseColorSafely()) }
        }
    }

    override fun setBackgroundImage(backgroundImage: BackgroundImage?) {
        val imageView = view?.findViewById<ImageView>(R.id.functional_screen_background) ?: return
        val url = backgroundImage?.url
        // A null image or an empty url hides the background view. A scale type is applied only
        // when one is given, so otherwise the view keeps its current one.
        if (url.isNullOrEmpty()) {
            imageView.visibility = View.GONE
        } else {
            imageView.visibility = View.VISIBLE
            backgroundImage.scaleType?.let { imageView.scaleType = parseScaleType(it) }
            Glide.with(imageView).load(url).into(imageView)
        }
    }

    override fun setContentType(contentType: ContentType) {
        val root = view ?: return
        // Exactly one of the rows area, the tabs (pager and tab layout) or the map is shown for
        // those three content types. Any other ContentType hides all four views.
        root.findViewById<View>(R.id.functional_screen_swipe_refresh).visibility = if (contentType == ContentType.RowsContent) View.VISIBLE else View.GONE
        root.findViewById<View>(R.id.pager).visibility = if (contentType == ContentType.TabContent) View.VISIBLE else View.GONE
        root.findViewById<View>(R.id.tab_layout).visibility = if (contentType == ContentType.TabContent) View.VISIBLE else View.GONE
        root.findViewById<View>(R.id.functional_screen_map).visibility = if (contentType == ContentType.MapContent) View.VISIBLE else View.GONE
    }

    /** The content's background colour. */
    override fun setScreenTitle(title: String?) {
        title?.let { view?.findViewById<View>(R.id.functional_screen_recycler)?.setBackgroundColor(it.parseColorSafely()) }
    }

    override fun setSubtitle(subtitle: String) {
        (activity as? AppCompatActivity)?.supportActionBar?.subtitle = subtitle
    }

    override fun setSoftInputMode(softInputMode: String) = setupSoftInputMode(softInputMode)

    override fun setLinearLayout(linearLayoutField: LinearLayoutField, actionBar: ActionBar?) {
        // The whole content becomes a single row wrapping the layout field. Its id is the field id
        // plus "-row", so a field "grid" gives "grid-row". The actionBar argument is not used
        // here.
        updateRows(listOf(LinearLayoutRow(linearLayoutField, null, linearLayoutField.id + "-row", "", 1, null, null, null, null, null, null, null)))
    }

    override fun setActionBar(viewModelActionBar: ViewModelActionBar, force: Boolean) {
        // Identity (===), not equality, decides the skip. An equal but new ViewModelActionBar is
        // always applied.
        if (!force && currentActionBar === viewModelActionBar) return
        currentActionBar = viewModelActionBar
        backEnabled = true
        (activity as? AppCompatActivity)?.supportActionBar?.apply {
            title = viewModelActionBar.title
            setDisplayHomeAsUpEnabled(viewModelActionBar.allowBack)
            viewModelActionBar.actionBarColour?.let { setBackgroundDrawable(ColorDrawable(it.parseColorSafely())) }
        }
        // The bar's action icons become its menu items; a tap runs the icon's click actions.
        val icons = listOfNotNull(viewModelActionBar.button) + (viewModelActionBar.buttons?.map { it.icon } ?: emptyList())
        val host = activity as? MenuHost ?: return
        // Before the view exists or after it is destroyed, there is no view lifecycle owner. The
        // title and colour are set but the menu is not rebuilt. Tying the provider to this owner
        // removes its items when the view is destroyed.
        val owner = viewLifecycleOwnerLiveData.value ?: return
        actionBarMenu?.let { host.removeMenuProvider(it) }
        actionBarMenu = object : MenuProvider {
            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                icons.forEachIndexed { i, icon ->
                    menu.add(Menu.NONE, i, i, icon.label?.text?.description ?: icon.id).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
                }
            }

            override fun onMenuItemSelected(menuItem: MenuItem): Boolean =
                icons.getOrNull(menuItem.itemId)?.let { dispatchClick(it); true } ?: false
        }.also { host.addMenuProvider(it, owner) }
    }

    override fun setFloatingButtons(viewModelFloatingButtons: ViewModelFloatingButtons) {
        val container = view?.findViewById<LinearLayout>(R.id.functional_screen_floating_buttons) ?: return
        // With clearFloatingButtons, all buttons are removed first, including ones added by
        // showFloatingButton.
        if (viewModelFloatingButtons.clearFloatingButtons) container.removeAllViews()
        viewModelFloatingButtons.floatingButtons.forEach { group ->
            group.buttons?.forEach { field ->
                container.findViewWithTag<View>(field.id)?.let { container.removeView(it) }
                container.addView(Button(requireContext()).apply {
                    tag = field.id
                    text = field.label?.text?.description ?: field.id
                    setOnClickListener { dispatchClick(field) }
                })
            }
        }
    }

    override fun setButtons(buttonsToEdit: List<ButtonField>?, buttonsToRemove: List<String>?) {
        val container = view?.findViewById<LinearLayout>(R.id.functional_screen_floating_buttons) ?: return
        // Views are found by their id tag. Only Button views get new text; image buttons from
        // showFloatingButton fail the cast and stay as they are.
        buttonsToRemove?.forEach { id -> container.findViewWithTag<View>(id)?.let { container.removeView(it) } }
        buttonsToEdit?.forEach { button ->
            (container.findViewWithTag<View>(button.id) as? Button)?.text = button.label?.text?.description
        }
    }

    override fun setButtonsEnabled(enabled: Boolean) {
        if (enabled) scrollToTop()
    }

    override fun setSwipeEnabled(enabled: Boolean) {
        if (enabled) scrollToTop()
    }

    private fun scrollToTop() {
        view?.findViewById<EpoxyRecyclerView>(R.id.functional_screen_recycler)?.scrollToPosition(0)
    }

    override fun setProgressVisible(visible: Boolean) {
        // Controls only whether pull-to-refresh is allowed; it does not show a spinner.
        view?.findViewById<SwipeRefreshLayout>(R.id.functional_screen_swipe_refresh)?.isEnabled = visible
    }

    /** The action queue is done; the host goes back the given number of screens when it closes. */
    override fun setProgress(progress: Int) {
        mListener?.onQueueActionsDone(progress)
    }

    override fun setCurrentTab(index: Int) {
        // With tab pages, the index selects a page in the local pager. Without them, the host
        // receives the index as a back press.
        if (hasTabs) view?.findViewById<ViewPager2>(R.id.pager)?.currentItem = index
        else mListener?.handleBackPressed(index)
    }

    override fun showTab(tabContent: TabContent, params: HashMap<String, Any>?) {
        val tabLayout = view?.findViewById<TabLayout>(R.id.tab_layout) ?: return
        setupTabs(tabContent, tabLayout)
        // The page is selected after setupTabs so the adapter built by the subclass is in place.
        // If the tab layout is missing, neither step runs.
        view?.findViewById<ViewPager2>(R.id.pager)?.currentItem = tabContent.selectedIndex
    }

    /** The map is drawn by a FunctionalScreenMapView; its events run the screen's actions. */
    override fun showMap(mapContent: MapContent) {
        val container = view?.findViewById<ViewGroup>(R.id.functional_screen_map) ?: return
        container.visibility = View.VISIBLE
        // The map view is created once and then reused. Later calls only hand it the new content,
        // so the listener and the child fragment setup are not repeated.
        val existing = mapView
        if (existing != null) {
            existing.updateMapContent(mapContent)
            return
        }
        val created = FunctionalScreenMapView(requireContext())
        container.addView(created, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        mapView = created
        created.setup(childFragmentManager, mapContent, null, mapListener)
    }

    /**
     * Null until the first showMap. Every map action is skipped while it is null.
     */
    private var mapView: FunctionalScreenMapView? = null

    /**
     * Created when the fragment is constructed. presenter is only read when a callback fires, by
     * which time initPresenter has run.
     */
    private val mapListener = object : FunctionalScreenMapView.Listener {
        // When the map is ready, the screen reloads. Any on-load actions held back while
        // isKeyboardVisible returned false then run.
        override fun onMapInitialized() = presenter.onScreenReload()
        // Both camera change and idle events run the event's action with the map row id.
        override fun onMapChanged(rowId: String, event: Event) = presenter.onActionClicked(event.action, rowId)
        override fun onMapIdle(rowId: String, event: Event) = presenter.onActionClicked(event.action, rowId)
        override fun onClick(id: String, action: Action, trackClickEvent: TrackClickEvent?, tracking: Tracking?) {
            tracking?.let { trackEvent(it) }
            presenter.onActionClicked(action, id)
        }
        override fun onFloatingButtonChanged(viewModelFloatingButtons: ViewModelFloatingButtons) = setFloatingButtons(viewModelFloatingButtons)
        /** A tapped marker runs its events, as a tapped row does; false leaves other markers to the map. */
        override fun onMarkerClick(marker: com.google.android.gms.maps.model.Marker): Boolean {
            // Markers this map view does not know about return false, so the map's default
            // handling applies to them. Returning true for known markers stops the map from
            // centring on them and opening their info window.
            val tapped = mapView?.findGoogleMapMarker(marker) ?: return false
            onClusterMarkerClick(tapped)
            return true
        }
        override fun onClusterMarkerClick(marker: GoogleMapMarker) {
            // The map is centred only when the marker asks for it. Its raw data, if any, is
            // dispatched with this listener as the receiver of the resulting events.
            if (marker.isCenterMapOnClicked) mapView?.moveMap(marker.latLng.latitude, marker.latLng.longitude)
            marker.rawMarkerData?.let { SDUHelper.dispatchMapItemEvents(it, this, context) }
        }
    }

    override fun showEmptyState() {
        view?.findViewById<View>(R.id.functional_screen_progress)?.visibility = View.GONE
        // The progress bar is always hidden, but the empty view appears only while there are no
        // content rows.
        if (contentRows.isEmpty()) view?.findViewById<View>(R.id.functional_screen_empty)?.visibility = View.VISIBLE
    }

    override fun showFloatingButton(floatingActionButton: FloatingActionButton) {
        val container = view?.findViewById<LinearLayout>(R.id.functional_screen_floating_buttons) ?: return
        container.findViewWithTag<View>(floatingActionButton.id)?.let { container.removeView(it) }
        val button = ImageView(requireContext()).apply {
            tag = floatingActionButton.id
            // Falls back to dark grey when the parsed button colour is Color.TRANSPARENT.
            setBackgroundColor(floatingActionButton.buttonColor.parseColorSafely().takeIf { it != Color.TRANSPARENT } ?: Color.DKGRAY)
            contentDescription = floatingActionButton.id
            // A 56 dp minimum in pixels. For example, a density of 2.0 gives 112 px, used for both
            // width and height.
            minimumWidth = (56 * resources.displayMetrics.density).toInt()
            minimumHeight = minimumWidth
            // The click goes to the presenter with the whole FloatingActionButton, not through
            // dispatchClick, since this model has no ButtonField events here.
            floatingActionButton.iconUrl?.let { Glide.with(this).load(it).into(this) }
            setOnClickListener { presenter.onFloatingButtonClicked(floatingActionButton) }
        }
        container.addView(button)
    }

    override fun clearScreen() {
        view?.findViewById<View>(R.id.functional_screen_empty)?.visibility = View.GONE
        view?.findViewById<View>(R.id.functional_screen_root)?.requestLayout()
    }

    override fun clearFocus() {
        activity?.currentFocus?.clearFocus()
    }

    /** A screen without an action bar drops the one an earlier screen set. */
    override fun resetScreen() {
        // Clearing currentActionBar means the next setActionBar is never skipped, even when it
        // passes the earlier instance.
        currentActionBar = null
        (activity as? AppCompatActivity)?.supportActionBar?.title = ""
    }

    override fun resetTabs() {
        mListener?.scanQrCode()
    }

    override fun refreshTabs() {
        // Tab pages are redrawn through their adapter. Nothing happens when there are no tabs.
        stateAdapter?.notifyDataSetChanged()
    }

    override fun refreshView() {
        // Redraws the stored content rows without a new load.
        controller?.setData(contentRows, false)
    }

    override fun hideKeyboard() {
        // Needs the view's window token. Before the view exists, or after it is gone, nothing
        // happens.
        val root = view ?: return
        (requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .hideSoftInputFromWindow(root.windowToken, 0)
    }

    override fun hideLoading() {
        view?.findViewById<ProgressBar>(R.id.functional_screen_progress)?.visibility = View.GONE
        mListener?.hideProgressBar()
    }

    /** An in-app reviews action: the host asks the store for a review. */
    override fun requestInAppReview() {
        mListener?.requestInAppReview()
    }

    override fun showProgress() {
        view?.findViewById<ProgressBar>(R.id.functional_screen_progress)?.visibility = View.GONE
        mListener?.hideProgressBar()
    }

    override fun showToast(message: String, duration: String) {
        // Only the exact string "long" gives a long toast; any other value, including "LONG",
        // gives a short one.
        Toast.makeText(requireContext(), message, if (duration == "long") Toast.LENGTH_LONG else Toast.LENGTH_SHORT).show()
    }

    override fun showSnackbar(message: String) {
        (requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager)
            .setPrimaryClip(ClipData.newPlainText(screenName, message))
        showMessage(message)
    }

    override fun showDialogMessage(loadingType: String?, id: String, text: String?) {
        view?.findViewById<ProgressBar>(R.id.functional_screen_progress)?.visibility = View.VISIBLE
        // A null text is passed to the host as an empty string.
        mListener?.showLoadingDialog(id, text ?: "")
    }

    /** Dialogs that carry a layout are drawn by the host's linear-layout dialog; plain ones here. */
    override fun handleDialogAction(showDialogAction: ShowDialogAction): Boolean = showDialogAction.layout != null

    override fun showDialogView(viewModelDialog: ViewModelDialog, async: Boolean?) {
        // Any open dialog is dismissed first, so dialogs replace each other instead of stacking.
        dialog?.dismiss()
        val builder = AlertDialog.Builder(requireContext())
            .setTitle(viewModelDialog.title)
            .setMessage(viewModelDialog.description)
            .setCancelable(viewModelDialog.cancelable)
        val buttons = viewModelDialog.buttons ?: emptyList()
        // Buttons map by position: the first is positive, the second negative and the third
        // neutral. A fourth or later button is not shown. The first two fall back to the string
        // resources when unlabelled; the third falls back to an empty label.
        buttons.getOrNull(0)?.let { b -> builder.setPositiveButton(b.label?.text?.description ?: getString(R.string.functional_screen_dialog_ok)) { _, _ -> dispatchClick(b) } }
        buttons.getOrNull(1)?.let { b -> builder.setNegativeButton(b.label?.text?.description ?: getString(R.string.functional_screen_dialog_cancel)) { _, _ -> dispatchClick(b) } }
        buttons.getOrNull(2)?.let { b -> builder.setNeutralButton(b.label?.text?.description ?: "") { _, _ -> dispatchClick(b) } }
        // A dialog with no buttons still gets an OK button that only closes it.
        if (buttons.isEmpty()) builder.setPositiveButton(R.string.functional_screen_dialog_ok, null)
        // builder.show() returns the dialog, which is stored so it can be dismissed later.
        dialog = builder.show()
    }

    private fun dispatchClick(button: ButtonField) {
        // Only OnClickEvent entries run. Each one's action is sent to the presenter under the
        // button id, in list order. A button with no events does nothing.
        button.events?.filterIsInstance<OnClickEvent>()?.forEach { presenter.onActionClicked(it.action, button.id) }
    }

    override fun dismissDialog() {
        dialog?.dismiss()
        // Set to null so a later showDialogView does not dismiss a dialog that is already closed.
        dialog = null
        hideKeyboard()
    }

    override fun showButtons(id: String, title: String?, description: String?, buttons: List<ButtonField>) {
        // The host receives the full buttons first. The dialog fragment only gets their ids, with
        // the action id as its tag.
        mListener?.addMenuActionButtons(buttons)
        MenuActionDialogFragment.newInstance(id, title, description, ArrayList(buttons.map { it.id }))
            .show(childFragmentManager, id)
    }

    /** Tells the form whether the permission is granted, without asking for it. */
    override fun showInfoDialog(id: String?, actionId: String, permissionType: String, form: String) {
        // Every manifest permission for the type must be granted. For example, "camera" maps to
        // CAMERA and submits {"camera": true} once it is granted.
        val granted = manifestPermissions(permissionType).all {
            ContextCompat.checkSelfPermission(requireContext(), it) == PackageManager.PERMISSION_GRANTED
        }
        // The result goes out as a map from the raw permission type to a boolean, with the action
        // id as the last argument.
        presenter.submitRequest(form, id, permissionType, hashMapOf(permissionType to granted), null, true, actionId)
    }

    /** Asks the host to request the permission. */
    override fun showAlert(id: String?, actionId: String, permissionType: String, form: String) {
        // The type is matched case-insensitively against PermissionType values. Nothing happens
        // for an unknown type or when the activity is not a BaseActivity.
        val type = Permission.PermissionType.entries.firstOrNull { it.value.equals(permissionType, true) } ?: return
        (activity as? com.garnelor.functionalscreen.base.BaseActivity)?.handlePermission(type)
    }

    /**
     * Matching is case-insensitive through uppercase(). Any type not listed, including an empty
     * string, falls back to READ_EXTERNAL_STORAGE.
     */
    private fun manifestPermissions(permissionType: String): List<String> = when (permissionType.uppercase()) {
        "LOCATION" -> listOf(android.Manifest.permission.ACCESS_FINE_LOCATION)
        "CAMERA" -> listOf(android.Manifest.permission.CAMERA)
        "BLUETOOTH" -> listOf(android.Manifest.permission.BLUETOOTH)
        "NFC" -> listOf(android.Manifest.permission.NFC)
        else -> listOf(android.Manifest.permission.READ_EXTERNAL_STORAGE)
    }

    /** Tells the form whether the app named by the link is installed. */
    override fun showPrompt(id: String, androidUrl: String, form: String) {
        // A link with an "id" query parameter uses that parameter as the package name. Otherwise
        // the whole string is taken as the package name.
        val packageName = Uri.parse(androidUrl).getQueryParameter("id") ?: androidUrl
        // getPackageInfo throws when the package is not installed, so whether the call succeeded
        // becomes the installed flag.
        val installed = runCatching { requireContext().packageManager.getPackageInfo(packageName, 0) }.isSuccess
        // The same id is passed both as the row id and as the action id, and the result is
        // submitted as {"installed": true or false}.
        presenter.submitRequest(form, id, androidUrl, hashMapOf("installed" to installed), null, true, id)
    }

    override fun showRatingFeedback(id: String?, ratingFeedbackAction: RatingFeedbackAction) {
        // Both feedback kinds go to the host with the row id, the action's id and its form. The
        // host submits its result back through submitFormAction.
        mListener?.showTripFeedbackDialog(id, ratingFeedbackAction.id, ratingFeedbackAction.form)
    }

    override fun showRecommendFeedback(id: String?, recommendFeedbackAction: RecommendFeedbackAction) {
        mListener?.showTripFeedbackForm(id, recommendFeedbackAction.id, recommendFeedbackAction.form)
    }

    override fun navigateTo(url: String, animationType: AnimationType, putOnBackStack: Boolean, clearBackStack: Boolean, params: HashMap<String, Any?>?) {
        // navigateTo and openScreenWithAnimation both open the url through the host in the same
        // way.
        mListener?.openWebUrl(url, animationType, putOnBackStack, clearBackStack, params)
    }

    override fun openScreenWithAnimation(url: String, animationType: AnimationType, putOnBackStack: Boolean, clearBackStack: Boolean, params: HashMap<String, Any?>?) {
        mListener?.openWebUrl(url, animationType, putOnBackStack, clearBackStack, params)
    }

    override fun openDeeplink(viewModelWebDeeplink: ViewModelWebDeeplink) {
        mListener?.handleWebDeeplink(viewModelWebDeeplink)
    }

    override fun executeAction(action: Action, executionPlace: Action.ExecutionPlace, id: String) {
        when (executionPlace) {
            // PARENT hands the action to the host activity, CHILD to each tab page that is ready
            // for actions, and CURRENT runs it on this screen. CHILD does nothing when there are
            // no tab pages.
            Action.ExecutionPlace.PARENT -> mListener?.triggerAction(action, id)
            Action.ExecutionPlace.CHILD -> (stateAdapter?.getFragments() ?: emptyList()).forEach {
                if (it.canHandleAction()) it.triggerAction(action, id)
            }
            Action.ExecutionPlace.CURRENT -> presenter.onActionClicked(action, id)
        }
    }

    override fun switchTabBar(switchTabBarAction: SwitchTabBarAction) {
        // Same split as setCurrentTab: local pager with tabs, otherwise the host.
        if (hasTabs) view?.findViewById<ViewPager2>(R.id.pager)?.currentItem = switchTabBarAction.selectedIndex
        else mListener?.handleSwitchTabBar(switchTabBarAction)
    }

    /**
     * Each map action goes to the map view and is dropped if showMap has not created it yet.
     */
    override fun loadMarkers(loadMarkersAction: LoadMarkersAction) { mapView?.loadMarkers(loadMarkersAction, null) }
    override fun loadPolylines(loadPolylinesAction: LoadPolylinesAction) { mapView?.handlePolylinesAction(loadPolylinesAction) }
    override fun loadPolygon(loadPolygonAction: LoadPolygonAction) { mapView?.handlePolygonAction(loadPolygonAction) }
    override fun loadTraffic(loadTrafficAction: LoadTrafficAction) { mapView?.setTrafficEnabled(loadTrafficAction.loadTraffic) }
    override fun boundMapToView(boundMapAction: BoundMapAction) { mapView?.applyBoundMapAction(boundMapAction) }
    override fun tiltMap(tiltMapAction: TiltMapAction) { mapView?.setTiltAngle(tiltMapAction.tiltAngle) }

    /** Location is off or denied: the host asks for the permission. */
    override fun showCurrentLocation(getCurrentLocationAction: GetCurrentLocationAction) {
        (activity as? com.garnelor.functionalscreen.base.BaseActivity)?.handlePermission(Permission.PermissionType.LOCATION)
    }

    override fun pickFile(selectFileAction: SelectFileAction) {
        // The action must be stored before permissions are requested, because the picker callback
        // registered in onCreate reads it when the result arrives.
        pendingFileAction = selectFileAction
        requestFilePermissions(selectFileAction.fileTypes)
    }

    override fun submitFiles(id: String?, files: HashMap<String, HashMap<String, File>>, action: SubmitFileAction) {
        // Forwards the action's form, input value, params and id together with the collected
        // files.
        presenter.uploadFormFiles(action.form, id, action.inputValue, files, action.params, action.id)
    }

    override fun share(shareAction: ShareAction) {
        mListener?.shareContent(shareAction)
    }

    /**
     * Starts (or stops) the foreground service with the action's notification; while bound, each
     * timer event of the service submits its form.
     */
    override fun runForegroundService(foregroundServiceAction: ForegroundServiceAction) {
        val context = requireContext().applicationContext
        val intent = Intent(context, FunctionalForegroundService::class.java)
        if (foregroundServiceAction.start) {
            // The action is stored in a static field before the service starts, since the Intent
            // itself carries no extras.
            FunctionalForegroundService.currentForegroundServiceAction = foregroundServiceAction
            ContextCompat.startForegroundService(context, intent)
            val connection = object : ServiceConnection {
                override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
                    (binder as? FunctionalForegroundService.ServiceBinder)?.registerCallback(object : FunctionalForegroundService.ServiceCallback {
                        override fun onFormEvent(id: String, form: String?, params: HashMap<String, Any>?) {
                            // Form events are posted to the UI thread, where the presenter and its
                            // views are used. A null form, or a fragment no longer attached to an
                            // activity, drops the event.
                            if (form != null) activity?.runOnUiThread {
                                presenter.submitRequest(form, id, null, params ?: HashMap(), null, true, id)
                            }
                        }
                    })
                }
                override fun onServiceDisconnected(name: ComponentName?) {}
            }
            // Any earlier connection is unbound before the new bind, so only one callback submits
            // forms at a time.
            serviceConnection?.let { runCatching { context.unbindService(it) } }
            serviceConnection = connection
            context.bindService(intent, connection, Context.BIND_AUTO_CREATE)
        } else {
            serviceConnection?.let { runCatching { context.unbindService(it) } }
            serviceConnection = null
            // Stopping unbinds first and then asks the running service instance, if any, to stop
            // its timer and itself.
            FunctionalForegroundService.currentServiceInstance?.stopTimerAndService()
        }
    }

    override fun trackEvent(tracking: Tracking) = logTracking(tracking)

    override fun logCrashParams(params: CrashlyticsParams) {
        // The exception is passed as the throwable, so its stack trace is logged along with the
        // screen, path and time.
        Log.e(TAG, "request failed - screen:${params.screen} path:${params.urlPath} time:${params.time}", params.exception)
    }

    // FunctionalScreenRowController.Listener

    override fun scanQrCode() {
        mListener?.scanQrCode()
    }

    override fun trackTracking(tracking: Tracking) = trackEvent(tracking)

    override fun processAction(action: Action, rowId: String) = presenter.onActionClicked(action, rowId)

    override fun validateInput(callback: ValidationCallback?, rowId: String, fieldId: String, text: String) =
        presenter.validateInput(callback, rowId, fieldId, text)

    override fun clearImage(rowId: String, itemId: String) = presenter.onDeepLinkOpened(rowId, itemId)

    override fun pickImage(source: ImageSource, row: Row) = presenter.onImageInputRequested(source, row)

    /**
     * A typed or picked value (the controller hands the field id first, then its row id): kept for
     * the screen and handed to the presenter's form values.
     */
    override fun onValueChanged(rowId: String, value: Any, fieldId: String) {
        // The value is stored in SDUHelper, keyed by screen name and row id, where formValues
        // reads it back through getInputData. The presenter also receives it along with the field
        // id.
        SDUHelper.saveInputValue(screenName, rowId, value)
        presenter.saveInputValue(rowId, value, fieldId)
    }

    override fun updateFiles(rowId: String, uris: HashMap<String, Uri>) = presenter.uploadFiles(rowId, uris)

    override fun selectionChanged(rowId: String, selectedValue: Boolean, fieldId: String) =
        presenter.onSwitchToggled(fieldId, selectedValue, rowId)

    override fun trackClickEvent(event: TrackClickEvent) =
        trackEvent(Tracking(screenName, "click", hashMapOf<String, Any>().apply {
            // Only non-null fields are included. For example, an event with id "btn1" and no type
            // or description gives {"id": "btn1"}.
            event.baseViewId?.let { put("id", it) }
            event.baseViewType?.let { put("type", it) }
            event.baseViewDescription?.let { put("description", it) }
        }))

    override fun onDateTimeSelected(id: String, action: Action) = presenter.onActionClicked(action, id)

    override fun onFileDeleted(filePath: String, rowId: String) = presenter.onFileDeleted(filePath, rowId)

    override fun onInputValueChanged(id: String, action: Action) = presenter.onActionClicked(action, id)

    override fun onItemMoved(rowId: String, fromPosition: Int, toPosition: Int, events: List<OnGridItemOrderChangedEvent>?) =
        presenter.onItemMoved(rowId, fromPosition, toPosition, events)

    /** An entered or read SMS code goes into the screen's pin row. */
    override fun onPinEntered(id: String, pin: String) = presenter.onUrlChanged(pin)

    override fun setInitialOrders(rowId: String, initialOrders: List<String>) = presenter.setInitialOrders(rowId, initialOrders)

    enum class FragmentType(val value: Int) {
        NORMAL_FRAGMENT(0),
        TAB_FRAGMENT(1),
        TAB_CHILD_FRAGMENT(2);

        companion object {
            /**
             * An unknown number (for example 5) or null maps to NORMAL_FRAGMENT instead of
             * throwing.
             */
            fun fromValue(value: Int?): FragmentType = entries.firstOrNull { it.value == value } ?: NORMAL_FRAGMENT
        }
    }

    companion object {
        const val TAG = "FunctionalScreenFrag"
        const val ARG_SCREEN = "screen"
        const val ARG_FRAGMENT_TYPE = "fragmentType"

        /** Background of an image input's button when the row gives none. */
        const val DEFAULT_INPUT_IMAGE_BUTTON_BACKGROUND_COLOR = "#EEEEEE"

        /** Background of a row when it gives none: transparent, so the screen shows through. */
        val defaultBackgroundColor: String = "#00000000"

        /**
         * Function form of the property above; both return the same transparent colour string.
         */
        fun defaultBackgroundColor(): String = defaultBackgroundColor

        fun defaultWhiteBackgroundColor(): String = "#FFFFFF"
    }
}
