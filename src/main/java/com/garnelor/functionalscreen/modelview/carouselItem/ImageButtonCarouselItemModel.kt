/*
 * Binds one image-button carousel entry to a recycled view. bind styles the outer container, the
 * button row, its label and two optional side icons from the item's data, passing a set of default
 * properties with each call. The carousel's layout type picks which axis of the outer container
 * wraps and which fills, so list and grid carousels share one layout file. The label and icons are
 * hidden when their data is null, and unbind passes every styled view through resetViewState
 * before the holder is reused.
 */
package com.garnelor.functionalscreen.modelview.carouselItem

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.garnelor.functionalscreen.R
import com.garnelor.functionalscreen.applyViewProperties
import com.garnelor.functionalscreen.bindImageFieldWithLabelAndScale
import com.garnelor.functionalscreen.base.KotlinHolder
import com.garnelor.functionalscreen.extensions.bindLabelField
import com.garnelor.functionalscreen.model.CarouselLayoutType
import com.garnelor.functionalscreen.model.DefaultDimension
import com.garnelor.functionalscreen.model.DefaultDimensionType
import com.garnelor.functionalscreen.model.DefaultProperties
import com.garnelor.functionalscreen.model.DefaultTextProperties
import com.garnelor.functionalscreen.model.ImageButtonCarouselItem
import com.garnelor.functionalscreen.modelview.listener.OnClickListener
import com.garnelor.functionalscreen.resetView
/**
 * Epoxy generates a concrete subclass of this abstract model with a setter for each annotated
 * attribute, and that subclass is what gets instantiated and bound.
 */
@EpoxyModelClass
abstract class ImageButtonCarouselItemModel : EpoxyModelWithHolder<ImageButtonCarouselItemModel.ItemHolder>() {
    /**
     * All three attributes must be set before bind runs, because reading an unset lateinit
     * property throws UninitializedPropertyAccessException.
     */
    @EpoxyAttribute
    lateinit var item: ImageButtonCarouselItem
    /**
     * Background color of the surrounding carousel. Only the outer container's styling call
     * receives it; the button and label get null and the icons get the item's own color.
     */
    @EpoxyAttribute
    lateinit var carouselBackgroundColor: String
    /**
     * The same listener is passed to every styled view, so the container, button, label and both
     * icons all report to one handler.
     */
    @EpoxyAttribute
    lateinit var onClickListener: OnClickListener

