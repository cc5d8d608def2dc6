/*
 * Binds one date/time input row in an Epoxy list. bind styles the row group, the label and the
 * edit text from the field with fixed defaults, fills the helper text, then hands the edit text
 * and icon to InputDateTimeField and sets the icon's vertical position. The field's mode is read
 * from textField, falling back to "normal" when textField or its mode is null. It drives both the
 * edit text border color and the helper text color. unbind strips the applied styling so a
 * recycled holder starts clean, and buildView hooks a layout listener on the parent before
 * inflating the layout given by layoutRes.
 */
package com.garnelor.functionalscreen.modelview.input

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.garnelor.functionalscreen.R
import com.garnelor.functionalscreen.SettingVariables
import com.garnelor.functionalscreen.applyViewProperties
import com.garnelor.functionalscreen.base.KotlinHolder
import com.garnelor.functionalscreen.extensions.bindLabelField
import com.garnelor.functionalscreen.model.DefaultDimension
import com.garnelor.functionalscreen.model.DefaultDimensionType
import com.garnelor.functionalscreen.model.DefaultProperties
import com.garnelor.functionalscreen.model.DefaultTextProperties
import com.garnelor.functionalscreen.model.InputDateTimeField
import com.garnelor.functionalscreen.model.InputMode
import com.garnelor.functionalscreen.modelview.listener.OnClickListener
import com.garnelor.functionalscreen.modelview.listener.OnDateTimeSelectedListener
import com.garnelor.functionalscreen.modelview.listener.OnValueChangedListener
import com.garnelor.functionalscreen.resetView

@EpoxyModelClass
internal abstract class InputDateTimeModel : EpoxyModelWithHolder<InputDateTimeModel.RowHolder>() {

    /**
     * Source of everything bind shows: label, inputLabel, textField mode, errorText and
     * messageText are all read from it.
     */
    @EpoxyAttribute
    lateinit var field: InputDateTimeField

    @EpoxyAttribute
    lateinit var onValueChangedListener: OnValueChangedListener

    @EpoxyAttribute
    lateinit var onDateTimeSelectedListener: OnDateTimeSelectedListener

    @EpoxyAttribute
    lateinit var onClickListener: OnClickListener

    /**
     * Returned by getDefaultLayout, so the layout it names must contain the view, tvLabel,
     * tvError, editText and ivIcon ids that RowHolder binds.
     */
    @EpoxyAttribute
    var layoutRes: Int = 0

    /**
     * Passed unchanged to InputDateTimeField.setupDateTimeEditText together with the two
     * listeners.
     */
    @EpoxyAttribute
    lateinit var inputRowId: String

    /**
     * Invoked from the global layout listener added in buildView, asking the parent group to lay
     * out again once after the next layout pass.
     */
    private fun requestGroupLayout(view: ViewGroup) {
        view.requestLayout()
    }


    /**
     * An explicit datePattern always wins. Otherwise the default depends on type: "date" gives "d
     * MMMM yyyy", "time" gives "hh:mm a", and a null, empty or other type gives the combined
     * date-and-time pattern. For example, type "time" with a null pattern returns "hh:mm a".
     */
    private fun resolveDatePattern(type: String?, datePattern: String?): String? {
        var pattern: String? = datePattern
        if (type.isNullOrEmpty()) {
            if (pattern == null) pattern = "E d MMMM yyyy, hh:mm a"
        } else {
            if (type == "date") {
                if (pattern == null) pattern = "d MMMM yyyy"
            } else if (type == "time") {
                if (pattern == null) pattern = "hh:mm a"
            } else {
                if (pattern == null) pattern = "E d MMMM yyyy, hh:mm a"
            }
        }
        return pattern
    }

    /**
     * Maps the mode string through InputMode.Shared.getMode to the matching border color from
     * SettingVariables. The when covers all three modes, so every mode yields a color.
     */
    private fun getModeColor(mode: String): String {
        return when (InputMode.Shared.getMode(mode)) {
            InputMode.NORMAL -> SettingVariables.inputDateTimeBorderNomalColor
            InputMode.VALID -> SettingVariables.inputDateTimeBorderValidColor
            InputMode.INVALID -> SettingVariables.inputDateTimeBorderInvalidColor
        }

    }

