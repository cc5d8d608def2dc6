/*
 * Models a share action read from JSON that adds an optional share type, payload and media URL to
 * the base action fields. Clone, equals and hashCode each handle only these three fields and defer
 * the rest to the Action versions through super.
 */
package com.garnelor.functionalscreen.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class ShareAction @JsonCreator constructor(
    @JsonProperty("id") id: String,
    @JsonProperty("type") type: String,
    @JsonProperty("version") version: Int,
    @JsonProperty("nextAction") nextAction: Action?,
    @JsonProperty("shareType") val shareType: String?,
    @JsonProperty("payload") val payload: String?,
    @JsonProperty("mediaUrl") val mediaUrl: String?
) : Action(id, type, version, nextAction) {
    companion object {
        const val typeValue = "action:share"
    }

    /**
     * Action.clone() supplies id, type, version and nextAction. The three strings are immutable,
     * so reusing them copies this class's own state in full.
     */
    override fun clone(): ShareAction {
        val baseCloned = super.clone()
        return ShareAction(
            baseCloned.id,
            baseCloned.type,
            baseCloned.version,
            baseCloned.nextAction,
            shareType,
            payload,
            mediaUrl
        )
    }

    /**
     * The own fields are checked first, so super.equals runs only when they already match.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is ShareAction) return false
        return shareType == other.shareType &&
                payload == other.payload &&
                mediaUrl == other.mediaUrl &&
                super.equals(other)
    }

    /**
     * A null field adds 0. With all three null and a base hash h, the result is 29791 * h (31
     * cubed).
     */
    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + (shareType?.hashCode() ?: 0)
        result = 31 * result + (payload?.hashCode() ?: 0)
        result = 31 * result + (mediaUrl?.hashCode() ?: 0)
        return result
    }
}
