/*
 * Shows a camera code scanner and returns the first decoded text to the caller as the "Content"
 * extra with RESULT_OK, or finishes with RESULT_CANCELED when the close button is tapped or the
 * scanner reports an error. The launching intent carries a page title, optional footer texts and a
 * footer link with its deeplink settings; onCreate reads them once into the activity's fields and
 * updateViews renders them. Tapping the footer link routes by URL prefix: http URLs become a
 * ViewModelWebDeeplink opened in a WebViewFragment or a custom tab, and all other URLs go to
 * launchDeeplink. The lateinit codeScanner is used in onResume and onPause, so onCreate must
 * assign it before those run.
 */
package com.garnelor.functionalscreen.qrcode

import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat

import com.budiyev.android.codescanner.AutoFocusMode
import com.budiyev.android.codescanner.CodeScanner
import com.budiyev.android.codescanner.CodeScannerView
import com.budiyev.android.codescanner.DecodeCallback
import com.budiyev.android.codescanner.ErrorCallback
import com.budiyev.android.codescanner.ScanMode
import com.google.zxing.Result
import com.garnelor.functionalscreen.R
import com.garnelor.functionalscreen.SettingVariables
import com.garnelor.functionalscreen.base.BaseActivity
import com.garnelor.functionalscreen.model.AnimationType
import com.garnelor.functionalscreen.model.Permission
import com.garnelor.functionalscreen.parseColorWithAlpha
import com.garnelor.functionalscreen.view.WebViewFragment
import com.garnelor.manjago.customtabsclient.CustomTabActivityHelper
import com.garnelor.functionalscreen.view.customtabsclient.WebviewFallback
import com.garnelor.functionalscreen.viewmodel.ViewModelWebDeeplink

/**
 * Screen state is held in plain fields filled from the intent; nothing here saves them across
 * recreation, so they are read again from the intent each time onCreate runs.
 */
class ScanQrCodeActivity : BaseActivity() {
    // UI Components
    private lateinit var ivClose: ImageView
    private lateinit var llFooter: LinearLayout
    private lateinit var tvTitle: TextView
    private lateinit var tvDescriptionTitle: TextView
    private lateinit var tvDescriptionBody: TextView
    private lateinit var tvDescriptionLink: TextView
    private lateinit var codeScanner: CodeScanner

    /**
     * Empty string means "not supplied": updateViews hides a text view, and the link handler skips
     * the deeplink, whenever the matching value is empty.
     */
    var titleValue = ""
    var descriptionTitleValue = ""
    var descriptionBodyValue = ""
    var descriptionLinkValue = ""
    var descriptionLinkColor = ""
    var descriptionLinkDeeplinkActionUrl = ""
    var descriptionLinkDeeplinkActionAnimation = ""
    /**
     * These boolean defaults are the same values onCreate passes to getBooleanExtra, so a missing
     * extra leaves the field unchanged.
     */
    var descriptionLinkDeeplinkActionPutOnBackstack = true
    var descriptionLinkDeeplinkActionClearBackstack = false
    var descriptionLinkDeeplinkActionWebTitle = true
    var descriptionLinkDeeplinkActionWebShare = true
    var descriptionLinkDeeplinkActionWebActionbar = true
    var descriptionLinkDeeplinkActionWebZoom = true
    var descriptionLinkDeeplinkActionLaunchScript = ""

