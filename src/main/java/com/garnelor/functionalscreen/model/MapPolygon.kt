/*
 * Models one map polygon read from JSON, handing id, type, version and events to BaseMapItem. The
 * stroke and fill styling and zIndex arrive nullable and are kept raw. Getters substitute a
 * default on each read. clone, equals and hashCode all go through those getters, so a polygon that
 * left out a style value matches one that sent the default explicitly.
 */
package com.garnelor.functionalscreen.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Represents a polygon on a map.
 *
 * @property id property to identify the polygon
 * @property type the type of the map item
 * @property version the version of the polygon
 * @property polygonPath the path of the polygon
 * @property path the path of the polygon
 * @property holes the holes of the polygon
 * @property strokeColor the color of the outline of the polygon
 * @property strokeWidth the width of the outline of the polygon
 * @property fillColor the color within the outline of the polygon
 * @property zIndex the zIndex of the polygon
 * @property events the events of the polygon
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class MapPolygon
/**
 * Jackson creates polygons only through this constructor. Kotlin callers may leave out the four
 * styling parameters, which then start as null.
 */
@JsonCreator
constructor(
    @JsonProperty("id") id: String,
    @JsonProperty("type") type: String,
    @JsonProperty("version") version: Int,
    @JsonProperty("events") events: List<Event>?,
    @JsonProperty("polygonPath") val polygonPath: String?,
    @JsonProperty("path") val path: String?,
    @JsonProperty("holes") val holes: List<String>?,
    @JsonProperty("strokeColor") strokeColor: String? = null,
    @JsonProperty("strokeWidth") strokeWidth: Double? = null,
    @JsonProperty("fillColor") fillColor: String? = null,
    @JsonProperty("zIndex") zIndex: Int? = null,
) : BaseMapItem(id, type, version, events) {

    // Raw deserialized values; the properties below fall back to defaults when they are null
    private val _strokeColor = strokeColor
    private val _strokeWidth = strokeWidth
    private val _fillColor = fillColor
    private val _zIndex = zIndex

    // Computed on every read, so the default applies whenever the raw value is null.
    @get:JsonIgnore
    val strokeColor: String
        get() = _strokeColor ?: "#000000ff"

    @get:JsonIgnore
    val strokeWidth: Double
        get() = _strokeWidth ?: 0.0

    @get:JsonIgnore
    val fillColor: String
        get() = _fillColor ?: "#6c727c59"

    @get:JsonIgnore
    val zIndex: Int
        get() = _zIndex ?: 0

    // Passes the resolved getter values rather than the raw ones, so the copy's styling fields are
    // never null. holes goes into a new list through toList, while the path strings pass through
    // unchanged.
    override fun clone() =
        super.clone().let {
            MapPolygon(
                it.id,
                it.type,
                it.version,
                it.events,
                polygonPath,
                path,
                holes?.toList(),
                strokeColor,
                strokeWidth,
                fillColor,
                zIndex,
            )
        }

    // Compares both paths, holes and the resolved styling values. Any comparison of id, type,
    // version or events is left to super.equals, which runs only after all of these match.
    override fun equals(other: Any?): Boolean {
        if (other !is MapPolygon) {
            return false
        }

        return other.polygonPath == polygonPath &&
                other.path == path &&
                other.holes == holes &&
                other.strokeColor == strokeColor &&
                other.strokeWidth == strokeWidth &&
                other.fillColor == fillColor &&
                other.zIndex == zIndex &&
                super.equals(other) // NOSONAR
    }

    // Starts from super.hashCode() and folds in the fields that equals checks, each as result * 31
    // plus its hash. Null paths and holes count as 0, and zIndex is added as its own value.
    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + (polygonPath?.hashCode() ?: 0)
        result = 31 * result + (path?.hashCode() ?: 0)
        result = 31 * result + (holes?.hashCode() ?: 0)
        result = 31 * result + strokeColor.hashCode()
        result = 31 * result + strokeWidth.hashCode()
        result = 31 * result + fillColor.hashCode()
        result = 31 * result + zIndex
        return result
    }
}
