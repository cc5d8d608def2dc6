/*
 * Displays a read-only label row made of a title text and a value text inside a parent group. bind
 * styles the parent and both texts from InputLabelField, using default spacing, corners and border
 * widths from the getDefaultInputLabel* helpers and a #dddddd border color. It then fills the
 * title, which is hidden when absent, and always fills the value text. unbind resets all three
 * views so a recycled holder carries no styling from the previous row.
 */
package com.garnelor.functionalscreen.modelview.input

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.garnelor.functionalscreen.R
import com.garnelor.functionalscreen.applyViewProperties
import com.garnelor.functionalscreen.base.KotlinHolder
import com.garnelor.functionalscreen.extensions.bindLabelField
import com.garnelor.functionalscreen.model.DefaultDimension
import com.garnelor.functionalscreen.model.DefaultDimensionType
import com.garnelor.functionalscreen.model.DefaultProperties
import com.garnelor.functionalscreen.model.DefaultTextProperties
import com.garnelor.functionalscreen.model.InputLabelField
import com.garnelor.functionalscreen.modelview.listener.OnClickListener
import com.garnelor.functionalscreen.resetView

@EpoxyModelClass
internal abstract class InputLabelModel : EpoxyModelWithHolder<InputLabelModel.RowHolder>() {
    @EpoxyAttribute
    lateinit var inputRowId: String

    /**
     * Passed to applyGroupProperties and applyViewProperties for the parent and both texts.
     */
    @EpoxyAttribute
    lateinit var onClickListener: OnClickListener

    /**
     * label may be null and then hides the title; inputLabel is always bound to the value text.
     */
    @EpoxyAttribute
    lateinit var field: InputLabelField

    /**
     * The layout is fixed here; it must provide the llParent, tvLabel and tvInputLabel ids.
     */
    override fun getDefaultLayout() = R.layout.functional_screen_input_label

    override fun bind(holder: RowHolder) {
        super.bind(holder)

        val field = this.field

        // Parent defaults: full width, height wrapping content, transparent background, with
        // padding, margin, corners and border width taken from the parent helpers.
        holder.llParent.applyViewProperties(
            field = field,
            onClickListener = onClickListener,
            defaultProperties = DefaultProperties(
                width = DefaultDimension(type = DefaultDimensionType.MatchParent, null),
                height = DefaultDimension(type = DefaultDimensionType.WrapContent, null),
                backgroundColor = "#00000000",
                padding = layoutPadding,
                margin = layoutMargin,
                cornerRadius = layoutCornerRadius,
                borderColor = "#dddddd",
                borderWidth = layoutBorderWidthDp
            ),
            null
        )

        // Title styling is applied before the null check below, so applyViewProperties receives
        // field.label even when it is null.
        holder.tvLabel.applyViewProperties(
            field = field.label,
            onClickListener = onClickListener,
            defaultProperties = DefaultProperties(
                width = DefaultDimension(type = DefaultDimensionType.MatchParent, null),
                height = DefaultDimension(type = DefaultDimensionType.WrapContent, null),
                backgroundColor = "#00000000",
                padding = labelPadding,
                margin = labelMargin,
                cornerRadius = labelCornerRadius,
                borderColor = "#dddddd",
                borderWidth = labelBorderWidthDp
            ),
            null,
            false
        )

        // The value text uses the same width, height and background defaults as the title, but its
        // spacing, corners and border widths come from the value helpers.
        holder.tvInputLabel.applyViewProperties(
            field = field.inputLabel,
            onClickListener = onClickListener,
            defaultProperties = DefaultProperties(
                width = DefaultDimension(type = DefaultDimensionType.MatchParent, null),
                height = DefaultDimension(type = DefaultDimensionType.WrapContent, null),
                backgroundColor = "#00000000",
                padding = inputLabelPadding,
                margin = inputLabelMargin,
                cornerRadius = inputLabelCornerRadius,
                borderColor = "#dddddd",
                borderWidth = inputLabelBorderWidthDp
            ),
            null,
            false
        )

        // A null label sets the title to GONE, so the value text sits at the top of the row.
        field.label?.let { labelField ->
            holder.tvLabel.visibility = View.VISIBLE
            holder.tvLabel.bindLabelField(
                labelField,
                defaultTextProperties = DefaultTextProperties(
                    textColor = "#000000",
                    textSize = 12f,
                    2,
                    Int.MAX_VALUE
                )
            )
        } ?: run {
            holder.tvLabel.visibility = View.GONE
        }
        // The value text defaults to 14sp black, a size larger than the 12sp title.
        holder.tvInputLabel.bindLabelField(
            field.inputLabel,
            defaultTextProperties = DefaultTextProperties(
                textColor = "#000000",
                textSize = 14f,
                textAlign = -2,
                Int.MAX_VALUE
            )
        )
    }


    /**
     * Each view bound in bind is reset, so a recycled holder shows nothing left over from the
     * previous row.
     */
    override fun unbind(holder: RowHolder) {
        super.unbind(holder)

        holder.llParent.resetView()
        holder.tvLabel.resetView()
        holder.tvInputLabel.resetView()
    }

    /**
     * Views are looked up by id from functional_screen_input_label.
     */
    class RowHolder : KotlinHolder() {
        val llParent: ViewGroup by bindView(R.id.llParent)
        val tvLabel: TextView by bindView(R.id.tvLabel)
        val tvInputLabel: TextView by bindView(R.id.tvInputLabel)
    }
}


// File-level defaults of this model (they stood in the decompiled InputLabelModelKt.java).
private val layoutBorderWidthDp get() = floatArrayOf(0.0f, 0.0f, 0.0f, 0.0f)
private val layoutCornerRadius get() = floatArrayOf(0.0f, 0.0f, 0.0f, 0.0f)
private val layoutPadding get() = doubleArrayOf(12.0, 10.0, 12.0, 10.0)
private val layoutMargin get() = doubleArrayOf(0.0, 0.0, 0.0, 0.0)
val labelBorderWidthDp get() = floatArrayOf(0.0f, 0.0f, 0.0f, 0.0f)
val labelCornerRadius get() = floatArrayOf(0.0f, 0.0f, 0.0f, 0.0f)
val labelPadding get() = doubleArrayOf(0.0, 0.0, 0.0, 0.0)
val labelMargin get() = doubleArrayOf(0.0, 0.0, 0.0, 5.0)
private val inputLabelBorderWidthDp get() = floatArrayOf(0.0f, 0.0f, 0.0f, 0.0f)
private val inputLabelCornerRadius get() = floatArrayOf(0.0f, 0.0f, 0.0f, 0.0f)
private val inputLabelPadding get() = doubleArrayOf(0.0, 0.0, 0.0, 0.0)
private val inputLabelMargin get() = doubleArrayOf(0.0, 0.0, 0.0, 5.0)