    override fun bind(holder: RowHolder) {
        super.bind(holder)

        val view = holder.view
        // Row defaults: full width, height wrapping content, transparent background and border, 12
        // padding on each side, no margin or corners.
        view.applyViewProperties(
            field = field,
            onClickListener = onClickListener,
            defaultProperties = DefaultProperties(
                width = DefaultDimension(type = DefaultDimensionType.MatchParent, null),
                height = DefaultDimension(type = DefaultDimensionType.WrapContent, null),
                backgroundColor = "#00000000",
                padding = doubleArrayOf(12.0, 12.0, 12.0, 12.0),
                margin = doubleArrayOf(0.0, 0.0, 0.0, 0.0),
                cornerRadius = floatArrayOf(0f, 0f, 0f, 0f),
                borderColor = "#00000000",
                borderWidth = floatArrayOf(0f, 0f, 0f, 0f)
            ),
            null
        )

        val tvLabel = holder.tvLabel
        tvLabel.applyViewProperties(
            field = field.label,
            onClickListener = onClickListener,
            defaultProperties = DefaultProperties(
                width = DefaultDimension(type = DefaultDimensionType.ConstraintLayoutMatchParent, null),
                height = DefaultDimension(type = DefaultDimensionType.WrapContent, null),
                backgroundColor = "#00000000",
                padding = doubleArrayOf(0.0, 0.0, 0.0, 0.0),
                margin = doubleArrayOf(0.0, 0.0, 0.0, 0.0),
                cornerRadius = floatArrayOf(0f, 0f, 0f, 0f),
                borderColor = "#00000000",
                borderWidth = floatArrayOf(0f, 0f, 0f, 0f)
            ),
            null,
            false
        )

        val etDateTime = holder.etDateTime
        // The edit text's border color follows the field's mode through getModeColor, so an
        // invalid field gets the invalid border color unless the field's own properties override
        // it.
        etDateTime.applyViewProperties(
            field = field.inputLabel,
            onClickListener = onClickListener,
            defaultProperties = DefaultProperties(
                width = DefaultDimension(type = DefaultDimensionType.ConstraintLayoutMatchParent, null),
                height = DefaultDimension(type = DefaultDimensionType.WrapContent, null),
                backgroundColor = "#00000000",
                padding = getDefaultInputDatetimeEdittextPadding(),
                margin = getDefaultInputDatetimeEdittextMargin(),
                cornerRadius = getDefaultInputDatetimeBorderCornerRadius(),
                borderColor = getModeColor(field.textField?.mode ?: "normal"),
                borderWidth = getDefaultInputDatetimeBorderWidth()
            ),
            null,
            false
        )

        // A null label hides tvLabel entirely instead of leaving an empty line above the input.
        field.label?.let { labelField ->
            holder.tvLabel.visibility = View.VISIBLE
            holder.tvLabel.bindLabelField(
                labelField,
                defaultTextProperties = DefaultTextProperties(
                    textColor = "#8a000000",
                    textSize = 12f,
                    2,
                    Int.MAX_VALUE
                )
            )
        } ?: run {
            holder.tvLabel.visibility = View.GONE
        }

        // The error text is shown only in INVALID mode and only when errorText is non-null.
        holder.tvError.text = null
        if (InputMode.Shared.getMode(field.textField?.mode ?: "normal") == InputMode.INVALID) {
            val text = field.errorText
            if (text != null) {
                holder.tvError.text = text
            }
        }

        // This runs after the error text, so a non-empty messageText replaces it. For example, an
        // invalid field with both errorText and messageText shows messageText in red.
        if (field.messageText?.isNotEmpty() == true) {
            holder.tvError.text = field.messageText
            when (InputMode.Shared.getMode(field.textField?.mode ?: "normal")) {
                InputMode.NORMAL -> holder.tvError.setTextColor(Color.BLACK)
                InputMode.VALID -> holder.tvError.setTextColor(Color.GREEN)
                InputMode.INVALID -> holder.tvError.setTextColor(Color.RED)
            }
        }

        // Value display and the change and date/time selection callbacks are delegated to
        // InputDateTimeField, which receives the 14sp, #de000000 text defaults.
        InputDateTimeField.setupDateTimeEditText(
            field = field,
            editText = holder.etDateTime,
            onValueChangedListener = onValueChangedListener,
            onDateTimeSelectedListener = onDateTimeSelectedListener,
            parentId = inputRowId,
            defaultTextProperties = DefaultTextProperties(
                textColor = "#de000000",
                textSize = 14f,
                2,
                Int.MAX_VALUE
            )
        )
        InputDateTimeField.setupDateTimeIcon(
            field = field,
            ivIcon = holder.ivIcon,
            onClickListener = onClickListener
        )

        // Multi-line input keeps the icon at the bottom, otherwise centered
        when ((field.inputLabel.text?.maxLine ?: 0) > 1) {
            // A null text or maxLine counts as 0, which gives bias 0.5. A maxLine of 3 gives bias
            // 1.
            true -> (holder.ivIcon.layoutParams as ConstraintLayout.LayoutParams).verticalBias = 1f
            false -> (holder.ivIcon.layoutParams as ConstraintLayout.LayoutParams).verticalBias = 0.5f
        }
    }

    override fun buildView(parent: ViewGroup): View {
        // A new listener is registered on the parent each time a view is built. Each one
        // re-requests the parent's layout once after the next global layout pass, then removes itself.
        parent.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                parent.viewTreeObserver.removeOnGlobalLayoutListener(this)
                requestGroupLayout(parent)
            }
        })
        return super.buildView(parent)
    }

    /**
     * Resets the three styled views and clears the icon drawable, so a holder reused for another
     * row shows none of this row's styling or icon.
     */
    override fun unbind(holder: RowHolder) {
        super.unbind(holder)

        holder.view.resetView()
        holder.tvLabel.resetView()
        holder.etDateTime.resetView()
        holder.ivIcon.setImageDrawable(null)
    }


    override fun getDefaultLayout() = layoutRes
    /**
     * Views are looked up by id from the inflated layout.
     */
    class RowHolder : KotlinHolder() {
        val view: ViewGroup by bindView(R.id.view)
        val tvLabel: TextView by bindView(R.id.tvLabel)
        val tvError: TextView by bindView(R.id.tvError)
        val etDateTime: EditText by bindView(R.id.editText)
        val ivIcon: ImageView by bindView(R.id.ivIcon)
    }
}


// File-level defaults of this model (they stood in the decompiled InputDateTimeModelKt.java).
private fun getDefaultInputDatetimeBorderCornerRadius() = floatArrayOf(4f, 4f, 4f, 4f)
private fun getDefaultInputDatetimeBorderWidth() = floatArrayOf(1f, 1f, 1f, 1f)
private fun getDefaultInputDatetimeEdittextMargin() = doubleArrayOf(0.0, 0.0, 0.0, 0.0)
private fun getDefaultInputDatetimeEdittextPadding() = doubleArrayOf(12.0, 8.0, 12.0, 8.0)
