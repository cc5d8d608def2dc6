/*
 * Action read from JSON that describes a QR code scan. form and key are required, the page and
 * description texts and a deeplink action are optional, and params carries extra key-value data.
 * Nullable raw texts from JSON sit in underscore-named properties and are exposed through non-null
 * properties that default to an empty string. Those derived properties, not the raw ones, drive
 * clone(), equals() and hashCode(). Unknown JSON keys are ignored.
 */
package com.garnelor.functionalscreen.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class ScanQrCodeAction @JsonCreator constructor(
    @JsonProperty("form")
    val form: String,
    @JsonProperty("key")
    val key: String,
    @JsonProperty("pageTitle")
    val _pageTitle: String? = null,
    @JsonProperty("descriptionTitle")
    val _descriptionTitle: String? = null,
    @JsonProperty("descriptionBody")
    val _descriptionBody: String? = null,
    @JsonProperty("descriptionLinkColor")
    val _descriptionLinkColor: String? = null,
    @JsonProperty("descriptionLinkText")
    val _descriptionLinkText: String? = null,
    @JsonProperty("descriptionLinkDeeplinkAction")
    val descriptionLinkDeeplinkAction: DeeplinkAction? = null,
    @JsonProperty("params")
    val params: HashMap<String, Any>?,

    @JsonProperty("id")
    id: String,
    @JsonProperty("type")
    type: String,
    @JsonProperty("version")
    version: Int,
    @JsonProperty("nextAction")
    nextAction: Action?,
) : Action(
    id,
    type,
    version,
    nextAction
) {

    /**
     * Derived value: the raw value, or "" when it is null, so callers never handle null text.
     */
    @JsonIgnore
    val pageTitle: String = _pageTitle ?: ""
    @JsonIgnore
    val descriptionTitle: String = _descriptionTitle ?: ""
    @JsonIgnore
    val descriptionBody: String = _descriptionBody ?: ""
    @JsonIgnore
    val descriptionLinkColor: String = _descriptionLinkColor ?: ""
    @JsonIgnore
    val descriptionLinkText: String = _descriptionLinkText ?: ""

    override fun clone(): ScanQrCodeAction {
        val copiedAction = super.clone()

        // The defaulted strings are passed back in, so a clone's raw values hold "" where the
        // original held null; equals() cannot see this because it compares derived values. The
        // deeplink action is passed by reference. params goes into a new HashMap that shares its
        // keys and values with the original, and a null params stays null.
        return ScanQrCodeAction(
            form,
            key,
            pageTitle,
            descriptionTitle,
            descriptionBody,
            descriptionLinkColor,
            descriptionLinkText,
            descriptionLinkDeeplinkAction,
            this.params?.let { params ->
                HashMap(params)
            },
            copiedAction.id,
            copiedAction.type,
            copiedAction.version,
            copiedAction.nextAction
        )
    }

    override fun equals(other: Any?): Boolean {
        if (other is ScanQrCodeAction) {
            // Derived strings are compared, so a missing text and an empty one count as equal:
            // _pageTitle null and _pageTitle "" both give pageTitle "".
            if (form == other.form
                && key == other.key
                && pageTitle == other.pageTitle
                && descriptionTitle == other.descriptionTitle
                && descriptionBody == other.descriptionBody
                && descriptionLinkColor == other.descriptionLinkColor
                && descriptionLinkText == other.descriptionLinkText
                && descriptionLinkDeeplinkAction == other.descriptionLinkDeeplinkAction
                && params == other.params
                && super.equals(other)
            ) {
                return true
            }
        }

        return false
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + form.hashCode()
        result = 31 * result + key.hashCode()
        result = 31 * result + pageTitle.hashCode()
        result = 31 * result + descriptionTitle.hashCode()
        result = 31 * result + descriptionBody.hashCode()
        result = 31 * result + descriptionLinkColor.hashCode()
        result = 31 * result + descriptionLinkText.hashCode()
        // Absent nullable members hash as 0, which matches equals() treating two nulls as equal.
        result = 31 * result + (descriptionLinkDeeplinkAction?.hashCode() ?: 0)
        result = 31 * result + (params?.hashCode() ?: 0)
        return result
    }

    companion object {
        const val typeValue = "action:scan-qrcode"
    }
}
