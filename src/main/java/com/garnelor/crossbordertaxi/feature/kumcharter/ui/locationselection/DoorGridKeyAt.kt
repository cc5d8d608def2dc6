package com.garnelor.crossbordertaxi.feature.kumcharter.ui.locationselection

/**
 * Turns a per-door key function into a lookup by position in a fixed door list.
 */
private data class DoorGridKeyAt(
    val key: (DoorOption) -> Any?,
    val items: List<DoorOption>,
) {
    /** Key of the door at [index]. */
    fun keyAt(index: Int): Any? = key(items[index])
}
