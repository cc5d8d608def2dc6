/*
 * A floating action button model deserialized from JSON. It holds the button's style, icon,
 * placement, an updatable badge count and its events. If no button type is given, it falls back to
 * "default". clone makes an independent copy of the margin array and of every event, while equals
 * and hashCode leave out type and version.
 */
package com.garnelor.functionalscreen.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.garnelor.functionalscreen.arePaddingsEqual

@JsonIgnoreProperties(ignoreUnknown = true)
open class FloatingActionButton
/**
 * This class is used for floating action button creation
 */
@JsonCreator constructor(
    @param:JsonProperty("id") open val id: String,
    @param:JsonProperty("type") open val type: String,
    @param:JsonProperty("version") open val version: Int,
    @param:JsonProperty("buttonType") open val _buttonType: String? = null,
    @param:JsonProperty("buttonColor") open val buttonColor: String?,
    @param:JsonProperty("buttonSize") open val buttonSize: String?,
    @param:JsonProperty("iconUrl") open val iconUrl: String?,
    @param:JsonProperty("gravity") open val gravity: String?,
    @param:JsonProperty("margin") open val margin: DoubleArray?,
    @param:JsonProperty("badgeCount") open var badgeCount: Int?,
    @param:JsonProperty("events") open val events: List<Event>?
) {
    // The fallback means a missing or null "buttonType" in JSON always resolves to "default".
    open val buttonType: String = _buttonType ?: "default"

    open fun clone(): FloatingActionButton {
        // The resolved buttonType is passed as _buttonType, so the clone stores "default"
        // explicitly instead of null. The margin array and each event are copied so that changes
        // to them do not reach the original.
        return FloatingActionButton(
            id,
            type,
            version,
            buttonType,
            buttonColor,
            buttonSize,
            iconUrl,
            gravity,
            margin?.clone(),
            badgeCount,
            events?.map { it.clone() }
        )
    }

    override fun equals(other: Any?): Boolean {
        // type and version take no part in the comparison. Margins are compared with
        // arePaddingsEqual instead of DoubleArray's reference equality.
        return if (other is FloatingActionButton) {
            id == other.id &&
                    buttonType == other.buttonType &&
                    buttonColor == other.buttonColor &&
                    buttonSize == other.buttonSize &&
                    iconUrl == other.iconUrl &&
                    gravity == other.gravity &&
                    arePaddingsEqual(margin, other.margin) &&
                    badgeCount == other.badgeCount &&
                    events == other.events
        } else {
            false
        }
    }

    override fun hashCode(): Int {
        // The same fields as in equals are combined with a multiplier of 31, and each nullable
        // field contributes 0 when it is null.
        var result = id.hashCode()
        result = 31 * result + buttonType.hashCode()
        result = 31 * result + (buttonColor?.hashCode() ?: 0)
        result = 31 * result + (buttonSize?.hashCode() ?: 0)
        result = 31 * result + (iconUrl?.hashCode() ?: 0)
        result = 31 * result + (gravity?.hashCode() ?: 0)
        result = 31 * result + (margin?.contentHashCode() ?: 0)
        result = 31 * result + (badgeCount?.hashCode() ?: 0)
        result = 31 * result + (events?.hashCode() ?: 0)
        return result
    }

}
