/*
 * Models one map polyline read from JSON, handing id, type, version and events to BaseMapItem and
 * holding its path, styling, curved path and multi-colour segments. Every field keeps exactly the
 * value Jackson delivered, with no defaults applied. clone gives a copy with its own nested path
 * objects. equals and hashCode cover the id and every own field on top of the base class.
 */
package com.garnelor.functionalscreen.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Represents a polyline on a map.
 *
 * @property id property to identify the polyline
 * @property type the type of the map item
 * @property version the version of the polyline
 * @property path the path of the polyline
 * @property color the color (hex) of the polyline
 * @property thickness the thickness of the line of the polyline
 * @property zIndex the zIndex of the polyline
 * @property style the style of the line of the polyline
 * @property curvedPath path with curves
 * @property multiColorPaths paths with different colors
 * @property events the events of the polyline
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class MapPolyline
@JsonCreator
constructor(
    @JsonProperty("id") id: String,
    @JsonProperty("type") type: String,
    @JsonProperty("version") version: Int,
    @JsonProperty("events") events: List<Event>?,
    @JsonProperty("path") val path: String?,
    @JsonProperty("color") val color: String?,
    @JsonProperty("thickness") val thickness: Double?,
    @JsonProperty("zIndex") val zIndex: Int,
    @JsonProperty("style") val style: String?,
    @JsonProperty("curvedPath") val curvedPath: CurvedPath?,
    @JsonProperty("multiColorPaths") val multiColorPaths: List<MultiColorPath>?,
) : BaseMapItem(id, type, version, events) {

    // Builds a new polyline from what super.clone() returns plus this line's fields. curvedPath is
    // cloned, and multiColorPaths becomes a new list of cloned elements, while strings and numbers
    // pass through unchanged. Inside map, the lambda parameter path shadows the path property and
    // names each MultiColorPath.
    override fun clone() =
        super.clone().let {
            MapPolyline(
                it.id,
                it.type,
                it.version,
                it.events,
                path, // NOSONAR
                color, // NOSONAR
                thickness, // NOSONAR
                zIndex, // NOSONAR
                style, // NOSONAR
                curvedPath?.clone(),
                multiColorPaths?.map { path -> path.clone() },
            )
        }

    // Only MapPolyline instances can match. multiColorPaths is compared as a list, so both order
    // and each element's equals matter.
    override fun equals(other: Any?): Boolean {
        if (other !is MapPolyline) {
            return false
        }

        return other.id == id &&
                other.path == path &&
                other.color == color &&
                other.thickness == thickness &&
                other.zIndex == zIndex &&
                other.style == style &&
                other.curvedPath == curvedPath &&
                other.multiColorPaths == multiColorPaths &&
                super.equals(other) // NOSONAR
    }

    // zIndex is added as its own value, and each null field adds 0. For example, a null path turns
    // result into result * 31.
    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + id.hashCode()
        result = 31 * result + (path?.hashCode() ?: 0)
        result = 31 * result + (color?.hashCode() ?: 0)
        result = 31 * result + (thickness?.hashCode() ?: 0)
        result = 31 * result + zIndex
        result = 31 * result + (style?.hashCode() ?: 0)
        result = 31 * result + (curvedPath?.hashCode() ?: 0)
        result = 31 * result + (multiColorPaths?.hashCode() ?: 0)
        return result
    }
}
