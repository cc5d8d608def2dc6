/*
 * Turns an item key function into an index-based one: index i yields key(items[i]). An index
 * outside items throws IndexOutOfBoundsException.
 */
package com.garnelor.crossbordertaxi.feature.kumcharter.ui.locationselection

/**
 * Per-index key lookup for a lazy list `items` call: applies [key] to the item at
 * the given index.
 */
class ItemKeyLookup(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = keyAt(index)

    fun keyAt(index: Int): Any? = key(items[index])
}
