/*
 * Shows a placeholder row for a row type the screen cannot display, with the type written into a
 * text view. Binding wires the drag touch listener according to the row's drag flag and sets the
 * text; unbinding removes the touch listener so a recycled view does not keep it.
 */
package com.garnelor.functionalscreen.modelview.row

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyAttribute.Option.DoNotHash
import com.airbnb.epoxy.EpoxyModelClass
import com.garnelor.functionalscreen.R
import com.garnelor.functionalscreen.base.KotlinHolder
import com.garnelor.functionalscreen.model.Row
import com.garnelor.functionalscreen.modelview.listener.OnClickListener

@EpoxyModelClass
abstract class UnsupportedRowModel : BaseRowModel<UnsupportedRowModel.RowHolder>() {

    @EpoxyAttribute
    lateinit var row: Row

    @EpoxyAttribute
    lateinit var onClickListener: OnClickListener

    @EpoxyAttribute(DoNotHash)
    var onDragHandleTouchListener: View.OnTouchListener? = null

    override fun bind(holder: RowHolder) {
        super.bind(holder)
        applyDragTouchListener(holder.row, onDragHandleTouchListener, row.drag)
        holder.text.text = "Unsupported Row Type : ${row.type}"
    }

    override fun unbind(holder: RowHolder) {
        super.unbind(holder)
        // Epoxy reuses holder views for other models, so without clearing it a later row bound to
        // this view would still react to this row's drag listener.
        holder.row.setOnTouchListener(null)
    }

    override fun getDefaultLayout(): Int = R.layout.functional_screen_row_unsupported

    override fun hasContent(): Boolean = row.drag

    /**
     * The row's id serves as the second label; hasContent above reports content only for draggable
     * rows.
     */
    override fun getLabel(): String = row.id

    inner class RowHolder : KotlinHolder() {
        val row by bindView<ViewGroup>(R.id.row)
        val text by bindView<TextView>(R.id.text)
    }
}
