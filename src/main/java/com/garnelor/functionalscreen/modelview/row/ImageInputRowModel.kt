/*
 * Binds one image-input row of a functional screen: a label, an image preview and two buttons that
 * ask for an image from the gallery or the camera. Epoxy creates a RowHolder for the layout and
 * calls the bind path, which applies the row's own view properties over the defaults in the
 * companion object. Whether row.imageUri is set decides which field variants are shown: the select
 * variants when present, otherwise the plain ones. Tapping a button only hands the row and an
 * ImageSource to onPickImageListener. Unbinding resets every view's layout and removes the drag
 * touch listener so a recycled holder starts clean.
 */
package com.garnelor.functionalscreen.modelview.row

import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.facebook.drawee.view.SimpleDraweeView
import com.garnelor.functionalscreen.FunctionalScreenFragment
import com.garnelor.functionalscreen.R
import com.garnelor.functionalscreen.applyViewProperties
import com.garnelor.functionalscreen.base.KotlinHolder
import com.garnelor.functionalscreen.bindImageFieldWithLabelAndScale
import com.garnelor.functionalscreen.collapseGroupHeight
import com.garnelor.functionalscreen.extensions.bindLabel
import com.garnelor.functionalscreen.model.ButtonField
import com.garnelor.functionalscreen.model.DefaultDimension
import com.garnelor.functionalscreen.model.DefaultDimensionType
import com.garnelor.functionalscreen.model.DefaultProperties
import com.garnelor.functionalscreen.model.DefaultTextProperties
import com.garnelor.functionalscreen.model.ImageField
import com.garnelor.functionalscreen.model.ImageInputRow
import com.garnelor.functionalscreen.model.LabelField
import com.garnelor.functionalscreen.modelview.listener.ImageSource
import com.garnelor.functionalscreen.modelview.listener.OnClickListener
import com.garnelor.functionalscreen.modelview.listener.OnPickImageListener
import com.garnelor.functionalscreen.resetView
import com.garnelor.functionalscreen.setupButton

/**
 * Epoxy generates the concrete subclass from this abstract model, with builder setters for the
 * annotated attributes below.
 */
