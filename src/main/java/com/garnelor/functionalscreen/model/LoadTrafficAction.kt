/*
 * Describes an action that asks for traffic to be loaded, built by Jackson from JSON with the
 * common Action fields plus an optional loadTraffic flag that reads as false when absent.
 * Equality, hashing and cloning all use the folded flag.
 */
package com.garnelor.functionalscreen.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class LoadTrafficAction @JsonCreator constructor(
    @JsonProperty("id") id: String,
    @JsonProperty("type") type: String,
    @JsonProperty("version") version: Int,
    @JsonProperty("nextAction") nextAction: Action?,
    @JsonProperty("loadTraffic") val _loadTraffic: Boolean? = null
) : Action(id, type, version, nextAction) {

    @get:JsonIgnore
    val loadTraffic: Boolean = _loadTraffic ?: false

    public override fun clone(): LoadTrafficAction {
        val baseCopy = super.clone()
        return LoadTrafficAction(baseCopy.id, baseCopy.type, baseCopy.version, baseCopy.nextAction, loadTraffic)
    }

    override fun equals(other: Any?): Boolean {
        return other is LoadTrafficAction && loadTraffic == other.loadTraffic && super.equals(other)
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        // Boolean hashing gives 1231 for true and 1237 for false, so a base hash h becomes 31*h +
        // 1231 when loadTraffic is set.
        result = 31 * result + loadTraffic.hashCode()
        return result
    }

    companion object {
        const val typeValue = "action:load-traffic"
    }
}
