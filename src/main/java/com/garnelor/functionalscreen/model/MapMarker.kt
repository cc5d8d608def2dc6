/*
 * Models one map marker read from JSON through Jackson, handing id, type, version and events to
 * BaseMapItem and keeping the marker's own fields. Two inputs, actionCluster and animation, arrive
 * nullable and are resolved once at construction into non-null values. The older flat icon fields
 * stay beside the newer MarkerIcon objects and still take part in copying and comparison. clone,
 * equals and hashCode all use the resolved values, so a marker whose JSON left out actionCluster
 * equals and hashes like one that sent false.
 */
package com.garnelor.functionalscreen.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Represents a marker on a map.
 *
 * @property id property to identify the marker
 * @property version the version of the marker
 * @property title the title of the marker
 * @property position the position of the marker
 * @property infoWindow the info window of the marker
 * @property events the events of the marker
 * @property centerMapOnClicked whether the map is centered on the marker when it is clicked
 * @property zIndex the zIndex of the marker
 * @property rotationDegrees Rotation of the icon to display in degrees
 * @property groundAnchor Anchor of the marker icon
 * @property icon the icon for the marker
 * @property selectedIcon the selected icon for the selected marker
 * @property clusterValue the cluster value of the marker
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class MapMarker
/**
 * Jackson builds markers only through this constructor, matching each parameter to the JSON key in
 * its annotation; keys with no parameter are dropped because of ignoreUnknown. Kotlin callers may
 * leave out actionCluster and animation, which then start as null.
 */
@JsonCreator
constructor(
    @JsonProperty("id") id: String,
    @JsonProperty("type") type: String,
    @JsonProperty("version") version: Int,
    @JsonProperty("events") events: List<Event>?,
    @JsonProperty("title") val title: String,
    @JsonProperty("position") val position: LatLng,
    @JsonProperty("infoWindow") val infoWindow: InfoWindow?,
    @JsonProperty("centerMapOnClicked") val centerMapOnClicked: Boolean,
    @Deprecated("Use 'zIndex' in 'icon' or 'selectedIcon' (class MarkerIcon) instead.")
    @JsonProperty("zIndex") val zIndex: Int,
    @Deprecated("Use 'rotationDegrees' in 'icon' or 'selectedIcon' (class MarkerIcon) instead.")
    @JsonProperty("rotationDegrees") val rotationDegrees: Double?,
    @Deprecated("Use 'groundAnchor' in 'icon' or 'selectedIcon' (class MarkerIcon) instead.")
    @JsonProperty("groundAnchor") val groundAnchor: List<Double>?,
    @Deprecated("Use 'url' in 'icon' (class MarkerIcon) instead.")
    @JsonProperty("iconUrl") val iconUrl: String?,
    @Deprecated("Use 'dimension' in 'icon' (class MarkerIcon) instead.")
    @JsonProperty("dimension") val dimension: Dimension?,
    @Deprecated("Use 'url' in 'selectedIcon' (class MarkerIcon) instead.")
    @JsonProperty("selectedIconUrl") val selectedIconUrl: String?,
    @Deprecated("Use 'dimension' in 'selectedIcon' (class MarkerIcon) instead.")
    @JsonProperty("selectedDimension") val selectedDimension: Dimension?,
    @JsonProperty("icon") val icon: MarkerIcon?,
    @JsonProperty("selectedIcon") val selectedIcon: MarkerIcon?,
    @JsonProperty("actionCluster") actionCluster: Boolean? = null,
    @JsonProperty("animation") animation: MarkerAnimation? = null,
    @JsonProperty("clusterValue") val clusterValue: Int?,
) : BaseMapItem(id, type, version, events) {

    // Raw deserialized values; the properties below fall back to defaults when they are null
    private val _actionCluster = actionCluster
    private val _animation = animation

    // Fixed at construction: a null raw value becomes false, so readers and equals never see null.
    @JsonIgnore
    val actionCluster: Boolean = _actionCluster ?: false

    // Fixed at construction: a null raw value becomes a new MarkerAnimation from its no-argument
    // constructor, one per marker.
    @JsonIgnore
    val animation: MarkerAnimation = _animation ?: MarkerAnimation()

    // Builds a new marker from the id, type, version and events that super.clone() returns, plus
    // this marker's own fields. Nested objects are cloned, groundAnchor is copied into a new list
    // with toList, and strings and numbers pass through unchanged. actionCluster and animation go
    // in already resolved, so the copy's raw values are non-null even when the original's were
    // null.
    override fun clone() =
        super.clone().let {
            MapMarker(
                it.id,
                it.type,
                it.version,
                it.events,
                title,
                position.clone(),
                infoWindow?.clone(),
                centerMapOnClicked,
                // NOSONAR
                zIndex,
                rotationDegrees, // NOSONAR
                groundAnchor?.toList(),
                iconUrl, // NOSONAR
                dimension?.clone(), // NOSONAR
                selectedIconUrl, // NOSONAR
                selectedDimension?.clone(), // NOSONAR
                icon?.clone(),
                selectedIcon?.clone(),
                actionCluster, // NOSONAR
                animation.clone(), // NOSONAR
                clusterValue,
            )
        }

    // Any MapMarker, subclasses included, can compare equal; anything else, null included, returns
    // false at once. Fields are compared with ==, so two nullable fields match when both are null,
    // and the deprecated fields still count.
    override fun equals(other: Any?): Boolean {
        if (other !is MapMarker) {
            return false
        }

        return other.id == id &&
                other.title == title &&
                other.position == position &&
                other.infoWindow == infoWindow &&
                other.centerMapOnClicked == centerMapOnClicked &&
                other.zIndex == zIndex &&
                other.rotationDegrees == rotationDegrees &&
                other.groundAnchor == groundAnchor &&
                other.iconUrl == iconUrl &&
                other.dimension == dimension &&
                other.selectedIconUrl == selectedIconUrl &&
                other.selectedDimension == selectedDimension &&
                other.icon == icon &&
                other.selectedIcon == selectedIcon &&
                other.actionCluster == actionCluster &&
                other.animation == animation &&
                other.clusterValue == clusterValue &&
                super.equals(other) // NOSONAR - calling super is needed here
    }

    // Starts from super.hashCode() and folds in each field as result * 31 plus the field's hash,
    // with 0 for a null field; Int overflow wraps silently. Example: a super hash of 7 and a title
    // hash of 3 give 7 * 31 + 3 = 220 after the title step.
    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + position.hashCode()
        result = 31 * result + (infoWindow?.hashCode() ?: 0)
        result = 31 * result + centerMapOnClicked.hashCode()
        // An Int's hash is its own value, so zIndex is added directly.
        result = 31 * result + zIndex
        result = 31 * result + (rotationDegrees?.hashCode() ?: 0)
        result = 31 * result + (groundAnchor?.hashCode() ?: 0)
        result = 31 * result + (iconUrl?.hashCode() ?: 0)
        result = 31 * result + (dimension?.hashCode() ?: 0)
        result = 31 * result + (selectedIconUrl?.hashCode() ?: 0)
        result = 31 * result + (selectedDimension?.hashCode() ?: 0)
        result = 31 * result + (icon?.hashCode() ?: 0)
        result = 31 * result + (selectedIcon?.hashCode() ?: 0)
        // Uses the resolved actionCluster, as equals does, so a missing value and an explicit
        // false hash alike.
        result = 31 * result + actionCluster.hashCode()
        result = 31 * result + animation.hashCode()
        result = 31 * result + (clusterValue?.hashCode() ?: 0)

        return result
    }
}
