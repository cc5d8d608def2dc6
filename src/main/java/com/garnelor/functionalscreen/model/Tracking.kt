/*
 * Holds an optional screen, event name and parameter map for tracking, read from JSON, with value
 * equality over all three fields.
 */
package com.garnelor.functionalscreen.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

import java.util.HashMap

@JsonIgnoreProperties(ignoreUnknown = true)
open class Tracking @JsonCreator constructor(
    @param:JsonProperty("screen")
    val screen: String? = null,
    @param:JsonProperty("eventName")
    val eventName: String? = null,
    @param:JsonProperty("params")
    var params: HashMap<String, Any>? = null,
) {

    fun clone(): Tracking {
        // The map is copied shallowly: the copy gets its own HashMap holding the same values.
        return Tracking(screen, eventName, params?.let { HashMap(it) })
    }

    override fun equals(other: Any?): Boolean {
        return other is Tracking
                && other.screen == screen
                && other.eventName == eventName
                && other.params == params
    }

    /**
     * params is a var and part of the hash, so reassigning or mutating it changes the hash of an
     * existing instance.
     */
    override fun hashCode(): Int {
        var result = screen?.hashCode() ?: 0
        result = 31 * result + (eventName?.hashCode() ?: 0)
        result = 31 * result + (params?.hashCode() ?: 0)
        return result
    }
}
