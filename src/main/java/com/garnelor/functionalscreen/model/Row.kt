/*
 * Base model for a screen row that Jackson picks by its type string: the JSON type value selects
 * one of the listed subclasses, and any unlisted value falls back to a plain Row. Row forwards its
 * layout fields to BaseView and adds a nullable visibility and a constant drag flag. It builds
 * clone, equals and hashCode from those plus the base class.
 */
package com.garnelor.functionalscreen.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.annotation.JsonSubTypes
import com.fasterxml.jackson.annotation.JsonTypeInfo

/**
 * Each name below must match the JSON type value exactly; the names ending in -d and those without
 * it map to different image input classes.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonSubTypes(
    JsonSubTypes.Type(name = "row:text", value = TextRow::class),
    JsonSubTypes.Type(name = "row:image", value = ImageRow::class),
    JsonSubTypes.Type(name = "row:call-to-action", value = CallToActionRow::class),
    JsonSubTypes.Type(name = "row:rich-content", value = RichContentRow::class),
    JsonSubTypes.Type(name = "row:carousel", value = CarouselRow::class),
    JsonSubTypes.Type(name = "row:input", value = InputRow::class),
    JsonSubTypes.Type(name = "row:web", value = WebRow::class),
    JsonSubTypes.Type(name = "row:divider", value = DividerRow::class),
    JsonSubTypes.Type(name = "row:linear-layout", value = LinearLayoutRow::class),
    JsonSubTypes.Type(name = "row:pin-input", value = PinInputRow::class),
    JsonSubTypes.Type(name = "row:image-input-d", value = ImageInputRow::class),
    JsonSubTypes.Type(name = "row:images-input-d", value = ImagesInputRow::class),
    JsonSubTypes.Type(name = "row:image-input", value = ImageInputRowV2::class),
    JsonSubTypes.Type(name = "row:images-input", value = ImagesInputRowV2::class),
    JsonSubTypes.Type(name = "row:tab", value = TabRow::class),
    JsonSubTypes.Type(name = "row:flow-layout", value = FlowLayoutRow::class),
    JsonSubTypes.Type(name = "row:drag-drop-gridlayout", value = DragDropGridLayoutRow::class),
    JsonSubTypes.Type(name = "row:files-input", value = FilesInputRow::class),
    JsonSubTypes.Type(name = "row:custom", value = CustomRow::class)
)
/**
 * visible = true also passes the type discriminator on to the constructor's type parameter,
 * instead of consuming it during subtype selection.
 */
@JsonTypeInfo(
    use = JsonTypeInfo.Id.NAME,
    include = JsonTypeInfo.As.PROPERTY,
    property = "type",
    defaultImpl = Row::class,
    visible = true
)
open class Row @JsonCreator constructor(
    @JsonProperty("id") override var id: String,
    @JsonProperty("type") override val type: String,
    @JsonProperty("version") override val version: Int,
    @JsonProperty("events") override var events: List<Event>?,
    @JsonProperty("dimension") override var dimension: Dimension?,
    @JsonProperty("padding") override var padding: DoubleArray?,
    @JsonProperty("margin") override var margin: DoubleArray?,
    @JsonProperty("backgroundColor") override var backgroundColor: String?,
    @JsonProperty("gravity") override var gravity: String?,
    @JsonProperty("border") override val border: Border?,
    @JsonProperty("visibility") open val visibility: Boolean?
) : BaseView(id, type, version, events, dimension, padding, margin, backgroundColor, gravity, border) {
    // Always false here, yet equals and hashCode still include it.
    val drag = false

    // Builds a plain Row from the base clone plus visibility, so a subclass that does not override
    // this would come back as a Row without its own fields.
    override fun clone(): Row {
        val base = super.clone()
        return Row(
            id = base.id,
            type = base.type,
            version = base.version,
            events = base.events,
            dimension = base.dimension,
            padding = base.padding,
            margin = base.margin,
            backgroundColor = base.backgroundColor,
            gravity = base.gravity,
            border = base.border,
            visibility = visibility
        )
    }

    // Visibility is compared as stored, so null and true are not equal here, unlike in types that
    // resolve a default first.
    override fun equals(other: Any?): Boolean {
        return other is Row
                && visibility == other.visibility
                && drag == other.drag
                && super.equals(other)
    }

    // Null visibility hashes as 0, matching equals.
    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + (visibility?.hashCode() ?: 0)
        result = 31 * result + drag.hashCode()
        return result
    }
}
