/*
 * Floating action button model that adds a "showFreshChatCount" flag to the base
 * FloatingActionButton and makes the button type non-null. Jackson supplies raw nullable values,
 * which are resolved into defaults when the object is built. The class is open, so subclasses
 * inherit both resolved properties.
 */
package com.garnelor.manjago.functionalscreen.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.garnelor.functionalscreen.model.Event
import com.garnelor.functionalscreen.model.FloatingActionButton

@JsonIgnoreProperties(ignoreUnknown = true)
open class  MyFloatingActionButton @JsonCreator constructor(
    @JsonProperty(
        value = "showFreshChatCount",
    ) val _showFreshChatCount: Boolean? = null,
    @JsonProperty(
        value = "id"
    ) id: String,
    @JsonProperty(
        value = "type"
    ) type: String,
    @JsonProperty(
        value = "version"
    ) version: Int,
    @JsonProperty(
        value = "buttonType",
    ) buttonType : String? = "default",
    @JsonProperty(
        value = "buttonColor"
    ) buttonColor: String?,
    @JsonProperty(
        value = "buttonSize"
    ) buttonSize: String?,
    @JsonProperty(
        value = "iconUrl"
    ) iconUrl: String?,
    @JsonProperty(
        value = "gravity"
    ) gravity: String?,
    @JsonProperty(
        value = "margin",
    ) margin: DoubleArray?,
    @JsonProperty(
        value = "badgeCount",
    ) badgeCount: Int?,
    @JsonProperty(
        value = "events"
    ) events: List<Event>?
): FloatingActionButton(id, type, version, buttonType, buttonColor, buttonSize, iconUrl, gravity, margin, badgeCount, events){

    /**
     * Rebuilds the button from the resolved showFreshChatCount and buttonType, so the copy's raw
     * values are never null. The rest comes from the base clone.
     */
    public override fun clone(): MyFloatingActionButton {
        val clone = super.clone()
        return MyFloatingActionButton(
            showFreshChatCount, clone.id, clone.type,
            clone.version, buttonType, clone.buttonColor, clone.buttonSize, clone.iconUrl, clone.gravity, clone.margin, clone.badgeCount, clone.events
        )
    }
    /**
     * A missing or null flag reads as false.
     */
    @JsonIgnore
    val showFreshChatCount: Boolean = _showFreshChatCount ?: false

    /**
     * The parameter default only covers a Kotlin call that leaves the argument out. An explicit
     * null, as from JSON, is turned into "default" here, so buttonType read through this class is
     * never null.
     */
    override val buttonType: String = buttonType ?: "default"

}
