/*
 * Binds one image entry of a carousel into four nested views: an outer container, an image layout,
 * a Fresco image and a caption. bind styles each level through setupCarouselItem, and the sizes
 * for each level are picked from the item's layoutType. It then fits the caption's constraints to
 * the border width and loads the image last, handing it the caption. unbind resets all four views,
 * so a recycled holder starts from a clean state.
 */
package com.garnelor.functionalscreen.modelview.carouselItem

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.garnelor.functionalscreen.R
import com.garnelor.functionalscreen.base.KotlinHolder
import com.garnelor.functionalscreen.extensions.applyBorderConstraints
import com.garnelor.functionalscreen.bindImageFieldWithLabelAndScale
import com.garnelor.functionalscreen.model.CarouselLayoutType
import com.garnelor.functionalscreen.model.DefaultDimension
import com.garnelor.functionalscreen.model.DefaultDimensionType
import com.garnelor.functionalscreen.model.DefaultProperties
import com.garnelor.functionalscreen.model.ImageCarouselItem
import com.garnelor.functionalscreen.modelview.listener.OnClickListener
import com.garnelor.functionalscreen.resetView
import com.garnelor.functionalscreen.applyViewProperties
@EpoxyModelClass
abstract class ImageCarouselItemModel : EpoxyModelWithHolder<ImageCarouselItemModel.ItemHolder>() {
    /**
     * Must be set before bind, or the lateinit read throws; its layoutType chooses the sizes used
     * by every level below.
     */
    @EpoxyAttribute
    lateinit var item: ImageCarouselItem

    /**
     * The same listener is handed to all four views, so a tap on any of them reaches it.
     */
    @EpoxyAttribute
    lateinit var onClickListener: OnClickListener

    /**
     * Only the outer view uses this colour; the inner views take item.backgroundColor instead.
     */
    @EpoxyAttribute
    lateinit var carouselBackgroundColor: String

