/*
 * Models a text input field deserialized by Jackson, adding an icon, message text, server
 * validation and formatting options on top of the BaseTextInput properties it hands to its
 * superclass. Nullable JSON options are held in underscore-named parameters and exposed through
 * defaulted properties. Clone, equals and hashCode read those defaulted properties, not the raw
 * values. Cloning relies on BaseTextInput.clone for the inherited properties and then rebuilds
 * this type around them.
 */
package com.garnelor.functionalscreen.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class InputTextField @JsonCreator constructor(
    @JsonProperty("visibility")
    var _visibility: Boolean? = null,

    @JsonProperty("inputType")
    private val _inputType: String? = null,

    @JsonProperty("iconUrl")
    val iconUrl: String?,

    @JsonProperty("errorText")
    @Deprecated("Uses messageText instead")
    val errorText: String?,

    @JsonProperty("messageText")
    var messageText: String?,

    @JsonProperty("updateUponReload")
    val _updateUponReload: Boolean? = null,

    @JsonProperty("serverValidation")
    val serverValidation: ServerValidation?,

    @JsonProperty("allCaps")
    val _allCaps: Boolean? = null,
    @JsonProperty("textField")
    textField: TextField?,
    @JsonProperty("inputLabel")
    inputLabel: LabelField,
    @JsonProperty("setValue")
    setValue: String?,
    @JsonProperty("label")
    label: LabelField?,
    @JsonProperty("disabled")
    disabled: Boolean = false,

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
) : BaseTextInput(
    textField,
    inputLabel,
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
) {
    // Each of these four properties replaces a missing JSON value with a fixed default: visibility
    // true, inputType "text", updateUponReload true and allCaps false. For example, a payload that
    // sets only inputType "number" yields visibility true and allCaps false.
    @JsonIgnore
    val visibility = _visibility ?: true


    @JsonIgnore
    val inputType = _inputType ?: "text"

    @JsonIgnore
    val updateUponReload = _updateUponReload ?: true

    @JsonIgnore
    val allCaps = _allCaps ?: false

    // The copy is built from the resolved defaults, not the raw parameters, so a field parsed
    // without visibility is cloned with an explicit true. serverValidation is copied through its
    // own clone when present and stays null otherwise.
    override fun clone(): InputTextField {
        val clone = super.clone()
        return InputTextField(
            visibility,
            inputType,
            iconUrl,
            errorText,
            messageText,
            updateUponReload,
            serverValidation?.clone(),
            allCaps,
            clone.textField,
            clone.inputLabel,
            clone.setValue,
            clone.label,
            clone.disabled,

            clone.id,
            clone.type,
            clone.version,
            clone.events,
            clone.dimension,
            clone.padding,
            clone.margin,
            clone.backgroundColor,
            clone.gravity,
            clone.border
        )
    }


    // Compares the resolved properties, so an instance built with a null option and one built with
    // that option's default match on it. It then defers to BaseTextInput for the inherited
    // properties.
    override fun equals(other: Any?): Boolean {
        if (other is InputTextField &&
            other.visibility == visibility &&
            other.inputType == inputType &&
            other.iconUrl == iconUrl &&
            other.errorText == errorText &&
            other.messageText == messageText &&
            other.updateUponReload == updateUponReload &&
            other.serverValidation == serverValidation &&
            other.allCaps == allCaps &&
            super.equals(other)
        ) {
            return true
        }
        return false
    }

    // Starts from the superclass hash and folds in each property with a factor of 31, treating
    // null optional values as 0. Every property hashed here is also checked by equals, so equal
    // objects get equal hashes.
    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + visibility.hashCode()
        result = 31 * result + inputType.hashCode()
        result = 31 * result + (iconUrl?.hashCode() ?: 0)
        result = 31 * result + (errorText?.hashCode() ?: 0)
        result = 31 * result + (messageText?.hashCode() ?: 0)
        result = 31 * result + updateUponReload.hashCode()
        result = 31 * result + (serverValidation?.hashCode() ?: 0)
        return result
    }
}
