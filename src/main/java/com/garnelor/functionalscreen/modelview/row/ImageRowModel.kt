/*
 * Binds one ImageRow to a recycled row layout that nests a container, an image view and a caption
 * text view. bind styles the views from the outside in, passing each one the row's data and a
 * fallback DefaultProperties. It then sets the caption's border constraints and loads the image
 * with the caption, and finally collapses the row by its visibility. unbind clears the state of
 * the same four views and removes the row's touch listener, so a recycled holder starts clean.
 */
package com.garnelor.functionalscreen.modelview.row

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.view.SimpleDraweeView
import com.garnelor.functionalscreen.R
import com.garnelor.functionalscreen.applyViewProperties
import com.garnelor.functionalscreen.base.KotlinHolder
import com.garnelor.functionalscreen.resetView
import com.garnelor.functionalscreen.collapseGroupHeight
import com.garnelor.functionalscreen.extensions.applyBorderConstraints
import com.garnelor.functionalscreen.bindImageFieldWithLabelAndScale
import com.garnelor.functionalscreen.model.DefaultDimension
import com.garnelor.functionalscreen.model.DefaultDimensionType
import com.garnelor.functionalscreen.model.DefaultProperties
import com.garnelor.functionalscreen.model.ImageRow
import com.garnelor.functionalscreen.modelview.listener.OnClickListener
import com.garnelor.functionalscreen.util.BitmapUtils

/**
 * Colors are #AARRGGBB strings, so the caption background is a semi-transparent black and the row
 * image background is fully transparent.
 */
const val DEFAULT_IMAGE_CAPTION_BACKGROUND_COLOR = "#a6000000"
const val DEFAULT_IMAGE_CAPTION_BORDER_COLOR = "#dddddd"
const val DEFAULT_IMAGE_CAPTION_TEXT_ALIGN = 2
const val DEFAULT_IMAGE_CAPTION_TEXT_COLOR = "#ffffff"
/**
 * Int.MAX_VALUE as the default line count sets no practical limit on caption lines.
 */
const val DEFAULT_IMAGE_CAPTION_TEXT_MAX_LINE = Int.MAX_VALUE
const val DEFAULT_IMAGE_CAPTION_TEXT_SIZE = 12.0f
const val DEFAULT_ROW_IMAGE_BACKGROUND_COLOR = "#00000000"
const val DEFAULT_ROW_IMAGE_BORDER_COLOR = "#dddddd"

val DEFAULT_IMAGE_SCALE_TYPE: ImageView.ScaleType = ImageView.ScaleType.CENTER_CROP
val DEFAULT_SIMPLEDRAWEEVIEW_SCALE_TYPE: ScalingUtils.ScaleType = ScalingUtils.ScaleType.CENTER_CROP
/**
 * Each array holds four per-side values; by default the image gets no padding, margin or corner
 * rounding and a 1-unit border on every side.
 */
val DEFAULT_ROW_IMAGE_PADDING = doubleArrayOf(0.0, 0.0, 0.0, 0.0)
val DEFAULT_ROW_IMAGE_MARGIN = doubleArrayOf(0.0, 0.0, 0.0, 0.0)
val DEFAULT_ROW_IMAGE_BORDER_WIDTH = floatArrayOf(1.0f, 1.0f, 1.0f, 1.0f)
val DEFAULT_ROW_IMAGE_CORNER_RADIUS = floatArrayOf(0.0f, 0.0f, 0.0f, 0.0f)

@EpoxyModelClass
abstract class ImageRowModel : BaseRowModel<ImageRowModel.RowHolder>() {

    // Must be set before bind runs, because every view's styling and the image load read from it.
    @EpoxyAttribute
    lateinit var row: ImageRow

    @EpoxyAttribute
    lateinit var onClickListener: OnClickListener

    // DoNotHash leaves this listener out of the model's equality, so a new listener instance alone
    // does not make Epoxy rebind the row.
    @EpoxyAttribute(EpoxyAttribute.Option.DoNotHash)
    var onDragHandleTouchListener: View.OnTouchListener? = null

    // Labels the model with the row's id.
    override fun getLabel(): String {
        return row.id
    }

