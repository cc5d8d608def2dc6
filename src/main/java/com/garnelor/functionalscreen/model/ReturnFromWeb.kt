/*
 * Holds the four optional values Jackson reads for a return-from-web reply, with value equality
 * and a field-by-field copy.
 */
package com.garnelor.functionalscreen.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
open class ReturnFromWeb
@JsonCreator
constructor(
    @JsonProperty("scriptNameAndroid") val scriptNameAndroid: String?,
    @JsonProperty("scriptNameIOS") val scriptNameIOS: String?,
    @JsonProperty("form") val form: String?,
    @JsonProperty("replyText") val replyText: String?) {

    // This method is not open, so a subclass inherits it and gets back a plain ReturnFromWeb
    // holding the same four references.
    fun clone(): ReturnFromWeb {
        return ReturnFromWeb(scriptNameAndroid,
                scriptNameIOS,
                form,
                replyText)
    }

    override fun equals(other: Any?): Boolean {
        // The is check admits subclasses, so a subclass instance can equal a base one with
        // matching fields.
        return (other is ReturnFromWeb &&
                other.scriptNameAndroid == scriptNameAndroid &&
                other.scriptNameIOS == scriptNameIOS &&
                other.form == form &&
                other.replyText == replyText)
    }

    override fun hashCode(): Int {
        // A null field contributes 0, so an instance with all four fields null hashes to 0.
        var result = scriptNameAndroid?.hashCode() ?: 0
        result = 31 * result + (scriptNameIOS?.hashCode() ?: 0)
        result = 31 * result + (form?.hashCode() ?: 0)
        result = 31 * result + (replyText?.hashCode() ?: 0)
        return result
    }
}
