/*
 * Models a password input: icon URLs for the show and hide toggles, error and message texts, and
 * two flags that default to true when absent. The text field, input label, preset value and common
 * layout keys go up to BaseTextInput. Clone rebuilds the object from the base class's clone plus
 * this class's own fields. Equals and hashCode check this class's fields first and then defer to
 * the base class, so both sides must agree on which fields count.
 */
package com.garnelor.functionalscreen.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Password input element
 *
 * @property visibility Hide/visible element
 * @property hidePasswordIconUrl Icon URL of the hide-password toggle
 * @property showPasswordIconUrl Icon URL of the show-password toggle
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
class InputPasswordField
/**
 * The deprecated errorText is still kept and passed through clone, equals and hashCode alongside
 * messageText. Only _visibility and _updateUponReload may be left out of the JSON without an
 * explicit default.
 */
@JsonCreator constructor(
    @JsonProperty("visibility") var _visibility: Boolean? = null,
    @JsonProperty("hidePasswordIconUrl") val hidePasswordIconUrl: String?,
    @JsonProperty("showPasswordIconUrl") val showPasswordIconUrl: String?,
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

    // Both flags are resolved once when the object is built: null becomes true. So JSON without
    // updateUponReload lets setValue update the input on reload.
    @JsonIgnore
    val visibility: Boolean = _visibility ?: true

    @JsonIgnore
    val updateUponReload: Boolean = _updateUponReload ?: true

    // Own fields are copied from this object and base fields from super.clone(). Passing the
    // resolved flags means the clone's nullable parameters are never null, and the clone compares
    // equal to the source.
    override fun clone(): InputPasswordField {
        return super.clone().let {
            InputPasswordField(
                visibility,
                hidePasswordIconUrl,
                showPasswordIconUrl,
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

    // Uses the resolved flags, so {"visibility": null} and {"visibility": true} give equal
    // objects; super.equals runs only after every field of this class matches.
    override fun equals(other: Any?): Boolean {
        return other is InputPasswordField &&
            this.visibility == other.visibility &&
            this.hidePasswordIconUrl == other.hidePasswordIconUrl &&
            this.showPasswordIconUrl == other.showPasswordIconUrl &&
            this.errorText == other.errorText &&
            this.messageText == other.messageText &&
            this.updateUponReload == other.updateUponReload &&
            super.equals(other)
    }

    // Nullable strings add 0 when null. Each step multiplies by 31 before adding, so the order of
    // fields changes the hash and must match equals.
    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + visibility.hashCode()
        result = 31 * result + (hidePasswordIconUrl?.hashCode() ?: 0)
        result = 31 * result + (showPasswordIconUrl?.hashCode() ?: 0)
        result = 31 * result + (errorText?.hashCode() ?: 0)
        result = 31 * result + (messageText?.hashCode() ?: 0)
        result = 31 * result + updateUponReload.hashCode()
        return result
    }
}
