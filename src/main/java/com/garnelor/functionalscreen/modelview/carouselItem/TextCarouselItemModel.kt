/*
 * Renders one text carousel item as an Epoxy model. bind first sizes and styles the outer layout
 * according to the item's layout type, then gives the description view its default box properties
 * and only after that binds the label text and text defaults. unbind resets both views and writes
 * back the same text colour, size, alignment and line limit that bind passes as defaults, so a
 * recycled holder starts from one baseline whatever the previous item set.
 */
package com.garnelor.functionalscreen.modelview.carouselItem

import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.garnelor.functionalscreen.R
import com.garnelor.functionalscreen.applyViewProperties
import com.garnelor.functionalscreen.base.KotlinHolder
import com.garnelor.functionalscreen.extensions.bindLabel
import com.garnelor.functionalscreen.model.CarouselLayoutType
import com.garnelor.functionalscreen.model.DefaultDimension
import com.garnelor.functionalscreen.model.DefaultDimensionType
import com.garnelor.functionalscreen.model.DefaultProperties
import com.garnelor.functionalscreen.model.DefaultTextProperties
import com.garnelor.functionalscreen.model.TextCarouselItem
import com.garnelor.functionalscreen.modelview.listener.OnClickListener
import com.garnelor.functionalscreen.resetView

@EpoxyModelClass
abstract class TextCarouselItemModel : EpoxyModelWithHolder<TextCarouselItemModel.ItemHolder>() {

    /**
     * Must be assigned before bind runs, otherwise reading this lateinit property throws
     * UninitializedPropertyAccessException.
     */
    @EpoxyAttribute
    lateinit var item: TextCarouselItem

    /**
     * Passed both to the parent and to the description, so both views are wired to the same
     * listener.
     */
    @EpoxyAttribute
    lateinit var onClickListener: OnClickListener

    override fun getDefaultLayout(): Int {
        return R.layout.functional_screen_carousel_item_text
    }

    override fun bind(holder: ItemHolder) {
        super.bind(holder)

        holder.parent.apply {

            // A list item wraps its content horizontally, while a grid item fills the width of its
            // cell.
            val width = when (item.layoutType) {
                CarouselLayoutType.ListType -> DefaultDimension(
                    DefaultDimensionType.WrapContent, null
                )
                CarouselLayoutType.GridType -> DefaultDimension(
                    DefaultDimensionType.MatchParent, null
                )
            }

            // Height is the reverse of width: a list item fills the row height, and a grid item
            // wraps its text vertically.
            val height = when (item.layoutType) {
                CarouselLayoutType.ListType -> DefaultDimension(
                    DefaultDimensionType.MatchParent, null
                )
                CarouselLayoutType.GridType -> DefaultDimension(
                    DefaultDimensionType.WrapContent, null
                )
            }

            // These parent defaults give a transparent background and all-zero padding, margin,
            // border width and corner radius.
            applyViewProperties(
                field = item,
                onClickListener = onClickListener,
                defaultProperties = DefaultProperties(
                    width = width,
                    height = height,
                    backgroundColor = "#00000000",
                    padding = doubleArrayOf(0.0, 0.0, 0.0, 0.0),
                    margin = doubleArrayOf(0.0, 0.0, 0.0, 0.0),
                    borderWidth = floatArrayOf(0f, 0f, 0f, 0f),
                    borderColor = "#dddddd",
                    cornerRadius = floatArrayOf(0f, 0f, 0f, 0f)
                ),
                null
            )
        }

        holder.description.apply {
            // The box defaults for the description come from the DEFAULT_TEXT_CAROUSEL_ITEM_*
            // constants rather than the zero arrays used for the parent.
            applyViewProperties(
                field = item.description,
                onClickListener = onClickListener,
                defaultProperties = DefaultProperties(
                    width = DefaultDimension(DefaultDimensionType.WrapContent, null),
                    height = DefaultDimension(DefaultDimensionType.WrapContent, null),
                    backgroundColor = "#00000000",
                    padding = DEFAULT_CAROUSEL_TEXT_PADDING,
                    margin = DEFAULT_CAROUSEL_TEXT_MARGIN,
                    borderWidth = DEFAULT_CAROUSEL_TEXT_BORDER_WIDTH,
                    borderColor = "#dddddd",
                    cornerRadius = DEFAULT_CAROUSEL_TEXT_CORNER_RADIUS
                ),
                null
            )
            // Runs after applyDefaultProperties on the same TextView. Its text defaults are the
            // same values that unbind restores: colour #de000000, size 14, alignment 2 and no
            // practical line limit.
            bindLabel(
                item.description,
                DefaultTextProperties(
                    textColor = "#de000000",
                    textSize = 14f,
                    textAlign = 2,
                    textMaxLine = Int.MAX_VALUE
                ),
                onClickListener
            )
        }
    }

    override fun unbind(holder: ItemHolder) {
        super.unbind(holder)
        holder.parent.resetView()
        holder.description.resetView()
        // These four assignments mirror the DefaultTextProperties given to bindLabel in bind.
        holder.description.setTextColor(Color.parseColor("#de000000"))
        holder.description.textSize = 14f
        holder.description.textAlignment = 2 // View.TEXT_ALIGNMENT_TEXT_START
        holder.description.maxLines = Int.MAX_VALUE
    }

    /**
     * Both views are resolved through bindView using ids that must exist in the layout returned by
     * getDefaultLayout.
     */
    inner class ItemHolder : KotlinHolder() {
        val parent: View by bindView(R.id.layoutParent)
        val description: TextView by bindView(R.id.description)
    }
}


// File-level defaults of this model (they stood in the decompiled TextCarouselItemModelKt.java).
private val DEFAULT_CAROUSEL_TEXT_PADDING = doubleArrayOf(0.0, 0.0, 0.0, 0.0)
private val DEFAULT_CAROUSEL_TEXT_MARGIN = doubleArrayOf(0.0, 0.0, 0.0, 0.0)
private val DEFAULT_CAROUSEL_TEXT_BORDER_WIDTH = floatArrayOf(0.0f, 0.0f, 0.0f, 0.0f)
private val DEFAULT_CAROUSEL_TEXT_CORNER_RADIUS = floatArrayOf(0.0f, 0.0f, 0.0f, 0.0f)
