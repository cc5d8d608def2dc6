/*
 * Models a checkbox that Jackson reads from JSON, skipping unknown keys and keeping the raw
 * nullable visibility and default value beside resolved non-null forms. Shared select-input fields
 * go to BaseSelectInput, and clone, equals and hashCode build on the base versions, adding only
 * visibility and the two images.
 */
package com.garnelor.functionalscreen.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class CheckBoxField @JsonCreator constructor(
    @JsonProperty("visibility")
    var _visibility: Boolean? = null,
    @JsonProperty("checkedImage")
    val checkedImage: ImageField?,
    @JsonProperty("uncheckedImage")
    val uncheckedImage: ImageField?,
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
) : BaseSelectInput(_defaultValue, imagePosition, widthType, setValue, label, disabled, id, type, version, events, dimension, padding, margin, backgroundColor, gravity, border) {

    // A missing or null visibility resolves to true, so the checkbox counts as visible unless JSON
    // gives false; Jackson ignores this property, so only the raw value maps to the key.
    @JsonIgnore
    val visibility: Boolean = _visibility ?: true

    // A missing default resolves to false, and this override is what reads of defaultValue through
    // BaseSelectInput return.
    @JsonIgnore
    override val defaultValue: Boolean = _defaultValue ?: false

    // Base fields come from super.clone() and the images are cloned here. Resolved visibility and
    // default are passed back as raw values, so a copy of visibility null stores an explicit true,
    // which equals does not notice because it compares resolved values.
    override fun clone(): CheckBoxField {
        val baseSelectCopy = super.clone()
        return CheckBoxField(
            visibility,
            checkedImage?.clone(),
            uncheckedImage?.clone(),
            baseSelectCopy.setValue,
            baseSelectCopy.defaultValue,
            baseSelectCopy.imagePosition,
            baseSelectCopy.widthType,
            baseSelectCopy.label,
            baseSelectCopy.disabled,
            baseSelectCopy.id,
            baseSelectCopy.type,
            baseSelectCopy.version,
            baseSelectCopy.events,
            baseSelectCopy.dimension,
            baseSelectCopy.padding,
            baseSelectCopy.margin,
            baseSelectCopy.backgroundColor,
            baseSelectCopy.gravity,
            baseSelectCopy.border
        )
    }

    // These explicit overrides replace the ones a data class would generate.
    override fun equals(other: Any?): Boolean {
        return if (other is CheckBoxField) {
            (this.visibility == other.visibility
                    && this.checkedImage == other.checkedImage
                    && this.uncheckedImage == other.uncheckedImage
                    && super.equals(other))
        } else {
            false
        }
    }

    // Null images count as 0.
    override fun hashCode(): Int {
        var result = super.hashCode()
        result = result * 31 + this.visibility.hashCode()
        result = result * 31 + (this.checkedImage?.hashCode() ?: 0)
        result = result * 31 + (this.uncheckedImage?.hashCode() ?: 0)
        return result
    }
}
