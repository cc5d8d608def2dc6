/*
 * Shows a native AdMob ad in a row, picking a small or medium template from row.size and keeping
 * the row at zero height until it has something to show. bind restores the last request time for
 * this screen and row, styles and collapses the row, then calls selectTemplate. selectTemplate
 * stores the layout, template and ad unit in fields before calling loadAndDisplayAd. That method
 * also runs on every visibility change and requests an ad only while the row is visible and the
 * minimum interval has passed. onAdLoaded then expands the row and binds the ad into the stored
 * template.
 */
package com.garnelor.manjago.functionalscreen.modelview.row

import android.util.Log
import android.view.View
import android.view.ViewGroup

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.google.android.ads.nativetemplates.TemplateView
import com.google.android.gms.ads.nativead.NativeAd
import com.garnelor.functionalscreen.applyViewProperties
import com.garnelor.functionalscreen.base.KotlinHolder
import com.garnelor.functionalscreen.resetView
import com.garnelor.functionalscreen.model.DefaultDimension
import com.garnelor.functionalscreen.model.DefaultDimensionType
import com.garnelor.functionalscreen.model.DefaultProperties
import com.garnelor.functionalscreen.modelview.listener.OnClickListener
import com.garnelor.functionalscreen.modelview.row.BaseRowModel
import com.garnelor.manjago.R
import com.garnelor.manjago.functionalscreen.model.AdsRow
import com.garnelor.manjago.utils.AdMobUtils

@EpoxyModelClass
abstract class AdsRowModel : BaseRowModel<AdsRowModel.RowHolder>() {

    /**
     * Starts true, so the load attempted during the first bind is not blocked before any
     * visibility callback arrives.
     */
    private var visibleToUser : Boolean = true
    private var rowLayout : ViewGroup? = null
    private var templateView : TemplateView? = null
    private var adUnitId : String? = null
    private var boundAd : NativeAd? = null
    /**
     * Holds the time of the last ad request in epoch milliseconds; zero lets the first load pass
     * the interval check.
     */
    private var mLastAdLoadedTimeMs : Long = 0
    private val mTag = "AdsRowModel"

    @EpoxyAttribute lateinit var row: AdsRow
    @EpoxyAttribute lateinit var screenName: String
    @EpoxyAttribute lateinit var onClickListener: OnClickListener
    /**
     * DoNotHash keeps the listener out of Epoxy's equality check, so a new listener instance alone
     * does not mark the model as changed.
     */
    @EpoxyAttribute(EpoxyAttribute.Option.DoNotHash) var onDragHandleTouchListener: View.OnTouchListener? = null

    private fun onAdLoaded(nativeAd : NativeAd) {

        val tag = mTag
        val adUnitId = adUnitId
        val message = "AdMob - loadAndDisplayAd - $adUnitId!! - ${nativeAd.headline}"
        Log.e(tag, message)

        // The row left the screen before the ad arrived: release the ad
        if(!visibleToUser) {
            nativeAd.destroy()
            return
        }

        // Reads the fields as they are when the ad arrives, not as they were when it was
        // requested; if rowLayout is null, nothing is shown.
        rowLayout?.apply {
            showRowLayout(this)
            templateView?.let {
                val context = this.context
                AdMobUtils.bindNativeAd(context, nativeAd, it)
                boundAd = nativeAd
            }
        }
    }

    /**
     * The guards run in order: when the row is not visible or has no layout, the method returns
     * and leaves the height unchanged. When the template or the ad unit is missing, it collapses
     * the row instead.
     */
    private fun loadAndDisplayAd() {
        if(!visibleToUser) {
            return
        }

        if(rowLayout == null) {
            return
        }

        if(templateView == null) {
            hideRowLayout(rowLayout!!)
            return
        }

        if(adUnitId == null) {
            hideRowLayout(rowLayout!!)
            return
        }

        val now = System.currentTimeMillis()
        val diff = now - mLastAdLoadedTimeMs
        // Ads are reloaded at most once per minute, or less often if the row asks for it
        val minIntervalMs : Long = if(row.minIntervalMs > 60000) row.minIntervalMs.toLong() else 60000

        if(diff < minIntervalMs) {

            val ad = boundAd
            val template = templateView
            if(rowLayout != null && ad != null && template != null) {
                // Binds the last shown ad and expands the row without requesting a new ad.
                AdMobUtils.bindNativeAd(rowLayout!!.context, ad, template)
                showRowLayout(rowLayout!!)
            }

            val tag = mTag
            val adUnitId = adUnitId
            val message = "AdMob - loadAndDisplayAd - $adUnitId - skip loadNativeAd - $diff"
            Log.e(tag, message)
            return
        }

        // The time is stamped before the request goes out, so repeated visibility callbacks within
        // the interval do not start a second load while the first is still pending.
        mLastAdLoadedTimeMs = now

        // Stored under screenName and row.id, so a later bind for the same row reads it back
        // through getRowInterval.
        AdMobUtils.putRowInterval(screenName, row.id, now)

        run {
            val tag = mTag
            val adUnitId = adUnitId
            val message = "AdMob - loadAndDisplayAd - start loadNativeAd - $adUnitId"
            Log.e(tag, message)
        }

        val context = rowLayout!!.context
        // The !! holds because the guard above returned when adUnitId was null.
        AdMobUtils.loadNativeAd(context, adUnitId!!) { onAdLoaded(it) }

    }

