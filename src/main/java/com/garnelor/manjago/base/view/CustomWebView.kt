/*
 * Hosts web content in a locked-down WebView whose settings every constructor applies, and routes
 * all link taps away from the view itself. JavaScript, DOM storage and zoom are off, rendering
 * uses a software layer, and drag moves are swallowed before WebView sees them. The inner client
 * intercepts each navigation: URLs with the kumpool prefix go to the hosting BaseActivity, others
 * open in a Custom Tab, and enableLinks decides whether anything happens at all.
 */
package com.garnelor.manjago.base.view

import android.content.Context
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.annotation.RequiresApi
import androidx.appcompat.app.AppCompatActivity
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import com.garnelor.functionalscreen.model.AnimationType
import com.garnelor.manjago.R
import com.garnelor.manjago.base.BaseActivity
import com.garnelor.manjago.customtabsclient.CustomTabActivityHelper
import com.garnelor.manjago.customtabsclient.WebviewFallback

class CustomWebView : WebView  {
    /**
     * Each constructor calls applyWebSettings after super, so the configuration holds however the
     * view is built or inflated.
     */
    constructor(context: Context) : super(context) {
        applyWebSettings()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(
        context, attrs
    ) {
        applyWebSettings()
    }

    constructor(
        context: Context, attrs: AttributeSet?, defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        applyWebSettings()
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    constructor(
        context: Context, attrs: AttributeSet?,
        defStyleAttr: Int, defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes) {
        applyWebSettings()
    }

    /**
     * Read by the client on every link tap; when false, taps are still consumed, so nothing opens.
     */
    var enableLinks = true

    private fun applyWebSettings() {
        settings.apply {
            javaScriptEnabled = false
            loadWithOverviewMode = false
            useWideViewPort = false
            setSupportZoom(false)
            builtInZoomControls = false
            layoutAlgorithm = WebSettings.LayoutAlgorithm.NORMAL
            cacheMode = WebSettings.LOAD_DEFAULT
            domStorageEnabled = false
        }
        super.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        super.setWebChromeClient(WebChromeClient())
        // The client is an inner instance, so it reads this view's enableLinks, context and
        // resources at the moment of each tap.
        super.setWebViewClient(CustomWebViewClient())
    }

    /**
     * A null URL is ignored rather than loaded, so callers can pass optional values straight
     * through.
     */
    fun loadUrlIfPresent(url: String?) {
        if (url != null) {
            loadUrl(url)
        }
    }

    /**
     * Move events return true without reaching WebView, so dragging never scrolls the page; down,
     * up and other actions still go through normal handling, so taps reach the page.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        return if (event.action == MotionEvent.ACTION_MOVE) {
            event.action == MotionEvent.ACTION_MOVE
        } else super.onTouchEvent(event)
    }

    fun setEnableLink(enableLink: Boolean){
        this.enableLinks = enableLink
    }

    inner class CustomWebViewClient : WebViewClient() {

        /**
         * Always returns true, so the WebView never navigates by itself; every URL is handled here
         * or dropped.
         */
        @Deprecated("Deprecated")
        @Suppress("OverridingDeprecatedMember")
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            if (enableLinks) {
                // The cast requires the view to sit in a BaseActivity.
                if (url.startsWith("kumpool")){
                    (view.context as BaseActivity).openDeeplinkWithAnimation(url, AnimationType.LEFT_TO_RIGHT)
                } else {
                    // Builds the Custom Tab intent with the app's toolbar colour resource, a close
                    // icon and slide animations; the cast below requires an AppCompatActivity
                    // context.
                    val builder = CustomTabsIntent.Builder()
                    builder.setToolbarColor(
                        ContextCompat.getColor(
                            context,
                            R.color.action_bar_background_color
                        )
                    );
                    builder.setCloseButtonIcon(
                        BitmapFactory.decodeResource(
                            resources,
                            R.drawable.ic_close
                        )
                    );
                    builder.setStartAnimations(
                        context,
                        R.anim.slide_in_up,
                        -1
                    );
                    builder.setExitAnimations(
                        context,
                        -1,
                        R.anim.slide_out_down
                    );

                    CustomTabActivityHelper.openCustomTab(
                        context as AppCompatActivity, builder.build(), Uri.parse(
                            url
                        ), WebviewFallback()
                    );
                }
            }
            return true
        }
    }

}
