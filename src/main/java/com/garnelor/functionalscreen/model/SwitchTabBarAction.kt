/*
 * Describes a JSON-deserialized action that switches a tab bar to the tab at selectedIndex,
 * chained to an optional nextAction through the Action base.
 */
package com.garnelor.functionalscreen.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class SwitchTabBarAction @JsonCreator constructor(
    @JsonProperty("id") id: String,
    @JsonProperty("type") type: String,
    @JsonProperty("version") version: Int,
    @JsonProperty("nextAction") nextAction: Action?,
    @JsonProperty("selectedIndex") val selectedIndex: Int
) : Action(id, type, version, nextAction) {

    companion object {
        const val typeValue = "action:switch-tabbar"
    }

    override fun clone(): SwitchTabBarAction {
        val base = super.clone()
        return SwitchTabBarAction(base.id, base.type, base.version, base.nextAction, selectedIndex)
    }

    override fun equals(other: Any?): Boolean {
        return other is SwitchTabBarAction
                && selectedIndex == other.selectedIndex
                && super.equals(other)
    }

    /**
     * Folds selectedIndex into the base hash: a base hash of 1 and index 2 give 31 * 1 + 2 = 33.
     * equals checks the same field, so equal actions hash alike.
     */
    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + selectedIndex
        return result
    }
}
