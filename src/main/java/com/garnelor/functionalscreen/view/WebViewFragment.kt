/*
 * Shows a web page in a WebView inside a fragment and tells the host activity, through
 * Listener.onWebViewClosed, when the user leaves it. newInstance packs the URL, bridge name, title
 * styling and flags into the fragment arguments. onCreate reads them back, and onViewCreated then
 * styles the toolbar, configures the WebView and installs its clients. The WebView clients hand
 * links, downloads, file pickers and location prompts to the system, keeping pending callbacks in
 * fields. onActivityResult and onRequestPermissionsResult later complete those callbacks. Back, up
 * and the close menu item all end in onWebViewClosed, with up first walking back through the page
 * history.
 */
package com.garnelor.functionalscreen.view

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.app.DownloadManager
import android.content.ActivityNotFoundException
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.PorterDuff
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.webkit.DownloadListener
import android.webkit.GeolocationPermissions
import android.webkit.URLUtil
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.widget.ContentLoadingProgressBar
import com.garnelor.functionalscreen.R
import com.garnelor.functionalscreen.SettingVariables
import com.garnelor.functionalscreen.base.BaseFragment
import com.garnelor.functionalscreen.base.OnNavigateUpPressed
import com.garnelor.functionalscreen.parseColorSafely
import com.garnelor.functionalscreen.parseColorWithAlpha
import java.util.Locale

/**
 * The host activity must implement Listener, which onAttach enforces, because every way out of the
 * screen is reported through it rather than by popping the fragment here.
 */
class WebViewFragment : BaseFragment(), WebAppInterface.Listener, OnNavigateUpPressed {

    /**
     * Set only when a location permission request is sent. onRequestPermissionsResult answers it,
     * so the WebView prompt that started the request is completed after the system dialog closes.
     */
    var geoLocationCallback: GeolocationPermissions.Callback? = null
    var geoLocationRequestOrigin: String? = null
    /**
     * The WebView's pending file-chooser callback. It stays non-null between onShowFileChooser and
     * the matching onActivityResult, so at most one chooser is outstanding.
     */
    var multipleUploadMessage: ValueCallback<Array<Uri>>? = null
    private lateinit var url: String
    private lateinit var scriptName: String
    private var form: String? = null
    private var replyText: String? = null
    /**
     * When false, getOrigin returns an empty string, so a screen without an explicit page title
     * shows no title at all.
     */
    private var webTitle: Boolean = true
    private var webActionBar: Boolean = true
    private var webZoom: Boolean = true
    private var launchScript: String = ""
    private var pageTitle: String = ""
    /**
     * Holds a colour string later parsed by parseColorWithAlpha. An empty value falls back to
     * DEFAULT_WEB_VIEW_TEXT_COLOR when the title is styled.
     */
    private var pageTitleColor: String = DEFAULT_WEB_VIEW_TEXT_COLOR
    private var pageTitleSize: Double = DEFAULT_WEB_VIEW_TEXT_SIZE
    /**
     * These three request codes route results: 1 and 10006 to the two branches of
     * onActivityResult, and 10007 to onRequestPermissionsResult.
     */
    private val FILECHOOSER_RESULTCODE = 1
    private val REQUEST_SELECT_FILE = 10006
    private val REQUEST_LOCATION = 10007
    private var clearBackStack: Boolean = false
    private var singleUploadMessage: ValueCallback<Uri>? = null
    private var clearCache : Boolean = DEFAULT_WEB_VIEW_CLEAR_CACHE

    private fun getOrigin(url: String): String {
        return if (webTitle) {
            val uri = Uri.parse(url)
            val domain = uri.host
            if (domain.isNullOrEmpty()) "" else uri.scheme + "://" + domain
        } else {
            ""
        }
    }
    private lateinit var listener: Listener

    private lateinit var toolbar: Toolbar
    private lateinit var webView: WebView
    private lateinit var progressDialog: ContentLoadingProgressBar
    private lateinit var viewLoading: ConstraintLayout

    override fun getScreenTitle(): String {
        return WebViewFragment::class.java.simpleName
    }

    override fun onBack() {
        listener.onWebViewClosed(form, replyText, clearBackStack)
    }

    /**
     * Walks back through the WebView's own history first. The fragment is closed only once no
     * earlier page remains. The form is passed along, unlike the close menu item.
     */
    override fun onNavigateUp(stepsUp: Int) {
        if (webView.canGoBack()) {
            webView.goBack()
        } else {
            listener.onWebViewClosed(form, replyText, clearBackStack)
        }
    }


