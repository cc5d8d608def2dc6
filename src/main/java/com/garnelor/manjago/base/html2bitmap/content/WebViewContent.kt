/*
 * What Html2Bitmap renders: loads itself into the offscreen WebView, answers the WebView's
 * resource requests, and tells the renderer when everything it needs has loaded.
 */
package com.garnelor.manjago.base.html2bitmap.content

import android.content.Context
import android.webkit.WebResourceResponse
import android.webkit.WebView

abstract class WebViewContent {

    private val resources = mutableListOf<WebViewResource>()
    private var doneListener: ProgressChangedListener? = null

    abstract fun loadInto(webview: WebView)

    abstract fun shouldInterceptRequest(context: Context, webViewResource: WebViewResource): WebResourceResponse?

    fun setDoneListener(listener: ProgressChangedListener?) {
        doneListener = listener
    }

    /** True once every resource the page asked for has been answered. */
    fun isDone(): Boolean = resources.all { it.isLoaded }

    fun onNativeLoaded() {
        doneListener?.onProgressChanged()
    }

    /** Resources other than the page itself load over the network as the WebView does. */
    protected fun interceptDefault(webViewResource: WebViewResource): WebResourceResponse? {
        resources.add(webViewResource)
        webViewResource.markLoaded()
        doneListener?.onProgressChanged()
        return null
    }

    private class Html(private val html: String) : WebViewContent() {
        override fun loadInto(webview: WebView) {
            webview.loadDataWithBaseURL(null, html, "text/html", "utf-8", null)
        }

        override fun shouldInterceptRequest(context: Context, webViewResource: WebViewResource): WebResourceResponse? =
            interceptDefault(webViewResource)
    }

    companion object {
        @JvmStatic
        fun html(html: String): WebViewContent = Html(html)

        @JvmStatic
        fun url(url: java.net.URL): WebViewContent = WebViewRemoteContent(url)
    }
}
