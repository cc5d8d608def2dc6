/*
 * A basic view model that Jackson builds from JSON. It passes the shared layout and styling
 * properties (size, padding, margin, background, gravity, border, events) straight to BaseView and
 * skips unknown JSON keys. Jackson picks the field's class by its type string, as it does for rows;
 * an unlisted type gives a plain Field, which a screen shows as unsupported.
 */
package com.garnelor.functionalscreen.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.annotation.JsonSubTypes
import com.fasterxml.jackson.annotation.JsonTypeInfo

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonSubTypes(
    JsonSubTypes.Type(name = "field:label", value = LabelField::class),
    JsonSubTypes.Type(name = "field:button", value = ButtonField::class),
    JsonSubTypes.Type(name = "field:image", value = ImageField::class),
    JsonSubTypes.Type(name = "field:divider", value = DividerField::class),
    JsonSubTypes.Type(name = "field:carousel", value = CarouselField::class),
    JsonSubTypes.Type(name = "field:linear-layout", value = LinearLayoutField::class),
    JsonSubTypes.Type(name = "field:lottie", value = LottieField::class),
    JsonSubTypes.Type(name = "field:rich-content", value = RichContentField::class),
    JsonSubTypes.Type(name = "field:row-tab", value = RowTabField::class),
    JsonSubTypes.Type(name = "field:toggle-image", value = ToggleImageField::class),
    JsonSubTypes.Type(name = "field:bar-chart", value = BarChartField::class),
    JsonSubTypes.Type(name = "field:line-chart", value = LineChartField::class),
    JsonSubTypes.Type(name = "field:pie-chart", value = PieChartField::class),
    JsonSubTypes.Type(name = "field:input-text", value = InputTextField::class),
    JsonSubTypes.Type(name = "field:input-password", value = InputPasswordField::class),
    JsonSubTypes.Type(name = "field:input-date-time", value = InputDateTimeField::class),
    JsonSubTypes.Type(name = "field:input-phone", value = InputPhoneField::class),
    JsonSubTypes.Type(name = "field:input-label", value = InputLabelField::class),
    JsonSubTypes.Type(name = "field:checkbox", value = CheckBoxField::class),
    JsonSubTypes.Type(name = "field:toggle", value = ToggleField::class),
    JsonSubTypes.Type(name = "field:rich-option", value = RichOptionField::class),
    JsonSubTypes.Type(name = "field:value-slider", value = ValueSliderField::class),
    JsonSubTypes.Type(name = "field:range-slider", value = RangeSliderField::class),
    JsonSubTypes.Type(name = "field:rating", value = RatingField::class)
)
@JsonTypeInfo(
    use = JsonTypeInfo.Id.NAME,
    include = JsonTypeInfo.As.PROPERTY,
    property = "type",
    defaultImpl = Field::class,
    visible = true
)
open class Field @JsonCreator constructor(
    @param:JsonProperty("id") id: String,
    @param:JsonProperty("type") type: String,
    @param:JsonProperty("version") version: Int,
    @param:JsonProperty("events") events: List<Event>?,
    @param:JsonProperty("dimension") dimension: Dimension?,
    @param:JsonProperty("padding") padding: DoubleArray?,
    @param:JsonProperty("margin") margin: DoubleArray?,
    @param:JsonProperty("backgroundColor") backgroundColor: String?,
    @param:JsonProperty("gravity") gravity: String?,
    @param:JsonProperty("border") border: Border?
) : BaseView(
    id,
    type,
    version,
    events,
    dimension,
    padding,
    margin,
    backgroundColor,
    gravity,
    border
) {
    override fun clone(): Field {
        // The copy takes its values from the object that super.clone() returns, not from this
        // instance. It is always a plain Field, so a subclass that does not override clone gets a
        // Field back.
        return super.clone().run {
            Field(
                id,
                type,
                version,
                events,
                dimension,
                padding,
                margin,
                backgroundColor,
                gravity,
                border
            )
        }
    }
}
