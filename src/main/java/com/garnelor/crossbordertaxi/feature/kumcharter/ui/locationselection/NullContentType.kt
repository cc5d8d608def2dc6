/*
 * Returns null as the content type for any item, ignoring its value.
 */
package com.garnelor.crossbordertaxi.feature.kumcharter.ui.locationselection

/**
 * Content type lambda for a lazy list `items` call that returns `null` for every item.
 */
object NullContentType : (Any) -> Any? {
    override fun invoke(item: Any): Any? = null
}
