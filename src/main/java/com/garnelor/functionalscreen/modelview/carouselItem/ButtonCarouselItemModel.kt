/*
 * Binds one button-style carousel entry to the views of the functional_screen_carousel_item_button
 * layout inside an Epoxy list. Epoxy sets the three attributes, and then bind styles the outer
 * row, the button container and its label through applyViewProperties, each with fallback
 * DefaultProperties. It then applies text styling and shows or hides each side icon depending on
 * whether the ButtonCarouselItem supplies one. The same onClickListener is handed to every styled
 * view. unbind calls resetView on the same five views, so a recycled holder starts clean before
 * its next bind.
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
import com.garnelor.functionalscreen.base.KotlinHolder
import com.garnelor.functionalscreen.bindImageFieldWithLabelAndScale
import com.garnelor.functionalscreen.extensions.bindLabelField
import com.garnelor.functionalscreen.model.ButtonCarouselItem
import com.garnelor.functionalscreen.model.CarouselLayoutType
import com.garnelor.functionalscreen.model.DefaultDimension
import com.garnelor.functionalscreen.model.DefaultDimensionType
import com.garnelor.functionalscreen.model.DefaultProperties
import com.garnelor.functionalscreen.model.DefaultTextProperties
import com.garnelor.functionalscreen.modelview.listener.OnClickListener
import com.garnelor.functionalscreen.resetView

/**
 * Abstract because Epoxy supplies the concrete ButtonCarouselItemModel_ subclass with setters for
 * the attributes, and addButtonCarouselItem instantiates that subclass.
 */
@EpoxyModelClass
abstract class ButtonCarouselItemModel : EpoxyModelWithHolder<ButtonCarouselItemModel.ItemHolder>() {
    /**
     * Passed only to the outer row's applyViewProperties call; the two icons take
     * item.backgroundColor instead.
     */
    @EpoxyAttribute
    lateinit var carouselBackgroundColor: String

    /**
     * Every view in bind reads from this; being lateinit, bind throws
     * UninitializedPropertyAccessException if it was never set.
     */
    @EpoxyAttribute
    lateinit var item: ButtonCarouselItem

    /**
     * Handed to every applyViewProperties call in bind, for the row, the button, the label and
     * both icons alike.
     */
    @EpoxyAttribute
    lateinit var onClickListener: OnClickListener

