/*
 * Holds server-side validation settings read from JSON: an enabled flag and a debounce value, each
 * with a default when absent or null.
 */
package com.garnelor.functionalscreen.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class ServerValidation @JsonCreator constructor(
    @JsonProperty("enabled")
    val _enabled: Boolean? = null,
    @JsonProperty("debounce")
    val _debounce: Int? = null
)  {
    @JsonIgnore
    val enabled : Boolean = _enabled ?: false
    @JsonIgnore
    val debounce : Int = _debounce ?: 1000

    /**
     * Passes the defaulted values, so the copy holds explicit values where the original's raw
     * fields were null; equals() compares only defaulted values, so the two stay equal.
     */
    fun clone(): ServerValidation {
        return ServerValidation(
            this.enabled,
            this.debounce
        )
    }

    override fun equals(other: Any?): Boolean {
        if (other is ServerValidation) {
            if (other.enabled == this.enabled && other.debounce == this.debounce) {
                return true
            }
        }

        return false
    }

    /**
     * Example: enabled false, which hashes to 1237, and debounce 1000 give 31 * 1237 + 1000 =
     * 39347.
     */
    override fun hashCode(): Int {
        var result = enabled.hashCode()
        result = 31 * result + debounce
        return result
    }
}