    /**
     * Extra names shared with callers that build the launch intent; a caller must use exactly
     * these strings, so change a value only together with every caller that writes it.
     */
    companion object {
        private const val KEY_TITLE_VALUE = "pageTitleValue"
        private const val KEY_DESCRIPTION_TITLE_VALUE = "descriptionTitleValue"
        private const val KEY_DESCRIPTION_BODY_VALUE = "descriptionBodyValue"
        private const val KEY_DESCRIPTION_LINK_VALUE = "descriptionLinkValue"
        private const val KEY_DESCRIPTION_LINK_COLOR_ = "descriptionLinkColor"
        private const val KEY_DESCRIPTION_LINK_DEEPLINK_ATION_URL = "descriptionLinkdDeeplinkActionUrl"
        private const val KEY_DESCRIPTION_LINK_DEEPLINK_ATION_ANIMATION = "descriptionLinkdDeeplinkActionAnimation"
        private const val KEY_DESCRIPTION_LINK_DEEPLINK_ATION_PUTONBACKSTACK = "descriptionLinkdDeeplinkActionPutOnBackStack"
        private const val KEY_DESCRIPTION_LINK_DEEPLINK_ATION_CLEARBACKSTACK = "descriptionLinkdDeeplinkActionClearBackStack"
        private const val KEY_DESCRIPTION_LINK_DEEPLINK_ATION_WEBTITLE = "descriptionLinkdDeeplinkActionWebTitle"
        private const val KEY_DESCRIPTION_LINK_DEEPLINK_ATION_WEBSHARE = "descriptionLinkdDeeplinkActionWebShare"
        private const val KEY_DESCRIPTION_LINK_DEEPLINK_ATION_WEBACTIONBAR = "descriptionLinkdDeeplinkActionWebActionBar"
        private const val KEY_DESCRIPTION_LINK_DEEPLINK_ATION_WEBZOOM = "descriptionLinkdDeeplinkActionWebZoom"
        private const val KEY_DESCRIPTION_LINK_DEEPLINK_ATION_LAUNCH_SCRIPT = "descriptionLinkdDeeplinkActionLaunchScript"

        /**
         * Public getters let other classes read the private key constants without the constants
         * themselves becoming part of the API.
         */
        fun getTitleKey(): String { return KEY_TITLE_VALUE }
        fun getDescriptionTitleKey(): String { return KEY_DESCRIPTION_TITLE_VALUE }
        fun getDescriptionBodyKey(): String { return KEY_DESCRIPTION_BODY_VALUE }
        fun getDescriptionLinkValueKey(): String{ return KEY_DESCRIPTION_LINK_VALUE }
        fun getDescriptionLinkColorKey(): String{ return KEY_DESCRIPTION_LINK_COLOR_ }
        fun getDescriptionLinkUrlKey(): String{ return KEY_DESCRIPTION_LINK_DEEPLINK_ATION_URL }
        fun getDescriptionLinkAnimationKey(): String{ return KEY_DESCRIPTION_LINK_DEEPLINK_ATION_ANIMATION }
        fun getDescriptionLinkPutOnBackstackKey(): String{ return KEY_DESCRIPTION_LINK_DEEPLINK_ATION_PUTONBACKSTACK }
        fun getDescriptionLinkClearBackstackKey(): String{ return KEY_DESCRIPTION_LINK_DEEPLINK_ATION_CLEARBACKSTACK }
        fun getDescriptionLinkWebTitleKey(): String{ return KEY_DESCRIPTION_LINK_DEEPLINK_ATION_WEBTITLE }
        fun getDescriptionLinkWebShareKey(): String{ return KEY_DESCRIPTION_LINK_DEEPLINK_ATION_WEBSHARE }
        fun getDescriptionLinkWebActionbarKey(): String{ return KEY_DESCRIPTION_LINK_DEEPLINK_ATION_WEBACTIONBAR }
        fun getDescriptionLinkWebZoomKey(): String{ return KEY_DESCRIPTION_LINK_DEEPLINK_ATION_WEBZOOM }
        fun getDescriptionLinkLaunchScriptKey(): String{ return KEY_DESCRIPTION_LINK_DEEPLINK_ATION_LAUNCH_SCRIPT }
    }

