/*
 * Models the JSON body of a functional-screen error report. Jackson builds it through the
 * annotated constructor, which keeps sduName, botId and the optional screen size here and passes
 * screen, type and message up to FunctionalScreenSubmitErrorBody.
 */
package com.garnelor.manjago.functionalscreen.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.garnelor.functionalscreen.model.FunctionalScreenSubmitErrorBody

/**
 * Unrecognised JSON fields are skipped instead of failing deserialization.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class MyFunctionalScreenSubmitErrorRequestBody

@JsonCreator
constructor(@JsonProperty("sduName") val sduName: String,
            @JsonProperty("botId") val botId: String,
            @JsonProperty("screen") override val screen: String,
            @JsonProperty("type") override val type: String,
            @JsonProperty("message") override val message: String,
            @JsonProperty("screenWidth") val screenWidth: Double?,
            @JsonProperty("screenHeight") val screenHeight: Double?): FunctionalScreenSubmitErrorBody(screen, type, message)
