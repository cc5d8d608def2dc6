/*
 * Turns a list index into keyOf applied to the item at that index.
 */
package com.garnelor.crossbordertaxi.feature.kumcharter.ui.locationselection

internal class KeyLookupAlt<T>(
    private val keyOf: (T) -> Any,
    private val items: List<T>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = keyOf(items[index])
}
