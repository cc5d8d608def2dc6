/*
 * Action that anchors the footer and, by default, scrolls to the top; id, type, version and
 * nextAction live in the Action base. The raw JSON flag is kept next to a resolved flag, and the
 * resolved flag drives cloning, equality and hashing.
 */
package com.garnelor.functionalscreen.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class AnchorFooterAction @JsonCreator constructor(
        @JsonProperty("scrollToTop") scrollToTop: Boolean? = null,
        @JsonProperty("id") id: String,
        @JsonProperty("type") type: String,
        @JsonProperty("version") version: Int,
        @JsonProperty("nextAction") nextAction: Action?): Action(id, type, version, nextAction) {


    companion object {
        const val typeValue = "action:anchor-footer"
    }
    /**
     * Raw constructor value, which is null when the JSON leaves out scrollToTop.
     */
    val _scrollToTop: Boolean? = scrollToTop
    // Scrolls to top unless explicitly disabled
    @JsonIgnore
    val scrollToTop: Boolean = _scrollToTop ?: true

    /**
     * Passes the resolved flag, so copying an action built with a null flag gives a copy whose
     * _scrollToTop is true. equals compares only the resolved flag, so the two still count as
     * equal.
     */
    override fun clone(): AnchorFooterAction {
        val staticAction = super.clone()
        return AnchorFooterAction(this.scrollToTop, staticAction.id, staticAction.type, staticAction.version, staticAction.nextAction)
    }

    override fun equals(other: Any?): Boolean {
        return when (other) {
            is AnchorFooterAction -> scrollToTop == other.scrollToTop && super.equals(other)
            else -> false
        }
    }

    override fun hashCode(): Int {
        return (super.hashCode()) * 31 + (scrollToTop.hashCode())
    }


}
