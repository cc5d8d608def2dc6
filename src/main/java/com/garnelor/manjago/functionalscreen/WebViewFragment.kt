/*
 * Hosts a web page inside the app, configured entirely from its arguments bundle, and reports to
 * the hosting activity when the user leaves. newInstance writes the URL, bridge name and flags
 * into the arguments, and onCreate reads them back into fields. onViewCreated then styles the
 * toolbar, configures the WebView and exposes a JavaScript bridge under the given script name. It
 * also attaches clients that send non-web links to other apps, downloads to DownloadManager, and
 * file picking and location prompts to the system. The system's answers come back through
 * onActivityResult and onRequestPermissionsResult, which complete the WebView callbacks parked in
 * fields. The back press with no history, toolbar navigation, the close menu item and the bridge's
 * onBack all end in Listener.onFormSubmitted on the activity captured in onAttach.
 */
package com.garnelor.manjago.functionalscreen

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.app.DownloadManager
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.PorterDuff
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.webkit.GeolocationPermissions
import android.webkit.URLUtil
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.ContentLoadingProgressBar

import com.garnelor.functionalscreen.SettingVariables
import com.garnelor.functionalscreen.parseColorSafely
import com.garnelor.functionalscreen.parseColorWithAlpha
import com.garnelor.manjago.R
import com.garnelor.manjago.base.BaseFragment
import com.garnelor.manjago.base.OnBackPressed

import java.util.Locale

class WebViewFragment : BaseFragment(), WebAppInterface.Listener, OnBackPressed {

    /**
     * Set only in onCreate from the arguments bundle and read in onViewCreated, so the fragment
     * has to be built through newInstance or with arguments carrying the same keys.
     */
    private lateinit var mURL: String
    /**
     * Name under which the bridge object is visible to page JavaScript.
     */
    private lateinit var mScriptName: String
    /**
     * Handed back to the listener on back and navigation exits; the close menu item passes null
     * instead.
     */
    private var mForm: String?= null
    private var mReplyText: String? = null

    /**
     * Forwarded unchanged to every onFormSubmitted call.
     */
    private var mClearBackStack = false
    /**
     * The host activity, cast in onAttach; every exit from the page is reported here.
     */
    private lateinit var mListener: Listener
    /**
     * When false, extractOrigin returns an empty string, so the toolbar shows no title.
     */
    private var mWebTitle: Boolean = true
    private var mWebActionBar: Boolean = true
    private var mWebZoom: Boolean = true
    private lateinit var webView: WebView
    /**
     * Request codes that tell the results apart: the single-file image picker, the WebView file
     * chooser, and the location permission request.
     */
    private val fileChooserResultCode: Int = 1
    private val requestSelectFile: Int = 10006
    private val requestLocation: Int = 10007
    /**
     * Pending callback of the single-file picker, answered once in onActivityResult and then
     * cleared.
     */
    private var singleUploadMessage: ValueCallback<Uri>? = null
    /**
     * Pending WebView file-chooser callback; at most one is kept, and a newer request first
     * answers the older one with null.
     */
    var uploadMessage: ValueCallback<Array<Uri>>? = null
    /**
     * Origin and callback of a location prompt, parked here until onRequestPermissionsResult can
     * answer them.
     */
    var mGeoLocationRequestOrigin: String? = null
    var mGeoLocationCallback: GeolocationPermissions.Callback? = null

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val toolbar: Toolbar = view.findViewById(R.id.toolbar)
        val dialog: ProgressBar = view.findViewById<ContentLoadingProgressBar>(R.id.progressDialog)
        webView = view.findViewById(R.id.webView)
        val viewLoading: ConstraintLayout? = view.findViewById(R.id.viewLoading)

        (activity as AppCompatActivity).setSupportActionBar(toolbar)
        (activity as AppCompatActivity).supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        (activity as AppCompatActivity).supportActionBar!!.setDisplayShowTitleEnabled(false)


