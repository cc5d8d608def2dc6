/*
 * Describes an action that returns a form's inputs, with an optional submit flag and a data map.
 * Jackson reads it from JSON, and clone builds a new instance on top of Action's clone.
 */
package com.garnelor.manjago.functionalscreen.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.garnelor.functionalscreen.model.Action
import java.util.HashMap

@JsonIgnoreProperties(ignoreUnknown = true)
class ReturnInputsAction

@JsonCreator
constructor(@JsonProperty("form") val form : String,
            @JsonProperty("toSubmit") val _toSubmit: Boolean? = null,
            @JsonProperty("data") val data: HashMap<String, Any>?,
            @JsonProperty("id") id: String,
            @JsonProperty("type") type: String,
            @JsonProperty("version") version: Int,
            @JsonProperty("nextAction") nextAction: Action?): Action(id, type, version, nextAction){


    // Turns an absent or null "toSubmit" into false. Jackson skips this derived property.
    @JsonIgnore
    val toSubmit : Boolean = _toSubmit ?: false

    public override fun clone(): ReturnInputsAction{

        val base = super.clone()

        // The resolved flag is passed, so cloning an instance read without toSubmit gives
        // _toSubmit false, not null. The map is shallow-copied.
        return ReturnInputsAction(form,
                toSubmit,
                data?.let{ HashMap(it)},
                base.id,
                base.type,
                base.version,
                base.nextAction)

    }
}
