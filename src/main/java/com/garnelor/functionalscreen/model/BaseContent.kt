/*
 * Declares the polymorphic root for screen content. Jackson chooses the concrete class from each
 * object's type value, and every shared layout value is handed on to Field.
 */
package com.garnelor.functionalscreen.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.annotation.JsonSubTypes
import com.fasterxml.jackson.annotation.JsonTypeInfo

/**
 * Properties this class does not declare are skipped instead of making the read fail.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonSubTypes(
    value = [
        JsonSubTypes.Type(value = RowContent::class, name = "content:rows"),
        JsonSubTypes.Type(value = MapContent::class, name = "content:map"),
        JsonSubTypes.Type(value = TabContent::class, name = "content:tabs"),
    ]
)
/**
 * visible keeps the type value in the data so the constructor still receives it. An absent or
 * unlisted type, such as "content:grid", yields a plain BaseContent instead of a failed read.
 */
@JsonTypeInfo(
    include = JsonTypeInfo.As.PROPERTY,
    property = "type",
    use = JsonTypeInfo.Id.NAME,
    visible = true,
    defaultImpl = BaseContent::class,
)
open class BaseContent @JsonCreator constructor(
    @JsonProperty("id") id: String,
    @JsonProperty("type") type: String,
    @JsonProperty("version") version: Int,
    @JsonProperty("events") events: List<Event>?,
    @JsonProperty("dimension") dimension: Dimension?,
    @JsonProperty("padding") padding: DoubleArray?,
    @JsonProperty("margin") margin: DoubleArray?,
    @JsonProperty("backgroundColor") backgroundColor: String?,
    @JsonProperty("gravity") gravity: String?,
    @JsonProperty("border") border: Border?,
) : Field(id, type, version, events, dimension, padding, margin, backgroundColor, gravity, border)
