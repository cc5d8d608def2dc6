/*
 * Ignores its argument and always returns null, so no item gets a content type.
 */
package com.garnelor.crossbordertaxi.feature.kumcharter.ui.locationselection

internal object NullContentTypeLookupAlt : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
