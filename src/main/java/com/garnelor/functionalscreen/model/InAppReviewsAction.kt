/*
 * Maps an "action:in-app-reviews" JSON action that has no fields beyond Action's own. clone and
 * equals lean on Action and only add checks that keep the subclass type.
 */
package com.garnelor.functionalscreen.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class InAppReviewsAction @JsonCreator constructor(
    @JsonProperty("id") id: String,
    @JsonProperty("type") type: String,
    @JsonProperty("version") version: Int,
    @JsonProperty("nextAction") nextAction: Action?,
) : Action(id, type, version, nextAction) {

    companion object {
        /**
         * Type string for this action.
         */
        const val typeValue = "action:in-app-reviews"
    }

    /**
     * The copy takes every field from super.clone(), and nextAction is passed on from there
     * without being cloned again here.
     */
    override fun clone() = super.clone().let {
        InAppReviewsAction(
            id = it.id,
            type = it.type,
            version = it.version,
            nextAction = it.nextAction,
        )
    }

    /**
     * The type check stops a plain Action with the same fields from counting as equal.
     */
    override fun equals(other: Any?) = (other is InAppReviewsAction) && super.equals(other)

    override fun hashCode() = super.hashCode()
}
