/*
 * Holds one routing action that Jackson reads from JSON, skipping unknown fields; the deeplink URL
 * and params are required, and the tracking fields may be null.
 */
package com.garnelor.manjago.functionalscreen.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import java.util.HashMap

@JsonIgnoreProperties(ignoreUnknown = true)
data class RouteAction(val deeplinkUrl: String,
                       val params: HashMap<String, Any>,
                       val trackingScreen: String?,
                       val trackingEventName: String?,
                       val trackingParams: HashMap<String, Any>?
) {
}
