/*
 * Ad row in a functional screen, read by Jackson through the annotated constructor, with the
 * shared layout fields handed on to Row. The nullable raw JSON values in the underscore-prefixed
 * parameters are resolved once into non-null fields with defaults. Those resolved fields are what
 * clone, equals and hashCode use.
 */
package com.garnelor.manjago.functionalscreen.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.garnelor.functionalscreen.model.Border
import com.garnelor.functionalscreen.model.Dimension
import com.garnelor.functionalscreen.model.Event
import com.garnelor.functionalscreen.model.Row

@JsonIgnoreProperties(ignoreUnknown = true)
class AdsRow @JsonCreator constructor(
    @JsonProperty(
        value = "size"
    ) val _size: String? = null,
    @JsonProperty(
        value = "adUnitId"
    ) val adUnitId: String,
    @JsonProperty(
        value = "minIntervalMs"
    ) val _minIntervalMs: Int? = null,
    @JsonProperty(
        value = "timestamp"
    ) val _timestamp: Long? = null,
    @JsonProperty(
        value = "id"
    ) id: String,
    @JsonProperty(
        value = "type"
    ) type: String,
    @JsonProperty(
        value = "version"
    ) version: Int,
    @JsonProperty(
        value = "events"
    ) events: List<Event>,
    @JsonProperty(
        value = "dimension",
    ) dimension: Dimension?,
    @JsonProperty(
        value = "padding",
    ) padding: DoubleArray?,
    @JsonProperty(
        value = "margin",
    ) margin: DoubleArray?,
    @JsonProperty(
        value = "backgroundColor",
    ) backgroundColor: String?,
    @JsonProperty(
        value = "gravity"
    ) gravity: String?,
    @JsonProperty(
        value = "border"
    ) border: Border?,
    @JsonProperty(
        value = "visibility",
    ) _visibility: Boolean? = null
) : Row(id, type, version, events, dimension, padding, margin, backgroundColor, gravity, border, _visibility) {

    @JsonIgnore
    val size: String = _size ?: "small"

    @JsonIgnore
    val minIntervalMs: Int = _minIntervalMs ?: 60_000 /* 1 min */

    /**
     * When "timestamp" is absent, this takes the construction time in whole seconds; for example
     * 1_700_000_123_456 ms gives 1_700_000_123. Two rows parsed from the same JSON in different
     * seconds therefore differ in equals.
     */
    @JsonIgnore
    val timestamp: Long = _timestamp ?: (System.currentTimeMillis() / 1000)

    /**
     * A missing "visibility" means visible here, while Row's constructor still receives the raw
     * nullable value.
     */
    @JsonIgnore
    override val visibility: Boolean = _visibility ?: true

    /**
     * Feeds the resolved values back into the constructor, so the copy's raw fields are all
     * concrete. Null events from Row's clone become an empty list, because this constructor needs
     * a non-null list.
     */
    public override fun clone(): AdsRow {
        val clone = super.clone()
        return AdsRow(
            size, adUnitId, minIntervalMs, timestamp, clone.id, clone.type, clone.version, clone.events ?: emptyList(), clone.dimension, clone.padding, clone.margin, clone.backgroundColor, clone.gravity, clone.border, visibility
        )
    }

    /**
     * Requires the same class and matching resolved ad fields before Row.equals checks the shared
     * layout fields.
     */
    public override fun equals(other: Any?): Boolean {
        return other is AdsRow // any object that is not of the same class is probably not equal to the current
            && other.size == size // compare all the properties that needs to be compared
            && other.adUnitId == adUnitId
            && other.minIntervalMs == minIntervalMs
            && other.timestamp == timestamp
            && super.equals(other)
    }

    /**
     * Mixes the same four fields over Row's hash with a multiplier of 31, which keeps it
     * consistent with equals.
     */
    public override fun hashCode(): Int {
        var result = super.hashCode()
        // the properties used in here should be the same as the ones in equals implementation
        result = 31 * result + size.hashCode()
        result = 31 * result + adUnitId.hashCode()
        result = 31 * result + minIntervalMs.hashCode()
        result = 31 * result + timestamp.hashCode()
        return result
    }
}
