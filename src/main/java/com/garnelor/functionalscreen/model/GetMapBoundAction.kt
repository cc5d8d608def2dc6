/*
 * Action subtype carrying a form name alongside the base Action fields; clone, equals and hashCode
 * fold form into the base behaviour.
 */
package com.garnelor.functionalscreen.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Represents an [Action] where the client will use geo coordinates as input data.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class GetMapBoundAction
/**
 * Constructor with all members.
 */
@JsonCreator
constructor(
        @param:JsonProperty("id")
        id: String,
        @param:JsonProperty("type")
        type: String,
        @param:JsonProperty("version")
        version: Int,
        @param:JsonProperty("nextAction")
        nextAction: Action?,
        @param:JsonProperty("form")
        val form: String
) : Action(id, type, version, nextAction) {

    /**
     * Returns a copy instance of the [GetMapBoundAction] instance..
     * @return cloned object
     */
    override fun clone(): GetMapBoundAction {
        val geoCoordinatesAction = super.clone()
        // Unlike GetCurrentLocationAction, form goes last here to match this constructor's order;
        // the base fields come from super.clone(), so whatever it does to nextAction carries over.
        return GetMapBoundAction(geoCoordinatesAction.id, geoCoordinatesAction.type,
            geoCoordinatesAction.version, geoCoordinatesAction.nextAction, form)
    }

    /**
     * Determines the equality of the [GetMapBoundAction] with another [Action].
     * @param o [Any] to compare with
     * @return true if objects are equal else false.
     */
    override fun equals(o: Any?): Boolean {
        // Requires the same subclass and equal form before delegating to the base comparison, so a
        // GetCurrentLocationAction with identical fields is never equal.
        return o is GetMapBoundAction && form == o.form && super.equals(o)
    }

    /**
     * @return hashCode by combining fields using prime numbers
     * @see java.lang.Object.hashCode
     */
    override fun hashCode(): Int {
        return super.hashCode() * 31 + form.hashCode()
    }

    companion object {

        /**
         * Type string for this action; the constructor accepts any type value without comparing it
         * to this.
         */
        const val typeValue: String = "action:get-map-bound"
    }

}
