/*
 * Jackson-deserializable label model that adds a start time, an interval and optional string and
 * time formats to the LabelField properties it passes up to its parent. clone rebuilds a fresh
 * instance from the parent's copy, and hashCode extends the parent's hash with the added fields.
 */
package com.garnelor.functionalscreen.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Unknown JSON keys are skipped instead of failing deserialization.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class CountupLabelField @JsonCreator constructor(
    @JsonProperty("startTime") val startTime: Long,
    @JsonProperty("interval") val interval: Long,
    @JsonProperty("text") text: Text,
    @JsonProperty("stringFormat") val stringFormat: String?,
    @JsonProperty("timeFormat") val timeFormat: String?,
    @JsonProperty("htmlEnabled") htmlEnabled: Boolean,
    @JsonProperty("id") id: String,
    @JsonProperty("type") type: String,
    @JsonProperty("version") version: Int,
    @JsonProperty("events") events: List<Event>?,
    @JsonProperty("dimension") dimension: Dimension?,
    @JsonProperty("padding") padding: DoubleArray?,
    @JsonProperty("margin") margin: DoubleArray?,
    @JsonProperty("backgroundColor") backgroundColor: String?,
    @JsonProperty("gravity") gravity: String?,
    @JsonProperty("border") border: Border?
) : LabelField(text, htmlEnabled, id, type, version, events, dimension, padding, margin, backgroundColor, gravity, border) {

    public override fun clone(): CountupLabelField {
        val temp = super.clone()
        // Inherited properties come from the parent clone, while htmlEnabled and the added fields
        // are read from this instance; the added fields are Long and String values, so they are
        // passed along as they are.
        return CountupLabelField(startTime, interval, temp.text, stringFormat, timeFormat, htmlEnabled, temp.id, temp.type, temp.version, temp.events, temp.dimension, temp.padding, temp.margin, temp.backgroundColor, temp.gravity, temp.border)
    }

    /**
     * Countup 은 다른 객체와 항상 같지 않은 것으로 취급함
     */
    override fun equals(other: Any?): Boolean {
        return false
    }

    override fun hashCode(): Int {
        // Each added field is folded into the parent hash with the usual multiply-by-31 step, and
        // a null format contributes 0.
        var result = super.hashCode()
        result = 31 * result + startTime.hashCode()
        result = 31 * result + interval.hashCode()
        result = 31 * result + (stringFormat?.hashCode() ?: 0)
        result = 31 * result + (timeFormat?.hashCode() ?: 0)
        return result
    }
}
