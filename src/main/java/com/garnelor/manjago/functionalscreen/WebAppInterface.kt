/*
 * Exposes onBackClicked to WebView JavaScript via @JavascriptInterface, forwarding each call to
 * the listener's onBack.
 */
package com.garnelor.manjago.functionalscreen

import android.content.Context
import android.webkit.JavascriptInterface

class WebAppInterface(var mContext: Context,
                      var mListener: Listener) {

    interface Listener {
        fun onBack()
    }

    @JavascriptInterface
    fun onBackClicked() {
        mListener.onBack()
    }
}
