/*
 * Jackson-bound submit error payload holding an optional success flag and message; unknown keys
 * are ignored, and either field may be null.
 */
package com.garnelor.functionalscreen.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class FunctionalScreenSubmitErrorResponse
@JsonCreator
constructor(
    @JsonProperty("success")
    val success: Boolean?,

    @JsonProperty("message")
    val message: String?
)
