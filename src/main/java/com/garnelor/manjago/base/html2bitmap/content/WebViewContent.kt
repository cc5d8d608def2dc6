/*
 * What a WebView renders for Html2Bitmap: an HTML string or a remote page. Each request the
 * WebView makes is tracked as a WebViewResource, so the renderer can tell when everything has
 * loaded; subclasses decide whether to answer a request themselves or let the WebView load it.
 */
package com.garnelor.manjago.base.html2bitmap.content

import android.content.Context
import android.net.Uri
import android.webkit.WebResourceResponse
import android.webkit.WebView
import java.net.URL
import java.util.concurrent.CopyOnWriteArrayList

abstract class WebViewContent {

    private val resources = CopyOnWriteArrayList<WebViewResource>()
    private var progressChangedListener: ProgressChangedListener? = null

    abstract fun loadInto(webview: WebView)

    abstract fun shouldInterceptRequest(context: Context, webViewResource: WebViewResource): WebResourceResponse?

    fun setProgressChangedListener(listener: ProgressChangedListener?) {
        progressChangedListener = listener
    }

    /** True once every request seen so far has an outcome. */
    fun isDone(): Boolean = resources.all { it.isLoaded }

    /** Called by the renderer for each request of the WebView. */
    fun intercept(context: Context, uri: Uri): WebResourceResponse? {
        val resource = WebViewResource(uri)
        resources.add(resource)
        return shouldInterceptRequest(context, resource)
    }

    /** A resource the WebView loads itself has finished: listeners are told. */
    fun onNativeLoaded() {
        progressChangedListener?.onProgressChanged()
    }

    /** Default handling: the WebView fetches the resource itself. */
    protected fun interceptDefault(webViewResource: WebViewResource): WebResourceResponse? {
        webViewResource.markNativeLoaded()
        onNativeLoaded()
        return null
    }

    companion object {
        @JvmStatic
        fun html(html: String?): WebViewContent = WebViewHtmlContent(html ?: "")

        @JvmStatic
        fun url(url: URL): WebViewContent = WebViewRemoteContent(url)
    }
}

/** An HTML string, loaded with a null base URL; the resources it names load natively. */
internal class WebViewHtmlContent(private val html: String) : WebViewContent() {

    override fun loadInto(webview: WebView) {
        webview.loadDataWithBaseURL(null, html, "text/html", "utf-8", null)
    }

    override fun shouldInterceptRequest(context: Context, webViewResource: WebViewResource): WebResourceResponse? =
        interceptDefault(webViewResource)
}
