/*
 * Models a map item whose JSON "type" picks a concrete subclass, adding an optional list of events
 * to the id, type and version held by Base. clone rebuilds the item from a Base clone plus a clone
 * of each event. Equality and hashing look only at events.
 */
package com.garnelor.functionalscreen.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.annotation.JsonSubTypes
import com.fasterxml.jackson.annotation.JsonTypeInfo

/**
 * A missing type name, or one not listed below, falls back to BaseMapItem. visible = true leaves
 * "type" in the data, so the constructor still receives it.
 */
@JsonTypeInfo(
    use = JsonTypeInfo.Id.NAME,
    include = JsonTypeInfo.As.PROPERTY,
    property = "type",
    defaultImpl = BaseMapItem::class,
    visible = true
)
@JsonSubTypes(
    value = [
        JsonSubTypes.Type(value = MapMarker::class, name = "map-item:marker"),
        JsonSubTypes.Type(value = MapPolyline::class, name = "map-item:polyline"),
        JsonSubTypes.Type(value = MapPolygon::class, name = "map-item:polygon"),
        JsonSubTypes.Type(value = MapFloatingButton::class, name = "map-item:floating-button")
    ]
)
@JsonIgnoreProperties(ignoreUnknown = true)
open class BaseMapItem @JsonCreator constructor(

    @JsonProperty("id") id: String,
    @JsonProperty("type") type: String,
    @JsonProperty("version") version: Int,


    @JsonProperty("events") val events: List<Event>?

) : Base(id, type, version) {

    override fun clone(): BaseMapItem {
        val base = super.clone()
        return BaseMapItem(

            id = base.id,
            type = base.type,
            version = base.version,


            events = this.events?.map {
                it.clone()
            }

        )
    }

    override fun equals(other: Any?): Boolean =
        other is BaseMapItem &&  events == other.events

    override fun hashCode(): Int {
        // A null events list hashes to 0 through Kotlin's nullable hashCode.
        return events.hashCode()
    }
}
