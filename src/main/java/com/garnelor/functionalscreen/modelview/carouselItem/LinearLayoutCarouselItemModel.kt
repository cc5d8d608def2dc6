/*
 * Binds a carousel entry whose content is a LinearLayout of nested items. bind sizes the outer
 * FrameLayout by layoutType, clears the LinearLayout, styles it and sets its orientation from a
 * string. After that, setupInputLayout fills it from item.layout.items. unbind resets both views.
 */
package com.garnelor.functionalscreen.modelview.carouselItem

import android.widget.FrameLayout
import android.widget.LinearLayout
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.garnelor.functionalscreen.R
import com.garnelor.functionalscreen.base.KotlinHolder
import com.garnelor.functionalscreen.model.CarouselLayoutType
import com.garnelor.functionalscreen.model.DefaultDimension
import com.garnelor.functionalscreen.model.DefaultDimensionType
import com.garnelor.functionalscreen.model.DefaultProperties
import com.garnelor.functionalscreen.model.LinearLayoutCarouselItem
import com.garnelor.functionalscreen.modelview.listener.OnClickListener
import com.garnelor.functionalscreen.resetView
import com.garnelor.functionalscreen.applyViewProperties
import com.garnelor.functionalscreen.setupInputLayout

/**
 * Epoxy generates the concrete subclass and the setters for the attributes.
 */
@EpoxyModelClass
abstract class LinearLayoutCarouselItemModel
    : EpoxyModelWithHolder<LinearLayoutCarouselItemModel.ItemHolder>() {
    // layoutType drives the outer sizing, and layout describes the inner LinearLayout and its
    // children.
    @EpoxyAttribute
    lateinit var item: LinearLayoutCarouselItem

    @EpoxyAttribute
    lateinit var onClickListener: OnClickListener

    override fun bind(holder: ItemHolder) {
        super.bind(holder)
        // Uses the same list/grid sizing rule as the image item; the DefaultProperties fields that
        // are left out keep their defaults, and no background colour is passed.
        holder.flCarousel.applyViewProperties(
            field = item,
            onClickListener = onClickListener,
            defaultProperties = DefaultProperties(
                width = when (item.layoutType) {
                    CarouselLayoutType.ListType -> DefaultDimension(DefaultDimensionType.WrapContent, null)
                    CarouselLayoutType.GridType -> DefaultDimension(DefaultDimensionType.MatchParent, null)
                },
                height = when (item.layoutType) {
                    CarouselLayoutType.ListType -> DefaultDimension(DefaultDimensionType.MatchParent, null)
                    CarouselLayoutType.GridType -> DefaultDimension(DefaultDimensionType.WrapContent, null)
                }
            ),
            parentBackgroundColor = null
        )
        // Clearing first means that children left by an earlier item on this recycled holder do
        // not stay next to the new ones.
        holder.llParent.removeAllViews()

        holder.llParent.applyViewProperties(
            field = item.layout,
            onClickListener = onClickListener,
            defaultProperties = DefaultProperties(
                width = DefaultDimension(DefaultDimensionType.MatchParent, null),
                height = DefaultDimension(DefaultDimensionType.MatchParent, null)
            ),
            parentBackgroundColor = item.backgroundColor
        )
        // Only an exact, case-sensitive "VERTICAL" gives vertical; any other value, including
        // "vertical" or an empty string, falls back to horizontal.
        if (item.layout.orientation == "VERTICAL") {
            holder.llParent.orientation = LinearLayout.VERTICAL
        } else {
            holder.llParent.orientation = LinearLayout.HORIZONTAL
        }
        // Runs after the clear and after orientation is set, and passes the orientation string on
        // as well.
        holder.llParent.setupInputLayout(
            fields = item.layout.items,
            orientation = item.layout.orientation,
            backgroundColor = item.layout.backgroundColor,
            defaultProperties = DefaultProperties(
                width = DefaultDimension(DefaultDimensionType.MatchParent, null),
                height = DefaultDimension(DefaultDimensionType.MatchParent, null)
            ),
            onClickListener = onClickListener
        )
    }

    // Both views that bind styled are reset here.
    override fun unbind(holder: ItemHolder) {
        super.unbind(holder)
        holder.flCarousel.resetView()
        holder.llParent.resetView()
    }

    // This layout must provide layoutCarousel as a FrameLayout and layoutParent as a LinearLayout.
    override fun getDefaultLayout(): Int {
        return R.layout.functional_screen_carousel_item_linearlayout
    }

    inner class ItemHolder : KotlinHolder() {
        val flCarousel: FrameLayout by bindView(R.id.layoutCarousel)
        val llParent: LinearLayout by bindView(R.id.layoutParent)
    }
}
