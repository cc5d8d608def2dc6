/*
 * Holds the size, spacing, border and colour settings of a view as read from JSON by Jackson.
 * Jackson fills the private underscore-prefixed constructor parameters, and any of them may be
 * absent. The matching public JSON-ignored properties resolve each one once, at construction, to
 * either the supplied value or a fixed default. clone builds a new instance from the resolved
 * values, with copied arrays, so the copy can be edited without touching the original.
 */
package com.garnelor.functionalscreen.model

import androidx.annotation.Keep
import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.garnelor.functionalscreen.getDefaultViewBorderWidth
import com.garnelor.functionalscreen.getDefaultViewMargin
import com.garnelor.functionalscreen.getDefaultViewPadding
import com.garnelor.functionalscreen.getViewBorderCornerRadius

@Keep
@JsonIgnoreProperties(ignoreUnknown = true)
data class DefaultProperties @JsonCreator constructor(

        @JsonProperty("width")
        var width: DefaultDimension,

        @JsonProperty("height")
        var height: DefaultDimension,

        @JsonProperty("minWidth")
        val minWidth: Double? = null,

        @JsonProperty("minHeight")
        val minHeight: Double? = null,

        @JsonProperty("backgroundColor")
        private val _backgroundColor: String? = null,

        @JsonProperty("padding")
        private var _padding: DoubleArray? = null,

        @JsonProperty("margin")
        private val _margin: DoubleArray? = null,

        @JsonProperty("borderWidthDp")
        private val _borderWidthDp: FloatArray? = null,

        @JsonProperty("borderColor")
        private val _borderColor: String? = null,

        @JsonProperty("cornerRadius")
        private val _cornerRadius: FloatArray? = null,

        @JsonProperty("layoutBehaviour")
        private var _layoutBehaviour: LayoutBehaviour? = null
) {

    /** The form callers use: the public names, each left out taking its default. */
    constructor(width: DefaultDimension, height: DefaultDimension, backgroundColor: String?, padding: DoubleArray? = null, margin: DoubleArray? = null, borderWidth: FloatArray? = null, borderColor: String? = null, cornerRadius: FloatArray? = null, minHeight: Double? = null, layoutBehaviour: LayoutBehaviour? = null) :
            this(width, height, null, minHeight, backgroundColor, padding, margin, borderWidth, borderColor, cornerRadius, layoutBehaviour)

    /**
     * The fallbacks are evaluated once, in the constructor. Reassigning padding or layoutBehaviour
     * later does not write back to _padding or _layoutBehaviour, and the reverse is also true.
     */
    @JsonIgnore val backgroundColor: String = _backgroundColor ?: "#00000000"
    /**
     * padding is a var, and the default array comes from getDefaultViewPadding. Callers may
     * replace it, or change its elements, without affecting _padding.
     */
    @JsonIgnore var padding: DoubleArray = _padding ?: getDefaultViewPadding()
    @JsonIgnore  val margin: DoubleArray = _margin ?: getDefaultViewMargin()
    @JsonIgnore  val borderWidthDp: FloatArray = _borderWidthDp ?: getDefaultViewBorderWidth()
    @JsonIgnore   val borderColor: String = _borderColor ?: "#dddddd"
    @JsonIgnore  val cornerRadius: FloatArray =  _cornerRadius ?: getViewBorderCornerRadius()
    /**
     * When layoutBehaviour is missing from the JSON, the value becomes UNIT.
     */
    @JsonIgnore var layoutBehaviour: LayoutBehaviour  = _layoutBehaviour ?: LayoutBehaviour.UNIT

    /**
     * Passes the resolved values, not the raw underscore fields, so every underscore field of the
     * clone is non-null. Width and height are rebuilt with only type and fixedValue. Each array
     * goes through copyOf, so editing the clone's padding, margin, border width or corner radius
     * leaves this instance unchanged.
     */
    public fun clone(): DefaultProperties {
        return DefaultProperties(width = DefaultDimension(type = width.type, value = width.value),
                height = DefaultDimension(type = height.type, value = height.value),
                minWidth = minWidth,
                minHeight = minHeight,
                _backgroundColor = backgroundColor,
                _padding= padding.copyOf(),
                _margin = margin.copyOf(),
                _borderWidthDp= borderWidthDp.copyOf(),
                _borderColor = borderColor,
                _cornerRadius = cornerRadius.copyOf(),
                _layoutBehaviour = layoutBehaviour
                )
    }

}
