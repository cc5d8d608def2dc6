/*
 * Turns an item content type function into an index-based lookup. Index 2 yields
 * contentType(items[2]), and an index outside items throws IndexOutOfBoundsException.
 */
package com.garnelor.crossbordertaxi.feature.kumcharter.ui.locationselection

/**
 * Per-index content type lookup for a lazy list `items` call: applies
 * [contentType] to the item at the given index.
 */
class ItemContentTypeLookup(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentTypeAt(index)

    fun contentTypeAt(index: Int): Any? = contentType(items[index])
}
