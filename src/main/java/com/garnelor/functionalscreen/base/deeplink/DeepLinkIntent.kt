/*
 * Builds an Intent for a target activity whose data is the link URI, marked by a boolean deep-link
 * extra.
 */
package com.garnelor.functionalscreen.base.deeplink

import android.content.Context
import android.content.Intent
import android.net.Uri

class DeepLinkIntent<T>(context: Context, targetClass: Class<T>, uri: Uri) : Intent(context, targetClass) {
    init {
        setData(uri)
        putExtra("is_deep_link_flag", true)
    }
}
