/*
 * Pairs a required location with an optional viewport; a payload without a location fails to
 * decode.
 */
package com.garnelor.crossbordertaxi.shared.data.publictransport.model.response

import kotlinx.serialization.Serializable

@Serializable
data class Geometry(val location: Location, val viewport: Viewport? = null)
