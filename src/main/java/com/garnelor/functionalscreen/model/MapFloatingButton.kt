/*
 * Describes a group of buttons floating over a map, with a position and orientation, built by
 * Jackson from JSON on top of the id, type, version and events held by BaseMapItem. clone calls
 * clone on each button, and equals and hashCode combine position, orientation, id and buttons with
 * the base result.
 */
package com.garnelor.functionalscreen.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class MapFloatingButton @JsonCreator constructor(
    @JsonProperty("id") id: String,
    @JsonProperty("type") type: String,
    @JsonProperty("version") version: Int,
    @JsonProperty("events") events: List<Event>?,
    @JsonProperty("position") val position: String?,
    @JsonProperty("orientation") val orientation: String?,
    @JsonProperty("buttons") var buttons: List<ButtonField>?
) : BaseMapItem(id, type, version, events) {

    public override fun clone(): MapFloatingButton {
        val baseCopy = super.clone()
        return MapFloatingButton(
            baseCopy.id, baseCopy.type, baseCopy.version, baseCopy.events, position, orientation,
            buttons?.map { it.clone() }
        )
    }

    /**
     * id is compared here as well as inside super.equals, and hashCode mixes it in again in the
     * same order.
     */
    override fun equals(other: Any?): Boolean {
        return other is MapFloatingButton && other.position == position &&
                other.orientation == orientation && other.id == id && other.buttons == buttons && super.equals(
            other
        )
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + (position?.hashCode() ?: 0)
        result = 31 * result + (orientation?.hashCode() ?: 0)
        result = 31 * result + id.hashCode()
        result = 31 * result + (buttons?.hashCode() ?: 0)
        return result
    }
}
