package com.garnelor.manjago.functionalscreen.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

/**
 *
 * This class is used as a template to receive the estimated
 * arrival time data of a route from the backend.
 *
 */

@JsonIgnoreProperties(ignoreUnknown = true)
data class RouteEta(val etaMinutes: String?,
                    val realTime: Boolean?,
                    val loadColor: String?,
                    val wad: Boolean?,
                    val initialLoad: Boolean?
)
