/*
 * Models a button made of an optional left icon, label and right icon on top of the common Field
 * properties, and builds it into an Android view. createButton makes a horizontal wrap-content
 * LinearLayout and applies this field's own styling through bindViewData. It then adds the left
 * icon, label and right icon in that order through addWidget, each with a cloned copy of the
 * caller's DefaultProperties adjusted for that child. clone, equals and hashCode extend the Field
 * versions with the three child fields.
 */
package com.garnelor.functionalscreen.model

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.garnelor.functionalscreen.addWidget
import com.garnelor.functionalscreen.bindViewData
import com.garnelor.functionalscreen.modelview.listener.OnClickListener

@JsonIgnoreProperties(ignoreUnknown = true)
class ButtonField @JsonCreator constructor(
    @JsonProperty("label") val label: LabelField?,
    @JsonProperty("leftIcon") val leftIcon: ImageField?,
    @JsonProperty("rightIcon") val rightIcon: ImageField?,
    @JsonProperty("id") id: String,
    @JsonProperty("type") type: String,
    @JsonProperty("version") version: Int,
    @JsonProperty("events") events: List<Event>?,
    @JsonProperty("dimension") dimension: Dimension?,
    @JsonProperty("padding") padding: DoubleArray?,
    @JsonProperty("margin") margin: DoubleArray?,
    @JsonProperty("backgroundColor") backgroundColor: String?,
    @JsonProperty("gravity") gravity: String?,
    @JsonProperty("border") border: Border?,
) : Field (
    id, type, version, events, dimension, padding, margin, backgroundColor, gravity, border
){
    override fun clone(): ButtonField {
        val base = super.clone()
        // Each child field is cloned separately, and the shared Field values are taken from
        // super.clone().
        return ButtonField(
            this.label?.clone(),
            this.leftIcon?.clone(),
            this.rightIcon?.clone(),
            base.id,
            base.type,
            base.version,
            base.events,
            base.dimension,
            base.padding,
            base.margin,
            base.backgroundColor,
            base.gravity,
            base.border
        )
    }

    /**
     * orientation and fallbackBackgroundColor only reach bindViewData for the button container.
     * The children always get "HORIZONTAL" and a transparent fallback. listener is handed to both,
     * so the button and its parts share one click listener.
     */
    fun createButton(context: Context, listener: OnClickListener, orientation: String, fallbackBackgroundColor: String?, defaultProperties: DefaultProperties): View {
        val layout = LinearLayout(context)
        layout.orientation = LinearLayout.HORIZONTAL
        layout.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        bindViewData(this, layout, orientation, fallbackBackgroundColor, defaultProperties, listener)
        val leftIcon = this.leftIcon
        // Presence of each part is captured up front so each icon branch can tell whether its icon
        // is the only child.
        val hasLeftIcon = leftIcon != null
        val hasRightIcon = this.rightIcon != null
        val hasLabel = this.label != null
        if (leftIcon != null) {
            // Cloning before editing leaves the caller's defaults unchanged for the label and
            // right icon. Icons get a fixed size of 32 in both directions and zero padding.
            val leftProps: DefaultProperties = defaultProperties.clone().apply {
                width = DefaultDimension(type = DefaultDimensionType.FixedValue, value = 32)
                height = DefaultDimension(type = DefaultDimensionType.FixedValue, value = 32)
                padding = doubleArrayOf(0.0, 0.0, 0.0, 0.0)
            }
            // Only the left icon is present. For example, a button with just leftIcon ends up as
            // spacer, icon, spacer.
            if (!hasLabel && !hasRightIcon) {
                // A lone icon is wrapped between two transparent spacer views
                val startSpacer = View(context)
                startSpacer.setBackgroundColor(Color.TRANSPARENT)
                val endSpacer = View(context)
                endSpacer.setBackgroundColor(Color.TRANSPARENT)
                // These params have zero size and weight 1, as in the right-icon case, and the
                // same params object is set on both spacers.
                val spacerParams = LinearLayout.LayoutParams(0, 0)
                spacerParams.weight = 1.0f
                startSpacer.layoutParams = spacerParams
                endSpacer.layoutParams = spacerParams
                layout.addView(startSpacer)
                layout.addWidget(listOf(leftIcon), "HORIZONTAL", "#00000000", leftProps, listener)
                layout.addView(endSpacer)
            } else {
                layout.addWidget(listOf(leftIcon), "HORIZONTAL", "#00000000", leftProps, listener)
            }
        }
        val label = this.label
        if (label != null) {
            // The label wraps its content in both directions, with padding zeroed.
            val labelProps: DefaultProperties = defaultProperties.clone().apply {
                width = DefaultDimension(type = DefaultDimensionType.WrapContent, value = null)
                height = DefaultDimension(type = DefaultDimensionType.WrapContent, value = null)
                padding = doubleArrayOf(0.0, 0.0, 0.0, 0.0)
            }
            layout.addWidget(listOf(label), "HORIZONTAL", "#00000000", labelProps, listener)
        }
        val rightIcon = this.rightIcon
        if (rightIcon != null) {
            val rightProps: DefaultProperties = defaultProperties.clone().apply {
                width = DefaultDimension(type = DefaultDimensionType.FixedValue, value = 32)
                height = DefaultDimension(type = DefaultDimensionType.FixedValue, value = 32)
                padding = doubleArrayOf(0.0, 0.0, 0.0, 0.0)
            }
            // Only the right icon is present, so it is placed between the two spacers below.
            if (!hasLabel && !hasLeftIcon) {
                // A lone icon is centered between two weighted transparent spacer views
                val startSpacer = View(context)
                startSpacer.setBackgroundColor(Color.TRANSPARENT)
                val endSpacer = View(context)
                endSpacer.setBackgroundColor(Color.TRANSPARENT)
                val spacerParams = LinearLayout.LayoutParams(0, 0)
                // Weight 1 on both zero-width spacers splits any leftover horizontal space evenly
                // on either side, which centers the icon; for example, 100 spare units give 50 to
                // each spacer.
                spacerParams.weight = 1.0f
                startSpacer.layoutParams = spacerParams
                endSpacer.layoutParams = spacerParams
                layout.addView(startSpacer)
                layout.addWidget(listOf(rightIcon), "HORIZONTAL", "#00000000", rightProps, listener)
                layout.addView(endSpacer)
            } else {
                layout.addWidget(listOf(rightIcon), "HORIZONTAL", "#00000000", rightProps, listener)
            }
        }
        return layout
    }

    override fun equals(other: Any?): Boolean {
        if (other is ButtonField) {
            // All three optional parts compare with ==, so two buttons that both lack a label
            // still match on that part.
            return this.label == other.label && this.leftIcon == other.leftIcon && this.rightIcon == other.rightIcon && super.equals(other)
        }
        return false
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        // A null part contributes 0, which fits equals treating two nulls as equal.
        result = 31 * result + (this.label?.hashCode() ?: 0)
        result = 31 * result + (this.leftIcon?.hashCode() ?: 0)
        result = 31 * result + (this.rightIcon?.hashCode() ?: 0)
        return result
    }
}
