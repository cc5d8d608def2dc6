/*
 * Describes a styled piece of text read from JSON, with unknown keys skipped. It also has two
 * enums that turn raw font-family and weight strings into fixed choices. The selectable flag is
 * stored raw and read through a non-null derived property, which clone, equals and hashCode all
 * use. The enum lookups always return an entry: null or unmatched input gives a fallback rather
 * than failing.
 */
package com.garnelor.functionalscreen.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
open class Text @JsonCreator constructor(
    @JsonProperty("description") var description: String,
    @JsonProperty("size") val size: Float?,
    @JsonProperty("color") val color: String?,
    @JsonProperty("alignment") val alignment: String?,
    @JsonProperty("maxLine") val maxLine: Int?,
    @JsonProperty("typeFace") val typeFace: String?,
    @JsonProperty("fontFamily") val fontFamily: String? = null,
    @JsonProperty("style") val style: String? = null,
    @JsonProperty("lineSpacing") val lineSpacing: Double? = null,
    @JsonProperty("letterSpacing") val letterSpacing: Double? = null,
    @JsonProperty("isSelectable") private val _isSelectable: Boolean? = null,
    @JsonProperty("textSelectable") val textSelectable: Boolean? = null
) {
    /**
     * A missing isSelectable key becomes false. textSelectable is a separate nullable flag with no
     * such default.
     */
    @JsonIgnore
    val isSelectable = _isSelectable ?: false

    /**
     * Builds a new instance field by field. Because description is a var, changing it on the copy
     * leaves the source unchanged. Passing the derived isSelectable turns a null source flag into
     * false on the copy, and the copy still compares equal.
     */
    fun clone(): Text = Text(
        description,
        size,
        color,
        alignment,
        maxLine,
        typeFace,
        fontFamily,
        style,
        lineSpacing,
        letterSpacing,
        isSelectable,
        textSelectable
    )

    /**
     * Two instances that differ only in null versus false for isSelectable are equal, because the
     * derived flag is compared.
     */
    override fun equals(other: Any?): Boolean = if (other is Text)
        description == other.description &&
                size == other.size &&
                color == other.color &&
                alignment == other.alignment &&
                maxLine == other.maxLine &&
                typeFace == other.typeFace &&
                fontFamily == other.fontFamily &&
                style == other.style &&
                lineSpacing == other.lineSpacing &&
                letterSpacing == other.letterSpacing &&
                isSelectable == other.isSelectable &&
                textSelectable == other.textSelectable
    else
        super.equals(other)

    /**
     * Folds in every field that equals compares, in the same order, with 31 as the multiplier and
     * 0 for a null field.
     */
    override fun hashCode(): Int {
        var result = description.hashCode()
        result = 31 * result + (size?.hashCode() ?: 0)
        result = 31 * result + (color?.hashCode() ?: 0)
        result = 31 * result + (alignment?.hashCode() ?: 0)
        result = 31 * result + (maxLine?.hashCode() ?: 0)
        result = 31 * result + (typeFace?.hashCode() ?: 0)
        result = 31 * result + (fontFamily?.hashCode() ?: 0)
        result = 31 * result + (style?.hashCode() ?: 0)
        result = 31 * result + (lineSpacing?.hashCode() ?: 0)
        result = 31 * result + (letterSpacing?.hashCode() ?: 0)
        result = 31 * result + isSelectable.hashCode()
        result = 31 * result + (textSelectable?.hashCode() ?: 0)
        return result
    }

    /**
     * Each entry's value is the lowercase string that getFontFamily compares its input against.
     */
    enum class SDUTextFontFamily(val value: String) {
        ROBOTO("roboto"), LATO("lato"), NUNITO("nunito"), MONTSERRAT("montserrat"), NEXA("nexa"),
        POPPINS("poppins"), AVENIR("avenir"), FUTURA("futura"), CALIBRI("calibri"), DEFAULT("default");

        companion object {
            /**
             * Matching is exact and case-sensitive: "lato" gives LATO, but "Lato", null or
             * "default" all reach the else branch and give DEFAULT.
             */
            fun getFontFamily(value: String?) = when(value) {
                ROBOTO.value -> ROBOTO
                LATO.value -> LATO
                NUNITO.value -> NUNITO
                MONTSERRAT.value -> MONTSERRAT
                NEXA.value -> NEXA
                POPPINS.value -> POPPINS
                AVENIR.value -> AVENIR
                FUTURA.value -> FUTURA
                CALIBRI.value -> CALIBRI
                else -> DEFAULT
            }
        }
    }

    enum class SDUTextTypeFace(val value: String) {
        BLACK("black"),
        HEAVY("heavy"),
        EXTRA_BOLD("extrabold"),
        BOLD("bold"),
        SEMIBOLD("semibold"),
        MEDIUM("medium"),
        NORMAL("normal"),
        BOOK("book"),
        LIGHT("light"),
        EXTRA_LIGHT("extralight"),
        THIN("thin"),
        BLACK_ITALIC("black_italic"),
        HEAVY_ITALIC("heavy_italic"),
        EXTRA_BOLD_ITALIC("extrabold_italic"),
        BOLD_ITALIC("bold_italic"),
        SEMIBOLD_ITALIC("semibold_italic"),
        MEDIUM_ITALIC("medium_italic"),
        ITALIC("italic"),
        BOOK_ITALIC("book_italic"),
        LIGHT_ITALIC("light_italic"),
        EXTRA_LIGHT_ITALIC("extralight_italic"),
        THIN_ITALIC("thin_italic");

        companion object {
            /**
             * NORMAL needs no branch of its own because else already returns it. So "normal", null
             * and unmatched text such as "Bold" all give NORMAL, while "bold_italic" gives
             * BOLD_ITALIC.
             */
            fun getType(value: String?) = when(value) {
                BLACK.value -> BLACK
                HEAVY.value -> HEAVY
                EXTRA_BOLD.value -> EXTRA_BOLD
                BOLD.value -> BOLD
                SEMIBOLD.value -> SEMIBOLD
                MEDIUM.value -> MEDIUM
                BOOK.value -> BOOK
                LIGHT.value -> LIGHT
                EXTRA_LIGHT.value -> EXTRA_LIGHT
                THIN.value -> THIN
                BLACK_ITALIC.value -> BLACK_ITALIC
                HEAVY_ITALIC.value -> HEAVY_ITALIC
                EXTRA_BOLD_ITALIC.value -> EXTRA_BOLD_ITALIC
                BOLD_ITALIC.value -> BOLD_ITALIC
                SEMIBOLD_ITALIC.value -> SEMIBOLD_ITALIC
                MEDIUM_ITALIC.value -> MEDIUM_ITALIC
                ITALIC.value -> ITALIC
                BOOK_ITALIC.value -> BOOK_ITALIC
                LIGHT_ITALIC.value -> LIGHT_ITALIC
                EXTRA_LIGHT_ITALIC.value -> EXTRA_LIGHT_ITALIC
                THIN_ITALIC.value -> THIN_ITALIC
                else -> NORMAL
            }
        }
    }
}
