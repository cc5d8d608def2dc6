/*
 * Shared base for row models: it shows or hides a drag shadow view and turns a drag touch listener
 * on a row container on or off.
 */
package com.garnelor.functionalscreen.modelview.row

import android.view.View
import android.view.ViewGroup
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelWithHolder

abstract class BaseRowModel<T : EpoxyHolder>: EpoxyModelWithHolder<T>(), RowModelInterface {
    protected lateinit var vDragShadow: View

    override fun bind(holder: T) {
        super.bind(holder)
        "${javaClass.simpleName} - bind()"
    }

    /**
     * Hides the drag shadow.
     */
    override fun refresh() {
        // Subclasses assign vDragShadow while binding. The guard stops refresh and release from
        // throwing before that, or in subclasses that never assign it.
        if (::vDragShadow.isInitialized) vDragShadow.visibility = View.GONE
    }

    protected fun applyDragTouchListener(viewGroup: ViewGroup, listener: View.OnTouchListener?, enabled: Boolean) {
        if (enabled) viewGroup.setOnTouchListener(listener)
        else viewGroup.setOnTouchListener(null)
    }

    /**
     * Shows the drag shadow.
     */
    override fun release() {
        if (::vDragShadow.isInitialized) vDragShadow.visibility = View.VISIBLE
    }
}
