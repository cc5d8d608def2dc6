/*
 * Displays a URL from the launch intent in a WebView, and intent extras turn the title, the action
 * bar and zoom on or off, each defaulting to on. Web links load inside the WebView, while any
 * other scheme is handed to another activity. The action bar colour comes from a shared setting
 * when it is non-empty, else from a colour resource, and the up arrow closes the activity.
 */
package com.garnelor.functionalscreen.view.customtabsclient

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.core.content.ContextCompat
import com.garnelor.functionalscreen.R
import com.garnelor.functionalscreen.SettingVariables
import com.garnelor.functionalscreen.base.BaseActivity
import com.garnelor.functionalscreen.model.Permission
import com.garnelor.functionalscreen.parseColorWithAlpha

class WebviewActivity : BaseActivity() {

    override fun handlePermission(permissionType: Permission.PermissionType) {
        TODO("Not yet implemented")
    }

    override fun onLocationDenied() {
        TODO("Not yet implemented")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_webview)

        // A missing url extra leaves the page blank, since loading only runs for a non-null value,
        // and it also leaves the title null.
        val url = intent.getStringExtra(EXTRA_URL)
        val isTitle = intent.getBooleanExtra(WEB_TITLE, true)
        val isActionbar = intent.getBooleanExtra(WEB_ACTIONBAR, true)
        val isZoom = intent.getBooleanExtra(WEB_ZOOM, true)
        val webView = findViewById<WebView>(R.id.webview)
        webView.setWebViewClient(object : WebViewClient() {
            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?
            ): Boolean {
                var ret = false
                // A null request becomes the string "null", which matches no web scheme and falls
                // through to the plain view intent below.
                val url = request?.url.toString()
                // Returning false lets the WebView load http and https pages itself.
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    return ret
                }

                try {
                    val intent: Intent
                    if (url.startsWith("intent://")) {
                        intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
                        // Only let web content open browsable activities, not arbitrary components
                        intent.addCategory(Intent.CATEGORY_BROWSABLE)
                        intent.component = null
                        intent.selector = null
                        startActivity(intent)
                    } else {
                        // Other schemes, such as mailto: or tel:, become a plain view intent
                        // started from the WebView's context.
                        intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                        view?.context?.let {
                            it.startActivity(intent)
                        }
                    }
                } catch (e: Exception) {
                    // Ignored: a non-web URL is treated as handled even if no activity can open it
                }
                ret = true

                return ret
            }
        })


        val settings: WebSettings = webView.settings
        settings.setJavaScriptEnabled(true)
        settings.setDomStorageEnabled(true)
        settings.setSupportZoom(isZoom)
        settings.setBuiltInZoomControls(isZoom)
        // Zoom gestures follow the extra, but the on-screen zoom buttons are always hidden.
        settings.setDisplayZoomControls(false)

        title = url


        supportActionBar?.let {
            it.setDisplayHomeAsUpEnabled(true)
            // A null or empty colour string falls back to the resource colour; the false argument
            // is passed to parseColorWithAlpha unchanged.
            if (SettingVariables.customTabActionBarBackgroundColor != null
                && SettingVariables.customTabActionBarBackgroundColor!!.isEmpty().not()
            ) {
                it.setBackgroundDrawable(
                    ColorDrawable(
                        parseColorWithAlpha(
                            SettingVariables.customTabActionBarBackgroundColor!!, false
                        )
                    )
                )
            } else {
                it.setBackgroundDrawable(
                    ColorDrawable(
                        ContextCompat.getColor(
                            this,
                            R.color.action_bar_background_color
                        )
                    )
                )
            }

            // Title and visibility are set after the background, and only when the activity has a
            // support action bar.
            it.setDisplayShowTitleEnabled(isTitle)
            if (isActionbar) {
                it.show()
            } else {
                it.hide()
            }
        }


        url?.let {
            webView.loadUrl(it)
        }
    }

    /**
     * Closes the activity instead of going to a parent screen, and reports the up event as
     * handled.
     */
    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }

    /**
     * Extra keys that callers use to build the launch intent; the boolean ones are read with a
     * default of true.
     */
    companion object {
        const val EXTRA_URL = "extra.url"
        const val WEB_TITLE = "web.title"
        const val WEB_ACTIONBAR = "web.actionbar"
        const val WEB_ZOOM = "web.zoom"
    }
}