    /**
     * Order matters here: views are looked up before updateViews writes to them, and the intent
     * extras are read before updateViews decides what is visible.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_qrcode_scanner)

        // Initialize views
        ivClose = findViewById(R.id.ivClose)
        llFooter = findViewById(R.id.llFooter)
        tvTitle = findViewById(R.id.tvTitle)
        tvDescriptionTitle = findViewById(R.id.tvDescriptionTitle)
        tvDescriptionBody = findViewById(R.id.tvDescriptionBody)
        tvDescriptionLink = findViewById(R.id.tvDescriptionLink)

        // Retrieve data from the intent
        intent?.let {
            // A missing string extra becomes "" rather than null, so every later check can use
            // isEmpty and isNotEmpty without null handling.
            titleValue = it.getStringExtra(KEY_TITLE_VALUE) ?: ""
            descriptionTitleValue = it.getStringExtra(KEY_DESCRIPTION_TITLE_VALUE) ?: ""
            descriptionBodyValue = it.getStringExtra(KEY_DESCRIPTION_BODY_VALUE) ?: ""
            descriptionLinkValue = it.getStringExtra(KEY_DESCRIPTION_LINK_VALUE) ?: ""
            descriptionLinkColor = it.getStringExtra(KEY_DESCRIPTION_LINK_COLOR_) ?: ""
            descriptionLinkDeeplinkActionUrl = it.getStringExtra(KEY_DESCRIPTION_LINK_DEEPLINK_ATION_URL) ?: ""
            descriptionLinkDeeplinkActionAnimation = it.getStringExtra(KEY_DESCRIPTION_LINK_DEEPLINK_ATION_ANIMATION) ?: ""
            // Put-on-backstack defaults to true and clear-backstack to false, so a caller that
            // sends neither gets a plain push onto the back stack.
            descriptionLinkDeeplinkActionPutOnBackstack = it.getBooleanExtra(KEY_DESCRIPTION_LINK_DEEPLINK_ATION_PUTONBACKSTACK, true)
            descriptionLinkDeeplinkActionClearBackstack = it.getBooleanExtra(KEY_DESCRIPTION_LINK_DEEPLINK_ATION_CLEARBACKSTACK, false)
            descriptionLinkDeeplinkActionWebTitle = it.getBooleanExtra(KEY_DESCRIPTION_LINK_DEEPLINK_ATION_WEBTITLE, true)
            descriptionLinkDeeplinkActionWebShare = it.getBooleanExtra(KEY_DESCRIPTION_LINK_DEEPLINK_ATION_WEBSHARE, true)
            descriptionLinkDeeplinkActionWebActionbar = it.getBooleanExtra(KEY_DESCRIPTION_LINK_DEEPLINK_ATION_WEBACTIONBAR, true)
            descriptionLinkDeeplinkActionWebZoom = it.getBooleanExtra(KEY_DESCRIPTION_LINK_DEEPLINK_ATION_WEBZOOM, true)
            descriptionLinkDeeplinkActionLaunchScript = it.getStringExtra(KEY_DESCRIPTION_LINK_DEEPLINK_ATION_LAUNCH_SCRIPT) ?: ""
        }

        // Runs once; later changes to the fields are not shown unless updateViews is called again.
        updateViews()

        // Initialize CodeScanner
        val scannerView: CodeScannerView = findViewById(R.id.scanner_view)
        // The scanner is tied to the CodeScannerView from the layout; the same view also receives
        // the tap listener set below.
        codeScanner = CodeScanner(this, scannerView)

        codeScanner.apply {
            setCamera(-1)
            // Accepts every barcode format the library decodes, not only QR codes.
            formats = CodeScanner.ALL_FORMATS
            autoFocusMode = AutoFocusMode.SAFE
            // SINGLE mode delivers one decoded result per scan; here that single result also
            // finishes the activity.
            scanMode = ScanMode.SINGLE
            setAutoFocusEnabled(true)
            setFlashEnabled(false)

            // Callbacks
            decodeCallback = DecodeCallback { result ->
                onCodeScanned(result)
            }

            // Any scanner error ends the screen through showCameraError, so the caller always gets
            // a result back even when the camera cannot start.
            errorCallback = ErrorCallback { error ->
                onScanError(error)
            }
        }

        // Close button callback
        ivClose.setOnClickListener {
            // Finishes with RESULT_CANCELED and no data intent.
            cancelScan()
        }

        // Start scanning on click
        scannerView.setOnClickListener {
            // A tap on the preview makes the same scanner call that onResume makes.
            restartScanning()
        }
    }

    // Handle scanned code
    private fun onCodeScanned(result: Result) {
        // The decode callback may arrive off the main thread, so setting the result and finishing
        // are posted to the UI thread.
        runOnUiThread {
            // Return the scanned result
            returnScanResult(result)
        }
    }

    // Return the scanned result
    private fun returnScanResult(result: Result) {
        // The caller reads the raw decoded text from the "Content" extra; no parsing or validation
        // is done here.
        val resultIntent = Intent().apply {
            putExtra("Content", result.text)
        }
        setResult(RESULT_OK, resultIntent)
        finish()
    }

    // Handle scan errors
    private fun onScanError(error: Throwable) {
        // Posted to the UI thread for the same reason as onCodeScanned, because a Toast and finish
        // need the main thread.
        runOnUiThread {
            showCameraError(error)
        }
    }

    // Open a URL, rewriting app links to their internal form and falling back to an e-mail app chooser
    fun openUrl(urlString: String) {
        var url = urlString
        // A URL that starts with the app's own prefix gets "internal/" inserted right after that
        // prefix, so prefix plus "profile" becomes prefix plus "internal/profile"; any other URL
        // passes through unchanged.
        if (url.startsWith("demoapp://demoapp.example/")) {
            url = "demoapp://demoapp.example/internal/" + url.removePrefix("demoapp://demoapp.example/")
        }

        // Create an intent to view the URL
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))

        // Check if the intent can be handled
        if (intent.resolveActivity(packageManager) != null) {
            // Start the activity for result
            startActivityForResult(intent, REQUEST_CODE_TOBE_IGNORE)

            // Apply custom transition animations
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
        } else if (url == OPEN_EMAIL_DEEPLINK) {
            // Start a selector to choose an email app
            val selectorIntent = Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_EMAIL)
            // This branch is reached only when no activity resolves the VIEW intent and the URL
            // exactly equals OPEN_EMAIL_DEEPLINK; a chooser over e-mail apps is shown instead of the
            // mail link itself.
            selectorIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(Intent.createChooser(selectorIntent, "Email"))
        } else {
            // General error case
            Toast.makeText(this, "Oops, something went wrong!", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * An empty deeplink URL goes to handleMissingLink, so the deeplink code below never sees an
     * empty string.
     */
    /** The description names no link: the user is told that it cannot be opened. */
    private fun handleMissingLink() {
        Toast.makeText(this, "Oops, something went wrong!", Toast.LENGTH_SHORT).show()
    }

