/*
 * Exposes one JavaScript-callable method that forwards a page's back request to the listener.
 */
package com.garnelor.functionalscreen.view

import android.content.Context
import android.webkit.JavascriptInterface

class WebAppInterface(
    var mContext: Context,
    var mListener: Listener
) {
    @JavascriptInterface
    fun onBackClicked() {
        mListener.onBack()
    }

    interface Listener {
        fun onBack()
    }
}
