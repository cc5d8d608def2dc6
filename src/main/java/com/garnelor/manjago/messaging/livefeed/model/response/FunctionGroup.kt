/*
 * Jackson model for a function group returned by the API; unknown properties are ignored.
 */
package com.garnelor.manjago.messaging.livefeed.model.response

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * A missing name falls back to the empty string, and order may be absent or null, while id must be
 * present.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class FunctionGroup @JsonCreator constructor(
        @JsonProperty("id") val id: String,
        @JsonProperty("name") val name: String = "",
        @JsonProperty("order") val order: Int?
)
