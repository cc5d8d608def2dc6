package com.garnelor.crossbordertaxi.feature.kumcharter.ui.locationselection

/**
 * A selectable door option with an id and a display label
 */
data class DoorOption(
    val id: String,
    val label: String
)
