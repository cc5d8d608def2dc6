/*
 * The bodies the library posts to the screen server: load a screen page, load the footer, submit
 * a form (the form's values as a map), report an error, and validate one input.
 */
package com.garnelor.functionalscreen.model

import com.fasterxml.jackson.annotation.JsonProperty

open class FunctionalScreenLoadScreenBody(
    @JsonProperty("screen") open val screen: String,
    @JsonProperty("pageNum") open val pageNum: Int?,
    @JsonProperty("pageSize") open val pageSize: Int?,
    @JsonProperty("paginateLoadFooter") open val paginateLoadFooter: Boolean
)

open class FunctionalScreenLoadFooterBody(
    @JsonProperty("screen") open val screen: String,
    @JsonProperty("params") open val params: HashMap<String, Any?>
)

open class FunctionalScreenSubmitDataBody : HashMap<String, Any?>()

open class FunctionalScreenSubmitErrorBody(
    @JsonProperty("screen") open val screen: String,
    @JsonProperty("type") open val type: String,
    @JsonProperty("message") open val message: String
)

open class FunctionalScreenValidateInputBody(
    @JsonProperty("screen") open val screen: String,
    @JsonProperty("inputId") open val inputId: String,
    @JsonProperty("value") open val value: String,
    @JsonProperty("timestamp") open val timestamp: String
)
