/*
 * Describes a collapse-footer action that Jackson reads from JSON, adding one scrollToTop flag to
 * the shared Action fields and the nextAction chain; clone, equals and hashCode extend the Action
 * versions with that flag.
 */
package com.garnelor.functionalscreen.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class CollapseFooterAction @JsonCreator constructor(
    @JsonProperty("scrollToTop")
    val _scrollToTop: Boolean? = null,
    @JsonProperty("id")
    id: String,
    @JsonProperty("type")
    type: String,
    @JsonProperty("version")
    version: Int,
    @JsonProperty("nextAction")
    nextAction: Action?
) : Action(id, type, version, nextAction) {

    companion object {
        const val typeValue = "action:collapse-footer"
    }

    /**
     * A missing or null value resolves to true unless JSON gives false.
     */
    @JsonIgnore
    val scrollToTop: Boolean = _scrollToTop ?: true

    /**
     * The resolved flag is passed back as the raw value, so a clone always holds an explicit true
     * or false.
     */
    override fun clone(): CollapseFooterAction {
        val baseAction = super.clone()
        return CollapseFooterAction(
            this.scrollToTop,
            baseAction.id,
            baseAction.type,
            baseAction.version,
            baseAction.nextAction
        )
    }

    override fun equals(other: Any?): Boolean {
        return other is CollapseFooterAction
                && this.scrollToTop == other.scrollToTop
                && super.equals(other)
    }

    override fun hashCode(): Int {
        // Mixes the flag into the Action hash with the usual multiply-by-31 step.
        return super.hashCode() * 31 + this.scrollToTop.hashCode()
    }
}
