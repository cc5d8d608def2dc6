/*
 * Action for sharing to Facebook, with an optional link, quote and image and a required form, read
 * by Jackson with the shared fields passed to Action. Clone, equals and hashCode all cover the
 * same four extra fields on top of the base class, so a new field has to be added to all three.
 */
package com.garnelor.manjago.functionalscreen.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.garnelor.functionalscreen.model.Action

@JsonIgnoreProperties(ignoreUnknown = true)
class FacebookShareAction @JsonCreator constructor(
    @JsonProperty(
        value = "link",
    ) val link: String?,
    @JsonProperty(
        value = "quote",
    ) val quote: String?,
    @JsonProperty(
        value = "image",
    ) val image: String?,
    @JsonProperty(
        value = "form"
    ) val form: String,
    @JsonProperty(
        value = "id"
    ) id: String,
    @JsonProperty(
        value = "type"
    ) type: String,
    @JsonProperty(
        value = "version"
    ) version: Int,
    @JsonProperty(
        value = "nextAction"
    ) nextAction: Action?,
) : Action(id, type, version, nextAction) {

    companion object {
        /**
         * Constant type string for this action; nothing in this class checks the parsed "type"
         * against it.
         */
        const val typeValue = "action:facebook-share"
    }

    public override fun clone(): FacebookShareAction {
        val clone = super.clone()
        return FacebookShareAction(
            link, quote, image, form, clone.id, clone.type, clone.version, clone.nextAction
        )
    }

    /**
     * Link, quote and image compare with ==, so null only matches null; Action.equals then checks
     * the shared fields.
     */
    public override fun equals(other: Any?): Boolean {
        return other is FacebookShareAction // any object that is not of the same class is probably not equal to the current
            && other.link == link // compare all the properties that needs to be compared
            && other.quote == quote
            && other.image == image
            && other.form == form
            && super.equals(other)
    }

    /**
     * A null link, quote or image adds 0 at its step, so the same null fields give the same hash
     * that equals needs.
     */
    public override fun hashCode(): Int {
        var result = super.hashCode()
        // the properties used in here should be the same as the ones in equals implementation
        result = 31 * result + (link?.hashCode() ?: 0)
        result = 31 * result + (quote?.hashCode() ?: 0)
        result = 31 * result + (image?.hashCode() ?: 0)
        result = 31 * result + form.hashCode()
        return result
    }


}
