/*
 * Binds a divider row: an outer container with transparent defaults and an inner divider view. The
 * divider defaults to full width, height 1 and a light fill, and takes the row's own
 * backgroundColor as its override. A row marked invisible has its height forced to zero. This
 * model never assigns vDragShadow, so the inherited refresh and release leave the view unchanged.
 */
package com.garnelor.functionalscreen.modelview.row

import android.view.View
import android.view.ViewGroup
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.garnelor.functionalscreen.applyViewProperties
import com.garnelor.functionalscreen.resetView
import com.garnelor.functionalscreen.R
import com.garnelor.functionalscreen.base.KotlinHolder
import com.garnelor.functionalscreen.model.DefaultDimension
import com.garnelor.functionalscreen.model.DefaultDimensionType
import com.garnelor.functionalscreen.model.DefaultProperties
import com.garnelor.functionalscreen.model.DividerRow
import com.garnelor.functionalscreen.modelview.listener.OnClickListener

@EpoxyModelClass
abstract class DividerRowModel: BaseRowModel<DividerRowModel.RowHolder>() {
    @EpoxyAttribute
    lateinit var row: DividerRow

    @EpoxyAttribute
    lateinit var onClickListener: OnClickListener

    /**
     * Left out of Epoxy's equality, so swapping only the listener does not cause a rebind.
     */
    @EpoxyAttribute(EpoxyAttribute.Option.DoNotHash)
    var onDragHandleTouchListener: View.OnTouchListener? = null

    override fun getLabel(): String {
        return row.id
    }

    override fun hasContent(): Boolean {
        return row.drag
    }

    override fun bind(holder: RowHolder) {
        super.bind(holder)
        // The container gets drag touch handling only when row.drag is true.
        applyDragTouchListener(holder.row, onDragHandleTouchListener, row.drag)
        holder.row.applyViewProperties(
            field = row,
            onClickListener = onClickListener,
            defaultProperties = DefaultProperties(
                width = DefaultDimension(
                    type = DefaultDimensionType.MatchParent,
                    value = null
                ),
                height = DefaultDimension(
                    type = DefaultDimensionType.WrapContent,
                    value = null
                ),
                backgroundColor = "#00000000",
                padding = defaultDividerRowPadding,
                margin = defaultDividerRowMargin,
                borderWidth = defaultDividerRowBorderWidthDp,
                borderColor = "#dddddd",
                cornerRadius = floatArrayOf(0f,0f,0f,0f)
            ),
            parentBackgroundColor = null
        )
        // Unlike the outer row, this call passes row.backgroundColor instead of null.
        holder.divider.applyViewProperties(
            field = row.divider,
            parentBackgroundColor = row.backgroundColor,
            onClickListener = onClickListener,
            defaultProperties = DefaultProperties(
                width = DefaultDimension(
                    type = DefaultDimensionType.MatchParent,
                    value = null
                ),
                height = DefaultDimension(
                    type = DefaultDimensionType.FixedValue,
                    value = 1
                ),
                backgroundColor = "#e9e9e9",
                padding = defaultDividerPadding,
                margin = defaultDividerMargin,
                borderWidth = defaultDividerBorderWidthDp,
                borderColor = "#dddddd",
                cornerRadius = floatArrayOf(0f,0f,0f,0f)
            )
        )
        // row.visibility is nullable, and the !! throws if it is null. Only the false case is
        // handled here; a true value keeps the height set by the property calls above.
        if (!row.visibility!!) {
            holder.row.layoutParams.height = 0
            // Reassigning the same params object goes through setLayoutParams, which requests a
            // new layout so the zero height takes effect.
            holder.row.layoutParams = holder.row.layoutParams
        }
    }

    inner class RowHolder: KotlinHolder() {
        val row                     by bindView<ViewGroup>(R.id.row)
        val divider                 by bindView<View>(R.id.divider)
    }

    override fun getDefaultLayout(): Int{
        return R.layout.functional_screen_row_divider
    }

    /**
     * Resets both views and removes the drag listener before the holder is reused.
     */
    override fun unbind(holder: RowHolder) {
        super.unbind(holder)
        holder.row.resetView()
        holder.divider.resetView()
        holder.row.setOnTouchListener(null)
    }
}


// File-level defaults of this model (they stood in the decompiled DividerRowModelKt.java).
private val defaultDividerPadding get() = doubleArrayOf(0.0, 0.0, 0.0, 0.0)
private val defaultDividerMargin get() = doubleArrayOf(0.0, 0.0, 0.0, 0.0)
private val defaultDividerBorderWidthDp get() = floatArrayOf(0.0f, 0.0f, 0.0f, 0.0f)
private val defaultDividerRowPadding get() = doubleArrayOf(0.0, 4.5, 0.0, 4.5)
private val defaultDividerRowMargin get() = doubleArrayOf(0.0, 0.0, 0.0, 0.0)
private val defaultDividerRowBorderWidthDp get() = floatArrayOf(0.0f, 0.0f, 0.0f, 0.0f)
