/*
 * Renders one card of a rich content carousel as an Epoxy model: a parent frame, a content frame,
 * an image container, the image itself, an optional caption over the image and a description text.
 * bind pushes each view through bindItemView with a DefaultProperties set that holds the fallback
 * size, padding, margin, border and corner values for that view. Background colors cascade from
 * the most specific field to carouselBackgroundColor. One image height is computed once and shared
 * by the container and the image. unbind resets all six views so a recycled holder carries no
 * styles from an earlier item.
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
import com.garnelor.functionalscreen.applyViewProperties
import com.garnelor.functionalscreen.bindImageFieldWithLabelAndScale
import com.garnelor.functionalscreen.resetView
import com.garnelor.functionalscreen.extensions.applyBorderConstraints
import com.garnelor.functionalscreen.extensions.bindLabelField
import com.garnelor.functionalscreen.model.CarouselLayoutType
import com.garnelor.functionalscreen.model.DefaultDimension
import com.garnelor.functionalscreen.model.DefaultDimensionType
import com.garnelor.functionalscreen.model.DefaultProperties
import com.garnelor.functionalscreen.model.DefaultTextProperties
import com.garnelor.functionalscreen.model.RichContentCarouselItem
import com.garnelor.functionalscreen.modelview.listener.OnClickListener

/**
 * Epoxy generates a concrete subclass of this abstract model with setters for each EpoxyAttribute
 * field; all three lateinit fields must be set before bind, or reading them throws
 * UninitializedPropertyAccessException.
 */
@EpoxyModelClass
abstract class RichContentCarouselItemModel : EpoxyModelWithHolder<RichContentCarouselItemModel.ItemHolder>() {

    /**
     * Supplies the layout type, the item dimension, the item background color and the nested
     * richContent that every view below reads from.
     */
    @EpoxyAttribute
    lateinit var item: RichContentCarouselItem

    @EpoxyAttribute
    lateinit var onClickListener: OnClickListener

    /**
     * The last fallback in every background color chain below, so it must always hold a usable
     * color string.
     */
    @EpoxyAttribute
    lateinit var carouselBackgroundColor: String

