/*
 * LinearLayoutManager for the chat list: a layout pass that meets an adapter whose item count
 * changed underneath it is skipped instead of crashing, and predictive animations are off.
 */
package com.garnelor.manjago.base.view

import android.content.Context
import android.util.Log
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class CustomLayoutManager(context: Context?, orientation: Int, reverseLayout: Boolean) :
    LinearLayoutManager(context, orientation, reverseLayout) {

    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
        try {
            super.onLayoutChildren(recycler, state)
        } catch (e: IndexOutOfBoundsException) {
            Log.w("CustomLayoutManager", "onLayoutChildren: ${e.message}")
        }
    }

    override fun supportsPredictiveItemAnimations(): Boolean = false
}
