/*
 * Describes the action with type string "action:load-markers", which carries an optional list of
 * map markers and two flags. clearMarkers and appendMarkers each default to false when absent. The
 * base fields, including the chained nextAction, go to Action.
 */
package com.garnelor.functionalscreen.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class LoadMarkersAction @JsonCreator constructor(
    @JsonProperty("id") id: String,
    @JsonProperty("type") type: String,
    @JsonProperty("version") version: Int,
    @JsonProperty("nextAction") nextAction: Action?,
    @JsonProperty("markers") val markers: List<MapMarker>?,
    @JsonProperty("clearMarkers") val _clearMarkers: Boolean? = null,
    @JsonProperty("appendMarkers") val _appendMarkers: Boolean? = null
) : Action(id, type, version, nextAction) {

    /**
     * False unless the JSON sets clearMarkers to true.
     */
    @JsonIgnore
    val clearMarkers = _clearMarkers ?: false

    /**
     * Defaults to false in the same way, independently of clearMarkers.
     */
    @JsonIgnore
    val appendMarkers = _appendMarkers ?: false

    companion object {
        const val typeValue: String = "action:load-markers"
    }

    /**
     * nextAction comes from super.clone(). A null markers list stays null, while a present list
     * has each marker cloned. The resolved flags are passed as the raw arguments.
     */
    override fun clone() = super.clone().let {
        LoadMarkersAction(
            it.id,
            it.type,
            it.version,
            it.nextAction,
            markers?.map { it.clone() },
            clearMarkers,
            appendMarkers
        )
    }

    /**
     * Null and empty markers lists are unequal, because the lists are compared directly.
     */
    override fun equals(other: Any?) =
        if (other !is LoadMarkersAction
            || markers != other.markers
            || clearMarkers != other.clearMarkers
            || appendMarkers != other.appendMarkers
            || !super.equals(other)
        ) false else true

    /**
     * A null markers list counts as 0, then both flags are folded in, in the same order as equals.
     */
    override fun hashCode() = 31 * (31 * (31 * super.hashCode() + (markers?.hashCode()
            ?: 0)) + clearMarkers.hashCode()) + appendMarkers.hashCode()
}