    override fun bind(holder: ItemHolder) {
        super.bind(holder)
        // ListType gives the outer view wrap-content width and match-parent height, while GridType
        // swaps them (match-parent width, wrap-content height); the default background is fully
        // transparent and the real colour is passed separately.
        holder.parent.applyViewProperties(
            item,
            onClickListener,
            DefaultProperties(
                width = when (item.layoutType) {
                    CarouselLayoutType.ListType -> DefaultDimension(DefaultDimensionType.WrapContent, null)
                    CarouselLayoutType.GridType -> DefaultDimension(DefaultDimensionType.MatchParent, null)
                },
                height = when (item.layoutType) {
                    CarouselLayoutType.ListType -> DefaultDimension(DefaultDimensionType.MatchParent, null)
                    CarouselLayoutType.GridType -> DefaultDimension(DefaultDimensionType.WrapContent, null)
                },
                backgroundColor = "#00000000",
                padding = doubleArrayOf(0.0, 0.0, 0.0, 0.0),
                margin = doubleArrayOf(0.0, 0.0, 0.0, 0.0),
                borderWidth = floatArrayOf(0f, 0f, 0f, 0f),
                borderColor = "#dddddd",
                cornerRadius = floatArrayOf(0f, 0f, 0f, 0f)
            ),
            parentBackgroundColor = carouselBackgroundColor
        )
        // Children are clipped to the outer view's outline, so image corners do not spill past a
        // rounded background.
        holder.parent.clipToOutline = true
        // Same list/grid sizing as the parent, but driven by item.image and coloured with
        // item.backgroundColor.
        holder.layoutImage.applyViewProperties(
            field = item.image,
            onClickListener = onClickListener,
            defaultProperties = DefaultProperties(
                width = when (item.layoutType) {
                    CarouselLayoutType.ListType -> DefaultDimension(DefaultDimensionType.WrapContent, null)
                    CarouselLayoutType.GridType -> DefaultDimension(DefaultDimensionType.MatchParent, null)
                },
                height = when (item.layoutType) {
                    CarouselLayoutType.ListType -> DefaultDimension(DefaultDimensionType.MatchParent, null)
                    CarouselLayoutType.GridType -> DefaultDimension(DefaultDimensionType.WrapContent, null)
                },
                backgroundColor = "#00000000",
                padding = doubleArrayOf(0.0, 0.0, 0.0, 0.0),
                margin = doubleArrayOf(0.0, 0.0, 0.0, 0.0),
                borderWidth = floatArrayOf(0f, 0f, 0f, 0f),
                borderColor = "#dddddd",
                cornerRadius = floatArrayOf(0f, 0f, 0f, 0f)
            ),
            parentBackgroundColor = item.backgroundColor
        )
        // A ratio of 1 keeps the image square: in GridType the height follows the matched width,
        // and in ListType it agrees with the fixed 220 by 220.
        holder.image.aspectRatio = 1f
        holder.image.applyViewProperties(
            field = item.image,
            onClickListener = onClickListener,
            defaultProperties = DefaultProperties(
                width = when (item.layoutType) {
                    // Only ListType gives the image a fixed size, 220 on both axes; GridType fills
                    // the width.
                    CarouselLayoutType.ListType -> DefaultDimension(DefaultDimensionType.FixedValue, value = 220)
                    CarouselLayoutType.GridType -> DefaultDimension(DefaultDimensionType.MatchParent, null)
                },
                height = when (item.layoutType) {
                    CarouselLayoutType.ListType -> DefaultDimension(DefaultDimensionType.FixedValue, value = 220)
                    CarouselLayoutType.GridType -> DefaultDimension(DefaultDimensionType.WrapContent, null)
                },
                backgroundColor = "#00000000",
                padding = padding,
                margin = margin,
                borderWidth = borderWidth,
                borderColor = "#dddddd",
                cornerRadius = cornerRadius
            ),
            parentBackgroundColor = item.backgroundColor
        )
        // The caption shows item.image.label over a translucent black background, with 10 in the
        // first and third padding entries and 8 in the second and fourth.
        holder.imageCaption.applyViewProperties(
            field = item.image.label,
            onClickListener = onClickListener,
            defaultProperties = DefaultProperties(
                width = DefaultDimension(DefaultDimensionType.ConstraintLayoutMatchParent, null),
                height = DefaultDimension(DefaultDimensionType.WrapContent, null),
                padding = doubleArrayOf(10.0, 8.0, 10.0, 8.0),
                backgroundColor = "#a6000000",
                margin = doubleArrayOf(0.0, 0.0, 0.0, 0.0),
                borderWidth = floatArrayOf(0f, 0f, 0f, 0f),
                borderColor = "#dddddd",
                cornerRadius = when (item.image.border?.cornerRadius) {
                    // With no border corner radius, captionCornerRadius is used; otherwise the
                    // first two entries are zeroed and the last two border radii are kept, e.g.
                    // [12, 12, 4, 4] becomes [0f, 0f, 4f, 4f].
                    null -> captionCornerRadius
                    else -> floatArrayOf(
                        0f, 0f,
                        item.image.border?.cornerRadius!![2].toFloat(),
                        item.image.border?.cornerRadius!![3].toFloat()
                    )
                }
            ),
            parentBackgroundColor = null
        )

        // Runs after the caption's own setup, using the same borderWidth that was given to the
        // image.
        holder.imageCaption.applyBorderConstraints(item.image, borderWidth)
        // Loading comes last and uses the same cornerRadius as the image's properties, with the
        // caption passed along.
        holder.image.bindImageFieldWithLabelAndScale(item.image, holder.imageCaption)
    }

    /**
     * Each view that bind styled is reset here, so styling from the previous item does not carry
     * over to the next one.
     */
    override fun unbind(holder: ItemHolder) {
        super.unbind(holder)
        holder.parent.resetView()
        holder.layoutImage.resetView()
        holder.image.resetView()
        holder.imageCaption.resetView()
    }

    /**
     * The layout must contain the ids layoutParent, layoutImage, image and caption with the view
     * types declared in ItemHolder.
     */
    override fun getDefaultLayout(): Int {
        return R.layout.functional_screen_carousel_item_image
    }

    inner class ItemHolder : KotlinHolder() {
        val parent: View by bindView(R.id.layoutParent)
        val layoutImage: ConstraintLayout by bindView(R.id.layoutImage)
        val image: SimpleDraweeView by bindView(R.id.image)
        val imageCaption: TextView by bindView(R.id.caption)
    }
}


// File-level defaults of this model (they stood in the decompiled ImageCarouselItemModelKt.java).
private val padding get() = doubleArrayOf(0.0, 0.0, 0.0, 0.0)
private val margin get() = doubleArrayOf(0.0, 0.0, 0.0, 0.0)
private val borderWidth get() = floatArrayOf(0.0f, 0.0f, 0.0f, 0.0f)
private val cornerRadius get() = floatArrayOf(7.0f, 7.0f, 7.0f, 7.0f)
private val captionCornerRadius get() = floatArrayOf(0.0f, 0.0f, 7.0f, 7.0f)
