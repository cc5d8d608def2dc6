/*
 * Holds one route point decoded from JSON, mapping capitalized keys onto address, coordinates,
 * contact person, type and instruction.
 */
package com.garnelor.crossbordertaxi.shared.data.main.model.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * No property has a default, so decoding fails when any key is absent.
 */
@Serializable
data class PointDto(
	@SerialName("Address")
	val address: String,
	@SerialName("Latitude")
	val latitude: Double,
	@SerialName("Longitude")
	val longitude: Double,
	@SerialName("ContactPerson")
	val contactPerson: ContactPersonDto,
	@SerialName("Type")
	val type: String,
	@SerialName("Instruction")
	val instruction: String,
)
