/*
 * Parses a server reply that carries only a success flag. A missing or null flag is treated as
 * failure.
 */
package com.garnelor.manjago.messaging.livefeed.model.response

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * This model helpful to parse response from server which just have success or failure state.
 * @property success success or failure state of action as boolean value, false when missing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class SimpleResponse @JsonCreator constructor(
    @JsonProperty("success") private val _success: Boolean?
) {
    /**
     * Hidden from Jackson so only the raw nullable field is bound. For example, {} or
     * {"success":null} gives success = false.
     */
    @JsonIgnore
    val success = _success ?: false
}
