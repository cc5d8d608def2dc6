/*
 * Describes the font of chart text read from JSON. size, color and typeFace resolve to fallbacks
 * when they are absent, while format stays nullable. The nested enums turn typeFace and
 * font-family strings into fixed choices, and each lookup falls back to a default for unknown
 * input.
 */
package com.garnelor.functionalscreen.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
open class ChartFont @JsonCreator constructor(
    @JsonProperty("size") val _size: Double? = null,
    @JsonProperty("color") val _color: String? = null,
    @JsonProperty("typeFace") val _typeFace: String? = null,
    @JsonProperty("format") val format: String? = null
) {

    @JsonIgnore
    val size: Double = _size ?: 10.0

    @JsonIgnore
    val color: String = _color ?: "#000000"

    /**
     * The fallback is NORMAL's own value, so a missing typeFace maps back to NORMAL through
     * getType.
     */
    @JsonIgnore
    val typeFace: String = _typeFace ?: ChartTypeFace.NORMAL.value

    /**
     * The copy receives the resolved values as its raw arguments. It therefore matches the
     * original under equals even when the original's raw fields were null. format is copied as is,
     * including null.
     */
    fun clone(): ChartFont {
        return ChartFont(
            _size = this.size,
            _color = this.color,
            _typeFace = this.typeFace,
            format = this.format
        )
    }

    override fun equals(other: Any?): Boolean {
        return if (other is ChartFont){
            this.size == other.size &&
                    this.color == other.color &&
                    this.typeFace == other.typeFace &&
                    this.format == other.format
        }else{
            false
        }
    }

    /**
     * A null format contributes 0, in step with equals treating two null formats as equal.
     */
    override fun hashCode(): Int {
        var result = size.hashCode()
        result = 31 * result + color.hashCode()
        result = 31 * result + typeFace.hashCode()
        result = 31 * result + (format?.hashCode() ?: 0)
        return result
    }

    enum class ChartTypeFace(val value: String) {
        NORMAL("normal"),
        ITALIC("italic"),
        BOLD("bold"),
        BOLD_ITALIC("bold_italic");

        companion object {
            /**
             * Matches only the exact lowercase values, so "Bold" or any other unknown string gives
             * NORMAL.
             */
            fun getType(value: String?): ChartTypeFace {
                return when (value) {
                    NORMAL.value -> NORMAL
                    ITALIC.value -> ITALIC
                    BOLD.value -> BOLD
                    BOLD_ITALIC.value -> BOLD_ITALIC
                    else -> NORMAL
                }
            }
        }
    }

    enum class ChartFontFamily(val value: String) {
        DEFAULT("default"),
        DEFAULT_BOLD("default-bold"),
        SANS_SERIF("sans-serif"),
        SERIF("serif"),
        MONOSPACE("monospace");

        companion object {
            /**
             * "default" has no branch of its own and reaches DEFAULT through else, the same as an
             * unknown name such as "cursive".
             */
            fun fromFamily(value: String): ChartFontFamily {
                return when (value) {
                    DEFAULT_BOLD.value -> DEFAULT_BOLD
                    SANS_SERIF.value -> SANS_SERIF
                    SERIF.value -> SERIF
                    MONOSPACE.value -> MONOSPACE
                    else -> DEFAULT
                }
            }
        }
    }
}
