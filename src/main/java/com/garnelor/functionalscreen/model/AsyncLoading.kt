/*
 * Async-loading settings read from JSON. An absent key gives false, null and null respectively.
 * clone, equals and hashCode all cover the same three fields.
 */
package com.garnelor.functionalscreen.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
open class AsyncLoading @JsonCreator constructor(
        @JsonProperty("isAsyncLoading") val isAsyncLoading: Boolean = false,
        @JsonProperty("loadAsync") val loadAsync:Boolean? = null,
        @JsonProperty("params") val params: HashMap<String,Any?>? = null) {

    /**
     * Copies the params map into a new HashMap, so adding or removing keys on the copy leaves the
     * original untouched. The values themselves are shared, not copied.
     */
    fun clone(): AsyncLoading {
        return AsyncLoading(isAsyncLoading,loadAsync, params?.let {
                    HashMap<String,Any?>(it)
                })
    }

    override fun equals(other: Any?): Boolean {
        return when (other) {
            is AsyncLoading -> other.isAsyncLoading == isAsyncLoading && other.loadAsync == loadAsync && other.params == params
            else -> false
        }
    }

    override fun hashCode(): Int {
        return ((isAsyncLoading.hashCode() *31) + (loadAsync.hashCode())) * 31 + (params.hashCode())
    }
}
