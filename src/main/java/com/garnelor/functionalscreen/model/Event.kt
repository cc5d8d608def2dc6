/*
 * Describes an event read from JSON that carries an action and optional haptic feedback. Jackson
 * reads the "type" property to pick one of the listed subclasses and falls back to Event itself
 * for any other value. Clone copies the action and haptic feedback through their own clone
 * methods, while equality and hashing look at only those two parts.
 */
package com.garnelor.functionalscreen.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.annotation.JsonSubTypes
import com.fasterxml.jackson.annotation.JsonTypeInfo

/**
 * Event
 *
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonSubTypes(
        JsonSubTypes.Type(OnClickEvent::class, name = "event:on-click"),
        JsonSubTypes.Type(OnKeyEvent::class, name = "event:on-key"),
        JsonSubTypes.Type(OnFocusEvent::class, name = "event:on-focus"),
        JsonSubTypes.Type(OnLoadEvent::class, name = "event:on-load"),
        JsonSubTypes.Type(OnCloseEvent::class, name = "event:on-close"),
        JsonSubTypes.Type(OnAnchorEvent::class, name = "event:on-anchor"),
        JsonSubTypes.Type(OnCollapseEvent::class, name = "event:on-collapse"),
        JsonSubTypes.Type(OnExpandEvent::class, name = "event:on-expand"),
        JsonSubTypes.Type(OnChangeEvent::class, name = "event:on-map-change"),
        JsonSubTypes.Type(OnIdleEvent::class, name = "event:on-map-idle"),
        JsonSubTypes.Type(OnCountdownCompletedEvent::class, name = "event:on-countdown-completed"),
        JsonSubTypes.Type(OnTimerTriggerEvent::class, name = "event:on-timer-triggered"),
        JsonSubTypes.Type(OnTabSelectedEvent::class, name = "event:on-tab-selected"),
        JsonSubTypes.Type(OnTabUnselectedEvent::class, name = "event:on-tab-unselected"),
        JsonSubTypes.Type(OnFooterShownEvent::class, name = "event:on-footer-shown"),
        JsonSubTypes.Type(OnFooterHiddenEvent::class, name = "event:on-footer-hidden"),
        JsonSubTypes.Type(OnInputValueChangeEvent::class, name = "event:on-input-value-change"),
        JsonSubTypes.Type(OnSetImageEvent::class, name = "event:on-set-image"),
        JsonSubTypes.Type(OnLoseFocusEvent::class, name = "event:on-lose-focus"),
        JsonSubTypes.Type(OnRowDropEvent::class, name = "event:on-row-drop"),
        JsonSubTypes.Type(OnScreenAppearEvent::class, name = "event:on-screen-appear"),
        JsonSubTypes.Type(OnGridItemOrderChangedEvent::class, name = "event:on-grid-layout-item-order-changed"),
        JsonSubTypes.Type(OnDateTimeSelectedEvent::class, name = "event:on-date-time-selected")
)
/**
 * Because visible is true, the type value stays in the input and also fills the constructor's type
 * parameter. With defaultImpl, an unlisted type such as a misspelled name still parses as a plain
 * Event.
 */
@JsonTypeInfo(
    use = JsonTypeInfo.Id.NAME,
    include = JsonTypeInfo.As.PROPERTY,
    property = "type",
    defaultImpl = Event::class,
    visible = true
)
/**
 * The action is required and non-null, so event JSON without an action cannot be constructed.
 */
open class Event @JsonCreator constructor(
    @JsonProperty(value = "id")
    val id: String,
    @JsonProperty(value = "type")
    val type: String,
    @JsonProperty(value = "version")
    val version: Int,
    @JsonProperty(value = "action")
    val action: Action,
    @JsonProperty(value = "hapticFeedback")
    val hapticFeedback: HapticFeedback? = null,
) {
    // Always builds a base Event, so subclasses must override it to keep their own type.
    open fun clone(): Event {
        return Event(
            id,
            type,
            version,
            action.clone(),
            hapticFeedback?.clone()
        )
    }

    // Id, type and version are not compared, so two events with different ids but equal action and
    // haptic feedback are equal.
    override fun equals(other: Any?): Boolean {
        return other is Event &&
            this.action == other.action &&
            this.hapticFeedback == other.hapticFeedback
    }

    // Hashes the same two parts that equals compares; a null haptic feedback hashes to 0.
    override fun hashCode(): Int {
        var result = action.hashCode()
        result = 31 * result + hapticFeedback.hashCode()
        return result
    }
}
