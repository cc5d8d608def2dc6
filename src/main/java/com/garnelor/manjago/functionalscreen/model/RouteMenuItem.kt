/*
 * One named menu entry that Jackson reads from JSON, skipping unknown fields; the deeplink, form
 * and tracking values may be null, but params may not.
 */
package com.garnelor.manjago.functionalscreen.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import java.util.HashMap

@JsonIgnoreProperties(ignoreUnknown = true)
data class RouteMenuItem (
    val name: String,
    val deeplinkUrl: String?,
    val submitForm: String?,
    val params: HashMap<String, Any>,
    val trackingScreen: String?,
    val trackingEventName: String?
)