@EpoxyModelClass
abstract class ImageInputRowModel :
        BaseRowModel<ImageInputRowModel.RowHolder>() {
    /**
     * With DoNotHash the listener is left out of the model's equals and hashCode, so a new
     * listener instance alone does not count as a model change or trigger a rebind.
     */
    @EpoxyAttribute(EpoxyAttribute.Option.DoNotHash)
    var onDragHandleTouchListener: View.OnTouchListener? = null
    /**
     * Holds the row's data, whose fields (label, image, buttons, imageUri, drag, visibility) drive
     * every bind step; it must be set before the model is bound.
     */
    @EpoxyAttribute
    lateinit var row: ImageInputRow
    /**
     * Passed to applyViewProperties for the row container, the label and the image, but not for
     * the two buttons, which get their own click listeners.
     */
    @EpoxyAttribute
    lateinit var onClickListener: OnClickListener
    /**
     * Receives every pick request from both buttons, together with the bound row so the handler
     * knows which row asked for the image.
     */
    @EpoxyAttribute
    lateinit var onPickImageListener: OnPickImageListener

    /**
     * Returns row.id.
     */
    override fun getLabel() = row.id
    override fun getDefaultLayout() = R.layout.functional_screen_row_image_input
    /**
     * Reports row.drag, the same flag that decides below whether the drag touch listener is
     * applied.
     */
    override fun hasContent(): Boolean = row.drag
    /**
     * Binding order: the base row setup runs first, then drag handling, the row container, label,
     * image and buttons, and row.visibility is applied to the container last.
     */
    override fun bind(holder: RowHolder) {
        super.bind(holder)
        vDragShadow = holder.vDragShadow
        // The touch listener is applied according to row.drag, and unbindRowHolder clears it, so
        // every bind must apply it again.
        applyDragTouchListener(
                holder.row,
                onDragHandleTouchListener,
                row.drag
        )
        // The row defaults to full width, wrapping its content height, with transparent background
        // and no border; any value set on the row replaces the matching default.
        holder.row.applyViewProperties(
                row,
                onClickListener,
                DefaultProperties(
                        backgroundColor = DEFAULT_INPUT_IMAGE_ROW_BACKGROUND_COLOR,
                        borderColor = DEFAULT_INPUT_IMAGE_ROW_BORDER_COLOR,
                        borderWidth = DEFAULT_INPUT_IMAGE_ROW_BORDER_WIDTH,
                        cornerRadius = DEFAULT_INPUT_IMAGE_ROW_CORNER_RADIUS,
                        width = DefaultDimension(type = DefaultDimensionType.MatchParent, value = null),
                        height = DefaultDimension(type = DefaultDimensionType.WrapContent, value = null),
                        margin = DEFAULT_INPUT_IMAGE_ROW_MARGIN,
                        padding = DEFAULT_INPUT_IMAGE_ROW_PADDING
                ),
                null,
                false
        )
        // Once an image has been chosen, the "select" variants replace the label and buttons when present
        if (row.imageUri != null) {
            // For example, with imageUri set and selectLabel null, the plain label is shown again
            // instead of hiding the view.
            holder.description.bindLabel(
                    row.selectLabel ?: row.label
            )
        } else {
            holder.description.bindLabel(row.label)
        }
        // If row.backgroundColor is null, the image's background falls back to the fragment-wide
        // image button color, not to this file's image defaults.
        holder.image.bindImage(
                row.image,
                row.imageUri,
                backgroundColor = row.backgroundColor
                        ?: FunctionalScreenFragment.DEFAULT_INPUT_IMAGE_BUTTON_BACKGROUND_COLOR
        )
        // Both branches give the same GALLERY callback; only the chosen ButtonField differs, with
        // the same fallback to pickImageButton as the label uses.
        if (row.imageUri != null) {
            holder.pickImageButton.bindPickImageButton(
                    row.selectPickImageButton ?: row.pickImageButton
            ) {
                onPickImageListener.pickImage(
                        ImageSource.GALLERY,
                        row
                )
            }
        } else {
            holder.pickImageButton.bindPickImageButton(
                    row.pickImageButton
            ) {
                onPickImageListener.pickImage(
                        ImageSource.GALLERY,
                        row
                )
            }
        }
        // The camera button follows the same pattern: select variant when an image exists and is
        // defined, otherwise takePhotoButton; a null result hides the button.
        if (row.imageUri != null) {
            holder.takePhotoButton.bindTakePhotoButton(
                    row.selectTakePhotoButton ?: row.takePhotoButton
            ) {
                onPickImageListener.pickImage(
                        ImageSource.CAMERA,
                        row
                )
            }
        } else {
            holder.takePhotoButton.bindTakePhotoButton(
                    row.takePhotoButton
            ) {
                onPickImageListener.pickImage(
                        ImageSource.CAMERA,
                        row
                )
            }
        }
        // Runs after every child has been bound, so the row's own visibility setting is applied to
        // the container last.
        holder.row.collapseGroupHeight(row.visibility)
    }

    /**
     * Undoes the layout changes made in bind on all five views, because Epoxy may reuse this
     * holder for a row with different properties.
     */
    override fun unbind(holder: RowHolder) {
        super.unbind(holder)
        holder.row.resetView()
        holder.description.resetView()
        holder.image.resetView()
        holder.pickImageButton.resetView()
        holder.takePhotoButton.resetView()
        // Clears the drag listener so a reused holder does not keep dragging behavior from a row
        // whose drag flag was set.
        holder.row.setOnTouchListener(null)
    }

    /**
     * A null field hides the label with GONE, so it takes no space. A non-null field sets VISIBLE
     * again, because a reused view may have been hidden by an earlier bind.
     */
    private fun TextView.bindLabel(field: LabelField?) {
        if (field != null) {
            visibility = View.VISIBLE
            // Box defaults span the constraint-layout width and wrap their height; text defaults
            // come from the const values, with max lines Int.MAX_VALUE so wrapped text is never
            // cut off by a line limit.
            this.applyViewProperties(
                    field,
                    onClickListener,
                    DefaultProperties(
                            backgroundColor = DEFAULT_INPUT_IMAGE_LABEL_BACKGROUND_COLOR,
                            borderColor = DEFAULT_INPUT_IMAGE_LABEL_BORDER_COLOR,
                            borderWidth = DEFAULT_INPUT_IMAGE_LABEL_BORDER_WIDTH,
                            cornerRadius = DEFAULT_INPUT_IMAGE_LABEL_CORNER_RADIUS,
                            width = DefaultDimension(type = DefaultDimensionType.ConstraintLayoutMatchParent, value = null),
                            height = DefaultDimension(type = DefaultDimensionType.WrapContent, value = null),
                            margin = DEFAULT_INPUT_IMAGE_LABEL_MARGIN,
                            padding = DEFAULT_INPUT_IMAGE_LABEL_PADDING
                    ),
                    null,
                    false
            )
            this.bindLabel(
                    field,
                    DefaultTextProperties(
                            textColor = DEFAULT_INPUT_IMAGE_LABEL_TEXT_COLOR,
                            textSize = DEFAULT_INPUT_IMAGE_LABEL_TEXT_SIZE,
                            textAlign = DEFAULT_INPUT_IMAGE_LABEL_TEXT_ALIGN,
                            textMaxLine = DEFAULT_INPUT_IMAGE_LABEL_TEXT_MAX_LINE
                    ))
        } else {
            visibility = View.GONE
        }
    }
    /**
     * The field's properties and the picked URI are applied on their own. A null imageField skips
     * styling but still shows imageUri, and a null imageUri leaves whatever bindImageField loaded.
     */
    private fun SimpleDraweeView.bindImage(imageField: ImageField?, imageUri: Uri?, backgroundColor: String) {
        imageField?.let {
            // Without a width or height in the field, the preview gets a fixed 96 by 62 size; the
            // backgroundColor argument is passed as the override color for this view.
            applyViewProperties(
                    imageField,
                    onClickListener,
                    DefaultProperties(
                            backgroundColor = DEFAULT_INPUT_IMAGE_IMAGE_BACKGROUND_COLOR,
                            borderColor = DEFAULT_INPUT_IMAGE_IMAGE_BORDER_COLOR,
                            borderWidth = DEFAULT_INPUT_IMAGE_IMAGE_BORDER_WIDTH,
                            cornerRadius = DEFAULT_INPUT_IMAGE_IMAGE_CORNER_RADIUS,
                            width = DefaultDimension(type = DefaultDimensionType.FixedValue, value = 96),
                            height = DefaultDimension(type = DefaultDimensionType.FixedValue, value = 62),
                            margin = DEFAULT_INPUT_IMAGE_IMAGE_MARGIN,
                            padding = DEFAULT_INPUT_IMAGE_IMAGE_PADDING
                    ),
                    backgroundColor,
                    false
            )
            bindImageFieldWithLabelAndScale(imageField)
        }
        imageUri?.let {
            // Called after bindImageField, so when both are present the picked image is the one
            // the view ends up showing.
            setImageURI(imageUri)
        }
    }
    /**
     * As with the label, a null field hides the button and a non-null one makes it visible again
     * before it is styled.
     */
    private fun Button.bindPickImageButton(field: ButtonField?, clickListener: View.OnClickListener) {
        if (field != null) {
            visibility = View.VISIBLE
            // The listener slot is null here on purpose; the clickListener argument, set after
            // styling, is what a tap triggers. The default size is a fixed 80 by 30.
            this.applyViewProperties(
                    field,
                    null,
                    DefaultProperties(
                            backgroundColor = DEFAULT_INPUT_IMAGE_PICK_IMAGE_BUTTON_BACKGROUND_COLOR,
                            borderColor = DEFAULT_INPUT_IMAGE_PICK_IMAGE_BUTTON_BORDER_COLOR,
                            borderWidth = DEFAULT_INPUT_IMAGE_PICK_IMAGE_BUTTON_BORDER_WIDTH,
                            cornerRadius = DEFAULT_INPUT_IMAGE_PICK_IMAGE_BUTTON_CORNER_RADIUS,
                            width = DefaultDimension(type = DefaultDimensionType.FixedValue, value = 80),
                            height = DefaultDimension(type = DefaultDimensionType.FixedValue, value = 30),
                            margin = DEFAULT_INPUT_IMAGE_PICK_IMAGE_BUTTON_MARGIN,
                            padding = DEFAULT_INPUT_IMAGE_PICK_IMAGE_BUTTON_PADDING
                    ),
                    null,
                    false
            )
            this.setupButton(
                    field,
                    DefaultTextProperties(
                            textColor = DEFAULT_INPUT_IMAGE_PICK_IMAGE_BUTTON_TEXT_COLOR,
                            textSize = DEFAULT_INPUT_IMAGE_PICK_IMAGE_BUTTON_TEXT_SIZE,
                            textAlign = DEFAULT_INPUT_IMAGE_PICK_IMAGE_BUTTON_TEXT_ALIGN,
                            textMaxLine = DEFAULT_INPUT_IMAGE_PICK_IMAGE_BUTTON_TEXT_MAX_LINE
                    ),
                    100f
            )
            // The listener is set on every bind, so a reused button always calls back with the row
            // currently bound, not an earlier one.
            this.setOnClickListener(clickListener)
        } else {
            visibility = View.GONE
        }
    }
    /**
     * Same flow as bindPickImageButton, with its own set of defaults so the two buttons can be
     * styled apart.
     */
    private fun Button.bindTakePhotoButton(field: ButtonField?, clickListener: View.OnClickListener) {
        if (field != null) {
            visibility = View.VISIBLE
            this.applyViewProperties(
                    field,
                    null,
                    DefaultProperties(
                            backgroundColor = DEFAULT_INPUT_IMAGE_TAKE_PHOTO_BUTTON_BACKGROUND_COLOR,
                            borderColor = DEFAULT_INPUT_IMAGE_TAKE_PHOTO_BUTTON_BORDER_COLOR,
                            borderWidth = DEFAULT_INPUT_IMAGE_TAKE_PHOTO_BUTTON_BORDER_WIDTH,
                            cornerRadius = DEFAULT_INPUT_IMAGE_TAKE_PHOTO_BUTTON_CORNER_RADIUS,
                            width = DefaultDimension(type = DefaultDimensionType.FixedValue, value = 80),
                            height = DefaultDimension(type = DefaultDimensionType.FixedValue, value = 30),
                            margin = DEFAULT_INPUT_IMAGE_TAKE_PHOTO_BUTTON_MARGIN,
                            padding = DEFAULT_INPUT_IMAGE_TAKE_PHOTO_BUTTON_PADDING
                    ),
                    null,
                    false
            )
            this.setupButton(
                    field,
                    DefaultTextProperties(
                            textColor = DEFAULT_INPUT_IMAGE_TAKE_PHOTO_BUTTON_TEXT_COLOR,
                            textSize = DEFAULT_INPUT_IMAGE_TAKE_PHOTO_BUTTON_TEXT_SIZE,
                            textAlign = DEFAULT_INPUT_IMAGE_TAKE_PHOTO_BUTTON_TEXT_ALIGN,
                            textMaxLine = DEFAULT_INPUT_IMAGE_TAKE_PHOTO_BUTTON_TEXT_MAX_LINE
                    ),
                    100f
            )
            // Set after styling, so this callback, which asks for the CAMERA source, is the
            // button's tap action.
            this.setOnClickListener(clickListener)
        } else {
            visibility = View.GONE
        }
    }

    /**
     * Each view is looked up on first access through KotlinHolder's bindView, using the ids in
     * functional_screen_row_image_input.
     */
    inner class RowHolder : KotlinHolder() {
        val row: ViewGroup by bindView(R.id.row)
        val description: TextView by bindView(R.id.description)
        /**
         * The preview view is bound to the selectedImage id; bindImage fills it from the image
         * field and the picked URI.
         */
        val image: SimpleDraweeView by bindView(R.id.selectedImage)
        val pickImageButton: Button by bindView(R.id.pickImage)
        val takePhotoButton: Button by bindView(R.id.takePhoto)
        /**
         * The drag shadow view is given to setVDragShadow on each bind.
         */
        val vDragShadow: View by bindView(R.id.vDragShadow)
    }

    /**
     * The defaults declared with var can be reassigned at runtime and are shared by every instance
     * of this model, so a change affects all rows bound afterwards; the text defaults are const
     * and fixed at compile time.
     */
    companion object {
        var DEFAULT_INPUT_IMAGE_ROW_BACKGROUND_COLOR = "#00000000"

        var DEFAULT_INPUT_IMAGE_ROW_BORDER_COLOR = "#dddddd"
        /**
         * Spacing arrays hold four values each, and every DefaultProperties built from them refers
         * to the same shared array instance.
         */
        var DEFAULT_INPUT_IMAGE_ROW_PADDING = doubleArrayOf(0.0, 0.0, 0.0, 0.0)
        var DEFAULT_INPUT_IMAGE_ROW_MARGIN = doubleArrayOf(12.0, 12.0, 12.0, 12.0)
        var DEFAULT_INPUT_IMAGE_ROW_BORDER_WIDTH = floatArrayOf(0f, 0f, 0f, 0f)
        var DEFAULT_INPUT_IMAGE_ROW_CORNER_RADIUS = floatArrayOf(0f, 0f, 0f, 0f)
        var DEFAULT_INPUT_IMAGE_IMAGE_BACKGROUND_COLOR = "#00000000"

        var DEFAULT_INPUT_IMAGE_IMAGE_BORDER_COLOR = "#dddddd"
        var DEFAULT_INPUT_IMAGE_IMAGE_PADDING = doubleArrayOf(0.0, 0.0, 0.0, 0.0)
        var DEFAULT_INPUT_IMAGE_IMAGE_MARGIN = doubleArrayOf(0.0, 0.0, 0.0, 0.0)
        var DEFAULT_INPUT_IMAGE_IMAGE_BORDER_WIDTH = floatArrayOf(0f, 0f, 0f, 0f)
        var DEFAULT_INPUT_IMAGE_IMAGE_CORNER_RADIUS = floatArrayOf(0f, 0f, 0f, 0f)
        const val DEFAULT_INPUT_IMAGE_LABEL_TEXT_COLOR = "#de000000"
        const val DEFAULT_INPUT_IMAGE_LABEL_TEXT_SIZE = 14f
        const val DEFAULT_INPUT_IMAGE_LABEL_TEXT_ALIGN = 2
        /**
         * Int.MAX_VALUE as a line limit lets label text wrap onto as many lines as it needs.
         */
        const val DEFAULT_INPUT_IMAGE_LABEL_TEXT_MAX_LINE = Int.MAX_VALUE
        var DEFAULT_INPUT_IMAGE_LABEL_BACKGROUND_COLOR = "#00000000"

        var DEFAULT_INPUT_IMAGE_LABEL_BORDER_COLOR = "#dddddd"
        var DEFAULT_INPUT_IMAGE_LABEL_PADDING = doubleArrayOf(0.0, 0.0, 0.0, 0.0)
        var DEFAULT_INPUT_IMAGE_LABEL_MARGIN = doubleArrayOf(10.0, 0.0, 0.0, 0.0)
        var DEFAULT_INPUT_IMAGE_LABEL_BORDER_WIDTH = floatArrayOf(0f, 0f, 0f, 0f)
        var DEFAULT_INPUT_IMAGE_LABEL_CORNER_RADIUS = floatArrayOf(0f, 0f, 0f, 0f)
        const val DEFAULT_INPUT_IMAGE_PICK_IMAGE_BUTTON_TEXT_COLOR = "#ffffff"
        const val DEFAULT_INPUT_IMAGE_PICK_IMAGE_BUTTON_TEXT_SIZE = 14f
        const val DEFAULT_INPUT_IMAGE_PICK_IMAGE_BUTTON_TEXT_ALIGN = 4
        /**
         * Button text is limited to one line by default, so longer captions stay within the fixed
         * 30-high button.
         */
        const val DEFAULT_INPUT_IMAGE_PICK_IMAGE_BUTTON_TEXT_MAX_LINE = 1
        var DEFAULT_INPUT_IMAGE_PICK_IMAGE_BUTTON_BACKGROUND_COLOR = "#a5c711"

        var DEFAULT_INPUT_IMAGE_PICK_IMAGE_BUTTON_BORDER_COLOR = "#8eab10"
        var DEFAULT_INPUT_IMAGE_PICK_IMAGE_BUTTON_PADDING = doubleArrayOf(10.0, 10.0, 10.0, 10.0)
        var DEFAULT_INPUT_IMAGE_PICK_IMAGE_BUTTON_MARGIN = doubleArrayOf(10.0, 0.0, 0.0, 0.0)
        var DEFAULT_INPUT_IMAGE_PICK_IMAGE_BUTTON_BORDER_WIDTH = floatArrayOf(0f, 0f, 0f, 0f)
        /**
         * Both buttons default to equal 4f corner radii on all four entries, and to the same
         * colors, so they look alike unless a field overrides them.
         */
        var DEFAULT_INPUT_IMAGE_PICK_IMAGE_BUTTON_CORNER_RADIUS = floatArrayOf(4f, 4f, 4f, 4f)
        const val DEFAULT_INPUT_IMAGE_TAKE_PHOTO_BUTTON_TEXT_COLOR = "#ffffff"
        const val DEFAULT_INPUT_IMAGE_TAKE_PHOTO_BUTTON_TEXT_SIZE = 14f
        const val DEFAULT_INPUT_IMAGE_TAKE_PHOTO_BUTTON_TEXT_ALIGN = 4
        const val DEFAULT_INPUT_IMAGE_TAKE_PHOTO_BUTTON_TEXT_MAX_LINE = 1
        var DEFAULT_INPUT_IMAGE_TAKE_PHOTO_BUTTON_BACKGROUND_COLOR = "#a5c711"

        var DEFAULT_INPUT_IMAGE_TAKE_PHOTO_BUTTON_BORDER_COLOR = "#8eab10"
        var DEFAULT_INPUT_IMAGE_TAKE_PHOTO_BUTTON_PADDING = doubleArrayOf(10.0, 10.0, 10.0, 10.0)
        var DEFAULT_INPUT_IMAGE_TAKE_PHOTO_BUTTON_MARGIN = doubleArrayOf(10.0, 0.0, 0.0, 0.0)
        var DEFAULT_INPUT_IMAGE_TAKE_PHOTO_BUTTON_BORDER_WIDTH = floatArrayOf(0f, 0f, 0f, 0f)
        /**
         * The take-photo defaults mirror the pick-image ones value for value, but they are
         * separate variables, so changing one button's defaults leaves the other's unchanged.
         */
        var DEFAULT_INPUT_IMAGE_TAKE_PHOTO_BUTTON_CORNER_RADIUS = floatArrayOf(4f, 4f, 4f, 4f)

    }
}