    /**
     * Views are bound from the outside in, so each inner view gets defaults that match the frame
     * already set on its parent.
     */
    override fun bind(holder: ItemHolder) {
        super.bind(holder)

        // The parent frame wraps its width in a list carousel and fills the parent in a grid, so
        // grid cards stretch to their cell; its height always wraps its content.
        holder.parent.applyViewProperties(
                field = item,
                onClickListener = onClickListener,
                defaultProperties = DefaultProperties(
                        width = DefaultDimension(
                                type = when (item.layoutType) {
                                    CarouselLayoutType.ListType -> DefaultDimensionType.WrapContent
                                    CarouselLayoutType.GridType -> DefaultDimensionType.MatchParent
                                },
                                value = null,
                        ),
                        height = DefaultDimension(
                                type = DefaultDimensionType.WrapContent,
                                value = null,
                        ),
                        backgroundColor = "#00000000",
                        padding = getParentLayoutPadding(),
                        margin = getParentLayoutMargin(),
                        borderWidth = getParentLayoutBorderWidth(),
                        borderColor = "#dddddd",
                        cornerRadius = getParentLayoutCornerRadius()
                ),
                parentBackgroundColor = carouselBackgroundColor,
        )

        // The content frame uses the same width rule as the parent, but its color prefers
        // item.backgroundColor and only falls back to the carousel color when that is null.
        holder.content.applyViewProperties(
                field = item.richContent,
                onClickListener = onClickListener,
                defaultProperties = DefaultProperties(
                        width = DefaultDimension(
                                type = when (item.layoutType) {
                                    CarouselLayoutType.ListType -> DefaultDimensionType.WrapContent
                                    CarouselLayoutType.GridType -> DefaultDimensionType.MatchParent
                                },
                                value = null,
                        ),
                        height = DefaultDimension(
                                type = DefaultDimensionType.WrapContent,
                                value = null,
                        ),
                        backgroundColor = "#00000000",
                        padding = getContentPadding(),
                        margin = getContentMargin(),
                        borderWidth = getContentBorderWidth(),
                        borderColor = "#dddddd",
                        cornerRadius = getContentCornerRadius()
                ),
                parentBackgroundColor = item.backgroundColor ?: carouselBackgroundColor,
        )

        holder.image.run {
            // Sets a square aspect ratio on the image before the bindItemView calls below apply
            // their dimensions to it.
            setAspectRatio(1f)

            // When the image has a zero height, it takes the content height minus the description height; else 120
            val imageHeight = item.richContent.dimension.let {
                // Worked example: content height 200, image height exactly 0.0 and description
                // height 80 give 200 - 80 = 120. A null image dimension or height, any non zero
                // image height, or a description height of null or 0 gives 120 instead. A missing
                // or non positive content height also gives 120.
                if (it != null && it.height != null && it.height!! > 0) {
                    if (item.richContent.image?.dimension != null && item.richContent.image?.dimension?.height == 0.0 &&
                            item.richContent.description.dimension != null &&
                            item.richContent.description.dimension?.height != null &&
                            item.richContent.description.dimension?.height!! > 0
                    ) {
                        it.height!! - item.richContent.description.dimension?.height!!
                    } else {
                        120.0
                    }
                } else {
                    120.0
                }
            }

            // The image container gets fixed sizes. Its width comes from item.dimension, and that
            // value is null when item.dimension or its width is null. Its height is the shared
            // imageHeight, truncated to an Int. Only the first two corner radius entries are 7,
            // and there is no border.
            holder.layoutImage.applyViewProperties(
                    field = item.richContent.image,
                    onClickListener = onClickListener,
                    defaultProperties = DefaultProperties(
                            width = DefaultDimension(
                                    type = DefaultDimensionType.FixedValue,
                                    value = item.dimension?.width?.toInt(),
                            ),
                            height = DefaultDimension(
                                    type = DefaultDimensionType.FixedValue,
                                    value = imageHeight.toInt(),
                            ),
                            backgroundColor = "#00000000",
                            padding = getImagePadding(),
                            margin = getImageMargin(),
                            borderWidth = floatArrayOf(0f, 0f, 0f, 0f),
                            borderColor = "#dddddd",
                            cornerRadius = floatArrayOf(7f, 7f, 0f, 0f)
                    ),
                    parentBackgroundColor = item.richContent.image?.backgroundColor
                            ?: item.richContent.backgroundColor ?: item.backgroundColor
                    ?: carouselBackgroundColor,
            )

            // The image fills its container through ConstraintLayoutMatchParent while keeping the
            // same width, height hints and color chain as the container, so the two stay in step.
            // The chain is image color, then richContent color, then item color, then carousel
            // color.
            holder.image.applyViewProperties(
                    field = item.richContent.image,
                    onClickListener = onClickListener,
                    defaultProperties = DefaultProperties(
                            width = DefaultDimension(
                                    type = DefaultDimensionType.ConstraintLayoutMatchParent,
                                    value = item.dimension?.width?.toInt(),
                            ),
                            height = DefaultDimension(
                                    type = DefaultDimensionType.ConstraintLayoutMatchParent,
                                    value = imageHeight.toInt(),
                            ),
                            backgroundColor = "#00000000",
                            padding = getImagePadding(),
                            margin = getImageMargin(),
                            borderWidth = floatArrayOf(0f, 0f, 0f, 0f),
                            borderColor = "#dddddd",
                            cornerRadius = floatArrayOf(7f, 7f, 0f, 0f)
                    ),
                    parentBackgroundColor = item.richContent.image?.backgroundColor
                            ?: item.richContent.backgroundColor ?: item.backgroundColor
                    ?: carouselBackgroundColor,
            )

            // The description fills the remaining space only when the content has a positive
            // height, else it wraps its text. The 84 minimum height still applies either way. A
            // null item color means no color fallback chain is used for it.
            holder.description.applyViewProperties(
                    field = item.richContent.description,
                    onClickListener = onClickListener,
                    defaultProperties = DefaultProperties(
                            width = DefaultDimension(
                                    type = DefaultDimensionType.ConstraintLayoutMatchParent,
                                    value = null,
                            ),
                            height = DefaultDimension(
                                    type =
                                    if (item.richContent.dimension != null &&
                                            item.richContent.dimension?.height != null &&
                                            item.richContent.dimension?.height!! > 0
                                    )
                                        DefaultDimensionType.ConstraintLayoutMatchParent
                                    else
                                        DefaultDimensionType.WrapContent,
                                    value = null,
                            ),
                            minHeight = 84.0,
                            backgroundColor = "#00000000",
                            padding = getTextPadding(),
                            margin = getTextMargin(),
                            borderWidth = getTextBorderWidth(),
                            borderColor = "#dddddd",
                            cornerRadius = getTextCornerRadius()
                    ),
                    parentBackgroundColor = null,
            )

            // The caption is bound only when the image exists and has a label; otherwise it is
            // skipped here but still reset in unbind.
            item.richContent.image?.label?.let {
                holder.imageCaption.applyViewProperties(
                        field = it,
                        onClickListener = onClickListener,
                        defaultProperties = DefaultProperties(
                                width = DefaultDimension(
                                        type = DefaultDimensionType.ConstraintLayoutMatchParent,
                                        value = null,
                                ),
                                height = DefaultDimension(
                                        type = DefaultDimensionType.WrapContent,
                                        value = null,
                                ),
                                backgroundColor = "#a6000000",
                                padding = doubleArrayOf(10.0, 8.0, 10.0, 8.0),
                                margin = doubleArrayOf(0.0, 0.0, 0.0, 0.0),
                                borderWidth = floatArrayOf(0f, 0f, 0f, 0f),
                                borderColor = "#dddddd",
                                cornerRadius = floatArrayOf(0f, 0f, 0f, 0f)
                        ),
                        parentBackgroundColor = null,
                )

                // Runs after the caption is bound, so the constraints that depend on the image's
                // border width are applied on top of the caption's layout defaults.
                holder.imageCaption.applyBorderConstraints(
                        field = item.richContent.image,
                        defaultBorderWidthDp = getImageBorderWidth(),
                )
            }

            item.richContent.image?.let {
                // Loading needs a non null image field, and it gets the caption view and the image
                // corner radius along with it.
                holder.image.bindImageFieldWithLabelAndScale(it, holder.imageCaption)
            }

            // The text falls back to these styles: 14 size and two lines.
            holder.description.bindLabelField(
                    field = item.richContent.description,
                    defaultTextProperties = DefaultTextProperties(
                            textColor = "#de000000",
                            textSize = 14f,
                            textAlign = 2,
                            textMaxLine = 2,
                    ),
            )
        }
    }

