/*
 * Shows a fallback row for a field whose type has no dedicated input. It displays the field's type
 * in a text view, using a layout of its own.
 */
package com.garnelor.functionalscreen.modelview.input

import android.view.ViewGroup
import android.widget.TextView
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.garnelor.functionalscreen.R
import com.garnelor.functionalscreen.base.KotlinHolder
import com.garnelor.functionalscreen.model.Field
import com.garnelor.functionalscreen.modelview.listener.OnClickListener

@EpoxyModelClass
abstract class UnsupportedInputModel : EpoxyModelWithHolder<UnsupportedInputModel.RowHolder>() {

    @EpoxyAttribute
    lateinit var field: Field
    @EpoxyAttribute
    lateinit var onClickListener: OnClickListener

    override fun bind(holder: UnsupportedInputModel.RowHolder) {
        super.bind(holder)
        // Only field.type is read, so the row shows the same message for every field of a given
        // type.
        holder.text.text = "Unsupported Type : ${field.type}"
    }

    override fun unbind(holder: UnsupportedInputModel.RowHolder) {
        super.unbind(holder)
    }

    /**
     * Holds the root view group and the message text view, both looked up by id.
     */
    inner class RowHolder : KotlinHolder() {
        val view by bindView<ViewGroup>(R.id.view)
        val text by bindView<TextView>(R.id.text)
    }

    override fun getDefaultLayout() = R.layout.functional_screen_input_unsupported
}
