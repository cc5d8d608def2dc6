package com.garnelor.crossbordertaxi.feature.kumcharter.ui.locationselection

/**
 * Turns a per-door content-type function into a lookup by position in a fixed door list.
 */
private data class DoorGridContentTypeAt(
    val contentType: (DoorOption) -> Any?,
    val items: List<DoorOption>,
) {
    /** Content type of the door at [index]. */
    fun contentTypeAt(index: Int): Any? = contentType(items[index])
}
