/*
 * Root of every server-driven element: the id, type and version each JSON object carries.
 * Subclasses take their identity from clone() here and add their own content on top.
 */
package com.garnelor.functionalscreen.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
open class Base(
    @JsonProperty("id") open var id: String,
    @JsonProperty("type") open val type: String,
    @JsonProperty("version") open val version: Int
) {
    open fun clone(): Base = Base(id, type, version)

    override fun equals(other: Any?): Boolean =
        other is Base && id == other.id && type == other.type && version == other.version

    override fun hashCode(): Int = (id.hashCode() * 31 + type.hashCode()) * 31 + version
}
