/*
 * An Action subtype that carries a floating action button. Jackson builds it through the annotated
 * constructor, mapping each JSON property by name and passing id, type, version and nextAction up
 * to Action.
 */
package com.garnelor.manjago.functionalscreen.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.garnelor.functionalscreen.model.Action

@JsonIgnoreProperties(ignoreUnknown = true)
class UpdateFloatingActionButtonAction @JsonCreator
constructor(@JsonProperty("floatingActionButton") val floatingActionButton : MyFloatingActionButton,
            @JsonProperty("id") id : String,
            @JsonProperty("type") type : String,
            @JsonProperty("version") version : Int,
            @JsonProperty("nextAction") nextAction: Action?
) : Action(id, type, version, nextAction) {

    // Takes the base fields from super.clone(), then builds a new instance so the copy keeps this
    // subtype and holds its own clone of the button.
    override fun clone(): UpdateFloatingActionButtonAction {
        val baseClone = super.clone()
        return UpdateFloatingActionButtonAction(floatingActionButton.clone(),
            baseClone.id, baseClone.type, baseClone.version, baseClone.nextAction)
    }

    companion object {
        const val typeValue = "action:update-floating-action-button"
    }
}
