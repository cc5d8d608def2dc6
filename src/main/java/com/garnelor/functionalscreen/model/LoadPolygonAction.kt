/*
 * Describes the action with type string "action:load-polygons", which carries an optional list of
 * map polygons and a clearPolygons flag. Jackson builds it, and the base fields, including
 * nextAction, go to Action.
 */
package com.garnelor.functionalscreen.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class LoadPolygonAction @JsonCreator constructor(
    @JsonProperty("id") id: String,
    @JsonProperty("type") type: String,
    @JsonProperty("version") version: Int,
    @JsonProperty("nextAction") nextAction: Action?,
    @JsonProperty("polygons") val polygons: List<MapPolygon>?,
    @JsonProperty("clearPolygons") val _clearPolygons: Boolean? = null
) : Action(id, type, version, nextAction) {

    companion object {
        const val typeValue: String = "action:load-polygons"
    }

    /**
     * False unless the JSON sets clearPolygons to true.
     */
    @JsonIgnore
    val clearPolygons = _clearPolygons ?: false

    /**
     * A null polygons list stays null, and otherwise each polygon is cloned. nextAction comes from
     * super.clone().
     */
    override fun clone() = super.clone().let {
        LoadPolygonAction(
            it.id,
            it.type,
            it.version,
            it.nextAction,
            polygons?.map { it.clone() },
            clearPolygons
        )
    }

    /**
     * Polygons are compared as lists, so order matters and null differs from empty.
     */
    override fun equals(other: Any?) =
        if (other !is LoadPolygonAction
            || polygons != other.polygons
            || clearPolygons != other.clearPolygons
            || !super.equals(other)
        ) false else true


    /**
     * Hashes polygons as 0 when null and then folds in the flag, matching the fields equals
     * compares.
     */
    override fun hashCode() = 31 * (31 * super.hashCode() + (polygons?.hashCode()
            ?: 0)) + clearPolygons.hashCode()
}
