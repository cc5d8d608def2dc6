/*
 * Holds one selectable location's text, hints, coordinates, icon and three input flags that
 * default to false.
 */
package com.garnelor.crossbordertaxi.feature.kumcharter.ui.locationselection

import com.garnelor.crossbordertaxi.shared.platform.AppDrawable

/**
 * displayName is nullable but has no default, so every construction must pass it, even as null.
 */
data class KumCharterLocationOption(
    val id: String,
    val name: String,
    val description: String,
    val hints: List<String>,
    val lat: Double,
    val lng: Double,
    val icon: AppDrawable,
    val needsAddressInput: Boolean = false,
    val enterAddress: Boolean = false,
    val selectDoor: Boolean = false,
    val displayName: String?
)
