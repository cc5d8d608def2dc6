/*
 * Models a phone input split into a country-code part and a number part. Each part has its own
 * key, and the country code is shown through label fields. Jackson builds it through the annotated
 * constructor, which forwards the text field, input label, preset value and layout keys to
 * BaseTextInput. Clone, equals and hashCode build on the base class's versions and add this
 * class's fields, cloning the two country-code labels.
 */
package com.garnelor.functionalscreen.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.google.gson.Gson

/**
 * Phone text input
 *
 * @property visibility Hide/visible element
 * @property updateUponReload Allows setValue to update the input on reload (default true)
 * @param textField Text, number can be entered as text
 * @param inputLabel label with text/icon
 * @param setValue set value for element
 * @param label Label with text
 * @param disabled element can be disabled/enabled
 * @param id Element id
 * @param type Element type
 * @param version Version of element
 * @param padding Array of padding
 * @param margin Array of margin
 * @param backgroundColor Background color string
 * @param gravity Gravity of the element
 *
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class InputPhoneField
/**
 * keyCountryCode, keyPhoneNumber and countryCode are non-null, while countryCodeLabel may be null.
 * The deprecated errorText is kept next to messageText, and the remaining parameters go to
 * BaseTextInput in the same order.
 */
@JsonCreator constructor(
    @JsonProperty("visibility") var _visibility: Boolean? = null,
    @JsonProperty("keyCountryCode") val keyCountryCode: String,
    @JsonProperty("keyPhoneNumber") val keyPhoneNumber: String,
    @JsonProperty("countryCodeLabel") val countryCodeLabel: LabelField?,
    @JsonProperty("countryCode") val countryCode: LabelField,
    @JsonProperty("errorText") @Deprecated("Uses messageText instead") val errorText: String?,
    @JsonProperty("messageText") val messageText: String?,
    @JsonProperty("updateUponReload") val _updateUponReload: Boolean? = null,
    @JsonProperty("textField") textField: TextField?,
    @JsonProperty("inputLabel") inputLabel: LabelField,
    @JsonProperty("setValue") setValue: String?,
    @JsonProperty("label") label: LabelField?,
    @JsonProperty("disabled") disabled: Boolean = false,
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

    // Resolved once at construction: an absent or null key becomes true. Later writes to
    // _visibility leave this value unchanged.
    @JsonIgnore
    val visibility: Boolean = _visibility ?: true

    @JsonIgnore
    val updateUponReload: Boolean = _updateUponReload ?: true

    // The base fields come from super.clone(). countryCode is always cloned, and countryCodeLabel
    // is cloned only when present, so a null stays null. The keys and texts are copied as
    // references, since strings are immutable.
    override fun clone(): InputPhoneField {
        return super.clone().let {
            InputPhoneField(
                visibility,
                keyCountryCode,
                keyPhoneNumber,
                countryCodeLabel?.clone(),
                countryCode.clone(),
                errorText,
                messageText,
                updateUponReload,
                it.textField,
                it.inputLabel,
                it.setValue,
                it.label,
                it.disabled,
                it.id,
                it.type,
                it.version,
                it.events,
                it.dimension,
                it.padding,
                it.margin,
                it.backgroundColor,
                it.gravity,
                it.border
            )
        }
    }

    // All of this class's fields are compared first, including both keys and the deprecated
    // errorText; super.equals then checks the inherited fields.
    override fun equals(other: Any?): Boolean {
        return other is InputPhoneField &&
            this.visibility == other.visibility &&
            this.keyCountryCode == other.keyCountryCode &&
            this.keyPhoneNumber == other.keyPhoneNumber &&
            this.countryCodeLabel == other.countryCodeLabel &&
            this.countryCode == other.countryCode &&
            this.errorText == other.errorText &&
            this.messageText == other.messageText &&
            this.updateUponReload == other.updateUponReload &&
            super.equals(other)
    }

    // Starts from the base hash and folds in each field with a factor of 31, in the order equals
    // checks them. Null labels and texts count as 0.
    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + visibility.hashCode()
        result = 31 * result + keyCountryCode.hashCode()
        result = 31 * result + keyPhoneNumber.hashCode()
        result = 31 * result + (countryCodeLabel?.hashCode() ?: 0)
        result = 31 * result + countryCode.hashCode()
        result = 31 * result + (errorText?.hashCode() ?: 0)
        result = 31 * result + (messageText?.hashCode() ?: 0)
        result = 31 * result + updateUponReload.hashCode()
        return result
    }

    // Gson ignores the Jackson annotations and serializes fields by reflection, so the output uses
    // Kotlin field names and may differ from the JSON that was read in.
    override fun toString(): String {
        return Gson().toJson(this)
    }
}
