/*
 * Shows a web page inside the app, such as the payment page: it loads `extra_url` under the
 * title `extra_title` in a WebView with JavaScript on, and exposes a bridge under the name
 * `extra_script_name` through which the page can close itself when it is done. Closing returns the
 * user to the screen that opened it, which then checks the payment status.
 */
package com.garnelor.crossbordertaxi

import android.annotation.SuppressLint
import android.os.Bundle
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.ComponentActivity

class InAppWebViewActivity : ComponentActivity() {

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppContext.setActivity(this)
        title = intent.getStringExtra(EXTRA_TITLE) ?: ""
        val webView = WebView(this)
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = WebViewClient()
        intent.getStringExtra(EXTRA_SCRIPT_NAME)?.let { webView.addJavascriptInterface(PageBridge(), it) }
        setContentView(webView)
        intent.getStringExtra(EXTRA_URL)?.let { webView.loadUrl(it) }
    }

    private inner class PageBridge {
        @JavascriptInterface
        fun close() {
            runOnUiThread { finish() }
        }
    }

    companion object {
        const val EXTRA_URL = "extra_url"
        const val EXTRA_TITLE = "extra_title"
        const val EXTRA_SCRIPT_NAME = "extra_script_name"
    }
}