    private fun onDescriptionLinkClicked(view: View) {
        if (descriptionLinkDeeplinkActionUrl.isNotEmpty()) {
            openDescriptionLinkDeeplink()
        } else {
            handleMissingLink()
        }
    }

    private fun openDescriptionLinkDeeplink() {
        // Branches are tested in order: a "demoapp" prefix wins first, and "http" also matches
        // "https" because only the prefix is compared. Any other scheme takes the same
        // startActivityWithAnimationViaDeepLink call as the first branch.
        when {
            descriptionLinkDeeplinkActionUrl.startsWith("demoapp") -> {
                startActivityWithAnimationViaDeepLink(
                    descriptionLinkDeeplinkActionUrl,
                    AnimationType.Shared.getType(descriptionLinkDeeplinkActionAnimation),
                    descriptionLinkDeeplinkActionPutOnBackstack,
                    descriptionLinkDeeplinkActionClearBackstack,
                    null
                )
            }
            descriptionLinkDeeplinkActionUrl.startsWith("http") -> {
                // Arguments are positional and follow the constructor's order; the trailing "",
                // "", 0.0 and false fill the remaining parameters with empty or zero values.
                val viewModel = ViewModelWebDeeplink(
                        descriptionLinkDeeplinkActionUrl,
                        AnimationType.Shared.getType(descriptionLinkDeeplinkActionAnimation),
                        null,
                        descriptionLinkDeeplinkActionPutOnBackstack,
                        descriptionLinkDeeplinkActionClearBackstack,
                        descriptionLinkDeeplinkActionWebTitle,
                        descriptionLinkDeeplinkActionWebShare,
                        descriptionLinkDeeplinkActionWebActionbar,
                        descriptionLinkDeeplinkActionWebZoom,
                        descriptionLinkDeeplinkActionLaunchScript,
                    "",
                        "",
                        0.0,
                        false)
                openDeeplink(viewModel)
            }
            else -> {
                startActivityWithAnimationViaDeepLink(
                    descriptionLinkDeeplinkActionUrl,
                    AnimationType.Shared.getType(descriptionLinkDeeplinkActionAnimation),
                    descriptionLinkDeeplinkActionPutOnBackstack,
                    descriptionLinkDeeplinkActionClearBackstack,
                    null
                )
            }
        }
    }