        // A missing or empty custom color falls back to the color resource; otherwise the
        // configured string is parsed with parseColorWithAlpha.
        if(SettingVariables.customTabActionBarBackgroundColor.isNullOrEmpty()){
            val color = ContextCompat.getColor(requireContext(), R.color.action_bar_background_color)
            toolbar.background = ColorDrawable(color)
        }else{
            val customTabActionBarBackgroundColor = SettingVariables.customTabActionBarBackgroundColor!!
            val actionBarBackgroundColor = parseColorWithAlpha(customTabActionBarBackgroundColor, false)
            toolbar.background = ColorDrawable(actionBarBackgroundColor)
        }
        // Tints the loading spinner with the configured color in MULTIPLY mode.
        dialog.indeterminateDrawable.setColorFilter(parseColorSafely(SettingVariables.progressDialogColor), PorterDuff.Mode.MULTIPLY)

        (activity as AppCompatActivity).supportActionBar!!.setTitle(extractOrigin(mURL))

        if(mWebActionBar){
            (activity as AppCompatActivity).supportActionBar!!.show()
        } else {
            (activity as AppCompatActivity).supportActionBar!!.hide()
        }

        // The toolbar's up arrow leaves the page the same way the bridge's onBack does, without
        // walking WebView history.
        toolbar.setNavigationOnClickListener {
            handleNavigationClick(this, it)
        }

        webView.settings.javaScriptEnabled = true
        webView.settings.javaScriptCanOpenWindowsAutomatically  = true
        webView.settings.domStorageEnabled = true
        // The zoom flag drives both pinch support and the built-in controls, while the on-screen
        // zoom buttons stay hidden in every case.
        webView.settings.setSupportZoom(mWebZoom)
        webView.settings.builtInZoomControls = mWebZoom
        webView.settings.displayZoomControls = false
        webView.settings.allowFileAccess = true
        webView.settings.setGeolocationEnabled(true)
        // LOAD_CACHE_ELSE_NETWORK serves cached copies even when stale and goes to the network
        // only for resources not in the cache.
        webView.settings.cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK
        webView.settings.databaseEnabled = true

        // The bridge answers only pages of the site this view was opened on (same scheme and host)
        webView.addJavascriptInterface(WebAppInterface(requireContext(), object : WebAppInterface.Listener {
            override fun onBack() {
                // Bridge methods run on a background thread, but WebView may only be touched on
                // the UI thread, so the check is posted there.
                webView.post {
                    val page = Uri.parse(webView.url.orEmpty())
                    if (page.scheme == Uri.parse(mURL).scheme && page.authority == Uri.parse(mURL).authority) this@WebViewFragment.onBack()
                }
            }
        }), mScriptName)
        webView.loadUrl(mURL)

