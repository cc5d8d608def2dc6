/*
 * A serializable record of one place, holding its coordinates, name, description, hint strings,
 * icon name, three flags and optional display name, door label and address parts.
 */
package com.garnelor.crossbordertaxi.feature.kumcharter.ui.locationselection

import kotlinx.serialization.Serializable

/**
 * The kotlinx.serialization plugin generates a serializer for this class; because the flags and
 * the nullable fields have defaults, input that lacks them still decodes, with false or null
 * filled in.
 */
@Serializable
data class RecentLocationEntry(
    val id: String,
    val name: String,
    val description: String,
    val hints: List<String>,
    val lat: Double,
    val lng: Double,
    val iconName: String,
    val needsAddressInput: Boolean = false,
    val enterAddress: Boolean = false,
    val selectDoor: Boolean = false,
    val selectedDoorLabel: String? = null,
    val displayName: String? = null,
    val addressBuildingUnitFloor: String? = null,
    val addressStreetAddress: String? = null,
    val addressPostcode: String? = null,
    val addressCity: String? = null,
    val addressStateArea: String? = null
)