    /**
     * Completes whichever upload callback matches the request code. Each branch clears its field
     * afterwards so a later chooser starts clean and the same callback is never answered twice.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_SELECT_FILE) {
            if (multipleUploadMessage == null) {
                return
            }
            // parseResult turns a cancelled or empty result into null, which tells the page that
            // no file was chosen.
            multipleUploadMessage!!.onReceiveValue(
                WebChromeClient.FileChooserParams.parseResult(
                    resultCode,
                    data
                )
            )
            multipleUploadMessage = null
        } else if (requestCode == FILECHOOSER_RESULTCODE) {
            if (null == singleUploadMessage) {
                return
            }
            // A cancelled pick, or one with no data, reports null, while success reports the
            // single chosen Uri.
            val result =
                if (data == null || resultCode != Activity.RESULT_OK) null else data.data
            singleUploadMessage!!.onReceiveValue(result)
            singleUploadMessage = null
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // The cast is rethrown with a message naming the required interface, so a host that
            // does not implement it fails at attach time rather than at the first close.
            listener = context as Listener
        } catch (e: ClassCastException) {
            throw ClassCastException("${context.toString()} must implement ${WebViewFragment::class.java.name}.Listener")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

// Enable the options menu for this fragment
        setHasOptionsMenu(true)

        // When arguments are present, every field is taken from them, with the same defaults
        // newInstance's callers would otherwise supply. Bundle.getString with a default also
        // returns that default when the stored value is null, so a null title becomes "".
        arguments?.let {
            url = it.getString(KEY_URL, "")
            scriptName = it.getString(KEY_SCRIPT_NAME, "")
            form = it.getString(KEY_FORM_FOR_SUBMIT)
            replyText = it.getString(KEY_REPLY_TEXT_FOR_CHAT)
            webTitle = it.getBoolean(KEY_WEB_TITLE, true)
            webActionBar = it.getBoolean(KEY_WEB_ACTIONBAR, true)
            webZoom = it.getBoolean(KEY_WEB_ZOOM, true)
            clearBackStack = it.getBoolean(KEY_CLEAR_BACK_STACK, false);
            launchScript = it.getString(KEY_LAUNCH_SCRIPT, "")
            pageTitle = it.getString(KEY_PAGE_TITLE, "")
            pageTitleColor = it.getString(KEY_PAGE_TITLE_COLOR, DEFAULT_WEB_VIEW_TEXT_COLOR)
            pageTitleSize = it.getDouble(KEY_PAGE_TITLE_SIZE, DEFAULT_WEB_VIEW_TEXT_SIZE)
            clearCache = it.getBoolean(KEY_CLEAR_CACHE, false)
        }
    }


    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.fragment_web_view, menu)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_functional_screeen_webview, container, false)
    }

    override fun onDetach() {
        super.onDetach()
    }

    /**
     * The close item passes null instead of form, so closing this way never hands the form back,
     * while back and up do.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_close_web_view) {
            listener.onWebViewClosed(null, replyText, clearBackStack)
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == REQUEST_LOCATION) {
            // An empty grantResults array, as when the request is interrupted, is treated as a
            // denial. The third argument asks WebView to remember the decision for the origin.
            if (grantResults.size != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                geoLocationCallback?.invoke(
                    geoLocationRequestOrigin,
                    true,
                    true
                )
            } else {
                geoLocationCallback?.invoke(
                    geoLocationRequestOrigin,
                    false,
                    false
                )
            }
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // These views are looked up before any styling because later steps, including the insets
        // listener and title styling, read them directly.
        toolbar = view.findViewById(R.id.toolbar)
        webView = view.findViewById(R.id.webView)
        progressDialog = view.findViewById(R.id.progressDialog)
        viewLoading = view.findViewById(R.id.viewLoading)

        (activity as AppCompatActivity).setSupportActionBar(toolbar)
        (activity as AppCompatActivity).supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        (activity as AppCompatActivity).supportActionBar!!.setDisplayShowTitleEnabled(false)

        // A configured action bar colour overrides the resource colour. The opaque-alpha flag
        // differs from the title colour call below, which passes true.
        if (SettingVariables.customTabActionBarBackgroundColor.isNullOrEmpty()) {
            val customColor =
                ContextCompat.getColor(requireContext(), R.color.action_bar_background_color)
            toolbar.background = ColorDrawable(customColor)
        } else {
            val color =
                parseColorWithAlpha(SettingVariables.customTabActionBarBackgroundColor!!, false)
            toolbar.background = ColorDrawable(color)
        }

        // Apply Window Insets for proper edge-to-edge display (API 35+)
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            // From API 35 content draws behind the status bar, so the toolbar is padded by the
            // status bar height. The insets are returned unconsumed so other views still receive
            // them.
            ViewCompat.setOnApplyWindowInsetsListener(toolbar) { v, insets ->
                val statusBarHeight = insets.getInsets(androidx.core.view.WindowInsetsCompat.Type.statusBars()).top
                v.setPadding(0, statusBarHeight, 0, 0)
                // Preserve the background color for the status bar area
                v.background = toolbar.background
                insets
            }
        }

        // MULTIPLY tints the spinner drawable with the configured progress colour instead of
        // replacing its shape.
        progressDialog.indeterminateDrawable.setColorFilter(
            parseColorSafely(SettingVariables.progressDialogColor),
            PorterDuff.Mode.MULTIPLY
        );

        (activity as AppCompatActivity).supportActionBar!!.setTitle(
            if (pageTitle.isEmpty()) getOrigin(url) else pageTitle
        )

        // set up the style on the title
        val v = toolbar.getChildAt(0)
        // The title is styled only if the toolbar's first child is a TextView. A size of zero or
        // less falls back to 14.0, so a caller passing 0 gets the default.
        if (v is TextView) {
            v.textSize =
                if (pageTitleSize > 0L) pageTitleSize.toFloat() else DEFAULT_WEB_VIEW_TEXT_SIZE.toFloat()
            // Change the text color
            v.setTextColor(
                if (pageTitleColor.isNotEmpty()) parseColorWithAlpha(
                    pageTitleColor,
                    true
                ) else parseColorWithAlpha(DEFAULT_WEB_VIEW_TEXT_COLOR, true)
            )
        }

        // Hiding the action bar hides the toolbar and its up button, leaving the system back
        // action and the page's bridge as the ways out.
        if (webActionBar) {
            (activity as AppCompatActivity).supportActionBar!!.show()
        } else {
            (activity as AppCompatActivity).supportActionBar!!.hide()
        }

        toolbar.setNavigationOnClickListener {
            onBack()
        }

        // JavaScript, DOM storage and database are enabled for pages that rely on them and for the
        // launch script. LOAD_CACHE_ELSE_NETWORK serves cached resources even when stale and uses
        // the network only for misses.
        webView.settings.javaScriptEnabled = true
        webView.settings.javaScriptCanOpenWindowsAutomatically = true
        webView.settings.domStorageEnabled = true
        webView.settings.setSupportZoom(webZoom)
        webView.settings.builtInZoomControls = webZoom
        webView.settings.displayZoomControls = false
        webView.settings.allowFileAccess = true
        webView.settings.setGeolocationEnabled(true)
        webView.settings.cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK
        webView.settings.databaseEnabled = true
        // A 100 percent initial scale combined with wide viewport and overview mode makes pages
        // lay out to their own viewport width and start zoomed to fit.
        webView.setInitialScale(100)
        webView.settings.useWideViewPort = true
        webView.settings.loadWithOverviewMode = true

        // The bridge answers only pages of the site this view was opened on (same scheme and host)
        webView.addJavascriptInterface(WebAppInterface(requireContext(), object : WebAppInterface.Listener {
            override fun onBack() {
                // The check runs on the view thread via post because bridge calls arrive on a
                // background thread and webView.url must be read on the UI thread.
                webView.post {
                    val page = Uri.parse(webView.url.orEmpty())
                    if (page.scheme == Uri.parse(url).scheme && page.authority == Uri.parse(url).authority) this@WebViewFragment.onBack()
                }
            }
        }), scriptName)
        // The page loads before the clients below are set, so the first navigation can start under
        // default handling. Cache and history are cleared right after loading begins when
        // requested.
        webView.loadUrl(url)
        if (clearCache) {
            webView.clearCache(true)
            webView.clearHistory()
        }
        webView.webViewClient = object : WebViewClient() {
            // On each finished page the launch script runs, clearing the cache first when
            // requested, and the loading overlay is hidden. Because this runs per page, the script
            // runs again on every navigation.
            override fun onPageFinished(view: WebView, url: String) {
                if (launchScript.isNotEmpty()) {
                    if (clearCache) {
                        webView.clearCache(true)
                        webView.clearHistory()
                    }
                    view.evaluateJavascript(launchScript, null)
                }
                super.onPageFinished(view, url)
                viewLoading.visibility = View.GONE
            }
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                // A null request becomes the string "null", which falls to the last branch. Its
                // failure is caught below and reported as handled.
                val url = request?.url.toString()
                return try {
                    when {
                        // Returning false keeps http and https navigation inside the WebView, and
                        // every other scheme is handed to the system.
                        url.startsWith("http://") || url.startsWith("https://") -> {
                            // Load normal web URLs inside WebView
                            false
                        }
                        url.startsWith("intent://") -> {
                            // The parsed intent is limited to browsable activities and has any
                            // explicit component or selector removed, so it resolves only through
                            // the intent filters of apps that accept links.
                            val intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
                            intent.addCategory(Intent.CATEGORY_BROWSABLE)
                            intent.component = null
                            intent.selector = null
                            startActivity(intent)
                            true
                        }
                        else -> {
                            // Handle other custom schemes (like tel:, mailto:, etc.)
                            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                            startActivity(intent)
                            true
                        }
                    }
                } catch (e: Exception) {
                    // Failures such as a malformed intent URI or no app to open the link are
                    // logged and reported as handled, so the WebView does not try to load the
                    // unknown scheme itself.
                    Log.e(ContentValues.TAG, "shouldOverrideUrlLoading Exception:$e")
                    true
                }
            }
        }

        webView.setDownloadListener(object : DownloadListener {
            override fun onDownloadStart(
                url: String,
                userAgent: String?,
                contentDisposition: String?,
                mimetype: String?,
                contentLength: Long
            ) {
                Log.d(
                    getScreenTitle(),
                    "onDownloadStart - url: $url  userAgent: $userAgent  contentDisposition: $contentDisposition  mimetype: $mimetype  contentLength: $contentLength"
                )

                // The case-insensitive "http" prefix admits both http and https. The file name is
                // guessed from the URL, content disposition and MIME type, and the file is saved
                // in the public Downloads folder.
                if (url.lowercase(Locale.getDefault()).startsWith("http")) {
                    val request = DownloadManager.Request(Uri.parse(url))
                    request.allowScanningByMediaScanner()
                    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                    val fileName =
                        URLUtil.guessFileName(url, contentDisposition, mimetype)
                    request.setDestinationInExternalPublicDir(
                        Environment.DIRECTORY_DOWNLOADS,
                        fileName
                    )
                    // If no activity is attached the manager is null and nothing is queued, though
                    // the toast still appears.
                    val manager =
                        activity?.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager?
                    manager?.enqueue(request)
                    Toast.makeText(
                        requireContext(),
                        "Downloading File",
                        Toast.LENGTH_LONG
                    ).show()
                } else {
                    Toast.makeText(
                        requireContext(),
                        "Unsupported download link, must be http or https uri",
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
        })


        webView.webChromeClient = object : WebChromeClient() {


            // These three helpers share one path: store the single-Uri callback, open an image
            // picker, and wait for FILECHOOSER_RESULTCODE in onActivityResult.
            protected fun openChooser(uploadMsg: ValueCallback<Uri>) {
                singleUploadMessage = uploadMsg
                val i = Intent(Intent.ACTION_GET_CONTENT)
                i.addCategory(Intent.CATEGORY_OPENABLE)
                i.type = "image/*"
                startActivityForResult(
                    Intent.createChooser(i, "File Chooser"),
                    FILECHOOSER_RESULTCODE
                )
            }

            protected fun openBrowser(
                uploadMsg: ValueCallback<Uri>,
                acceptType: String?
            ) {
                singleUploadMessage = uploadMsg
                val i = Intent(Intent.ACTION_GET_CONTENT)
                i.addCategory(Intent.CATEGORY_OPENABLE)
                i.type = "image/*"
                startActivityForResult(
                    Intent.createChooser(i, "File Browser"),
                    FILECHOOSER_RESULTCODE
                )
            }

            protected fun openBrowserWithCapture(
                uploadMsg: ValueCallback<Uri>,
                acceptType: String?,
                capture: String?
            ) {
                singleUploadMessage = uploadMsg
                val i = Intent(Intent.ACTION_GET_CONTENT)
                i.addCategory(Intent.CATEGORY_OPENABLE)
                i.type = "image/*"
                startActivityForResult(
                    Intent.createChooser(i, "File Browser"),
                    FILECHOOSER_RESULTCODE
                )
            }

            // If permission is already held, the prompt is answered at once and remembered.
            // Otherwise the callback and origin are stored for onRequestPermissionsResult, and
            // when a rationale is due they are stored only after the user taps OK.
            override fun onGeolocationPermissionsShowPrompt(
                origin: String?,
                callback: GeolocationPermissions.Callback?
            ) {
                val perm = ContextCompat.checkSelfPermission(
                    requireContext(),
                    Manifest.permission.ACCESS_FINE_LOCATION
                )
                if (perm != PackageManager.PERMISSION_GRANTED) {
                    if (shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
                        AlertDialog.Builder(requireContext())
                            .setMessage("Please turn ON the GPS to get your current location")
                            .setNeutralButton(android.R.string.ok) { dialog, Int ->
                                geoLocationCallback = callback
                                geoLocationRequestOrigin = origin
                                requestPermissions(
                                    arrayOf(
                                        Manifest.permission.ACCESS_FINE_LOCATION
                                    ), REQUEST_LOCATION
                                )
                            }.show()
                    } else {
                        geoLocationCallback = callback
                        geoLocationRequestOrigin = origin
                        requestPermissions(
                            arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                            REQUEST_LOCATION
                        )
                    }
                } else {
                    callback!!.invoke(origin, true, true)
                }
            }


            // Any callback still pending is answered with null first, because WebView expects each
            // chooser callback to be completed before it opens another.
            override fun onShowFileChooser(
                webView: WebView?,
                filePathCallback: ValueCallback<Array<Uri>>,
                fileChooserParams: FileChooserParams
            ): Boolean {
                if (multipleUploadMessage != null) {
                    multipleUploadMessage!!.onReceiveValue(null)
                    multipleUploadMessage = null
                }
                multipleUploadMessage = filePathCallback
                val intent = fileChooserParams.createIntent()
                try {
                    startActivityForResult(
                        intent,
                        REQUEST_SELECT_FILE
                    )
                } catch (e: ActivityNotFoundException) {
                    // Returning false when no picker app exists tells WebView the chooser was not
                    // shown, so it completes the request itself. The field is cleared so
                    // onActivityResult does not answer it later.
                    multipleUploadMessage = null
                    return false
                }
                return true
            }
        }

    }


    /**
     * Every exit reports the form, the reply text and whether the host is to clear its back stack.
     * Only the close menu item passes a null form.
     */
    interface Listener {
        fun onWebViewClosed(form: String?, replyStyle: String?, clearBackStack: Boolean)
    }