    override fun bind(holder: ItemHolder) {
        super.bind(holder)
        // Defaults for the outer container. A ListType item wraps its width and matches its
        // parent's height, while a GridType item matches its parent's width and wraps its height.
        holder.layoutParent.applyViewProperties(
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
                padding = rowPadding,
                margin = rowMargin,
                borderWidth = rowBorderWidth,
                borderColor = "#8eab10",
                cornerRadius = rowCornerRadius
            ),
            carouselBackgroundColor
        )
        // The button row and the label below wrap both dimensions in either layout type, since
        // both when branches give the same value, and they receive no extra background color.
        holder.layoutButton.applyViewProperties(
            item.button,
            onClickListener,
            DefaultProperties(
                width = when (item.layoutType) {
                    CarouselLayoutType.ListType -> DefaultDimension(DefaultDimensionType.WrapContent, null)
                    CarouselLayoutType.GridType -> DefaultDimension(DefaultDimensionType.WrapContent, null)
                },
                height = when (item.layoutType) {
                    CarouselLayoutType.ListType -> DefaultDimension(DefaultDimensionType.WrapContent, null)
                    CarouselLayoutType.GridType -> DefaultDimension(DefaultDimensionType.WrapContent, null)
                },
                backgroundColor = "#00000000",
                padding = buttonPadding,
                margin = buttonMargin,
                borderWidth = buttonBorderWidth,
                borderColor = "#8eab10",
                cornerRadius = buttonCornerRadius
            ),
            null
        )
        holder.tvLabel.applyViewProperties(
            item.button.label,
            onClickListener,
            DefaultProperties(
                width = when (item.layoutType) {
                    CarouselLayoutType.ListType -> DefaultDimension(DefaultDimensionType.WrapContent, null)
                    CarouselLayoutType.GridType -> DefaultDimension(DefaultDimensionType.WrapContent, null)
                },
                height = when (item.layoutType) {
                    CarouselLayoutType.ListType -> DefaultDimension(DefaultDimensionType.WrapContent, null)
                    CarouselLayoutType.GridType -> DefaultDimension(DefaultDimensionType.WrapContent, null)
                },
                backgroundColor = "#00000000",
                padding = labelPadding,
                margin = labelMargin,
                borderWidth = labelBorderWidth,
                borderColor = "#8eab10",
                cornerRadius = labelCornerRadius
            ),
            null
        )
        // The label is copied into a local so the null check below smart-casts it for the call
        // that follows.
        val label = item.button.label
        if (label != null) {
            holder.tvLabel.bindLabelField(label, DefaultTextProperties("#ffffff", 14.0f, 4, Int.MAX_VALUE))
        } else {
            // With no label, the text view is removed from layout entirely rather than left as an
            // empty gap.
            holder.tvLabel.visibility = View.GONE
        }
        // Each icon gets a fixed default size of 24 by 24 and is styled against the item's
        // background color rather than the carousel's.
        val leftIcon = item.button.leftIcon
        if (leftIcon != null) {
            holder.ivLeft.applyViewProperties(
                leftIcon,
                onClickListener,
                DefaultProperties(
                    width = DefaultDimension(DefaultDimensionType.FixedValue, 24),
                    height = DefaultDimension(DefaultDimensionType.FixedValue, 24),
                    backgroundColor = "#00000000",
                    padding = imagePadding,
                    margin = imageMargin,
                    borderWidth = imageBorderWidth,
                    borderColor = "#dddddd",
                    cornerRadius = imageCornerRadius
                ),
                item.backgroundColor
            )
            // Visibility is set explicitly because a recycled holder may still be GONE from an
            // earlier item that had no left icon.
            holder.ivLeft.visibility = View.VISIBLE
            // After styling, bindImageField loads the icon's image into the view.
            holder.ivLeft.bindImageFieldWithLabelAndScale(leftIcon)
        } else {
            holder.ivLeft.visibility = View.GONE
        }
        // The same steps as for the left icon, applied to the right side.
        val rightIcon = item.button.rightIcon
        if (rightIcon != null) {
            holder.ivRight.applyViewProperties(
                rightIcon,
                onClickListener,
                DefaultProperties(
                    width = DefaultDimension(DefaultDimensionType.FixedValue, 24),
                    height = DefaultDimension(DefaultDimensionType.FixedValue, 24),
                    backgroundColor = "#00000000",
                    padding = imagePadding,
                    margin = imageMargin,
                    borderWidth = imageBorderWidth,
                    borderColor = "#dddddd",
                    cornerRadius = imageCornerRadius
                ),
                item.backgroundColor
            )
            holder.ivRight.visibility = View.VISIBLE
            holder.ivRight.bindImageFieldWithLabelAndScale(rightIcon)
        } else {
            holder.ivRight.visibility = View.GONE
        }
    }

    /**
     * Every view styled in bind is passed to resetViewState before the holder is rebound to
     * another model.
     */
    override fun unbind(holder: ItemHolder) {
        super.unbind(holder)
        holder.layoutParent.resetView()
        holder.layoutButton.resetView()
        holder.tvLabel.resetView()
        holder.ivLeft.resetView()
        holder.ivRight.resetView()
    }

    /**
     * The ids looked up in ItemHolder must exist in this layout.
     */
    override fun getDefaultLayout(): Int = R.layout.functional_screen_carousel_item_image_button


    /**
     * Each property looks up its view by id in the inflated layout through KotlinHolder's bind
     * delegate.
     */
    inner class ItemHolder : KotlinHolder() {
        val layoutParent by bindView<View>(R.id.layoutParent)
        val layoutButton by bindView<ConstraintLayout>(R.id.layoutButton)
        val tvLabel by bindView<TextView>(R.id.tvLabel)
        val ivLeft by bindView<ImageView>(R.id.ivLeft)
        val ivRight by bindView<ImageView>(R.id.ivRight)
    }
}


// File-level defaults of this model (they stood in the decompiled ImageButtonCarouselItemModelKt.java).
private val buttonBorderWidth get() = floatArrayOf(0.0f, 0.0f, 0.0f, 0.0f)
private val buttonCornerRadius get() = floatArrayOf(4.0f, 4.0f, 4.0f, 4.0f)
private val buttonMargin get() = doubleArrayOf(0.0, 0.0, 0.0, 0.0)
private val buttonPadding get() = doubleArrayOf(10.0, 10.0, 10.0, 10.0)
private val imageBorderWidth get() = floatArrayOf(0.0f, 0.0f, 0.0f, 0.0f)
private val imageCornerRadius get() = floatArrayOf(7.0f, 7.0f, 7.0f, 7.0f)
private val imageMargin get() = doubleArrayOf(0.0, 0.0, 0.0, 0.0)
private val imagePadding get() = doubleArrayOf(0.0, 0.0, 0.0, 0.0)
private val labelBorderWidth get() = floatArrayOf(0.0f, 0.0f, 0.0f, 0.0f)
private val labelCornerRadius get() = floatArrayOf(0.0f, 0.0f, 0.0f, 0.0f)
private val labelMargin get() = doubleArrayOf(0.0, 0.0, 0.0, 0.0)
private val labelPadding get() = doubleArrayOf(0.0, 0.0, 0.0, 0.0)
private val rowBorderWidth get() = floatArrayOf(0.0f, 0.0f, 0.0f, 0.0f)
private val rowCornerRadius get() = floatArrayOf(0.0f, 0.0f, 0.0f, 0.0f)
private val rowMargin get() = doubleArrayOf(0.0, 0.0, 0.0, 0.0)
private val rowPadding get() = doubleArrayOf(0.0, 0.0, 0.0, 0.0)
