/*
 * Reads a functional screen response from JSON and turns it into the library's
 * FunctionalScreenResponse. Jackson fills the constructor, and softInputMode and placeholders
 * default to null when absent. placeholders is normalized once at construction, and baseResponse
 * repackages all fields when read.
 */
package com.garnelor.manjago.functionalscreen.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.garnelor.functionalscreen.model.ActionBar
import com.garnelor.functionalscreen.model.BaseContent
import com.garnelor.functionalscreen.model.BaseFooter
import com.garnelor.functionalscreen.model.BaseHeader
import com.garnelor.functionalscreen.model.Event
import com.garnelor.functionalscreen.model.FunctionalScreenResponse
import com.garnelor.functionalscreen.model.LinearLayoutField

@JsonIgnoreProperties(ignoreUnknown = true)
data class MyFunctionalScreenResponse @JsonCreator constructor(
    @JsonProperty("actionBar") val actionBar: ActionBar?,
    @JsonProperty("content") val content: BaseContent?,
    @JsonProperty("events") val events: List<Event>?,
    @JsonProperty("footer") val footer: BaseFooter?,
    @JsonProperty("header") val header: BaseHeader?,
    @JsonProperty("floatingActionButton") val floatingActionButton: MyFloatingActionButton?,
    @JsonProperty("softInputMode") val softInputMode: String? = null,
    @JsonProperty("placeholders") val _placeholders: List<LinearLayoutField>? = null,
) {
    /**
     * Computed once from _placeholders, so a missing or null JSON list becomes an empty list.
     * Jackson ignores this property, so the JSON key binds only through the constructor parameter.
     */
    @JsonIgnore
    val placeholders: List<LinearLayoutField> = _placeholders.orEmpty()

    /**
     * Builds a new FunctionalScreenResponse on every access and passes arguments by position, so
     * their order must match that constructor; it gets the normalized, non-null placeholders.
     */
    val baseResponse: FunctionalScreenResponse
        get() = FunctionalScreenResponse(
            actionBar,
            content,
            events,
            footer,
            header,
            floatingActionButton,
            softInputMode,
            placeholders,
        )
}
