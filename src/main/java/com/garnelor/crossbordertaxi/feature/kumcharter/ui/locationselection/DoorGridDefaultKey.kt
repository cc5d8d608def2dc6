package com.garnelor.crossbordertaxi.feature.kumcharter.ui.locationselection

/**
 * Default key function for door grids, with the same DoorOption-to-Any? shape that DoorGridKeyAt
 * takes.
 */
private object DoorGridDefaultKey {
    /** Yields null for every door. */
    operator fun invoke(item: DoorOption): Any? = null
}
