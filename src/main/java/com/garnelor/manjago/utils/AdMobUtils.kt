/*
 * Loads native ads, styles them into a TemplateView, and keeps a per-screen registry of row
 * interval values, all in one shared singleton. loadNativeAd sends each loaded NativeAd to the
 * caller's listener. The caller then passes that ad and a TemplateView to bindNativeAd, which sets
 * fonts and a white background, attaches the ad and restyles the buttons. The interval registry is
 * separate from the ad code.
 */
package com.garnelor.manjago.utils

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.core.content.ContextCompat
import com.google.android.ads.nativetemplates.NativeTemplateStyle
import com.google.android.ads.nativetemplates.TemplateView
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.garnelor.manjago.R
import java.util.HashMap

object AdMobUtils {
    val TAG = AdMobUtils::class.java.simpleName

    /**
     * Maps a screen key to a map of row id to interval in milliseconds. getAppRowsIntervalMap
     * returns this same instance, so changes made through it appear here too.
     */
    private val appRowsIntervalMap =
        hashMapOf<String, HashMap<String, Long>>()

    private fun applyAdStyle(templateView: TemplateView, context: Context) {
        styleButtons(templateView, context)
    }

    // Walks the view tree and restyles every button found in it.
    private fun styleButtons(view: View, context: Context) {
        // A Button is restyled and not searched any further. Any other ViewGroup is searched child
        // by child, and all other views are left unchanged.
        if (view is Button) {
            view.setBackground(
                ContextCompat.getDrawable(
                    context,
                    R.drawable.ads_button_backgorund
                )
            )
            view.setTextColor(Color.parseColor("#2D86BD"))
            return
        }

        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                styleButtons(view.getChildAt(i), context)
            }
        }
    }

    /**
     * Adds or overwrites one row under a screen and creates the inner map when the screen is first
     * used. For example, putting (home, r1, 5000) and then (home, r2, 3000) gives home → {r1=5000,
     * r2=3000}, and putting r1 again replaces 5000.
     */
    fun putRowInterval(screen: String, rowId: String, intervalMillis: Long) {
        if (appRowsIntervalMap.containsKey(screen)) {
            val rowIds: HashMap<String, Long>? = appRowsIntervalMap[screen]

            if (rowIds != null) {
                rowIds[rowId] = intervalMillis
            } else {
                appRowsIntervalMap[screen] = hashMapOf(Pair(rowId, intervalMillis))
            }
        } else {
            appRowsIntervalMap[screen] = hashMapOf(Pair(rowId, intervalMillis))
        }
    }

    /**
     * Returns null when the screen or the row was never put, or when removeRowIntervals has
     * cleared the screen.
     */
    fun getRowInterval(screen: String, rowId: String): Long? {
        return appRowsIntervalMap[screen]?.get(rowId)
    }

    fun removeRowIntervals(screen: String) {
        appRowsIntervalMap.remove(screen)
    }

    fun bindNativeAd(
        context: Context,
        nativeAd: NativeAd,
        templateView: TemplateView,
    ) {
        val typeFaceRegular = Typeface.createFromAsset(context.assets, "fonts/roboto/roboto_regular.ttf")
        val typeFaceBold = Typeface.createFromAsset(context.assets, "fonts/roboto/roboto_bold.ttf")

        val styles: NativeTemplateStyle = NativeTemplateStyle.Builder()
            .withMainBackgroundColor(
                ColorDrawable(Color.WHITE)
            )
            .withPrimaryTextTypeface(typeFaceBold)
            .withSecondaryTextTypeface(typeFaceRegular)
            .withTertiaryTextTypeface(typeFaceRegular)
            .withCallToActionTextTypeface(typeFaceBold)
            .build()

        // The styles are set before the ad, and the button pass runs after both, so its drawable
        // and text colour are the last ones applied to each button.
        templateView.setStyles(styles)
        templateView.setNativeAd(nativeAd)
        applyAdStyle(templateView, context)
    }

    fun getAppRowsIntervalMap(): HashMap<String, HashMap<String, Long>> {
        return appRowsIntervalMap
    }

    fun loadNativeAd(
        context: Context,
        adUnitId: String,
        adListener: NativeAd.OnNativeAdLoadedListener
    ) {
        val adLoader: AdLoader = AdLoader.Builder(context, adUnitId)
            .forNativeAd(adListener)
            .withAdListener(object : AdListener() {
                override fun onAdFailedToLoad(adError: LoadAdError) {
                    val tag = TAG
                    val error = adError.getMessage()
                    "AdMob - onAdFailedToLoad: $error"
                }

                override fun onAdLoaded() {
                    super.onAdLoaded()
                    val tag = TAG
                }
            })
            .withNativeAdOptions(NativeAdOptions.Builder().build()).build()
        val adRequest = AdRequest.Builder().build()
        adLoader.loadAd(adRequest)
    }
}
