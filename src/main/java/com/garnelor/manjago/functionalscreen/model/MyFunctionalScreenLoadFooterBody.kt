/*
 * Request body for loading a functional-screen footer that adds sduName, botId and an optional
 * screen width and height to the base body's screen and params, which it overrides and passes to
 * the base constructor. As a data class it gets equals, hashCode, copy and toString generated from
 * all six constructor properties.
 */
package com.garnelor.manjago.functionalscreen.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.garnelor.functionalscreen.model.FunctionalScreenLoadFooterBody

@JsonIgnoreProperties(ignoreUnknown = true)
data class MyFunctionalScreenLoadFooterBody @JsonCreator constructor(
    @JsonProperty("sduName")
    val sduName: String,
    @JsonProperty("botId")
    val botId: String,
    @JsonProperty("screen")
    public override val screen: String,
    @JsonProperty("params")
    public override val params: HashMap<String, Any?>,
    @JsonProperty("screenWidth")
    val screenWidth: Double?,
    @JsonProperty("screenHeight")
    val screenHeight: Double?
) : FunctionalScreenLoadFooterBody(screen, params)
