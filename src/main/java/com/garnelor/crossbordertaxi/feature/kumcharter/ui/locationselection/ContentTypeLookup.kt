/*
 * Turns a list index into contentTypeOf of that item; the result may be null.
 */
package com.garnelor.crossbordertaxi.feature.kumcharter.ui.locationselection

internal class ContentTypeLookup<T>(
    private val contentTypeOf: (T) -> Any?,
    private val items: List<T>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentTypeOf(items[index])
}