    companion object {
        private const val KEY_URL = "key_url"
        private const val KEY_SCRIPT_NAME = "key_script_name"
        private const val KEY_FORM_FOR_SUBMIT = "key_form_for_submit"
        private const val KEY_REPLY_TEXT_FOR_CHAT = "key_reply_text_for_chat"
        private const val KEY_WEB_TITLE = "key_web_title"
        private const val KEY_WEB_ACTIONBAR = "key_web_actionbar"
        private const val KEY_WEB_ZOOM = "key_web_zoom"
        private const val KEY_CLEAR_BACK_STACK = "key_clear_backs_tack"
        private const val KEY_LAUNCH_SCRIPT = "key_launch_script"
        private const val KEY_PAGE_TITLE = "key_page_title"
        private const val KEY_PAGE_TITLE_COLOR = "key_page_title_color"
        private const val KEY_PAGE_TITLE_SIZE = "key_page_title_size"
        const val DEFAULT_WEB_VIEW_TEXT_COLOR = "#ffffff"
        const val DEFAULT_WEB_VIEW_TEXT_SIZE = 14.0
        private const val KEY_CLEAR_CACHE = "key_page_clear_cache"
        const val DEFAULT_WEB_VIEW_CLEAR_CACHE = false

        /**
         * Packs every option into the arguments bundle so it survives fragment recreation. A null
         * title is read back as "", which makes the toolbar show the origin instead.
         */
        fun newInstance(
            url: String,
            scriptName: String,
            title: String?,
            form: String?,
            replyStyle: String?,
            webTitle: Boolean,
            webActionbar: Boolean,
            webZoom: Boolean,
            clearBackStack: Boolean,
            launchScript: String,
            titleColor: String,
            titleSize: Double,
            clearCache: Boolean = DEFAULT_WEB_VIEW_CLEAR_CACHE
        ) =
            WebViewFragment().apply {
                arguments = Bundle().apply {
                    putString(KEY_URL, url)
                    putString(KEY_SCRIPT_NAME, scriptName)
                    putString(KEY_FORM_FOR_SUBMIT, form)
                    putString(KEY_REPLY_TEXT_FOR_CHAT, replyStyle)
                    putBoolean(KEY_WEB_TITLE, webTitle)
                    putBoolean(KEY_WEB_ACTIONBAR, webActionbar)
                    putBoolean(KEY_WEB_ZOOM, webZoom)
                    putBoolean(KEY_CLEAR_BACK_STACK, clearBackStack)
                    putString(KEY_LAUNCH_SCRIPT, launchScript)
                    putString(KEY_PAGE_TITLE, title)
                    putString(KEY_PAGE_TITLE_COLOR, titleColor)
                    putDouble(KEY_PAGE_TITLE_SIZE, titleSize)
                    putBoolean(KEY_CLEAR_CACHE, clearCache)
                }
            }
    }

}