    /**
     * Builds a CustomTabsIntent from the setting color, the title flag, the share state and the
     * animation type, then hands it to CustomTabActivityHelper with a WebviewFallback.
     */
    private fun openCustomTab(
        url: String,
        animationType: AnimationType,
        webTitle : Boolean,
        webShare: Boolean,
        webActionBar: Boolean,
        webZoom: Boolean) {

        val builder = CustomTabsIntent.Builder()

        // The color from SettingVariables is parsed with the alpha flag false when it is set and
        // non-empty; otherwise the action_bar_background_color resource is used.
        if (!SettingVariables.customTabActionBarBackgroundColor.isNullOrEmpty()) {
            builder.setToolbarColor(parseColorWithAlpha(SettingVariables.customTabActionBarBackgroundColor!!, false))
        } else {
            builder.setToolbarColor(ContextCompat.getColor(this, R.color.action_bar_background_color))
        }

        builder.setShowTitle(webTitle)

        // webShare picks between SHARE_STATE_ON and SHARE_STATE_OFF; no other share state is ever
        // set.
        if (webShare) {
            builder.setShareState(CustomTabsIntent.SHARE_STATE_ON)
        } else {
            builder.setShareState(CustomTabsIntent.SHARE_STATE_OFF)
        }

        builder.setCloseButtonIcon(BitmapFactory.decodeResource(resources, R.drawable.ic_close))
        // Each animation type supplies its own pair of enter and exit resources; NONE adds no
        // animation calls, so the builder keeps its defaults.
        when (animationType) {
            AnimationType.LEFT_TO_RIGHT -> {
                // slide-in animation for entering new activity
                builder.setStartAnimations(this@ScanQrCodeActivity,
                    R.anim.slide_in_right, R.anim.slide_out_left)
                builder.setExitAnimations(this@ScanQrCodeActivity,
                    -1, R.anim.slide_out_left)
            }
            AnimationType.TOP_TO_BOTTOM -> {
                // slide-in animation for entering new activity
                builder.setStartAnimations(this@ScanQrCodeActivity,
                    R.anim.slide_in_up, R.anim.fade_out)
                builder.setExitAnimations(this@ScanQrCodeActivity,
                    -1, R.anim.slide_out_down)
            }
            AnimationType.NONE -> {}
        }

        val customTabsIntent = builder.build()
        // Only webTitle, webActionBar and webZoom reach WebviewFallback; webShare and the
        // animation type are applied only to the custom tab intent.
        CustomTabActivityHelper.openCustomTab(
            this,
            customTabsIntent,
            Uri.parse(url),
            WebviewFallback(
                webTitle,
                webActionBar,
                webZoom)
        )
    }

    //launch deeplink
    private fun openDeeplink(viewModel: ViewModelWebDeeplink) {
        // A non-null returnFromWeb opens the page inside this activity as a WebViewFragment that
        // carries the script name, form and reply text; otherwise the page opens in a custom tab.
        val returnFromWebSetting = viewModel.returnFromWeb
        if (returnFromWebSetting != null) {
            replaceFragment(
                WebViewFragment.newInstance(
                    viewModel.url,
                    returnFromWebSetting.scriptNameAndroid ?: "",
                    "",
                    returnFromWebSetting.form,
                    returnFromWebSetting.replyText,
                    viewModel.webTitle,
                    viewModel.webActionBar,
                    viewModel.webZoom,
                    viewModel.clearBackStack,
                    viewModel.launchScript ?: "",
                    "",
                    0.0),
                viewModel.animationType,
                viewModel.putOnBackStack)
        } else {
            // logDeepLink (which stops the foreground service for clearBackStack) runs before the
            // tab opens and handlePutOnBackStack after it; keep this order around openCustomTab.
            logDeepLink(
                viewModel.putOnBackStack,
            viewModel.clearBackStack,
                "openCustomTab")
            openCustomTab(
                viewModel.url,
                viewModel.animationType,
                viewModel.webTitle,
                viewModel.webShare,
                viewModel.webActionBar,
                viewModel.webZoom)
            handlePutOnBackStack(
                viewModel.putOnBackStack)
        }
    }

