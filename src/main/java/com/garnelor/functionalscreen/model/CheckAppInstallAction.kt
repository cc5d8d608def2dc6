/*
 * Describes a JSON-read action that checks whether an app is installed. It carries an Android URL
 * and a form string on top of the shared Action fields, and its clone, equality and hashing extend
 * the base versions with these two fields.
 */
package com.garnelor.functionalscreen.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class CheckAppInstallAction @JsonCreator constructor(
    @JsonProperty("androidUrl") val androidUrl: String,
    @JsonProperty("form") val form: String,
    @JsonProperty("id") id: String,
    @JsonProperty("type") type: String,
    @JsonProperty("version") version: Int,
    @JsonProperty("nextAction") nextAction: Action?
): Action(id, type, version, nextAction) {

    companion object {
        const val typeValue = "action:check-app-install"
    }

    /**
     * Reuses id, type, version and nextAction from the base clone, so whatever copying the base
     * does for nextAction applies here too.
     */
    public override fun clone(): CheckAppInstallAction {
        val base = super.clone()
        return CheckAppInstallAction(androidUrl, form, base.id, base.type, base.version, base.nextAction)
    }

    public override fun equals(other: Any?): Boolean {
        return (other is CheckAppInstallAction
                && androidUrl == other.androidUrl
                && form == other.form
                && super.equals(other))
    }

    /**
     * Seeds from the base hash, matching equals, which also defers to the base.
     */
    public override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + androidUrl.hashCode()
        result = 31 * result + form.hashCode()
        return result
    }
}
