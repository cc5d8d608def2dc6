/*
 * Binds one rich-content row, a description text beside an optional captioned image, from a
 * RichContentRow into recycled Epoxy views. bind walks the view tree from the outer row down to
 * the content container, description, image frame, image and caption, giving each a fixed set of
 * fallback properties that the row's own data may override. The image frame and image receive a
 * background fallback chain, and the caption is styled only when the image carries a label. unbind
 * resets every view that bind touched and drops the drag touch listener, so a recycled holder
 * starts clean.
 */
package com.garnelor.functionalscreen.modelview.row

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.facebook.drawee.view.SimpleDraweeView
import com.garnelor.functionalscreen.R
import com.garnelor.functionalscreen.applyViewProperties
import com.garnelor.functionalscreen.base.KotlinHolder
import com.garnelor.functionalscreen.collapseGroupHeight
import com.garnelor.functionalscreen.extensions.applyBorderConstraints
import com.garnelor.functionalscreen.extensions.bindLabelField
import com.garnelor.functionalscreen.bindImageFieldWithLabelAndScale
import com.garnelor.functionalscreen.model.DefaultDimension
import com.garnelor.functionalscreen.model.DefaultDimensionType
import com.garnelor.functionalscreen.model.DefaultProperties
import com.garnelor.functionalscreen.model.DefaultTextProperties
import com.garnelor.functionalscreen.model.RichContentRow
import com.garnelor.functionalscreen.modelview.listener.OnClickListener
import com.garnelor.functionalscreen.resetView
@EpoxyModelClass
abstract class RichContentRowModel : BaseRowModel<RichContentRowModel.RichContentRowHolder>() {

    @EpoxyAttribute
    lateinit var onClickListener: OnClickListener
    /**
     * DoNotHash keeps this listener out of Epoxy's equality check, so passing a new listener
     * instance alone does not count as a model change.
     */
    @EpoxyAttribute(EpoxyAttribute.Option.DoNotHash)
    var onDragHandleTouchListener: View.OnTouchListener? = null
    @EpoxyAttribute
    lateinit var row: RichContentRow

    /**
     * The row id serves as this model's label.
     */
    override fun getLabel(): String {
        return row.id
    }