    /**
     * Defaults for each view are picked per item.layoutType and passed along with the item's own
     * field for that view, in the order row, button, label, text, left icon, right icon.
     */
    override fun bind(holder: ItemHolder) {
        super.bind(holder)

        // Parent layout
        applyViewProperties(
            view = holder.layoutParent,
            field = item,
            onClickListener = onClickListener,
            defaultProperties = DefaultProperties(
                width = when (item.layoutType) {
                    // A ListType row wraps its width to its content and fills its parent's height.
                    CarouselLayoutType.ListType -> DefaultDimension(DefaultDimensionType.WrapContent, null)
                    // GridType flips both: the row fills its parent's width and wraps its height.
                    CarouselLayoutType.GridType -> DefaultDimension(DefaultDimensionType.MatchParent, null)
                },
                height = when (item.layoutType) {
                    CarouselLayoutType.ListType -> DefaultDimension(DefaultDimensionType.MatchParent, null)
                    CarouselLayoutType.GridType -> DefaultDimension(DefaultDimensionType.WrapContent, null)
                },
                backgroundColor = "#00000000",
                padding = getRowPadding(),
                margin = getRowMargin(),
                borderWidth = getRowBorderWidth(),
                borderColor = "#8eab10",
                cornerRadius = getRowCornerRadius(),
            ),
            parentBackgroundColor = carouselBackgroundColor,
        )

        // Button layout
        applyViewProperties(
            view = holder.layoutButton,
            field = item.button,
            onClickListener = onClickListener,
            defaultProperties = DefaultProperties(
                width = when (item.layoutType) {
                    // Both layout types give the button wrap-content in both directions; the when
                    // keeps one branch per CarouselLayoutType, as a when expression without else
                    // requires.
                    CarouselLayoutType.ListType -> DefaultDimension(DefaultDimensionType.WrapContent, null)
                    CarouselLayoutType.GridType -> DefaultDimension(DefaultDimensionType.WrapContent, null)
                },
                height = when (item.layoutType) {
                    CarouselLayoutType.ListType -> DefaultDimension(DefaultDimensionType.WrapContent, null)
                    CarouselLayoutType.GridType -> DefaultDimension(DefaultDimensionType.WrapContent, null)
                },
                backgroundColor = "#a5c711",
                padding = getButtonPadding(),
                margin = getButtonMargin(),
                borderWidth = getButtonBorderWidth(),
                borderColor = "#8eab10",
                cornerRadius = getButtonCornerRadius(),
            ),
            parentBackgroundColor = null,
        )

        // Label layout
        applyViewProperties(
            view = holder.tvLabel,
            field = item.button.label,
            onClickListener = onClickListener,
            defaultProperties = DefaultProperties(
                width = when (item.layoutType) {
                    // As with the button, the label wraps its content under either layout type.
                    CarouselLayoutType.ListType -> DefaultDimension(DefaultDimensionType.WrapContent, null)
                    CarouselLayoutType.GridType -> DefaultDimension(DefaultDimensionType.WrapContent, null)
                },
                height = when (item.layoutType) {
                    CarouselLayoutType.ListType -> DefaultDimension(DefaultDimensionType.WrapContent, null)
                    CarouselLayoutType.GridType -> DefaultDimension(DefaultDimensionType.WrapContent, null)
                },
                backgroundColor = "#00000000",
                padding = getLabelPadding(),
                margin = getLabelMargin(),
                borderWidth = getLabelBorderWidth(),
                borderColor = "#8eab10",
                cornerRadius = getLabelCornerRadius(),
            ),
            parentBackgroundColor = null,
        )

        // Text
        val label = item.button.label
        // Text styling is applied only to a non-null label, with defaults of white text, size 14f,
        // line spacing 4 and Int.MAX_VALUE maxLines, which leaves wrapping uncapped.
        if (label != null) {
            holder.tvLabel.bindLabelField(
                field = label,
                defaultTextProperties = DefaultTextProperties(
                    textColor = "#ffffff",
                    textSize = 14f,
                    textAlign = 4,
                    textMaxLine = Int.MAX_VALUE,
                ),
            )
        } else {
            // A missing label collapses the TextView with GONE so it takes no space in the button.
            holder.tvLabel.visibility = View.GONE
        }

        // Left icon
        val leftIcon = item.button.leftIcon
        // The defaults passed for an icon are a fixed 24 by 24 size, a transparent background and
        // a #dddddd border colour.
        if (leftIcon != null) {
            applyViewProperties(
                view = holder.ivLeft,
                field = leftIcon,
                onClickListener = onClickListener,
                defaultProperties = DefaultProperties(
                    width = DefaultDimension(DefaultDimensionType.FixedValue, 24),
                    height = DefaultDimension(DefaultDimensionType.FixedValue, 24),
                    backgroundColor = "#00000000",
                    padding = getImagePadding(),
                    margin = getImageMargin(),
                    borderWidth = getImageBorderWidth(),
                    borderColor = "#dddddd",
                    cornerRadius = getImageCornerRadius(),
                ),
                parentBackgroundColor = item.backgroundColor,
            )
            // Set explicitly because a previous bind of this recycled holder may have left the
            // icon GONE.
            holder.ivLeft.visibility = View.VISIBLE
            // The null second argument passes no label along with the image field.
            holder.ivLeft.bindImageFieldWithLabelAndScale(leftIcon)
        } else {
            // Without a left icon the ImageView is collapsed so the label shifts into its space.
            holder.ivLeft.visibility = View.GONE
        }

        // Right icon
        val rightIcon = item.button.rightIcon
        // Mirrors the left icon, with the same 24 by 24 defaults and the same
        // item.backgroundColor.
        if (rightIcon != null) {
            applyViewProperties(
                view = holder.ivRight,
                field = rightIcon,
                onClickListener = onClickListener,
                defaultProperties = DefaultProperties(
                    width = DefaultDimension(DefaultDimensionType.FixedValue, 24),
                    height = DefaultDimension(DefaultDimensionType.FixedValue, 24),
                    backgroundColor = "#00000000",
                    padding = getImagePadding(),
                    margin = getImageMargin(),
                    borderWidth = getImageBorderWidth(),
                    borderColor = "#dddddd",
                    cornerRadius = getImageCornerRadius(),
                ),
                parentBackgroundColor = item.backgroundColor,
            )
            // Restores visibility that an earlier bind with no right icon could have set to GONE.
            holder.ivRight.visibility = View.VISIBLE
            holder.ivRight.bindImageFieldWithLabelAndScale(rightIcon)
        } else {
            // Without a right icon the ImageView is collapsed and takes no space.
            holder.ivRight.visibility = View.GONE
        }
    }

