/*
 * Describes an action, built by Jackson from JSON through the annotated constructor, that carries
 * map polylines and a deprecated clear flag on top of the common Action fields. The nullable JSON
 * flag is folded into the non-null clearPolylines. clone, equals and hashCode all use that folded
 * value, so a missing flag and an explicit false are treated alike.
 */
package com.garnelor.functionalscreen.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class LoadPolylinesAction @JsonCreator constructor(
    @JsonProperty("id") id: String,
    @JsonProperty("type") type: String,
    @JsonProperty("version") version: Int,
    @JsonProperty("nextAction") nextAction: Action?,

    @JsonProperty("polylines") val polylines: List<MapPolyline>?,
    @Deprecated("Deprecated flag; Use an empty [polylines] to clear all polylines from map")
    @JsonProperty("clearPolylines") val _clearPolylines: Boolean? = null,
) : Action(id, type, version, nextAction) {

    /**
     * Not serialized itself, because the JSON key clearPolylines is already bound to the
     * constructor parameter.
     */
    @get:JsonIgnore
    val clearPolylines: Boolean = _clearPolylines ?: false

    public override fun clone(): LoadPolylinesAction {
        val baseCopy = super.clone()
        // Each polyline is cloned one by one; passing the folded flag means a source whose flag
        // was absent clones with an explicit false.
        return LoadPolylinesAction(
            baseCopy.id, baseCopy.type, baseCopy.version, baseCopy.nextAction, polylines?.map { it.clone() }, clearPolylines
        )
    }

    override fun equals(other: Any?) =
        other is LoadPolylinesAction && polylines == other.polylines && clearPolylines == other.clearPolylines && super.equals(
            other
        )

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + (polylines?.hashCode() ?: 0)
        result = 31 * result + clearPolylines.hashCode()
        return result
    }

    companion object {
        const val typeValue = "action:load-polylines"
    }
}
