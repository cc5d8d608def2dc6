/*
 * Jackson-bound validation result for one input, keyed by screen name, input id and input mode,
 * with its message text and a timestamp kept as an unparsed string.
 */
package com.garnelor.functionalscreen.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class FunctionalScreenValidateInputResponse
@JsonCreator
constructor(

    @JsonProperty("screenName")
    val screenName: String = "",

    @JsonProperty("inputId")
    val inputId: String = "",

    @JsonProperty("inputMode")
    val inputMode: String = "",

    @JsonProperty("messageText")
    val messageText: String = "",

    @JsonProperty("timestamp")
    val timestamp: String = ""
)
