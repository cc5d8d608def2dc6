/*
 * Mutable Jackson-bound holder for a date and time split into five integers; clone gives a
 * separate instance, so edits through the var setters don't reach the source.
 */
package com.garnelor.functionalscreen.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class FunctionalScreenDateTimeValues
@JsonCreator
constructor(
    @JsonProperty("yearValue")
    var yearValue: Int,
    @JsonProperty("monthValue")
    var monthValue: Int,
    @JsonProperty("dayValue")
    var dayValue: Int,
    @JsonProperty("hourValue")
    var hourValue: Int,
    @JsonProperty("minuteValue")
    var minuteValue: Int
) {
    /** @return a copy of this object */
    public fun clone(): FunctionalScreenDateTimeValues {
        // All five fields are plain Ints, so the copy shares no state.
        return FunctionalScreenDateTimeValues(yearValue, monthValue, dayValue, hourValue, minuteValue)
    }
}
