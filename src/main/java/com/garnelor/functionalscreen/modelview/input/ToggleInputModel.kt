/*
 * Renders a ToggleField as a tappable row holding a label and a switch, and reports changes to
 * that switch. bind styles the row and label with default properties, then installs a row click
 * handler and a checked-change handler before binding the switch itself. The setupFinished flag is
 * shared between bind and the checked-change handler, so state changes made while binding are
 * never reported. Depending on selectionType, a change goes either to the single-selection
 * listener or to the value-changed listener. unbind resets all three views and removes the
 * checked-change handler.
 */
package com.garnelor.functionalscreen.modelview.input

import android.view.ViewGroup
import android.widget.Switch
import android.widget.TextView
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.garnelor.functionalscreen.R
import com.garnelor.functionalscreen.base.KotlinHolder
import com.garnelor.functionalscreen.applyViewProperties
import com.garnelor.functionalscreen.bindToggleField
import com.garnelor.functionalscreen.model.DefaultDimension
import com.garnelor.functionalscreen.model.DefaultDimensionType
import com.garnelor.functionalscreen.model.DefaultProperties
import com.garnelor.functionalscreen.model.DefaultTextProperties
import com.garnelor.functionalscreen.model.OnClickEvent
import com.garnelor.functionalscreen.model.ToggleField
import com.garnelor.functionalscreen.model.TrackClickEvent
import com.garnelor.functionalscreen.modelview.listener.OnClickListener
import com.garnelor.functionalscreen.modelview.listener.OnInputSingleSelectedListener
import com.garnelor.functionalscreen.modelview.listener.OnValueChangedListener
import com.garnelor.functionalscreen.resetView
import com.garnelor.functionalscreen.setLayoutGravity

@EpoxyModelClass
abstract class ToggleInputModel : EpoxyModelWithHolder<ToggleInputModel.RowHolder>() {

    @EpoxyAttribute
    lateinit var field: ToggleField
    @EpoxyAttribute
    lateinit var inputRowId: String
    @EpoxyAttribute
    lateinit var onInputSingleSelectedListener: OnInputSingleSelectedListener
    @EpoxyAttribute
    lateinit var onValueChangedListener: OnValueChangedListener
    @EpoxyAttribute
    lateinit var onClickListener: OnClickListener

    // Ignores checked-state callbacks fired while the views are still being bound
    private var setupFinished = false

    val TAG = this.javaClass.simpleName

    @EpoxyAttribute var selectionType: String? = null

    override fun getDefaultLayout() = R.layout.functional_screen_input_toggle

    override fun bind(holder: ToggleInputModel.RowHolder) {
        super.bind(holder)

        // Cleared first so that a checked change caused by resetting or binding the switch below
        // is swallowed instead of being reported as user input.
        setupFinished = false

        // The row container is styled from the field with these defaults: full width, wrap-content
        // height, transparent background and padding of 12, 12, 2 and 12.
        holder.layoutToggle.applyViewProperties(field, null, DefaultProperties(
            width = DefaultDimension(DefaultDimensionType.MatchParent, null),
            height = DefaultDimension(DefaultDimensionType.WrapContent, null),
            backgroundColor = "#00000000",
            padding = doubleArrayOf(12.0, 12.0, 2.0, 12.0),
            margin = doubleArrayOf(0.0, 0.0, 0.0, 0.0),
            borderWidth = getDefaultToggleBorderWidthDp(),
            borderColor = "#dddddd",
            cornerRadius = floatArrayOf(0.0f, 0.0f, 0.0f, 0.0f)
        ), null)

        holder.switchToggle.resetView()
        holder.tvToggle.applyViewProperties(field.label, null, DefaultProperties(
            width = DefaultDimension(DefaultDimensionType.ConstraintLayoutMatchParent, null),
            height = DefaultDimension(DefaultDimensionType.WrapContent, null),
            backgroundColor = "#00000000",
            padding = doubleArrayOf(0.0, 0.0, 10.0, 0.0),
            margin = doubleArrayOf(0.0, 0.0, 0.0, 0.0),
            borderWidth = getDefaultToggleBorderWidthDp(),
            borderColor = "#dddddd",
            cornerRadius = floatArrayOf(0.0f, 0.0f, 0.0f, 0.0f)
        ), null)

        // A tap anywhere on the row flips an enabled switch. Because setupFinished is already true
        // by then, the flip also fires the checked-change handler, so one tap reports the new value
        // and, when configured, a click. A disabled switch ignores the tap.
        holder.layoutToggle.setOnClickListener { view ->
            if (!holder.switchToggle.isEnabled) return@setOnClickListener
            holder.switchToggle.isChecked = !holder.switchToggle.isChecked
            // Only the first OnClickEvent in the list is used. A null list, or one with no
            // OnClickEvent, reports no click.
            field.events?.find { it is OnClickEvent }?.let {
                onClickListener.onClick(
                    field.id,
                    it.action,
                    TrackClickEvent().apply {
                        baseViewId = field.id
                        baseViewType = field.type
                        // Falls back to the field id when the label, its text or its description
                        // is null.
                        baseViewDescription = field.label?.text?.description ?: field.id
                    },
                    (it as OnClickEvent).tracking
                )
            }
        }

        holder.switchToggle.setLayoutGravity(field.gravity)

        holder.switchToggle.setOnCheckedChangeListener { _, value ->
            if (!setupFinished) return@setOnCheckedChangeListener

            // Any selectionType other than "single", null included, sends the value as the string
            // "true" or "false".
            when (selectionType) {
                "single" -> {
                    onInputSingleSelectedListener.selectionChanged(field.id, value, inputRowId)
                }
                else ->
                    onValueChangedListener.onValueChanged(field.id, value.toString(), inputRowId)
            }

        }
        // Runs after the handler is attached but while setupFinished is still false, so any
        // checked state set here never reaches the listeners.
        holder.switchToggle.bindToggleField(field, DefaultTextProperties("#de000000", 14.0f, 2, Int.MAX_VALUE), holder.tvToggle)

        // Set only after every view is bound. From here on, checked changes count as user changes.
        setupFinished = true
    }

    override fun unbind(holder: ToggleInputModel.RowHolder) {
        super.unbind(holder)
        holder.layoutToggle.resetView()
        holder.tvToggle.resetView()
        holder.switchToggle.resetView()

        // Detaching the handler keeps a recycled switch from calling back into this model once the
        // holder is bound to another row.
        holder.switchToggle.setOnCheckedChangeListener(null)
    }

    /**
     * Looks up the row container, label and switch by id in the toggle layout.
     */
    class RowHolder : KotlinHolder() {
        val layoutToggle by bindView<ViewGroup>(R.id.layoutToggle)
        val tvToggle by bindView<TextView>(R.id.tvToggle)
        val switchToggle by bindView<Switch>(R.id.switchToggle)
    }
}


// File-level defaults of this model (they stood in the decompiled ToggleInputModelKt.java).
private fun getDefaultToggleBorderWidthDp() = floatArrayOf(0.0f, 0.0f, 0.0f, 0.0f)
