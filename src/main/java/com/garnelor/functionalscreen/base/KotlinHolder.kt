/*
 * An Epoxy holder base that keeps the item view passed to bindView. Subclasses declare view
 * properties with `by bindView(id)`, and each is looked up by ID on first read and then cached.
 * Those properties must not be read before bindView(itemView) runs, or the lateinit view throws.
 */
package com.garnelor.functionalscreen.base

import android.view.View
import androidx.annotation.IdRes
import com.airbnb.epoxy.EpoxyHolder
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

abstract class KotlinHolder : EpoxyHolder() {

    private lateinit var view: View

    override fun bindView(itemView: View) {
        view = itemView
    }

    protected fun <V : View> bindView(@IdRes idRes: Int): ReadOnlyProperty<KotlinHolder, V> {
        // Each declared property gets its own Lazy instance, so every property caches its view
        // separately.
        return Lazy { holder, property -> findViewOrThrow<V>(idRes, holder, property) }
    }

    companion object {
        /**
         * A missing ID raises an IllegalStateException that names both the ID and the property.
         */
        private fun <V : View> findViewOrThrow(
            @IdRes id: Int,
            holder: KotlinHolder,
            prop: KProperty<*>
        ) : V
            = holder.view.findViewById(id) as V?
                    ?: error("View ID $id for '${prop.name}' not found.")

    }

    /**
     * Property that looks up its view on first access and caches it.
     */
    private class Lazy<V>(private val initializer: (KotlinHolder, KProperty<*>) -> V) : ReadOnlyProperty<KotlinHolder, V> {
        /**
         * EMPTY is a private sentinel that tells "not yet looked up" apart from any cached value.
         */
        private var value: Any? = EMPTY

        @Suppress("UNCHECKED_CAST") // Any is V
        override fun getValue(thisRef: KotlinHolder, property: KProperty<*>): V {
            // The lookup runs only on the first read. Every later read returns the cached view.
            if (value === EMPTY) {
                value =
                        initializer(thisRef, property)
            }
            return value as V
        }

        private object EMPTY
    }
}