        webView.webViewClient = object : WebViewClient() {
            // Links that are not http(s) are handed to other apps
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                val url = request?.url.toString()
                var result = false

                // Returning true stops WebView from loading the URL itself; result is set before
                // startActivity, so a failed hand-off still keeps the link out of the WebView.
                if ((!url.startsWith("http://") && !url.startsWith("https://"))) {
                    try {
                        result = true
                        if (url.startsWith("intent://")) {
                            val intents = Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
                            intents.addCategory(Intent.CATEGORY_BROWSABLE)
                            intents.component = null
                            intents.selector = null
                            startActivity(intents)
                        } else {
                            val nativeApp = Intent(Intent.ACTION_VIEW)
                            nativeApp.data = Uri.parse(url)
                            startActivity(nativeApp)
                        }
                    } catch (e: Exception) {
                        Toast.makeText(requireContext(), "Unable to open link", Toast.LENGTH_LONG).show()
                    }

                }
                return result
            }

            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                // viewLoading is looked up as optional, so hiding it does nothing when the layout
                // lacks it.
                viewLoading?.visibility = View.GONE
            }
        }

        webView.setDownloadListener { url, userAgent, contentDisposition, mimetype, contentLength ->
            handleDownload(this, url, userAgent, contentDisposition, mimetype, contentLength)
        }

        webView.webChromeClient = object : WebChromeClient() {
            // Not an override of WebChromeClient; it opens a single-file image picker whose result
            // returns under fileChooserResultCode.
            protected fun openFileChooser(uploadMsg: ValueCallback<Uri>, acceptType: String?) {

                singleUploadMessage = uploadMsg
                val i = Intent(Intent.ACTION_GET_CONTENT)
                i.addCategory(Intent.CATEGORY_OPENABLE)
                i.type = "image/*"
                startActivityForResult(Intent.createChooser(i, "File Browser"), fileChooserResultCode)
            }

            override fun onShowFileChooser(webView: WebView?, filePathCallback: ValueCallback<Array<Uri>>, fileChooserParams: FileChooserParams): Boolean {

                // The earlier request is completed with no files before the new callback is
                // tracked, so no page request is left unanswered.
                if (uploadMessage != null) {
                    uploadMessage?.onReceiveValue(null)
                    uploadMessage = null
                }

                uploadMessage = filePathCallback
                val intent: Intent? = fileChooserParams.createIntent()

                if (intent != null) {
                    try {
                        startActivityForResult(intent, requestSelectFile)
                    } catch (e: ActivityNotFoundException) {
                        uploadMessage = null
                        return false
                    }
                }

                return true
            }

            override fun onGeolocationPermissionsShowPrompt(origin: String?, callback: GeolocationPermissions.Callback?) {

                val permission: Int = ContextCompat.checkSelfPermission(
                    requireContext(),
                    android.Manifest.permission.ACCESS_FINE_LOCATION
                )
                if (permission != PackageManager.PERMISSION_GRANTED) {
                    // With a rationale due, a dialog explains the need and the permission is
                    // requested only after OK; otherwise it is requested at once. Both branches
                    // park the callback and origin for onRequestPermissionsResult.
                    val rationale = shouldShowRequestPermissionRationale(android.Manifest.permission.ACCESS_FINE_LOCATION)
                    if (rationale) {
                        AlertDialog.Builder(requireContext()).setMessage("Please turn ON the GPS to get your current location")
                            .setNeutralButton(
                                android.R.string.ok,
                            ) { dialog, which ->
                                this@WebViewFragment.mGeoLocationCallback = callback
                                this@WebViewFragment.mGeoLocationRequestOrigin = origin
                                requestPermissions(
                                    arrayOf<String>(android.Manifest.permission.ACCESS_FINE_LOCATION),
                                    requestLocation
                                )
                            }.show()
                    } else {
                        this@WebViewFragment.mGeoLocationCallback = callback
                        this@WebViewFragment.mGeoLocationRequestOrigin = origin
                        requestPermissions(
                            arrayOf<String>(android.Manifest.permission.ACCESS_FINE_LOCATION),
                            requestLocation
                        )
                    }
                } else {
                    // Already granted: allow, and retain=true lets WebView remember the grant for
                    // this origin.
                    callback!!.invoke(origin, true, true)
                }
            }
        }
    }

    @Deprecated("Deprecated")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // A grant allows and retains; a denial or an empty result array, as on a cancelled
        // request, refuses without retaining.
        if (requestCode == requestLocation) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                mGeoLocationCallback?.invoke(mGeoLocationRequestOrigin, true, true)
            } else {
                mGeoLocationCallback?.invoke(mGeoLocationRequestOrigin, false, false)
            }
        }
    }

    override fun getFragmentName(): String = WebViewFragment::class.java.simpleName

    override fun onDetach() {
        super.onDetach()
    }

    /**
     * The host activity must implement Listener; otherwise a ClassCastException is thrown naming
     * the required interface.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            mListener = context as Listener
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement " +
                    WebViewFragment::class.java.getName() + ".Listener")
        }

    }

    /**
     * Walks back through WebView history first and reports to the listener only when none is left;
     * it always returns true, so the host never handles the back press itself.
     */
    override fun onBackPressed(): Boolean {
        if (webView.canGoBack()) {
            webView.goBack()
        } else {
            mListener.onFormSubmitted(mForm, mReplyText, mClearBackStack)
        }
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Needed for onCreateOptionsMenu to be called and the close item to appear.
        setHasOptionsMenu(true)

        // Keys match those written in newInstance. Defaults are an empty URL and script name,
        // title, action bar and zoom on, and back stack not cleared.
        arguments?.let {
            mURL = it.getString("key_url", "")
            mScriptName = it.getString("key_script_name", "")
            mForm = it.getString("key_form_for_submit")
            mReplyText = it.getString("key_reply_text_for_chat")
            mWebTitle = it.getBoolean("key_web_title", true)
            mWebActionBar = it.getBoolean("key_web_actionbar", true)
            mWebZoom = it.getBoolean("key_web_zoom", true)
            mClearBackStack = it.getBoolean("key_clear_backs_tack", false)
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
        return inflater.inflate(R.layout.fragment_my_functional_screen_webview, container, false)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Closing from the menu reports a null form, unlike the back paths, which report mForm.
        return if (item.itemId == R.id.action_close_web_view) {
            mListener.onFormSubmitted(null, mReplyText, mClearBackStack)
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    private fun extractOrigin(url: String): String {
        return if(mWebTitle) {
            val uri = Uri.parse(url)
            if (uri.host.isNullOrEmpty()) "" else "${uri.scheme}://${uri.host}"
        } else ""
    }

    private fun handleNavigationClick(fragment: WebViewFragment, view: View) {
        fragment.onBack()
    }

    /**
     * Only URLs starting with "http" in any case are queued, which covers https as well. The file
     * name is guessed from the URL, Content-Disposition and MIME type, and the file is saved to
     * the public Downloads directory with a notification during and after the transfer.
     */
    private fun handleDownload(fragment: WebViewFragment, url: String, userAgent: String, contentDisposition: String, mimetype: String, contentLength: Long) {
        fragment.getFragmentName()
        "onDownloadStart - url: $url  userAgent: $userAgent  contentDisposition: $contentDisposition  mimetype: $mimetype  contentLength: $contentLength"

        val locale = Locale.getDefault()
        if (url.lowercase(locale).startsWith("http")) {
            val request = DownloadManager.Request(Uri.parse(url))
            request.allowScanningByMediaScanner()
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            val filename = URLUtil.guessFileName(url, contentDisposition, mimetype)
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, filename)
            val dm = fragment.activity?.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager?
            dm?.enqueue(request)
            Toast.makeText(fragment.requireContext(), "Downloading File", Toast.LENGTH_LONG).show()
        } else {
            Toast.makeText(fragment.requireContext(), "Unsupported download link, must be http or https uri", Toast.LENGTH_LONG).show()
        }
    }

    @Deprecated("Deprecated")
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // parseResult turns the result code and data intent into an array of URIs, or null when
        // the picker was cancelled.
        if (requestCode == requestSelectFile) {

            if (uploadMessage == null)
                return

            uploadMessage?.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, intent))
            uploadMessage = null

        } else if(requestCode == fileChooserResultCode) {
            if (null == singleUploadMessage) return
            // Legacy path: a cancelled pick or missing data is reported as null, otherwise the
            // single chosen URI.
            val result = if (intent == null || resultCode != Activity.RESULT_OK) null else intent.data
            singleUploadMessage?.onReceiveValue(result)
            singleUploadMessage = null
        }
    }

    /**
     * Shared by the bridge and the toolbar: reports mForm without consulting WebView history.
     */
    override fun onBack() {
        mListener.onFormSubmitted(mForm, mReplyText, mClearBackStack)
    }

    interface Listener {
        fun onFormSubmitted(formForSubmit: String?, replyText: String?, clearBackStack: Boolean)
    }

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @return A new instance of WebViewFragment.
         */
        fun newInstance(mURL: String, mScriptName: String, mContext: String?, mForm: String?, mReplyText: String?,
                        mWebTitle: Boolean, mWebActionBar: Boolean, mWebZoom: Boolean, mClearBackStack: Boolean) =
            WebViewFragment().apply {
                // Arguments survive fragment recreation, so onCreate can restore the same settings
                // after a configuration change.
                arguments = Bundle().apply {
                    putString("key_url", mURL)
                    putString("key_script_name", mScriptName)
                    putString("key_form_for_submit", mForm)
                    putString("key_reply_text_for_chat", mReplyText)
                    putBoolean("key_web_title", mWebTitle)
                    putBoolean("key_web_actionbar", mWebActionBar)
                    putBoolean("key_web_zoom", mWebZoom)
                    putBoolean("key_clear_backs_tack", mClearBackStack)
                }
            }
    }
}
