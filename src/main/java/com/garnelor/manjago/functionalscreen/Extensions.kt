/*
 * These BaseActivity extensions route functional screen deeplinks and start activities for a
 * result with a chosen transition. launchFunctionalScreenForResult wraps its work in showLoading
 * and hideLoading, then parses the url. It either builds an intent for MyFunctionalScreenActivity
 * or delegates to launchFunctionalScreen. startActivityWithAnimation starts the intent first and
 * then overrides the pending transition, which is why the override call follows the start.
 */
package com.garnelor.manjago.functionalscreen

import android.content.Intent
import android.net.Uri
import com.google.android.gms.maps.model.LatLng
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.garnelor.functionalscreen.base.BaseActivity
import com.garnelor.functionalscreen.model.AnimationType
import com.garnelor.manjago.R
import com.garnelor.manjago.utils.DeepLinkUtils

/**
 * Routes a functional screen deeplink based on its path. A functionalscreen path opens
 * MyFunctionalScreenActivity, a public transport place search path has its parameters parsed,
 * and any other path is handed to BaseActivity. Urls with an invalid schema are reported
 * to Crashlytics.
 */
fun BaseActivity.launchFunctionalScreenForResult(
    deeplinkURL: String,
    animationType: AnimationType = AnimationType.NONE,
    logShowLoading: Boolean,
    addLocation: Boolean,
    customParams: HashMap<String, Any>?
) {
    showLoading(logShowLoading, addLocation, "launchFunctionalActivityForResult")

    // Both substrings only need to appear somewhere in the url; this is a plain substring test,
    // not a parsed scheme or host check.
    if (deeplinkURL.contains("ridelink") && deeplinkURL.contains("ridelink.example")) {
        // Branch order matters here: the functionalscreen path is tested first, so a url
        // containing both path strings takes this branch.
        if (deeplinkURL.contains(DeepLinkUtils.PathType.functionalscreen.pathString)) {
            val uri = Uri.parse(deeplinkURL)
            val sduName = uri.getQueryParameter("sduName") ?: ""
            val botId = uri.getQueryParameter("botid") ?: ""
            val screen = uri.getQueryParameter("screen") ?: ""
            val appName = uri.getQueryParameter("appname") ?: ""
            val pageSize = uri.getQueryParameter("pagesize")
            val pageNum = uri.getQueryParameter("pagenum")
            //copy the query parameters into a new map, excluding the ones that are
            //passed separately
            var newQueryParams = HashMap<String, Any>()
            // customParams are merged only inside this block and after the query parameters, so on
            // a shared key the caller's value overwrites the url's.
            uri.queryParameterNames?.let { names ->
                names.forEach {
                    // appname is not excluded, so it travels both as its own extra and inside
                    // customParams.
                    if (it != "botid" && it != "sduName" && it != "screen" && it != "pagesize" && it != "pagenum") {
                        newQueryParams[it] = uri.getQueryParameter(it) ?: ""
                    }
                }
                customParams?.let {
                    newQueryParams.putAll(customParams)
                }
            }
            //this will enable or disable paginate load footer visibility
            val loadFooterStr = uri.getQueryParameter("paginateloadfooter")
            // toBoolean matches "true" ignoring case, so "TRUE" gives true, while "yes" or an
            // absent parameter gives false.
            val paginateLoadFooter =
                if (loadFooterStr != null) loadFooterStr.toBoolean() else false
            val fsIntent = Intent(this, MyFunctionalScreenActivity::class.java).apply {
                putExtra("sduName", sduName)
                putExtra("botId", botId)
                putExtra("screen", screen)
                putExtra("arg_app_name", appName)
                putExtra("pageSize", pageSize)
                putExtra("pageNum", pageNum)
                putExtra("customParams", newQueryParams)
                putExtra("paginateLoadFooter", paginateLoadFooter)
            }
            // The result comes back to the caller's onActivityResult under request code 20001.
            startActivityWithAnimation(fsIntent, 20001, animationType)

        } else if (deeplinkURL.contains(DeepLinkUtils.PathType.publictransport_place_search.pathString)) {
            var uri = Uri.parse(deeplinkURL)
            val searchText = uri.getQueryParameter("searchtext")
            val loadStopList =
                uri.getQueryParameter("loadstop")?.toBoolean()
            val cityId = uri.getQueryParameter("cityid")?.toIntOrNull()
            val locationRestrictions =
                uri.getQueryParameter("locationrestriction")?.toBoolean()
            var zoneBounds: ArrayList<LatLng>? = null
            val boundsStr = uri.getQueryParameter("bound")
            if (boundsStr != null) {
                val boundsSplit = boundsStr.split(",")
                // Exactly four comma-separated parts are required. For example, "1.0,2.0,3.0,4.0"
                // yields the points (1.0,2.0) and (3.0,4.0), while any other count leaves
                // zoneBounds null.
                if (boundsSplit.size == 4) {
                    // convert bounds value as String ("lat,lng,lat,lng") to zone bounds
                    try {
                        val boundArray = ArrayList<Double>()
                        boundsSplit.forEach { boundArray.add(it.toDouble()) }
                        zoneBounds = ArrayList()
                        zoneBounds.add(LatLng(boundArray[0], boundArray[1]))
                        zoneBounds.add(LatLng(boundArray[2], boundArray[3]))
                    } catch (e: Exception) {
                        FirebaseCrashlytics.getInstance()
                            .recordException(Throwable("Invalid string bound detected, unable to convert it to Zone bound. data:$boundsStr"))
                    }
                }
            }
            var searchBarTitle = uri.getQueryParameter("actionbarlabel")
        } else {
            // Any other path is handed to launchFunctionalScreen with the original customParams,
            // which have no url parameters merged in.
            launchFunctionalScreen(
                deeplinkURL,
                animationType,
                logShowLoading,
                addLocation,
                customParams
            )
        }
    } else {
        FirebaseCrashlytics.getInstance().recordException(Exception("Functional screen url has invalid schema - $deeplinkURL"))
    }
    // hideLoading runs on every path, including the invalid-schema one, so each showLoading above
    // is always balanced.
    hideLoading(logShowLoading)
}

fun BaseActivity.startActivityWithAnimation(
    intent: Intent,
    requestCode: Int,
    animationType: AnimationType
) {
    startActivityForResult(intent, requestCode)
    when (animationType) {
        AnimationType.LEFT_TO_RIGHT -> overridePendingTransition(
            R.anim.slide_in_left,
            R.anim.slide_out_right
        )
        AnimationType.TOP_TO_BOTTOM -> overridePendingTransition(
            R.anim.fade_in,
            R.anim.slide_out_down
        )
        // NONE passes 0 for both animations to suppress the transition, and any type not listed
        // falls through to the right-to-left slide.
        AnimationType.NONE -> overridePendingTransition(0, 0)
        else -> overridePendingTransition(
            R.anim.slide_in_right,
            R.anim.slide_out_left
        )
    }
}

fun BaseActivity.startActivityForResultWithSlide(intent: Intent) {
    // This uses a fixed request code of 9999 and always the right-to-left slide, with no animation
    // choice.
    startActivityForResult(intent, 9999)
    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
}