    private fun selectTemplate(
        smallTemplate: TemplateView,
        mediumTemplate: TemplateView,
        rowLayout: ViewGroup
    ) {
        // Only the exact string "medium" picks the medium template, and any other size falls back
        // to small. Both branches hide the unused template and store the same layout and ad unit.
        if(row.size == "medium") {

            smallTemplate.visibility = View.GONE
            mediumTemplate.visibility = View.VISIBLE

            this.rowLayout = rowLayout
            this.templateView = mediumTemplate
            this.adUnitId = row.adUnitId

            loadAndDisplayAd()


        } else {

            smallTemplate.visibility = View.VISIBLE
            mediumTemplate.visibility = View.GONE

            this.rowLayout = rowLayout
            this.templateView = smallTemplate
            this.adUnitId = row.adUnitId

            loadAndDisplayAd()
        }
    }

    private fun hideRowLayout(view : ViewGroup) {
        val lp = view.layoutParams
        // Skips the assignment when the row is already collapsed, since setting layoutParams
        // requests a new layout pass.
        if(lp.height == 0) return
        lp.height = 0
        view.layoutParams = lp
    }

    private fun showRowLayout(view : ViewGroup) {
        val lp = view.layoutParams
        if(lp.height == ViewGroup.LayoutParams.WRAP_CONTENT) return
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
        view.layoutParams = lp
    }

    // -- BaseRowModel --------------------------------------------------------------------

    override fun getLabel() = row.id

    override fun getDefaultLayout() = R.layout.functional_screen_row_ads

    override fun hasContent() = row.drag

    override fun bind(holder: RowHolder) {

        super.bind(holder)

        // Restores the stored request time, so the interval holds across models rebuilt for the
        // same screen and row.
        val intervalMS = AdMobUtils.getRowInterval(screenName, row.id)
        if(intervalMS != null) {
            mLastAdLoadedTimeMs = intervalMS.toLong()
        }

        holder.row.applyViewProperties(
            row,
            onClickListener,
            DefaultProperties(
                DefaultDimension(DefaultDimensionType.MatchParent,null),
                DefaultDimension(DefaultDimensionType.WrapContent,null),
                null,
                null,
                "#00000000",
                doubleArrayOf(0.0, 0.0, 0.0, 0.0),
                doubleArrayOf(0.0, 0.0, 0.0, 0.0),
                floatArrayOf(0f, 0f, 0f, 0f),
                "#dddddd",
                floatArrayOf(0f, 0f, 0f, 0f)
            ),
            null
        )

        // Collapses the row first, so it takes no space until loadAndDisplayAd or onAdLoaded
        // expands it.
        hideRowLayout(holder.row)

        applyDragTouchListener(
            holder.row,
            onDragHandleTouchListener,
            row.drag
        )

        selectTemplate(holder.admobNativeViewSmall, holder.admobNativeViewMedium, holder.row)

        // Runs after selectTemplate, so a hidden row ends collapsed even if the throttled path has
        // just expanded it; visibility must be non-null here.
        if(!row.visibility!!) {
            hideRowLayout(holder.row)
        }

    }

    override fun unbind(holder: RowHolder) {
        super.unbind(holder)
        holder.row.resetView()
        // Removes the drag touch listener that applyDragTouchListener installed during bind.
        holder.row.setOnTouchListener(null)
    }

    override fun onVisibilityStateChanged(
        visibilityState: Int,
        holder: RowHolder
    ) {
        super.onVisibilityStateChanged(visibilityState, holder)

        Log.e("STATE","onVisibilityStateChanged - $visibilityState")

        run {
            // Only states 1 and 6 count as not visible to the user
            when (visibilityState) {
                0 -> {
                    visibleToUser = true
                }
                1 -> {
                    visibleToUser = false
                }
                2 -> {
                    visibleToUser = true
                }
                3 -> {
                    visibleToUser = true
                }
                4 -> {
                    visibleToUser = true
                }
                5 -> {
                    visibleToUser = true
                }
                6 -> {
                    visibleToUser = false
                }
            }
        }

        // Called on every state change; the interval check in loadAndDisplayAd limits how often
        // this turns into a request.
        loadAndDisplayAd()
    }

    // -- Binding attributes --------------------------------------------------------------------

    inner class RowHolder : KotlinHolder() {
        val row: ViewGroup by bindView(R.id.row)
        val admobNativeViewSmall: TemplateView by bindView(R.id.admobNativeViewSmall)
        val admobNativeViewMedium: TemplateView by bindView(R.id.admobNativeViewMedium)
    }
}
