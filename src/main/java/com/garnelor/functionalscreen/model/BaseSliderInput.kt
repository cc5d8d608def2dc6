/*
 * Models a slider input with a value, a range, a step, and nested label, image, track, thumb and
 * display settings, layered on the common fields handed to BaseInput. clone takes the shared
 * fields from the BaseInput clone and rebuilds each nested slider part through its own clone.
 * equals and hashCode cover every slider field and then include BaseInput's result. The companion
 * holds default styling values for the display label.
 */
package com.garnelor.functionalscreen.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * setValue is declared as Any?, so Jackson stores whatever JSON shape appears under it without
 * conversion, for example a number or a list.
 */
open class BaseSliderInput @JsonCreator constructor(

    // slider
    @JsonProperty("setValue") var setValue: Any?,
    @JsonProperty("minValue") open val minValue: Double?,
    @JsonProperty("maxValue") open val maxValue: Double?,
    @JsonProperty("leftLabel") val leftLabel: LabelField?,
    @JsonProperty("rightLabel") val rightLabel: LabelField?,
    @JsonProperty("leftImage") val leftImage: ImageField?,
    @JsonProperty("rightImage") val rightImage: ImageField?,
    @JsonProperty("step") open val step: Double?,
    @JsonProperty("track") val track: SliderTrack?,
    @JsonProperty("thumb") val thumb: SliderThumb?,
    @JsonProperty("floatingLabel") val floatingLabel: SliderFloatingLabel?,
    @JsonProperty("tickLabels") val tickLabels: List<LabelField>?,
    @JsonProperty("displayLabel") val displayLabel: LabelField?,
    @JsonProperty("displayLabelSettings") val displayLabelSettings: SliderDisplayLabelSettings?,

    // common field
    @JsonProperty("label") label: LabelField?,
    @JsonProperty("disabled") disabled: Boolean = false,

    // common attribute
    @JsonProperty("id") id: String,
    type: String,
    @JsonProperty("version") version: Int,

    @JsonProperty("events") events: List<Event>?,

    @JsonProperty("dimension") dimension: Dimension?,
    @JsonProperty("padding") padding: DoubleArray?,
    @JsonProperty("margin") margin: DoubleArray?,
    @JsonProperty("backgroundColor") backgroundColor: String?,
    @JsonProperty("gravity") gravity: String?,
    @JsonProperty("border") border: Border?
) : BaseInput(
    // common field
    label, disabled,
    id,
    type,
    version,

    events,

    // common attribute
    dimension,
    padding,
    margin,
    backgroundColor,
    gravity,
    border

) {

    override fun clone(): BaseSliderInput {
        val input = super.clone()
        // setValue, minValue, maxValue and step are passed as the same references. Every non-null
        // nested label, image, track, thumb and settings object is replaced by its own clone.
        // tickLabels becomes a new list of clones, and a null list stays null.
        return BaseSliderInput(

            // slider
            setValue = setValue,
            minValue = minValue,
            maxValue = maxValue,
            leftLabel = leftLabel?.clone(),
            rightLabel = rightLabel?.clone(),
            leftImage =  leftImage?.clone(),
            rightImage =  rightImage?.clone(),
            step = step,
            track = track?.clone(),
            thumb = thumb?.clone(),
            floatingLabel = floatingLabel?.clone(),
            tickLabels = tickLabels?.map { it.clone() },
            displayLabel = displayLabel?.clone(),
            displayLabelSettings = displayLabelSettings?.clone(),

            // common field
            label = input.label,
            disabled = input.disabled,


            // common attribute
            id = input.id,
            version = input.version,
            type = input.type,

            events = input.events,

            dimension = input.dimension,
            padding = input.padding,
            margin = input.margin,

            backgroundColor = input.backgroundColor,
            gravity = input.gravity,
            border = input.border

        )
    }

    override fun equals(other: Any?): Boolean {
        // setValue is compared with its runtime type's equals, so a boxed Int 5 and a Double 5.0
        // count as different.
        return other is BaseSliderInput
                && setValue == other.setValue
                && minValue == other.minValue
                && maxValue == other.maxValue
                && leftLabel == other.leftLabel
                && rightLabel == other.rightLabel
                && leftImage == other.leftImage
                && rightImage == other.rightImage
                && step == other.step
                && track == other.track
                && thumb == other.thumb
                && floatingLabel == other.floatingLabel
                && tickLabels == other.tickLabels
                && displayLabel == other.displayLabel
                && displayLabelSettings == other.displayLabelSettings

                && super.equals(other)
    }


    override fun hashCode(): Int {
        // Chains with the multiplier 31, starting from BaseInput's hash, and wraps on Int
        // overflow. A null field adds 0, so with a base hash of 2 and every slider field null the
        // result is 2 times 31 to the 14th power, wrapped to 32 bits.
        var result = super.hashCode()
        result = 31 * result + (setValue?.hashCode() ?: 0)
        result = 31 * result + (minValue?.hashCode() ?: 0)
        result = 31 * result + (maxValue?.hashCode() ?: 0)
        result = 31 * result + (leftLabel?.hashCode() ?: 0)
        result = 31 * result + (rightLabel?.hashCode() ?: 0)
        result = 31 * result + (leftImage?.hashCode() ?: 0)
        result = 31 * result + (rightImage?.hashCode() ?: 0)
        result = 31 * result + (step?.hashCode() ?: 0)
        result = 31 * result + (track?.hashCode() ?: 0)
        result = 31 * result + (thumb?.hashCode() ?: 0)
        result = 31 * result + (floatingLabel?.hashCode() ?: 0)
        result = 31 * result + (tickLabels?.hashCode() ?: 0)
        result = 31 * result + (displayLabel?.hashCode() ?: 0)
        result = 31 * result + (displayLabelSettings?.hashCode() ?: 0)
        return result
    }


    // Shared constants used as defaults for the slider's display label text, border, spacing and
    // colors.
    companion object {

        /**
         * A Float, like the other size and width defaults here.
         */
        const val DEFAULT_DISPLAY_TEXT_SIZE = 12f


        const val DEFAULT_DISPLAY_BORDER_COLOR = "#dddddd"
        /**
         * Each array default holds four entries. All are zero except the last margin entry, which
         * is 5.0.
         */
        val DEFAULT_DISPLAY_BORDER_WIDTH_DP = floatArrayOf(0f, 0f, 0f, 0f)
        val DEFAULT_DISPLAY_PADDING = doubleArrayOf(0.0, 0.0, 0.0, 0.0)
        val DEFAULT_DISPLAY_MARGIN = doubleArrayOf(0.0, 0.0, 0.0, 5.0)
        val DEFAULT_DISPLAY_CORNER_RADIUS = floatArrayOf(0f, 0f, 0f, 0f)


        const val DEFAULT_DISPLAY_TEXT_COLOR = "#8f000000"
        const val DEFAULT_DISPLAY_BACKGROUND_COLOR = "#00000000"

        const val DEFAULT_DISPLAY_TEXT_ALIGN = 2
        /**
         * Int.MAX_VALUE places no practical cap on the number of lines.
         */
        const val DEFAULT_DISPLAY_TEXT_MAX_LINE = Int.MAX_VALUE

    }


}
