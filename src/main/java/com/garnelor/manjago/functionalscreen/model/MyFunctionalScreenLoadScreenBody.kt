/*
 * Holds the JSON request for loading a functional screen, which Jackson builds through the
 * annotated constructor. The screen and paging fields are overridden and also passed to the
 * FunctionalScreenLoadScreenBody constructor, so base-class code sees the same values. The bot,
 * action, parameter and screen-size fields exist only here.
 */
package com.garnelor.manjago.functionalscreen.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.garnelor.functionalscreen.model.FunctionalScreenLoadScreenBody

/**
 * Unknown JSON keys are skipped instead of failing deserialization.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class MyFunctionalScreenLoadScreenBody @JsonCreator constructor(
    @JsonProperty("sduName") val sduName: String,
    @JsonProperty("botId") val botId: String,
    @JsonProperty("screen") override val screen: String,
    @JsonProperty("pageNum") override val pageNum: Int?,
    @JsonProperty("pageSize") override val pageSize: Int?,
    @JsonProperty("params") val params: HashMap<String, Any>?,
    @JsonProperty("paginateLoadFooter") override val paginateLoadFooter: Boolean,
    @JsonProperty("actionId") val actionId: String?,
    @JsonProperty("screenWidth") val screenWidth: Double?,
    @JsonProperty("screenHeight") val screenHeight: Double?
) : FunctionalScreenLoadScreenBody(
    screen = screen,
    pageNum = pageNum,
    pageSize = pageSize,
    paginateLoadFooter = paginateLoadFooter
)
