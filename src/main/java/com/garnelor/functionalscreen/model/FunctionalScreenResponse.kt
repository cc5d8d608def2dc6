/*
 * Jackson-bound top-level screen description where every section, from action bar to placeholders,
 * is nullable, so consumers must handle any part being missing; softInputMode alone has a default,
 * for Kotlin callers that omit it.
 */
package com.garnelor.functionalscreen.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Unknown keys are skipped rather than failing the parse.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class FunctionalScreenResponse
@JsonCreator
constructor(
    @JsonProperty("actionBar")
    val actionBar: ActionBar?,

    @JsonProperty("content")
    val content: BaseContent?,

    @JsonProperty("events")
    val events: List<Event>?,

    @JsonProperty("footer")
    val footer: BaseFooter?,

    @JsonProperty("header")
    val header: BaseHeader?,

    @JsonProperty("floatingActionButton")
    val floatingActionButton: FloatingActionButton?,

    @JsonProperty("softInputMode")
    val softInputMode: String? = null,

    @JsonProperty("placeholders")
    val placeholders: List<LinearLayoutField>?
)
