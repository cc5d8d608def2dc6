/*
 * Epoxy holder base that stores the row's root view in bindView and lets subclasses declare child
 * views as delegated properties. Each property finds its view by id on first read and reuses that
 * view afterwards.
 */
package com.garnelor.manjago.directchat.modelview.base

import android.view.View

import com.airbnb.epoxy.EpoxyHolder

import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

abstract class KotlinHolder : EpoxyHolder() {
    private lateinit var view: View

    /**
     * A missing id throws IllegalStateException, naming both the id and the property.
     */
    protected fun <V : View> lazyView(id: Int): ReadOnlyProperty<KotlinHolder, V> =
        Lazy { holder, prop -> holder.view.findViewById<V>(id) ?: throw IllegalStateException("View ID $id for '${prop.name}' not found.") }

    // The name the row holders declare their views by.
    protected fun <V : View> bind(id: Int): ReadOnlyProperty<KotlinHolder, V> = lazyView(id)

    override fun bindView(itemView: View) {
        // Must run before any lazy property is read. A later call replaces the root, but views
        // already cached keep pointing into the earlier root.
        view = itemView
    }

    // Looks the view up on first access and caches it afterwards.
    private class Lazy<V>(private val initializer: (KotlinHolder, KProperty<*>) -> V) : ReadOnlyProperty<KotlinHolder, V> {
        /**
         * EMPTY marks "not looked up yet", so the cache does not depend on the stored value being
         * null.
         */
        private var value: Any? = EMPTY

        override fun getValue(thisRef: KotlinHolder, property: KProperty<*>): V {
            if (value == EMPTY) {
                value = initializer.invoke(thisRef, property)
            }
            return value as V
        }

        private object EMPTY
    }
}
