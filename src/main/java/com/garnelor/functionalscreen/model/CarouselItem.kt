/*
 * Models one carousel item read from JSON, where Jackson picks the concrete subclass from the
 * item's "type" string. Besides the common view fields it hands to BaseView, it carries a layout
 * type and a span count, and both of these take part in equality and hashing.
 */
package com.garnelor.functionalscreen.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.annotation.JsonSubTypes
import com.fasterxml.jackson.annotation.JsonSubTypes.Type
import com.fasterxml.jackson.annotation.JsonTypeInfo
import com.fasterxml.jackson.annotation.JsonTypeInfo.As
import com.fasterxml.jackson.annotation.JsonTypeInfo.Id

/**
 * Maps each exact "type" value to its subclass, so an item with "carousel:image" is deserialized
 * as ImageCarouselItem.
 */
@JsonSubTypes(value = [
    Type(value = RichContentCarouselItem::class, name = "carousel:rich-content"),
    Type(value = ImageCarouselItem::class, name = "carousel:image"),
    Type(value = ButtonCarouselItem::class, name = "carousel:button"),
    Type(value = ImageButtonCarouselItem::class, name = "carousel:image-button"),
    Type(value = TextCarouselItem::class, name = "carousel:text"),
    Type(value = LinearLayoutCarouselItem::class, name = "carousel:linear-layout"),
])
/**
 * A "type" value not listed above falls back to CarouselItem itself instead of failing. visible =
 * true keeps the property in the input, so it still reaches the constructor's type parameter.
 */
@JsonTypeInfo(
    use = Id.NAME, include = As.PROPERTY, property = "type", defaultImpl = CarouselItem::class, visible = true
)
open class CarouselItem @JsonCreator constructor(
    @JsonProperty("id") id: String,
    @JsonProperty("type") type: String,
    @JsonProperty("version") version: Int,
    @JsonProperty("events") events: List<Event>,
    @JsonProperty("dimension") dimension: Dimension?,
    @JsonProperty("padding") padding: DoubleArray?,
    @JsonProperty("margin") margin: DoubleArray?,
    @JsonProperty("backgroundColor") backgroundColor: String?,
    @JsonProperty("gravity") gravity: String?,
    @JsonProperty("border") border: Border?
) : BaseView(id, type, version, events, dimension, padding, margin, backgroundColor, gravity, border) {

    var layoutType: CarouselLayoutType = CarouselLayoutType.ListType

    var spanCount: Int = 1

    /**
     * Builds a plain CarouselItem from the fields of super.clone(). orEmpty turns a null events
     * list into an empty one, because the constructor needs a non-null list.
     */
    override public fun clone(): CarouselItem {
        val static = super.clone()
        return CarouselItem(
            id = static.id,
            type = static.type,
            version = static.version,
            events = static.events.orEmpty(),
            dimension = static.dimension,
            padding = static.padding,
            margin = static.margin,
            backgroundColor = static.backgroundColor,
            gravity = static.gravity,
            border = static.border
        ).also {
            it.layoutType = layoutType
            it.spanCount = spanCount
        }
    }

    /**
     * Any CarouselItem, whether a subclass or not, can match. layoutType and spanCount are checked
     * first, and then the BaseView fields are compared through super.equals.
     */
    override fun equals(other: Any?): Boolean {
        return if (other is CarouselItem){
            this.layoutType == other.layoutType &&
                    this.spanCount == other.spanCount &&
                    super.equals(other)
        }else{
            false
        }
    }

    /**
     * Mixes the same fields that equals compares, so equal items produce equal hashes.
     */
    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + layoutType.hashCode()
        result = 31 * result + spanCount
        return result
    }
}
