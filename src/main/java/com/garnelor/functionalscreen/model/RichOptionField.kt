/*
 * Describes a selectable option, read from JSON by Jackson, that adds a selected label and
 * selected and unselected images on top of BaseSelectInput, and forwards the shared layout and
 * input fields to the base constructor. The raw nullable JSON values for visibility and default
 * value are turned once, at construction, into non-null properties that are hidden from
 * serialization. clone, equals and hashCode all work on those resolved values and the three rich
 * fields before deferring to the base class.
 */
package com.garnelor.functionalscreen.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class RichOptionField @JsonCreator constructor(
    @JsonProperty("visibility")
    var _visibility: Boolean? = null,
    @JsonProperty("selectedLabel")
    val selectedLabel: LabelField?,
    @JsonProperty("selectedImage")
    val selectedImage: ImageField?,
    @JsonProperty("unselectedImage")
    val unselectedImage: ImageField?,
    @JsonProperty("setValue")
    override var setValue: Boolean?,
    @JsonProperty("defaultValue")
    override val _defaultValue: Boolean? = null,
    @JsonProperty("imagePosition")
    override val imagePosition: String?,
    @JsonProperty("widthType")
    override val widthType: String?,
    @JsonProperty("label")
    override val label: LabelField?,
    @JsonProperty("disabled")
    override val disabled: Boolean = false,
    @JsonProperty("id")
    override var id: String,
    @JsonProperty("type")
    override val type: String,
    @JsonProperty("version")
    override val version: Int,
    @JsonProperty("events")
    override val events: List<Event>?,
    @JsonProperty("dimension")
    override var dimension: Dimension?,
    @JsonProperty("padding")
    override val padding: DoubleArray?,
    @JsonProperty("margin")
    override val margin: DoubleArray?,
    @JsonProperty("backgroundColor")
    override val backgroundColor: String?,
    @JsonProperty("gravity")
    override val gravity: String?,
    @JsonProperty("border")
    override val border: Border?
): BaseSelectInput(
    _defaultValue,
    imagePosition,
    widthType,
    setValue,
    label,
    disabled,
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
){
    // Set once when the object is built: a missing or null visibility counts as shown, and
    // assigning _visibility later does not change this value.
    @get:JsonIgnore
    val visibility: Boolean = _visibility ?: true

    // Falls back to false when the JSON omits defaultValue or sends null; JsonIgnore on the getter
    // stops Jackson from treating it as a second defaultValue property.
    @get:JsonIgnore
    override val defaultValue: Boolean = _defaultValue ?: false

    // Takes the shared fields from the base clone and deep-copies only the selected label and both
    // images through their own clone. The resolved visibility is passed as the raw value, so a
    // copy of an object built with null visibility carries true.
    override fun clone(): RichOptionField {
        val base = super.clone()
        return RichOptionField(
            _visibility = visibility,
            selectedLabel = selectedLabel?.clone(),
            selectedImage = selectedImage?.clone(),
            unselectedImage = unselectedImage?.clone(),
            setValue = base.setValue,
            _defaultValue = base.defaultValue,
            imagePosition = base.imagePosition,
            widthType = base.widthType,
            label = base.label,
            disabled = base.disabled,
            id = base.id,
            type = base.type,
            version = base.version,
            events = base.events,
            dimension = base.dimension,
            padding = base.padding,
            margin = base.margin,
            backgroundColor = base.backgroundColor,
            gravity = base.gravity,
            border = base.border
        )
    }

    // Compares resolved visibility rather than the raw field, so objects built with null and with
    // true visibility are equal; the rich fields are checked before the base comparison.
    override fun equals(other: Any?): Boolean {
        return other is RichOptionField
                && visibility == other.visibility
                && selectedLabel == other.selectedLabel
                && selectedImage == other.selectedImage
                && unselectedImage == other.unselectedImage
                && super.equals(other)
    }

    // Mixes in the same fields that equals uses, with the 31-multiplier pattern, so equal objects
    // hash alike; null rich fields contribute 0.
    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + visibility.hashCode()
        result = 31 * result + (selectedLabel?.hashCode() ?: 0)
        result = 31 * result + (selectedImage?.hashCode() ?: 0)
        result = 31 * result + (unselectedImage?.hashCode() ?: 0)
        return result
    }

    // Prints the raw _visibility and _defaultValue, and the contents of padding and margin rather
    // than the array identity.
    override fun toString(): String {
        return "RichOptionField(_visibility=$_visibility, selectedLabel=$selectedLabel, selectedImage=$selectedImage, unselectedImage=$unselectedImage, setValue=$setValue, _defaultValue=$_defaultValue, imagePosition=$imagePosition, widthType=$widthType, label=$label, disabled=$disabled, id=$id, type=$type, version=$version, events=$events, dimension=$dimension, padding=${padding.contentToString()}, margin=${
            margin.contentToString()
        }, backgroundColor=$backgroundColor, gravity=$gravity, border=$border)"
    }


}
