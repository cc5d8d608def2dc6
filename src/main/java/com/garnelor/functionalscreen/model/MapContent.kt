/*
 * Describes map content read from JSON: display toggles, interaction permissions, camera bound and
 * zoom, an animate flag, and the markers, polylines, polygons, floating buttons and cluster drawn
 * on the map, on top of the layout properties passed to BaseContent. Every map property except
 * animate stays nullable, so null means the JSON left it out; only animate is folded to a default.
 * equals and hashCode cover all of these plus the base result, and the class is open for
 * subclasses.
 */
package com.garnelor.functionalscreen.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
open class MapContent @JsonCreator constructor(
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

    @JsonProperty("showCurrentLocation") val showCurrentLocation: Boolean?,
    @JsonProperty("showCurrentLocationButton") val showCurrentLocationButton: Boolean?,
    @JsonProperty("showCompassButton") val showCompassButton: Boolean?,
    @JsonProperty("showTraffic") val showTraffic: Boolean?,

    // Map interaction
    @JsonProperty("allowZoom") val allowZoom: Boolean?,
    @JsonProperty("allowPinch") val allowPinch: Boolean?,
    @JsonProperty("allowRotate") val allowRotate: Boolean?,
    @JsonProperty("allowScroll") val allowScroll: Boolean?,
    @JsonProperty("allowTilt") val allowTilt: Boolean?,

    @JsonProperty("bound") val bound: Bound?,
    @JsonProperty("zoom") val zoom: Zoom?,
    @JsonProperty("animate") private val _animate: Boolean?,

    @JsonProperty("markers") val markers: List<MapMarker>?,
    @JsonProperty("polylines") val polylines: List<MapPolyline>?,
    @JsonProperty("polygons") val polygons: List<MapPolygon>?,
    @JsonProperty("floatingButtons") val floatingButtons: List<MapFloatingButton>?,
    @JsonProperty("cluster") var cluster: Cluster?
) : BaseContent(
    id, type, version, events, dimension, padding, margin, backgroundColor, gravity, border
) {

    // [animate] is false by default
    val animate: Boolean = _animate ?: false

    // Compares the folded animate rather than _animate, so content with animate missing equals
    // content with animate false; the lists compare element by element through their own equals.
    override fun equals(other: Any?): Boolean {
        return other is MapContent && showCurrentLocation == other.showCurrentLocation && showCurrentLocationButton == other.showCurrentLocationButton && showCompassButton == other.showCompassButton && showTraffic == other.showTraffic && allowZoom == other.allowZoom && allowPinch == other.allowPinch && allowRotate == other.allowRotate && allowScroll == other.allowScroll && allowTilt == other.allowTilt && bound == other.bound && zoom == other.zoom && animate == other.animate && markers == other.markers && polylines == other.polylines && polygons == other.polygons && floatingButtons == other.floatingButtons && cluster == other.cluster && super.equals(
            other
        )
    }

    // Folds each property in the same order as equals, starting from the base hash; a null
    // property contributes 0, so a null bound, for example, leaves that step at just 31*result.
    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + (showCurrentLocation?.hashCode() ?: 0)
        result = 31 * result + (showCurrentLocationButton?.hashCode() ?: 0)
        result = 31 * result + (showCompassButton?.hashCode() ?: 0)
        result = 31 * result + (showTraffic?.hashCode() ?: 0)
        result = 31 * result + (allowZoom?.hashCode() ?: 0)
        result = 31 * result + (allowPinch?.hashCode() ?: 0)
        result = 31 * result + (allowRotate?.hashCode() ?: 0)
        result = 31 * result + (allowScroll?.hashCode() ?: 0)
        result = 31 * result + (allowTilt?.hashCode() ?: 0)
        result = 31 * result + (bound?.hashCode() ?: 0)
        result = 31 * result + (zoom?.hashCode() ?: 0)
        // Uses the non-null animate, matching equals, so null and false hash the same.
        result = 31 * result + animate.hashCode()
        result = 31 * result + (markers?.hashCode() ?: 0)
        result = 31 * result + (polylines?.hashCode() ?: 0)
        result = 31 * result + (polygons?.hashCode() ?: 0)
        result = 31 * result + (floatingButtons?.hashCode() ?: 0)
        // Because cluster is a var, both this hash and equals change whenever it is reassigned.
        result = 31 * result + (cluster?.hashCode() ?: 0)
        return result
    }
}
