/*
 * An Epoxy touch callback for BaseRowModel rows that allows vertical dragging only, and only for
 * rows with content. It never allows swiping. Moves are reported to OnRowMoveListener as adapter
 * positions. When a drag starts, the row model's release is called; when the view is cleared
 * afterwards, its refresh is called.
 */
package com.garnelor.functionalscreen.base

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.epoxy.EpoxyModelTouchCallback
import com.airbnb.epoxy.EpoxyViewHolder
import com.garnelor.functionalscreen.FunctionalScreenRowController
import com.garnelor.functionalscreen.modelview.row.BaseRowModel
import com.garnelor.functionalscreen.modelview.row.RowModelInterface

class RowTouchCallback(
        controller: FunctionalScreenRowController,
        private val listener: OnRowMoveListener)
    : EpoxyModelTouchCallback<BaseRowModel<*>>(controller, BaseRowModel::class.java) {

    override fun isLongPressDragEnabled(): Boolean {
        return true
    }

    /**
     * Swipe flags are always 0. A null model or one without content gets no drag flags either, so
     * it can't be picked up. A model with content gets UP|DOWN.
     */
    override fun getMovementFlagsForModel(model: BaseRowModel<*>?, adapterPosition: Int): Int {
        var dragFlag = 0
        if (model?.hasContent() == true) {
            dragFlag = ItemTouchHelper.UP or ItemTouchHelper.DOWN
        }
        return makeMovementFlags(dragFlag, 0/*moved with dragFlag UP or DOWN*/)
    }

    override fun canDropOver(recyclerView: RecyclerView, current: EpoxyViewHolder, target: EpoxyViewHolder): Boolean {
        // Only rows with content can be moved
        return (current?.model as? RowModelInterface)?.hasContent() == true && super.canDropOver(recyclerView, current, target)
    }

    override fun onMoved(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, fromPosition: Int, target: RecyclerView.ViewHolder, toPosition: Int, x: Int, y: Int) {
        // Only the two adapter positions are forwarded; the holders and the x/y values are
        // ignored.
        listener.onRowMoved(fromPosition, toPosition)
    }

    override fun clearView(recyclerView: RecyclerView, current: EpoxyViewHolder) {
        // The row model's refresh runs after super has reset the view.
        super.clearView(recyclerView, current)
        (current.model as? RowModelInterface)?.refresh()
    }

    override fun onSelectedChanged(current: EpoxyViewHolder?, actionState: Int) {
        super.onSelectedChanged(current, actionState)
        // release is called only when the new action state is a drag, not when the state returns
        // to idle.
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
            (current?.model as? RowModelInterface)?.release()
        }
    }

    interface OnRowMoveListener {
        fun onRowMoved(fromPosition: Int, toPosition: Int)
    }

}
