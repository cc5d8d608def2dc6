/*
 * Models a tab field as a Base with an optional list of events. clone rebuilds it from a Base
 * clone and clones each event. Equality and hashing combine events with Base's own result.
 */
package com.garnelor.functionalscreen.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
open class BaseTabField @JsonCreator constructor(

    @JsonProperty("events") val events: List<Event>?,

    @JsonProperty("id") id: String,
    @JsonProperty("type") type: String,
    @JsonProperty("version") version: Int
) : Base(id, type, version) {

    override fun clone(): BaseTabField {
        val base = super.clone()
        return BaseTabField(

            events = this.events?.map { it.clone() },

            id = base.id,
            type = base.type,
            version = base.version
        )
    }

    override fun equals(other: Any?): Boolean {
        return other is BaseTabField && events == other.events && super.equals(other)
    }

    override fun hashCode(): Int {
        // With events null, the result is 31 times the Base hash, since a null list adds 0.
        var result = super.hashCode()
        result = 31 * result + (events?.hashCode() ?: 0)
        return result
    }

}
