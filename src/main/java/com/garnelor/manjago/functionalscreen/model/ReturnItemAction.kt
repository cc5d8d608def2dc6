/*
 * Describes an action that returns an item from a form, carrying a submit flag and an optional
 * data map. Jackson builds it from JSON, and clone copies it on top of Action's clone.
 */
package com.garnelor.manjago.functionalscreen.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.garnelor.functionalscreen.model.Action
import java.util.HashMap

@JsonIgnoreProperties(ignoreUnknown = true)
class ReturnItemAction

@JsonCreator
constructor(@JsonProperty("form") val form : String,
            @JsonProperty("toSubmit") val _toSubmit: Boolean? = null,
            @JsonProperty("data") val data: HashMap<String, Any>?,
            @JsonProperty("id") id: String,
            @JsonProperty("type") type: String,
            @JsonProperty("version") version: Int,
            @JsonProperty("nextAction") nextAction: Action?): Action(id, type, version, nextAction){


    // A missing or null "toSubmit" reads as false. For example, {"form":"f"} gives false.
    @JsonIgnore
    val toSubmit : Boolean = _toSubmit ?: false

    public override fun clone(): ReturnItemAction{

        val base = super.clone()

        // The clone receives a new HashMap holding the same values. Its base fields come from
        // super.clone().
        return ReturnItemAction(form,
                toSubmit,
                data?.let{ HashMap(it)},
                base.id,
                base.type,
                base.version,
                base.nextAction)

    }
}
