/*
 * Extends Action with a form name for a place-picker step. Jackson builds it from JSON, and clone
 * rebuilds it from the parent's clone.
 */
package com.garnelor.manjago.functionalscreen.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.garnelor.functionalscreen.model.Action

@JsonIgnoreProperties(ignoreUnknown = true)
class PlacePickerAction

@JsonCreator
constructor(@JsonProperty("form") val form : String,
            @JsonProperty("id") id: String,
            @JsonProperty("type") type: String,
            @JsonProperty("version") version: Int,
            @JsonProperty("nextAction") nextAction: Action?): Action(id, type, version, nextAction){


    // The id, type, version and nextAction come from super.clone() rather than from this object.
    // The form string is reused as is.
    public override fun clone(): PlacePickerAction{

        val base = super.clone()

        return PlacePickerAction(form,
                base.id,
                base.type,
                base.version,
                base.nextAction)

    }
}
