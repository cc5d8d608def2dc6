/*
 * Models a screen header decoded from JSON. Jackson picks HeaderBar for "header:bar" and otherwise
 * builds this class. The identity values live in Base, while the header adds events, rows and
 * bottom-bar styling. clone asks Base for its copy first, and equals and hashCode look only at the
 * header's own values.
 */
package com.garnelor.functionalscreen.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.annotation.JsonSubTypes
import com.fasterxml.jackson.annotation.JsonTypeInfo

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonSubTypes(
    value = [
        JsonSubTypes.Type(value = HeaderBar::class, name = "header:bar")
    ]
)
/**
 * visible lets the type value reach the constructor as well as select the subclass.
 */
@JsonTypeInfo(
    include = JsonTypeInfo.As.PROPERTY,
    property = "type",
    use = JsonTypeInfo.Id.NAME,
    visible = true,
    defaultImpl = BaseHeader::class,
)
open class BaseHeader @JsonCreator constructor(
    @JsonProperty("id") id:String,
    @JsonProperty("type") type:String,
    @JsonProperty("version") version:Int,
    @JsonProperty("events") val events: List<Event>?,
    @JsonProperty("rows") var rows: List<Row>,
    @JsonProperty("bottomBarShadowColor") val bottomBarShadowColor: String?,
    @JsonProperty("bottomBarShadowHeight") val bottomBarShadowHeight: Double?,
    @JsonProperty("bottomBarBorderColor") val bottomBarBorderColor: String?,
    @JsonProperty("bottomBarBorderWidth") val bottomBarBorderWidth: Double?,
    @JsonProperty("bottomBarCornerRadius") open val bottomBarCornerRadius: Double?,
    @JsonProperty("backgroundColor") val backgroundColor: String?,
): Base(id, type, version) {
    /**
     * Takes id, type and version from the copy that super.clone() returns, then deep-copies events
     * and rows. The string and number styling values are passed on unchanged.
     */
    override fun clone(): BaseHeader {
        val base = super.clone()
        return BaseHeader(
            base.id, base.type, base.version, events?.map { it.clone() }, rows.map { it.clone() },bottomBarShadowColor, bottomBarShadowHeight, bottomBarBorderColor, bottomBarBorderWidth,bottomBarCornerRadius, backgroundColor,
        )
    }

    /**
     * Base is never consulted here, so headers with different id, type or version but identical
     * content compare equal.
     */
    override fun equals(other: Any?): Boolean {
        return when (other) {
            is BaseHeader -> events == other.events &&
                    rows == other.rows &&
                    bottomBarShadowColor == other.bottomBarShadowColor &&
                    bottomBarShadowHeight == other.bottomBarShadowHeight &&
                    bottomBarBorderColor == other.bottomBarBorderColor &&
                    bottomBarBorderWidth == other.bottomBarBorderWidth &&
                    bottomBarCornerRadius == other.bottomBarCornerRadius &&
                    backgroundColor == other.backgroundColor
            else -> false
        }
    }

    /**
     * Covers exactly the fields that equals compares, with null contributing zero, so equal
     * headers always hash alike.
     */
    override fun hashCode(): Int {
        var result = events?.hashCode() ?: 0
        result = 31 * result + rows.hashCode()
        result = 31 * result + (bottomBarShadowColor?.hashCode() ?: 0)
        result = 31 * result + (bottomBarShadowHeight?.hashCode() ?: 0)
        result = 31 * result + (bottomBarBorderColor?.hashCode() ?: 0)
        result = 31 * result + (bottomBarBorderWidth?.hashCode() ?: 0)
        result = 31 * result + (bottomBarCornerRadius?.hashCode() ?: 0)
        result = 31 * result + (backgroundColor?.hashCode() ?: 0)
        return result
    }
}
