/*
 * Supplies a null key for any item, whatever its type or value.
 */
package com.garnelor.crossbordertaxi.feature.kumcharter.ui.locationselection

/**
 * Item lambda for a lazy list `items` call that returns `null` for every item.
 */
object NullItemKey : (Any) -> Any? {
    override fun invoke(item: Any): Any? = null
}
