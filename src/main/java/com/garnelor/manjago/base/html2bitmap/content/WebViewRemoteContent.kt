/*
 * Loads a remote page into a WebView by its URL. When the WebView later requests that same page,
 * the request is recorded as a native load and no response is supplied. Every other request goes
 * to interceptDefault.
 */
package com.garnelor.manjago.base.html2bitmap.content

import android.content.Context
import android.net.Uri
import android.webkit.WebResourceResponse
import android.webkit.WebView
import java.net.URL

/**
 * Web page loading from remote source.
 */
internal class WebViewRemoteContent(private val url: URL) : WebViewContent() {

    override fun loadInto(webview: WebView) {
        webview.loadUrl(url.toString())
    }

    override fun shouldInterceptRequest(context: Context, webViewResource: WebViewResource): WebResourceResponse? {
        // Both sides are parsed as Uri so only the page URL itself matches. Returning null
        // supplies no response of its own for it.
        return if (webViewResource.uri == Uri.parse(url.toString())) {
            webViewResource.markNativeLoaded()
            onNativeLoaded()
            null
        } else {
            interceptDefault(webViewResource)
        }
    }
}