    // Cancel scanning
    private fun cancelScan() {
        // Unlike showCameraError, no data intent is passed, so the caller's result data is null
        // for a user cancel.
        setResult(RESULT_CANCELED)
        finish()
    }

    // Restart scanning
    private fun restartScanning() {
        // Same scanner call as onResume, made when the user taps the preview.
        codeScanner.startPreview()
    }

    // Show camera error
    private fun showCameraError(error: Throwable) {
        // Only the exception message is shown; if it is null the toast text ends in "null".
        Toast.makeText(
            this,
            "Camera initialization error: ${error.message}",
            Toast.LENGTH_LONG
        ).show()

        // Return canceled result on error
        val resultIntent = Intent()
        // Passes an empty data intent, so a caller can tell this apart from a user cancel: both
        // report RESULT_CANCELED, but only here is the data non-null.
        setResult(RESULT_CANCELED, resultIntent)
        finish()
    }

    // Update view content
    private fun updateViews() {
        // Hide footer if all description fields are empty
        if (descriptionTitleValue.isEmpty() && descriptionBodyValue.isEmpty() && descriptionLinkValue.isEmpty()) {
            // The footer is hidden only when title, body and link are all empty; with just a link
            // set, the footer shows and the title and body views are gone.
            llFooter.visibility = View.GONE
        } else {
            llFooter.visibility = View.VISIBLE
        }

        // Set title
        tvTitle.text = titleValue

        // Handle description title
        if (descriptionTitleValue.isNotEmpty()) {
            tvDescriptionTitle.visibility = View.VISIBLE
            tvDescriptionTitle.text = descriptionTitleValue
        } else {
            tvDescriptionTitle.visibility = View.GONE
        }

        // Handle description body
        if (descriptionBodyValue.isNotEmpty()) {
            tvDescriptionBody.visibility = View.VISIBLE
            tvDescriptionBody.text = descriptionBodyValue
        } else {
            tvDescriptionBody.visibility = View.GONE
        }

        // Handle description link
        if (descriptionLinkValue.isNotEmpty()) {
            tvDescriptionLink.visibility = View.VISIBLE
            tvDescriptionLink.text = descriptionLinkValue

            // Set color if provided
            if (descriptionLinkColor.isNotEmpty()) {
                // The color is applied only when both the link text and the color are non-empty;
                // otherwise the layout's text color stays. The alpha flag is true here, unlike the
                // custom tab color.
                tvDescriptionLink.setTextColor(parseColorWithAlpha(descriptionLinkColor, true))
            }

            // Set click listener for the link
            tvDescriptionLink.setOnClickListener { onDescriptionLinkClicked(it) }
        } else {
            tvDescriptionLink.visibility = View.GONE
        }
    }

    /**
     * No-op overrides of BaseActivity hooks; this screen does nothing after a permission check or
     * a location denial.
     */
    override fun handlePermission(permissionType: Permission.PermissionType) {

    }

    override fun onLocationDenied() {

    }

    /**
     * Runs after onCreate, so codeScanner is already assigned when this call is made.
     */
    override fun onResume() {
        super.onResume()
        // Start the camera when the activity is resumed
        codeScanner.startPreview()
    }

    /**
     * The scanner call is made before super.onPause, so the scanner is handled while the activity
     * is still in its resumed state.
     */
    override fun onPause() {
        // Stop the camera when the activity is paused
        codeScanner.releaseResources()
        super.onPause()
    }
}
