/*
 * Models a header bar read from JSON by Jackson, extending BaseHeader with a height. A missing
 * height or bottom corner radius becomes 0.0. Cloning takes the shared fields from BaseHeader's
 * clone and adds this object's own height and radius. Equality and hashing add the height to
 * BaseHeader's checks.
 */
package com.garnelor.functionalscreen.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class HeaderBar @JsonCreator constructor(
    @JsonProperty("height") height: Double? = null,
    @JsonProperty("id") id: String,
    @JsonProperty("type") type: String,
    @JsonProperty("version") version: Int,
    @JsonProperty("events") events: List<Event>?,
    @JsonProperty("rows") rows: List<Row>,
    @JsonProperty("bottomBarShadowColor") bottomBarShadowColor: String?,
    @JsonProperty("bottomBarShadowHeight") bottomBarShadowHeight: Double?,
    @JsonProperty("bottomBarBorderColor") bottomBarBorderColor: String?,
    @JsonProperty("bottomBarBorderWidth") bottomBarBorderWidth: Double?,
    @JsonProperty("bottomBarCornerRadius") bottomBarCornerRadius: Double? = null,
    @JsonProperty("backgroundColor") backgroundColor: String?
) : BaseHeader(
    id, type, version, events, rows,
    bottomBarShadowColor, bottomBarShadowHeight,
    bottomBarBorderColor, bottomBarBorderWidth,
    bottomBarCornerRadius, backgroundColor
) {
    /**
     * Keeps the height exactly as received, so it is null when the JSON has no height, while
     * height below replaces null with 0.0.
     */
    private val _height: Double? = height

    @JsonIgnore
    val height = height ?: 0.0
    /**
     * Overrides the parent's radius so readers get 0.0 instead of null. BaseHeader's constructor
     * still received the raw, possibly null, argument.
     */
    override val bottomBarCornerRadius = bottomBarCornerRadius ?: 0.0

    override fun clone(): HeaderBar {
        // The parent's clone supplies the shared fields. The height and radius passed on are this
        // object's non-null values, so cloning a header whose height was null gives a copy whose
        // raw height is 0.0.
        val clone = super.clone() as BaseHeader
        return HeaderBar(
            height, clone.id, clone.type, clone.version, clone.events, clone.rows,
            clone.bottomBarShadowColor, clone.bottomBarShadowHeight,
            clone.bottomBarBorderColor, clone.bottomBarBorderWidth,
            bottomBarCornerRadius, clone.backgroundColor
        )
    }

    override fun equals(other: Any?): Boolean {
        return other is HeaderBar &&
            height == other.height &&
            super.equals(other)
    }

    /**
     * Height's hash times 31 plus BaseHeader's hash, the same two parts that equals compares, so
     * equal headers hash alike.
     */
    override fun hashCode(): Int = height.hashCode() * 31 + super.hashCode()
}
