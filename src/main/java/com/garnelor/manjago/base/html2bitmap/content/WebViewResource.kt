/*
 * Holds the state of one intercepted WebView request: whether it has finished, whether it was
 * loaded natively, and any error. Every state-changing method also marks the resource loaded, so
 * isLoaded is true once any outcome is recorded.
 */
package com.garnelor.manjago.base.html2bitmap.content

import android.net.Uri

/**
 * Supports info about a WebView resource for intercepting purpose.
 */
class WebViewResource(val uri: Uri) {

    private var exception: Exception? = null

    var isLoaded = false
        private set

    var isNativeLoad = false
        private set

    /**
     * A null exception still marks the resource loaded, so success and failure both end with
     * isLoaded true.
     */
    fun setException(exception: Exception?) {
        markLoaded()
        this.exception = exception
    }

    internal fun markLoaded() {
        isLoaded = true
    }

    internal fun markNativeLoaded() {
        markLoaded()
        isNativeLoad = true
    }

    override fun toString(): String {
        return "WebViewResource{" +
                "uri=" + uri +
                ", loaded=" + isLoaded +
                ", nativeLoad=" + isNativeLoad +
                ", exception=" + exception +
                '}'
    }
}
