/*
 * Mirrors ItemKeyLookup: index i yields key(items[i]), and an index outside items throws
 * IndexOutOfBoundsException.
 */
package com.garnelor.crossbordertaxi.feature.kumcharter.ui.locationselection

/**
 * Per-index key lookup for a second lazy list `items` call: applies [key] to the
 * item at the given index.
 */
class ItemKeyLookupSecond(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = keyAt(index)

    fun keyAt(index: Int): Any? = key(items[index])
}
