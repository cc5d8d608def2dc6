/*
 * Binds a call-to-action row made of an outer row container, a button layout, a label and optional
 * left and right icons. Binding runs applyRowProperties with layered defaults on the row, then the
 * button, then its label. It then caps the label width, fills in the label and icons, and
 * collapses the row by its visibility flag. Unbinding resets every view and clears the drag
 * listener, so a recycled holder keeps nothing from its previous row.
 */
package com.garnelor.functionalscreen.modelview.row

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.garnelor.functionalscreen.applyViewProperties
import com.garnelor.functionalscreen.bindImageFieldWithLabelAndScale
import com.garnelor.functionalscreen.collapseGroupHeight
import com.garnelor.functionalscreen.extensions.bindLabelField
import com.garnelor.functionalscreen.base.KotlinHolder
import com.garnelor.functionalscreen.R
import com.garnelor.functionalscreen.model.CallToActionRow
import com.garnelor.functionalscreen.model.DefaultDimension
import com.garnelor.functionalscreen.model.DefaultDimensionType
import com.garnelor.functionalscreen.model.DefaultProperties
import com.garnelor.functionalscreen.model.DefaultTextProperties
import com.garnelor.functionalscreen.modelview.listener.OnClickListener
import com.garnelor.functionalscreen.resetView
import com.garnelor.functionalscreen.util.BitmapUtils

@EpoxyModelClass
abstract class CallToActionRowModel: BaseRowModel<CallToActionRowModel.RowHolder>() {
    /**
     * Row data that drives every bound property. It must be set before binding.
     */
    @EpoxyAttribute
    lateinit var row: CallToActionRow

    @EpoxyAttribute
    lateinit var onClickListener: OnClickListener

    /**
     * DoNotHash leaves this listener out of Epoxy's model equality, so a new listener instance on
     * its own does not cause a rebind.
     */
    @EpoxyAttribute(EpoxyAttribute.Option.DoNotHash)
    var onDragHandleTouchListener: View.OnTouchListener? = null

    /**
     * Uses the smaller of the positive widths in pixels, or the screen width if neither is positive.
     */
    private fun resolveWidth(width: Double?, buttonWidth: Double?, context: Context): Int {
        // A value counts only when it is non-null and above zero. For example, width 200 with
        // buttonWidth 150 gives dpToPx(150). Width 200 with buttonWidth null or 0 gives
        // dpToPx(200). With both missing, the result is the display width in pixels.
        if ((width != null && width > 0.0) || (buttonWidth != null && buttonWidth > 0.0)) {
            if (width != null && !(width <= 0.0)) {
                if (buttonWidth != null && !(buttonWidth <= 0.0)) {
                    return if (width < buttonWidth) BitmapUtils.dpToPx(width.toFloat(), context)
                    else BitmapUtils.dpToPx(buttonWidth.toFloat(), context)
                }
                return BitmapUtils.dpToPx(width.toFloat(), context)
            }
            // At this point width is null or not positive, so the outer check guarantees
            // buttonWidth is non-null and positive.
            return BitmapUtils.dpToPx(buttonWidth!!.toFloat(), context)
        }
        return context.resources.displayMetrics.widthPixels
    }

    override fun getLabel(): String {
        return row.id
    }