    /**
     * Resets exactly the five views that bind styles, so no property set for one item carries over
     * to the next item bound to this holder.
     */
    override fun unbind(holder: ItemHolder) {
        super.unbind(holder)

        with(holder) {
            layoutParent.resetView()
            layoutButton.resetView()
            tvLabel.resetView()
            ivLeft.resetView()
            ivRight.resetView()
        }
    }

    /**
     * Views are found by id through bindView delegates, so each id must exist in
     * functional_screen_carousel_item_button, and layoutButton must be a ConstraintLayout there.
     */
    inner class ItemHolder : KotlinHolder() {
        val layoutParent: View by bindView(R.id.layoutParent)
        val layoutButton: ConstraintLayout by bindView(R.id.layoutButton)
        val tvLabel: TextView by bindView(R.id.tvLabel)
        val ivLeft: ImageView by bindView(R.id.ivLeft)
        val ivRight: ImageView by bindView(R.id.ivRight)
    }

    /**
     * Ties this model to the layout whose ids ItemHolder looks up.
     */
    override fun getDefaultLayout(): Int {
        return R.layout.functional_screen_carousel_item_button
    }
}


// File-level defaults of this model (they stood in the decompiled ButtonCarouselItemModelKt.java).
private fun getRowPadding() = doubleArrayOf(0.0, 0.0, 0.0, 0.0)
private fun getRowMargin() = doubleArrayOf(0.0, 0.0, 0.0, 0.0)
private fun getRowBorderWidth() = floatArrayOf(0.0f, 0.0f, 0.0f, 0.0f)
private fun getRowCornerRadius() = floatArrayOf(0.0f, 0.0f, 0.0f, 0.0f)
private fun getLabelPadding() = doubleArrayOf(0.0, 0.0, 0.0, 0.0)
private fun getLabelMargin() = doubleArrayOf(0.0, 0.0, 0.0, 0.0)
private fun getLabelBorderWidth() = floatArrayOf(0.0f, 0.0f, 0.0f, 0.0f)
private fun getLabelCornerRadius() = floatArrayOf(0.0f, 0.0f, 0.0f, 0.0f)
private fun getButtonPadding() = doubleArrayOf(10.0, 10.0, 10.0, 10.0)
private fun getButtonMargin() = doubleArrayOf(0.0, 0.0, 0.0, 0.0)
private fun getButtonBorderWidth() = floatArrayOf(0.0f, 0.0f, 0.0f, 0.0f)
private fun getButtonCornerRadius() = floatArrayOf(4.0f, 4.0f, 4.0f, 4.0f)
private fun getImagePadding() = doubleArrayOf(0.0, 0.0, 0.0, 0.0)
private fun getImageMargin() = doubleArrayOf(0.0, 0.0, 0.0, 0.0)
private fun getImageBorderWidth() = floatArrayOf(0.0f, 0.0f, 0.0f, 0.0f)
private fun getImageCornerRadius() = floatArrayOf(7.0f, 7.0f, 7.0f, 7.0f)
