/*
 * Immutable settings for opening a URL: animation, back-stack flags, page title text, colour and
 * size, and web options. Only returnFromWeb and launchScript may be null.
 */
package com.garnelor.functionalscreen.viewmodel

import com.garnelor.functionalscreen.model.AnimationType
import com.garnelor.functionalscreen.model.ReturnFromWeb

class ViewModelWebDeeplink(
    val url: String,
    val animationType: AnimationType,
    val returnFromWeb: ReturnFromWeb?,
    val putOnBackStack: Boolean,
    val clearBackStack: Boolean,
    val webTitle: Boolean,
    val webShare: Boolean,
    val webActionBar: Boolean,
    val webZoom: Boolean,
    val launchScript: String?,
    val pageTitle: String,
    val pageTitleColor: String,
    val pageTitleSize: Double,
    val webClearCache: Boolean,
)
