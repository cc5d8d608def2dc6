/*
 * Fallback Epoxy model for a carousel item of a type that has no dedicated renderer. bind writes
 * "Unsupported Type : " followed by the item's type into the text view and applies no styling.
 * unbind only defers to the superclass.
 */
package com.garnelor.functionalscreen.modelview.carouselItem

import android.view.View
import android.widget.TextView
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.garnelor.functionalscreen.R
import com.garnelor.functionalscreen.base.KotlinHolder
import com.garnelor.functionalscreen.model.CarouselItem

@EpoxyModelClass
abstract class UnsupportedCarouselItemModel :
    EpoxyModelWithHolder<UnsupportedCarouselItemModel.ItemHolder>() {

    /**
     * Typed as the general CarouselItem, so any item can be shown here; it must be set before
     * bind.
     */
    @EpoxyAttribute
    lateinit var item: CarouselItem

    override fun getDefaultLayout(): Int {
        return R.layout.functional_screen_carousel_item_unsupported
    }

    override fun bind(holder: ItemHolder) {
        super.bind(holder)
        holder.text.text = "Unsupported Type : ${item.type}"
    }

    override fun unbind(holder: ItemHolder) {
        super.unbind(holder)
    }

    inner class ItemHolder : KotlinHolder() {
        val parent: View by bindView(R.id.layoutParent)
        val text: TextView by bindView(R.id.text)
    }
}
