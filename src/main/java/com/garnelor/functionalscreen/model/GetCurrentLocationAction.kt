/*
 * Action subtype that adds a form name to the base Action fields; clone, equals and hashCode each
 * extend the base behaviour with form.
 */
package com.garnelor.functionalscreen.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Represents an [Action] where the client will use geo coordinates as input data.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class GetCurrentLocationAction
/**
 * Constructor with all members.
 */
@JsonCreator
constructor(@param:JsonProperty("form")
            val form: String,
            @param:JsonProperty("id")
            id: String,
            @param:JsonProperty("type")
            type: String,
            @param:JsonProperty("version")
            version: Int,
            @param:JsonProperty("nextAction") nextAction: Action?) : Action(id, type, version, nextAction) {

    /**
     * Returns a copy instance of the [GetCurrentLocationAction] instance..
     * @return cloned object
     */
    override fun clone(): GetCurrentLocationAction {
        val action = super.clone()
        // Base fields come from super.clone(), so whatever Action.clone does to nextAction carries
        // over; form is passed first to match this constructor.
        return GetCurrentLocationAction(form, action.id, action.type, action.version, action.nextAction)
    }

    /**
     * Determines the equality of the [GetCurrentLocationAction] with another [Action].
     * @param o [Any] to compare with
     * @return true if objects are equal else false.
     */
    override fun equals(o: Any?): Boolean {
        return o is GetCurrentLocationAction && form == o.form && super.equals(o)
    }

    /**
     * @return hashCode by combining fields using prime numbers
     * @see java.lang.Object.hashCode
     */
    override fun hashCode(): Int {
        // Mixes form into the base hash the same way equals adds it; for base hash 2 and form hash
        // 5 the result is 2*31+5 = 67, wrapping on Int overflow.
        return super.hashCode() * 31 + form.hashCode()
    }

    companion object {

        /**
         * The constructor never checks type against this constant.
         */
        const val typeValue: String = "action:get-current-location"
    }

}