    /**
     * Every view is reset, including the caption even when it was never bound, so nothing from an
     * earlier item survives recycling.
     */
    override fun unbind(holder: ItemHolder) {
        super.unbind(holder)

        holder.parent.resetView()
        holder.content.resetView()
        holder.layoutImage.resetView()
        holder.image.resetView()
        holder.description.resetView()
        holder.imageCaption.resetView()
    }

    /**
     * The layout must contain every id that ItemHolder binds.
     */
    override fun getDefaultLayout() = R.layout.functional_screen_carousel_item_rich_content

    /**
     * Each property is bound by id through a bindView delegate, so the layout must have a view of
     * the declared type under each id.
     */
    inner class ItemHolder : KotlinHolder() {
        val parent: View by bindView(R.id.layoutParent)
        val content: View by bindView(R.id.layoutContent)
        val layoutImage: ConstraintLayout by bindView(R.id.layoutImage)
        val image: SimpleDraweeView by bindView(R.id.image)
        val description: TextView by bindView(R.id.description)
        val imageCaption: TextView by bindView(R.id.caption)
    }
}


// File-level defaults of this model (they stood in the decompiled RichContentCarouselItemModelKt.java).
private fun getParentLayoutPadding() = doubleArrayOf(0.0, 0.0, 0.0, 0.0)
private fun getParentLayoutMargin() = doubleArrayOf(0.0, 0.0, 0.0, 0.0)
private fun getParentLayoutBorderWidth() = floatArrayOf(0.0f, 0.0f, 0.0f, 0.0f)
private fun getParentLayoutCornerRadius() = floatArrayOf(0.0f, 0.0f, 0.0f, 0.0f)
private fun getContentPadding() = doubleArrayOf(0.0, 0.0, 0.0, 0.0)
private fun getContentMargin() = doubleArrayOf(0.0, 0.0, 0.0, 0.0)
private fun getContentBorderWidth() = floatArrayOf(0.0f, 0.0f, 0.0f, 0.0f)
private fun getContentCornerRadius() = floatArrayOf(7.0f, 7.0f, 7.0f, 7.0f)
private fun getImagePadding() = doubleArrayOf(0.0, 0.0, 0.0, 0.0)
private fun getImageMargin() = doubleArrayOf(0.0, 0.0, 0.0, 0.0)
private fun getImageBorderWidth() = floatArrayOf(0.0f, 0.0f, 0.0f, 0.0f)
private fun getImageCornerRadius() = floatArrayOf(7.0f, 7.0f, 7.0f, 7.0f)
private fun getTextPadding() = doubleArrayOf(10.0, 10.0, 10.0, 10.0)
private fun getTextMargin() = doubleArrayOf(0.0, 0.0, 0.0, 0.0)
private fun getTextBorderWidth() = floatArrayOf(0.0f, 0.0f, 0.0f, 0.0f)
private fun getTextCornerRadius() = floatArrayOf(0.0f, 0.0f, 7.0f, 7.0f)
