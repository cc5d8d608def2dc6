/*
 * Maps a JSON response holding a status, a list of shortcuts and a list of live cards into Kotlin
 * objects through Jackson's annotated constructors. Each class takes every JSON key as a nullable
 * private constructor parameter. It then exposes a @JsonIgnore property that swaps null for a
 * default, so callers never handle null. Because equals, hashCode and copy come from the
 * constructor parameters, an absent value and an explicit default are not equal even when the
 * public properties read the same.
 */
package com.garnelor.manjago.messaging.livefeed.model.response

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.garnelor.functionalscreen.model.LinearLayoutField

/**
 * Keys not named in a constructor are dropped rather than failing the parse, here and in each
 * nested class.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class MessagingShortcutResponse @JsonCreator constructor(
    @JsonProperty("status") private val _status: Status?,
    @JsonProperty("shortcuts") private val _shortcuts: List<ShortCut>?,
    @JsonProperty("livecards") private val _livecards: List<LiveCard>?
) {

    /**
     * A missing status becomes Status(null, null), which by Status's own defaults reads as success
     * false and message "".
     */
    @JsonIgnore
    val status: Status = _status ?: Status(null, null)

    /**
     * An absent or null array becomes an empty list, so callers can iterate it without checks.
     */
    @JsonIgnore
    val shortcuts: List<ShortCut> = _shortcuts ?: emptyList()

    @JsonIgnore
    val livecards: List<LiveCard> = _livecards ?: emptyList()

    @JsonIgnoreProperties(ignoreUnknown = true)
    data class Status @JsonCreator constructor(
        @JsonProperty("success") private val _success: Boolean?,
        @JsonProperty("message") private val _message: String?
    ) {

        // A missing flag counts as failure, so {"message":"ok"} gives success false.
        @JsonIgnore
        val success = _success ?: false

        @JsonIgnore
        val message = _message ?: ""
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    data class ShortCut @JsonCreator constructor(
        @JsonProperty("id") private val _id: String?,
        @JsonProperty("name") private val _name: String?,
        @JsonProperty("description") private val description: String? = null,
        @JsonProperty("deeplinkUrl") private val _deeplinkUrl: String?,
        @JsonProperty("botId") private val _botId: String?,
        @JsonProperty("botName") private val _botName: String?,
        @JsonProperty("iconUrl") private val _iconUrl: String?
    ) {

        /**
         * Every absent text field of a shortcut reads as "".
         */
        @JsonIgnore
        val id = _id ?: ""

        @JsonIgnore
        val name = _name ?: ""

        @JsonIgnore
        val deeplinkUrl = _deeplinkUrl ?: ""

        @JsonIgnore
        val botId = _botId ?: ""

        @JsonIgnore
        val botName = _botName ?: ""

        @JsonIgnore
        val iconUrl = _iconUrl ?: ""
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    data class LiveCard @JsonCreator constructor(
        @JsonProperty("id") private val _id: String?,
        @JsonProperty("name") private val _name: String?,
        @JsonProperty("description") val description: String? = null,
        @JsonProperty("botId") private val _botId: String?,
        @JsonProperty("botName") private val _botName: String?,
        @JsonProperty("content") private val _content: LinearLayoutField?,
        @JsonProperty("iconUrl") private val _iconUrl: String?,
        @JsonProperty("lastUpdate") private val _lastUpdate: String?
    ) {

        @JsonIgnore
        val id = _id ?: ""

        @JsonIgnore
        val name = _name ?: ""

        /**
         * Absent content falls back to the empty layout held by LinearLayoutFieldSingleton instead
         * of null.
         */
        @JsonIgnore
        val content = _content ?: LinearLayoutFieldSingleton.emptyLinearLayoutField

        @JsonIgnore
        val botId = _botId ?: ""

        @JsonIgnore
        val botName = _botName ?: ""

        @JsonIgnore
        val iconUrl = _iconUrl ?: ""

        /**
         * Kept as the raw string and not parsed here; it is "" when absent.
         */
        @JsonIgnore
        val lastUpdate = _lastUpdate ?: ""
    }
}