    override fun bind(holder: RowHolder) {
        super.bind(holder)

        // Hands the shadow view to the base class so refresh and release can toggle it.
        vDragShadow = holder.vDragShadow
        // The touch listener goes on the whole row only when row.drag is true; otherwise any
        // earlier listener is cleared.
        applyDragTouchListener(holder.row, onDragHandleTouchListener, row.drag)

        // Each layer passes its own model plus fallback properties. The outer row falls back to a
        // transparent background.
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
                padding = defaultRowButtonRowPadding,
                margin = defaultRowButtonRowMargin,
                borderWidth = defaultRowButtonRowBorderWidth,
                borderColor = "#8eab10",
                cornerRadius = defaultRowButtonRowCornerRadius
            ),
            parentBackgroundColor = null
        )
        // The button layer is the only one with a visible default fill.
        holder.layoutButton.applyViewProperties(
            field = row.button,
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
                backgroundColor = "#a5c711",
                padding = defaultRowButtonButtonPadding,
                margin = defaultRowButtonButtonMargin,
                borderWidth = defaultRowButtonButtonBorderWidth,
                borderColor = "#8eab10",
                cornerRadius = defaultRowButtonButtonCornerRadius
            ),
            parentBackgroundColor = null
        )
        holder.tvLabel.applyViewProperties(
            field = row.button.label,
            onClickListener = onClickListener,
            defaultProperties = DefaultProperties(
                width = DefaultDimension(
                    type = DefaultDimensionType.WrapContent,
                    value = null
                ),
                height = DefaultDimension(
                    type = DefaultDimensionType.WrapContent,
                    value = null
                ),
                backgroundColor = "#00000000",
                padding = defaultRowButtonLabelPadding,
                margin = defaultRowButtonLabelMargin,
                borderWidth = defaultRowButtonLabelBorderWidth,
                borderColor = "#8eab10",
                cornerRadius = defaultRowButtonLabelCornerRadius
            ),
            parentBackgroundColor = null
        )

        holder.tvLabel.apply {
            // maxWidth is the resolved width minus dpToPx(70). With row width 300 and button width
            // 250, it becomes dpToPx(250) minus dpToPx(70).
            val width = resolveWidth(row.dimension?.width, row.button.dimension?.width, context)
            maxWidth = width - BitmapUtils.dpToPx(70f, context)
        }

        // A null label hides the text view. A present label is bound with fallback text
        // properties.
        row.button.label?.let { label ->
            holder.tvLabel.bindLabelField(
                field = label,
                defaultTextProperties = DefaultTextProperties(
                    "#ffffff", 14f, 4, Int.MAX_VALUE
                )
            )
        } ?: run { holder.tvLabel.visibility = View.GONE }

        // Each icon is made visible and bound when present, or removed from the layout with GONE
        // when null.
        row.button.leftIcon?.let { leftIcon ->
            holder.ivLeft.visibility = View.VISIBLE
            holder.ivLeft.bindImageFieldWithLabelAndScale(leftIcon)
        } ?: run { holder.ivLeft.visibility = View.GONE }
        row.button.rightIcon?.let { rightIcon ->
            holder.ivRight.visibility = View.VISIBLE
            holder.ivRight.bindImageFieldWithLabelAndScale(rightIcon)
        } ?: run { holder.ivRight.visibility = View.GONE }

        // Runs after all the property calls above, with row.visibility deciding the row's
        // collapse.
        holder.row.collapseGroupHeight(row.visibility)
    }

    /**
     * Returns the row's drag flag as its result.
     */
    override fun hasContent(): Boolean {
        return row.drag
    }

    /**
     * Views are looked up by id through KotlinHolder's bind delegates.
     */
    inner class RowHolder: KotlinHolder() {
        val row                     by bindView<ViewGroup>(R.id.row)
        val layoutButton            by bindView<ConstraintLayout>(R.id.layoutButton)
        val ivLeft                  by bindView<ImageView>(R.id.ivLeft)
        val ivRight                 by bindView<ImageView>(R.id.ivRight)
        val tvLabel                 by bindView<TextView>(R.id.tvLabel)
        val vDragShadow             by bindView<View>(R.id.vDragShadow)
    }

    override fun getDefaultLayout(): Int{
        return R.layout.functional_screen_row_call_to_action
    }

    /**
     * Resets each bound view and removes any drag touch listener e1 set, so the next row bound to
     * this holder inherits neither.
     */
    override fun unbind(holder: RowHolder) {
        super.unbind(holder)
        holder.row.resetView()
        holder.layoutButton.resetView()
        holder.tvLabel.resetView()
        holder.ivLeft.resetView()
        holder.ivRight.resetView()
        holder.row.setOnTouchListener(null)
    }
}


// File-level defaults of this model (they stood in the decompiled CallToActionRowModelKt.java).
private val defaultRowButtonRowPadding get() = doubleArrayOf(16.0, 8.0, 16.0, 8.0)
private val defaultRowButtonRowMargin get() = doubleArrayOf(0.0, 0.0, 0.0, 0.0)
private val defaultRowButtonRowBorderWidth get() = floatArrayOf(0.0f, 0.0f, 0.0f, 0.0f)
private val defaultRowButtonRowCornerRadius get() = floatArrayOf(0.0f, 0.0f, 0.0f, 0.0f)
internal val defaultRowButtonButtonPadding get() = doubleArrayOf(16.0, 16.0, 16.0, 16.0)
internal val defaultRowButtonButtonMargin get() = doubleArrayOf(0.0, 0.0, 0.0, 0.0)
internal val defaultRowButtonButtonBorderWidth get() = floatArrayOf(1.0f, 1.0f, 1.0f, 1.0f)
internal val defaultRowButtonButtonCornerRadius get() = floatArrayOf(10.0f, 10.0f, 10.0f, 10.0f)
private val defaultRowButtonLabelPadding get() = doubleArrayOf(0.0, 0.0, 0.0, 0.0)
private val defaultRowButtonLabelMargin get() = doubleArrayOf(0.0, 0.0, 0.0, 0.0)
private val defaultRowButtonLabelBorderWidth get() = floatArrayOf(0.0f, 0.0f, 0.0f, 0.0f)
private val defaultRowButtonLabelCornerRadius get() = floatArrayOf(0.0f, 0.0f, 0.0f, 0.0f)
