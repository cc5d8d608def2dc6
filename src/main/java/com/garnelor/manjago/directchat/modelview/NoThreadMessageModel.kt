/*
 * Static placeholder row that inflates `item_no_thread_message`. It has no attributes, and its
 * holder binds no views.
 */
package com.garnelor.manjago.directchat.modelview

import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.garnelor.manjago.R
import com.garnelor.manjago.directchat.modelview.base.KotlinHolder

@EpoxyModelClass
abstract class NoThreadMessageModel : EpoxyModelWithHolder<NoThreadMessageModel.NoThreadMessageHolder>() {
    private val TAG = this::class.java.simpleName

    /**
     * Extends `KotlinHolder` with no view bindings, because the layout needs no per-item data.
     */
    inner class NoThreadMessageHolder : KotlinHolder()

    override fun getDefaultLayout(): Int {
        return R.layout.item_no_thread_message
    }

    override fun bind(holder: NoThreadMessageHolder) {
        super.bind(holder)
    }
}
