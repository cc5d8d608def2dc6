/*
 * Describes a countdown label that Jackson reads from JSON, extending LabelField with the expiry
 * time, an optional duration in milliseconds, a tick interval, a completed text and two format
 * strings, while the shown text, the HTML flag and the layout fields stay in the base. Cloning
 * copies the base through LabelField's clone and clones completedText on its own, and hashCode
 * folds the countdown fields over the base hash.
 */
package com.garnelor.functionalscreen.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class CountdownLabelField @JsonCreator constructor(
    @JsonProperty("expiredTime")
    val expiredTime: Long,
    @JsonProperty("expiredInMillisSec")
    val expiredInMillisSec: Long?,
    @JsonProperty("interval")
    val interval: Long,
    @JsonProperty("text")
    text: Text,
    @JsonProperty("completedText")
    val completedText: Text,
    @JsonProperty("stringFormat")
    val stringFormat: String?,
    @JsonProperty("timeFormat")
    val timeFormat: String?,
    @JsonProperty("htmlEnabled")
    htmlEnabled: Boolean,
    @JsonProperty("id")
    id: String,
    @JsonProperty("type")
    type: String,
    @JsonProperty("version")
    version: Int,
    @JsonProperty("events")
    events: List<Event>?,
    @JsonProperty("dimension")
    dimension: Dimension?,
    @JsonProperty("padding")
    padding: DoubleArray?,
    @JsonProperty("margin")
    margin: DoubleArray?,
    @JsonProperty("backgroundColor")
    backgroundColor: String?,
    @JsonProperty("gravity")
    gravity: String?,
    @JsonProperty("border")
    border: Border?
) : LabelField(text, htmlEnabled, id, type, version, events, dimension, padding, margin, backgroundColor, gravity, border) {

    /**
     * Numbers and format strings are reused; text comes from the base clone, completedText is
     * cloned separately because the base does not hold it, and htmlEnabled is read from this
     * instance rather than from the copy.
     */
    override fun clone(): CountdownLabelField {
        val baseLabel = super.clone()
        return CountdownLabelField(
            this.expiredTime,
            this.expiredInMillisSec,
            this.interval,
            baseLabel.text,
            this.completedText.clone(),
            this.stringFormat,
            this.timeFormat,
            this.htmlEnabled,
            baseLabel.id,
            baseLabel.type,
            baseLabel.version,
            baseLabel.events,
            baseLabel.dimension,
            baseLabel.padding,
            baseLabel.margin,
            baseLabel.backgroundColor,
            baseLabel.gravity,
            baseLabel.border
        )
    }

    override fun equals(other: Any?): Boolean {
        // Never equal to anything, not even to itself
        return false
    }

    /**
     * Starts from the LabelField hash and folds in each countdown field with a multiply-by-31
     * step, with nulls counting as 0; for example, a null timeFormat adds nothing beyond the last
     * multiply.
     */
    override fun hashCode(): Int {
        var result = super.hashCode()
        result = result * 31 + this.expiredTime.hashCode()
        result = result * 31 + (this.expiredInMillisSec?.hashCode() ?: 0)
        result = result * 31 + this.interval.hashCode()
        result = result * 31 + this.completedText.hashCode()
        result = result * 31 + (this.stringFormat?.hashCode() ?: 0)
        result = result * 31 + (this.timeFormat?.hashCode() ?: 0)
        return result
    }
}