    override fun bind(holder: RichContentRowHolder) {
        super.bind(holder)
        vDragShadow = holder.vDragShadow
        // The drag listener is attached only when drag is exactly true; a false or null flag is
        // passed as false.
        applyDragTouchListener(holder.row, onDragHandleTouchListener, row.drag == true)
        // The outer row stretches to the parent's width, wraps its height and has no padding or
        // margin by default.
        holder.row.applyViewProperties(row, onClickListener, DefaultProperties(DefaultDimension(DefaultDimensionType.MatchParent, null), DefaultDimension(DefaultDimensionType.WrapContent, null), padding = doubleArrayOf(0.0, 0.0, 0.0, 0.0), margin = doubleArrayOf(0.0, 0.0, 0.0, 0.0), cornerRadius = floatArrayOf(0f, 0f, 0f, 0f), backgroundColor = "#00000000", borderColor = "#dddddd", borderWidth = floatArrayOf(0f, 0f, 0f, 0f)), null)
        // The content container defaults to 12 horizontal and 10 vertical padding around the
        // description and image.
        holder.layoutContent.applyViewProperties(row.content, onClickListener, DefaultProperties(DefaultDimension(DefaultDimensionType.MatchParent, null), DefaultDimension(DefaultDimensionType.WrapContent, null), padding = doubleArrayOf(12.0, 10.0, 12.0, 10.0), margin = doubleArrayOf(0.0, 0.0, 0.0, 0.0), cornerRadius = floatArrayOf(0f, 0f, 0f, 0f), backgroundColor = "#00000000", borderColor = "#dddddd", borderWidth = floatArrayOf(0f, 0f, 0f, 0f)), null)
        // The fallback margin array places 10 in its third slot, which separates the description
        // from its neighbour.
        holder.description.applyViewProperties(row.content.description, onClickListener, DefaultProperties(DefaultDimension(DefaultDimensionType.ConstraintLayoutMatchParent, null), DefaultDimension(DefaultDimensionType.WrapContent, null), padding = doubleArrayOf(0.0, 0.0, 0.0, 0.0), margin = doubleArrayOf(0.0, 0.0, 10.0, 0.0), cornerRadius = floatArrayOf(0f, 0f, 0f, 0f), backgroundColor = "#00000000", borderColor = "#dddddd", borderWidth = floatArrayOf(0f, 0f, 0f, 0f)), null)
        // The image frame defaults to a fixed 120 by 94 size, and its background falls back from
        // the content's color to the row's color and then to a fixed color.
        holder.layoutImage.applyViewProperties(row.content.image, onClickListener, DefaultProperties(DefaultDimension(DefaultDimensionType.FixedValue, 120), DefaultDimension(DefaultDimensionType.FixedValue, 94), padding = DEFAULT_ROW_RICH_CONTENT_IMAGE_PADDING, margin = DEFAULT_ROW_RICH_CONTENT_IMAGE_MARGIN, backgroundColor = "#00000000", borderColor = "#dddddd",
                cornerRadius = DEFAULT_ROW_RICH_CONTENT_IMAGE_CORNER_RADIUS,
                borderWidth = DEFAULT_ROW_RICH_CONTENT_IMAGE_BORDER_WIDTH), row.content.backgroundColor ?: row.backgroundColor ?: "#00000000")
        // Clipping to the outline makes the image follow its view's outline shape.
        holder.image.clipToOutline = true
        // The image's background chain checks the image field's own color first, then the same
        // content, row and fixed fallbacks as its frame.
        holder.image.applyViewProperties(row.content.image, onClickListener, DefaultProperties(DefaultDimension(DefaultDimensionType.FixedValue, 120), DefaultDimension(DefaultDimensionType.FixedValue, 94), padding = DEFAULT_ROW_RICH_CONTENT_IMAGE_PADDING, margin = DEFAULT_ROW_RICH_CONTENT_IMAGE_MARGIN, backgroundColor = "#00000000", borderColor = "#dddddd",
                cornerRadius = DEFAULT_ROW_RICH_CONTENT_IMAGE_CORNER_RADIUS,
                borderWidth = DEFAULT_ROW_RICH_CONTENT_IMAGE_BORDER_WIDTH), row.content.image?.backgroundColor ?: row.content.backgroundColor ?: row.backgroundColor ?: "#00000000")
        // When the image is absent or has no label, the caption keeps the state left by unbind.
        row.content.image?.let { imageField ->
            imageField.label?.let { label ->
                // The caption takes the image's corner radius when one is set
                holder.imageCaption.applyViewProperties(label, onClickListener, DefaultProperties(DefaultDimension(DefaultDimensionType.ConstraintLayoutMatchParent, null), DefaultDimension(DefaultDimensionType.WrapContent, null), padding = doubleArrayOf(10.0, 8.0, 10.0, 8.0), margin = doubleArrayOf(0.0, 0.0, 0.0, 0.0), cornerRadius = imageField.border?.cornerRadius?.let { floatArrayOf(imageField.border!!.cornerRadius!![0].toFloat(), imageField.border!!.cornerRadius!![1].toFloat(), imageField.border!!.cornerRadius!![2].toFloat(), imageField.border!!.cornerRadius!![3].toFloat()) } ?: DEFAULT_ROW_RICH_CONTENT_IMAGE_CORNER_RADIUS, backgroundColor = "#a6000000", borderColor = "#dddddd", borderWidth = floatArrayOf(0f, 0f, 0f, 0f)), null)
                // The image's border width default is passed along, so the caption's constraints
                // are placed relative to the image border.
                holder.imageCaption.applyBorderConstraints(imageField, DEFAULT_ROW_RICH_CONTENT_IMAGE_BORDER_WIDTH)
            }
        }
        // A local val gives a stable value for the null check and smart cast.
        val imageField = row.content.image
        if (imageField != null) {
            holder.image.bindImageFieldWithLabelAndScale(imageField, holder.imageCaption)
        } else {
            // Clearing the drawable stops a recycled holder from showing the previous row's image
            // when this row has none.
            holder.image.setImageDrawable(null)
        }
        // Description text defaults to size 14 and at most two lines.
        holder.description.bindLabelField(row.content.description, DefaultTextProperties(textColor = "#de000000", textSize = 14f, textAlign = 2, textMaxLine = Int.MAX_VALUE))
        // This call runs last, after every size and margin is set, so it acts on the row's final
        // layout.
        holder.row.collapseGroupHeight(row.visibility)
    }

    override fun unbind(holder: RichContentRowHolder) {
        super.unbind(holder)
        holder.row.resetView()
        holder.layoutContent.resetView()
        holder.description.resetView()
        holder.layoutImage.resetView()
        holder.image.resetView()
        holder.imageCaption.resetView()
        // bind attached this touch listener to the row, so it is removed here and a recycled row
        // does not keep drag handling.
        holder.row.setOnTouchListener(null)
    }

    override fun getDefaultLayout(): Int = R.layout.functional_screen_row_rich_content

    /**
     * Each view is looked up by id through bindView when the holder is bound to its item view.
     */
    inner class RichContentRowHolder : KotlinHolder() {
        val row: ViewGroup by bindView(R.id.row)
        val layoutContent: ViewGroup by bindView(R.id.layoutContent)
        val description: TextView by bindView(R.id.description)
        val layoutImage: ConstraintLayout by bindView(R.id.layoutImage)
        val image: SimpleDraweeView by bindView(R.id.image)
        val imageCaption: TextView by bindView(R.id.caption)
        val vDragShadow: View by bindView(R.id.vDragShadow)
    }

    /**
     * The drag flag is reported as the content check.
     */
    override fun hasContent(): Boolean {
        return row.drag
    }
}


// File-level defaults of this model (they stood in the decompiled RichContentRowModelKt.java).
private val DEFAULT_ROW_RICH_CONTENT_IMAGE_PADDING = doubleArrayOf(0.0, 0.0, 0.0, 0.0)
private val DEFAULT_ROW_RICH_CONTENT_IMAGE_MARGIN = doubleArrayOf(0.0, 0.0, 0.0, 0.0)
private val DEFAULT_ROW_RICH_CONTENT_IMAGE_BORDER_WIDTH = floatArrayOf(0.0f, 0.0f, 0.0f, 0.0f)
private val DEFAULT_ROW_RICH_CONTENT_IMAGE_CORNER_RADIUS = floatArrayOf(5.0f, 5.0f, 5.0f, 5.0f)
