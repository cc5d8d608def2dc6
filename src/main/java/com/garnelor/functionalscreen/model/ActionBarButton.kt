/*
 * Pairs an action-bar icon with an optional badge, as read from JSON by Jackson. clone copies both
 * through their own clone. equals and hashCode use the same two fields, so they stay consistent.
 */
package com.garnelor.functionalscreen.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class ActionBarButton @JsonCreator constructor(
    @JsonProperty("icon") val icon: ButtonField,
    @JsonProperty("badge") val badge: Badge?
) {
    fun clone(): ActionBarButton {
        return ActionBarButton(
            icon.clone(),
            badge?.clone()
        )
    }

    override fun equals(other: Any?): Boolean {
        return when (other) {
            is ActionBarButton -> icon == other.icon && badge == other.badge
            else -> false
        }
    }

    override fun hashCode(): Int {
        return (icon.hashCode() * 31 + badge.hashCode())
    }
}
