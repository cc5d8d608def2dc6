/*
 * Shows a row whose HTML is rendered in a WebView inside a styled container. Binding wires the
 * drag touch listener, configures and loads the WebView, then applies the row's layout and style
 * properties over fixed defaults. Only then is the container collapsed by visibility. Unbinding
 * clears both the container and the WebView and drops the touch listener, so a recycled holder
 * starts blank.
 */
package com.garnelor.functionalscreen.modelview.row

import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyAttribute.Option.DoNotHash
import com.airbnb.epoxy.EpoxyModelClass
import com.garnelor.functionalscreen.applyViewProperties
import com.garnelor.functionalscreen.resetView
import com.garnelor.functionalscreen.collapseGroupHeight
import com.garnelor.functionalscreen.R
import com.garnelor.functionalscreen.base.KotlinHolder
import com.garnelor.functionalscreen.model.DefaultDimension
import com.garnelor.functionalscreen.model.DefaultDimensionType
import com.garnelor.functionalscreen.model.DefaultProperties
import com.garnelor.functionalscreen.model.WebRow
import com.garnelor.functionalscreen.modelview.listener.OnClickListener

@EpoxyModelClass
abstract class WebRowModel : BaseRowModel<WebRowModel.RowHolder>() {

    @EpoxyAttribute
    lateinit var row: WebRow

    @EpoxyAttribute
    lateinit var onClickListener: OnClickListener

    @EpoxyAttribute(DoNotHash)
    var onDragHandleTouchListener: View.OnTouchListener? = null

    override fun bind(holder: RowHolder) {
        super.bind(holder)
        applyDragTouchListener(holder.row, onDragHandleTouchListener, row.drag)

        // Settings are set on every bind because the WebView may come from a recycled holder.
        // JavaScript and DOM storage are on so the HTML's scripts can run and keep local storage,
        // while zoom and the wide viewport are off so the page lays out at the row's own width.
        holder.web.settings.run {
            javaScriptEnabled = true
            loadWithOverviewMode = false
            useWideViewPort = false
            setSupportZoom(false)
            builtInZoomControls = false
            cacheMode = WebSettings.LOAD_DEFAULT
            domStorageEnabled = true
            defaultTextEncodingName = "utf-8"

            holder.web.run {
                // With a null base URL there is no origin to resolve relative links against, so
                // the HTML needs absolute URLs or inline resources. The charset is given both in
                // the MIME type and as the encoding so non-ASCII text decodes as UTF-8.
                loadDataWithBaseURL(null, row.html, "text/html; charset=utf-8", "UTF-8", null)

                // The defaults describe a full-width row whose height wraps the page, with a
                // transparent background and zero margin, padding, corner radius and stroke width.
                applyViewProperties(
                    view = holder.row,
                    field = row,
                    onClickListener = onClickListener,
                    defaultProperties = DefaultProperties(
                        DefaultDimension(DefaultDimensionType.MatchParent, null),
                        DefaultDimension(DefaultDimensionType.WrapContent, null),
                        backgroundColor = "#00000000",
                        margin = doubleArrayOf(0.0, 0.0, 0.0, 0.0),
                        padding = doubleArrayOf(0.0, 0.0, 0.0, 0.0),
                        cornerRadius = floatArrayOf(0f, 0f, 0f, 0f),
                        borderColor = "#dddddd",
                        borderWidth = floatArrayOf(0f, 0f, 0f, 0f)
                    )
                )
            }
        }

        holder.row.collapseGroupHeight(row.visibility)
    }

    override fun unbind(holder: RowHolder) {
        super.unbind(holder)
        holder.row.resetView()
        holder.web.resetView()
        holder.row.setOnTouchListener(null)
    }

    override fun getDefaultLayout(): Int = R.layout.functional_screen_row_web

    override fun hasContent(): Boolean = row.drag

    override fun getLabel(): String = row.id

    inner class RowHolder : KotlinHolder() {
        val row by bindView<ViewGroup>(R.id.row)
        val web by bindView<WebView>(R.id.web)
    }
}