    // The order matters: the outer groups are styled before the image, and the image is loaded
    // only after the caption is configured, because the caption is handed to loadImageField.
    override fun bind(holder: RowHolder) {
        super.bind(holder)
        // its own view bindings
        vDragShadow = holder.vDragShadow
        // The drag handle is attached to the whole row view and enabled by the row's drag flag.
        applyDragTouchListener(holder.row, onDragHandleTouchListener, row.drag)

        // Fallback for the outer row: full width, height wraps its content and 12 padding on each
        // side; it passes null where the inner views pass row.backgroundColor.
        holder.row.applyViewProperties(
            row, onClickListener, DefaultProperties(
                width = DefaultDimension(DefaultDimensionType.MatchParent, null),
                height = DefaultDimension(DefaultDimensionType.WrapContent, null),
                backgroundColor = DEFAULT_ROW_IMAGE_BACKGROUND_COLOR,
                padding = doubleArrayOf(12.0, 12.0, 12.0, 12.0),
                margin = doubleArrayOf(0.0, 0.0, 0.0, 0.0),
                borderWidth = floatArrayOf(0f, 0f, 0f, 0f),
                borderColor = DEFAULT_ROW_IMAGE_BORDER_COLOR,
                cornerRadius = floatArrayOf(0f, 0f, 0f, 0f)
            ),
            null
        )

        holder.layoutImage.applyViewProperties(
            row.image, onClickListener,
            DefaultProperties(
                width = DefaultDimension(DefaultDimensionType.WrapContent, null),
                height = DefaultDimension(DefaultDimensionType.WrapContent, null),
                backgroundColor = DEFAULT_ROW_IMAGE_BACKGROUND_COLOR,
                padding = doubleArrayOf(0.0, 0.0, 0.0, 0.0),
                margin = doubleArrayOf(0.0, 0.0, 0.0, 0.0),
                borderWidth = floatArrayOf(0f, 0f, 0f, 0f),
                borderColor = DEFAULT_ROW_IMAGE_BORDER_COLOR,
                cornerRadius = floatArrayOf(0f, 0f, 0f, 0f)
            ),
            row.backgroundColor
        )

        // The default width is the screen width in pixels run through BitmapUtils.pxToDp and
        // truncated to Int, with a fixed default height of 160.
        holder.image.applyViewProperties(
            row.image, onClickListener,
            DefaultProperties(
                width = DefaultDimension(DefaultDimensionType.FixedValue, BitmapUtils.pxToDp(holder.image.context.resources.displayMetrics.widthPixels, holder.image.context).toInt()),
                height = DefaultDimension(DefaultDimensionType.FixedValue, 160),
                backgroundColor = DEFAULT_ROW_IMAGE_BACKGROUND_COLOR,
                padding = DEFAULT_ROW_IMAGE_PADDING,
                margin = DEFAULT_ROW_IMAGE_MARGIN,
                borderWidth = DEFAULT_ROW_IMAGE_BORDER_WIDTH,
                cornerRadius = DEFAULT_ROW_IMAGE_CORNER_RADIUS,
                borderColor = DEFAULT_ROW_IMAGE_BORDER_COLOR
            ),
            row.backgroundColor,
            false
        )

        // cornerRadius copies the first four entries of the image border's radius into floats, for
        // example [8, 8, 0, 0] becomes 8f, 8f, 0f, 0f; that radius needs at least four entries,
        // and with no border or radius the caption uses the default zeros.
        holder.imageCaption.applyViewProperties(
            row.image.label, onClickListener,
            DefaultProperties(
                width = DefaultDimension(DefaultDimensionType.ConstraintLayoutMatchParent, null),
                height = DefaultDimension(DefaultDimensionType.WrapContent, null),
                padding = doubleArrayOf(10.0, 8.0, 10.0, 8.0),
                margin = doubleArrayOf(0.0, 0.0, 0.0, 0.0),
                borderWidth = floatArrayOf(0f, 0f, 0f, 0f),
                borderColor = DEFAULT_IMAGE_CAPTION_BORDER_COLOR,
                backgroundColor = DEFAULT_IMAGE_CAPTION_BACKGROUND_COLOR,
                // the caption follows the image's own corner radius when one is set
                cornerRadius = row.image.border?.cornerRadius?.let { floatArrayOf(it[0].toFloat(), it[1].toFloat(), it[2].toFloat(), it[3].toFloat()) } ?: DEFAULT_ROW_IMAGE_CORNER_RADIUS
            ),
            null,
            false
        )

        // bindings of child content
        holder.imageCaption.applyBorderConstraints(row.image, DEFAULT_ROW_IMAGE_BORDER_WIDTH)
        // Receives the caption view and zero default corners alongside the image data.
        holder.image.bindImageFieldWithLabelAndScale(row.image, holder.imageCaption)

        // show or hide rows
        holder.row.collapseGroupHeight(row.visibility)
    }

    // Every view styled in bind is reset here, so a recycled holder does not carry over sizes,
    // colors or clicks from an earlier row.
    override fun unbind(holder: RowHolder) {
        super.unbind(holder)
        holder.row.resetView()
        holder.layoutImage.resetView()
        holder.image.resetView()
        holder.imageCaption.resetView()

        // Removes the drag touch handling set on the row during bind.
        holder.row.setOnTouchListener(null)
    }

    override fun getDefaultLayout(): Int = R.layout.functional_screen_row_image


    // Reports content only when the row is draggable.
    override fun hasContent(): Boolean {
        return row.drag
    }

    // Each view is looked up by id through bindView in the layout from getLayoutResource.
    inner class RowHolder : KotlinHolder() {
        val row: ViewGroup by bindView(R.id.row)
        val layoutImage: ConstraintLayout by bindView(R.id.layoutImage)
        val image: SimpleDraweeView by bindView(R.id.image)
        val imageCaption: TextView by bindView(R.id.caption)
        val vDragShadow: View by bindView(R.id.vDragShadow)
    }
}
