/*
 * Renders a row showing only a description text. bind wires the drag touch listener, styles the
 * row container and the text view with fixed defaults, binds the description, and applies the
 * row's visibility last. unbind resets both views and removes the row's touch listener, so a
 * recycled holder does not keep touch handling from a previous row. row.drag both gates the touch
 * listener and is what hasContent reports.
 */
package com.garnelor.functionalscreen.modelview.row

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyAttribute.Option.DoNotHash
import com.airbnb.epoxy.EpoxyModelClass
import com.garnelor.functionalscreen.R
import com.garnelor.functionalscreen.applyViewProperties
import com.garnelor.functionalscreen.collapseGroupHeight
import com.garnelor.functionalscreen.resetView
import com.garnelor.functionalscreen.base.KotlinHolder
import com.garnelor.functionalscreen.extensions.bindLabelField
import com.garnelor.functionalscreen.model.DefaultDimension
import com.garnelor.functionalscreen.model.DefaultDimensionType
import com.garnelor.functionalscreen.model.DefaultProperties
import com.garnelor.functionalscreen.model.DefaultTextProperties
import com.garnelor.functionalscreen.model.TextRow
import com.garnelor.functionalscreen.modelview.listener.OnClickListener

@EpoxyModelClass
abstract class TextRowModel : BaseRowModel<TextRowModel.RowHolder>() {
    @EpoxyAttribute lateinit var row: TextRow

    /**
     * DoNotHash leaves this listener out of Epoxy's equality and hash, so giving the model a
     * different listener instance alone does not mark it changed.
     */
    @EpoxyAttribute(DoNotHash) var onDragHandleTouchListener: View.OnTouchListener? = null

    // todo do we need a listener in a row ? Do we have action that have no form.
    @EpoxyAttribute lateinit var onClickListener: OnClickListener

    override fun getLabel() = row.id

    @SuppressLint("ClickableViewAccessibility")
    override fun unbind(holder: RowHolder) {
        super.unbind(holder)
        holder.row.resetView()
        holder.text.resetView()
        // Removes any touch listener left on the row, such as one attached during bind for
        // dragging.
        holder.row.setOnTouchListener(null)
    }

    override fun getDefaultLayout() = R.layout.functional_screen_row_text

    /**
     * Reports content exactly when the row is draggable.
     */
    override fun hasContent() = row.drag
    @SuppressLint("ClickableViewAccessibility")
    override fun bind(holder: RowHolder) {
        super.bind(holder)
        // Receives the row view, the optional drag listener and the drag flag before any styling
        // is applied.
        applyDragTouchListener(holder.row, onDragHandleTouchListener, row.drag)

        applyViewProperties(holder.row, row, onClickListener, DefaultProperties(
                width = DefaultDimension(type = DefaultDimensionType.MatchParent, value = null),
                height = DefaultDimension(type = DefaultDimensionType.WrapContent, value = null),
                backgroundColor = "#00000000",
                padding = doubleArrayOf(0.0, 0.0, 0.0, 0.0),
                margin = doubleArrayOf(0.0, 0.0, 0.0, 0.0), borderWidth = floatArrayOf(0.0f, 0.0f, 0.0f, 0.0f),
                borderColor = "#dddddd",
                cornerRadius = floatArrayOf(0.0f, 0.0f, 0.0f, 0.0f)
        ))

        // The description view is styled through the same row helper and click listener, but with
        // its own padding, margin, border and radius defaults.
        applyViewProperties(holder.text, row.description, onClickListener, DefaultProperties(
                width = DefaultDimension(type = DefaultDimensionType.MatchParent, value = null),
                height = DefaultDimension(type = DefaultDimensionType.WrapContent, value = null),
                padding = defaultRowTextPadding,
                backgroundColor = "#00000000",
                margin = defaultRowTextMargin,
                borderWidth = defaultRowTextBorderWidth,
                borderColor = "#dddddd",
                cornerRadius = defaultRowTextCornerRadius
        ))

        // Text defaults are a translucent black color, size 14, alignment code 2 as given, and no
        // practical line limit through Int.MAX_VALUE.
        holder.text.bindLabelField(row.description, DefaultTextProperties(
                textColor = "#de000000",
                textSize = 14.0f,
                textAlign = 2,
                textMaxLine = Int.MAX_VALUE), onClickListener)

        // Applied last, so visibility decides the final height after all the styling above.
        holder.row.collapseGroupHeight(row.visibility)
    }

    inner class RowHolder : KotlinHolder() {
        val row by bindView<ViewGroup>(R.id.row)
        val text by bindView<TextView>(R.id.text)
    }
}


// File-level defaults of this model (they stood in the decompiled TextRowModelKt.java).
private val defaultRowTextPadding get() = doubleArrayOf(12.0, 12.0, 12.0, 12.0)
private val defaultRowTextMargin get() = doubleArrayOf(0.0, 0.0, 0.0, 0.0)
private val defaultRowTextBorderWidth get() = floatArrayOf(0f, 0f, 0f, 0f)
private val defaultRowTextCornerRadius get() = floatArrayOf(0f, 0f, 0f, 0f)
