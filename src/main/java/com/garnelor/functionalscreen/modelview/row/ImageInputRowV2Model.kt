/*
 * Renders one Epoxy row for choosing an image: a label, an image preview, and two buttons that
 * hand the row to onPickImageListener with either ImageSource.GALLERY or ImageSource.CAMERA. bind
 * styles the row container first. It then picks the label and button fields according to whether
 * row.imageUri is set, draws the preview, and finally collapses the row height by row.visibility.
 * unbind clears each view's state and removes the drag touch listener, so a recycled holder
 * carries nothing into the next row. The companion values are the defaults passed to
 * applyViewProperties, bindTextLabel and setupButton alongside each field.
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
import com.garnelor.functionalscreen.resetView
import com.garnelor.functionalscreen.collapseGroupHeight
import com.garnelor.functionalscreen.extensions.bindLabelField
import com.garnelor.functionalscreen.model.ButtonField
import com.garnelor.functionalscreen.model.DefaultDimension
import com.garnelor.functionalscreen.model.DefaultDimensionType
import com.garnelor.functionalscreen.model.DefaultProperties
import com.garnelor.functionalscreen.model.DefaultTextProperties
import com.garnelor.functionalscreen.model.ImageField
import com.garnelor.functionalscreen.model.ImageInputRowV2
import com.garnelor.functionalscreen.model.LabelField
import com.garnelor.functionalscreen.modelview.listener.ImageSource
import com.garnelor.functionalscreen.modelview.listener.OnClickListener
import com.garnelor.functionalscreen.modelview.listener.OnPickImageListener
import com.garnelor.functionalscreen.setupButton

@EpoxyModelClass
abstract class ImageInputRowV2Model: BaseRowModel<ImageInputRowV2Model.RowHolder>() {

    /**
     * Read only when a button is clicked, but as a lateinit it must be set before that click or
     * the access throws UninitializedPropertyAccessException.
     */
    @EpoxyAttribute
    lateinit var onPickImageListener: OnPickImageListener

    /**
     * Drives every bind decision and also supplies the Epoxy id, so it must be set before getRowId
     * or bind runs.
     */
    @EpoxyAttribute
    lateinit var row: ImageInputRowV2

    /**
     * Given to the row, label and image styling; the two buttons get null here and use their own
     * pick and photo handlers instead.
     */
    @EpoxyAttribute
    lateinit var onClickListener: OnClickListener

    /**
     * DoNotHash keeps this listener out of Epoxy's equals/hashCode, so passing a fresh listener
     * instance alone does not make the model look changed and trigger a rebind.
     */
    @EpoxyAttribute(EpoxyAttribute.Option.DoNotHash)
    var onDragHandleTouchListener: View.OnTouchListener? = null

    /**
     * Uses the data row's id, so two rows with the same id would collide as Epoxy ids.
     */
    override fun getLabel(): String = row.id

    override fun bind(holder: RowHolder) {
        // The base binding runs first, and this row's own styling is applied on top of it.
        super.bind(holder)
        vDragShadow = holder.vDragShadow
        // The row.drag flag is passed with the listener; unbind always detaches the listener again
        // with setOnTouchListener(null).
        applyDragTouchListener(holder.row, onDragHandleTouchListener, row.drag)

        // Row container defaults: full width, wrapped height, 12 on each of the four margin
        // entries, zero padding, border width and corner radius.
        holder.row.applyViewProperties(
            row,
            onClickListener,
            DefaultProperties(
                width = DefaultDimension(DefaultDimensionType.MatchParent),
                height = DefaultDimension(DefaultDimensionType.WrapContent),
                backgroundColor = DEFAULT_INPUT_IMAGE_ROW_BACKGROUND_COLOR,
                padding = DEFAULT_INPUT_IMAGE_ROW_PADDING,
                margin = DEFAULT_INPUT_IMAGE_ROW_MARGIN,
                borderWidth = DEFAULT_INPUT_IMAGE_ROW_BORDER_WIDTH,
                borderColor = DEFAULT_INPUT_IMAGE_ROW_BORDER_COLOR,
                cornerRadius = DEFAULT_INPUT_IMAGE_ROW_CORNER_RADIUS
            ),
            null,
            false
        )
        // Label choice: with no image yet, label is shown; once imageUri is set, selectLabel is
        // shown, and if it is null the plain label is reused, so a row defining only label shows
        // the same text in both states.
        if (row.imageUri == null) {
            holder.description.bindLabel(row.label, DEFAULT_INPUT_IMAGE_LABEL_TEXT_SIZE)
        } else {
            holder.description.bindLabel(row.selectLabel ?: row.label, DEFAULT_INPUT_IMAGE_LABEL_TEXT_SIZE)
        }
        // The preview background falls back to the fragment-wide default color when the row
        // defines none.
        holder.image.bindImage(
            field = row.image,
            uri = row.imageUri,
            viewBackgroundColor = row.backgroundColor ?: FunctionalScreenFragment.defaultBackgroundColor
        )
        // Buttons follow the same rule as the label: select* variants apply only after an image is
        // chosen, each falling back to its unselected field.
        if (row.imageUri == null) {
            holder.pickImageButton.bindPickImageButton(row.pickImageButton)
        } else {
            holder.pickImageButton.bindPickImageButton(row.selectPickImageButton ?: row.pickImageButton)
        }
        if (row.imageUri == null) {
            holder.takePhotoButton.bindTakePhotoButton(row.takePhotoButton)
        } else {
            holder.takePhotoButton.bindTakePhotoButton(row.selectTakePhotoButton ?: row.takePhotoButton)
        }
        // Runs after all children are bound, so the height decision applies to the fully populated
        // row.
        holder.row.collapseGroupHeight(row.visibility)
    }

    override fun hasContent(): Boolean = row.drag

    /**
     * Every view is cleared after the base unbind, so styling from one row's data cannot leak into
     * the next row bound to this recycled holder.
     */
    override fun unbind(holder: RowHolder) {
        super.unbind(holder)
        holder.row.resetView()
        holder.description.resetView()
        holder.image.resetView()
        holder.pickImageButton.resetView()
        holder.takePhotoButton.resetView()
        // Drops the drag listener set in bind; without this, a recycled view could keep reacting
        // to drags for a row that no longer owns it.
        holder.row.setOnTouchListener(null)
    }

    /**
     * The layout must contain every id that RowHolder looks up, or the lookup fails on first
     * access.
     */
    override fun getDefaultLayout(): Int = R.layout.functional_screen_row_image_input

    /**
     * A null field hides the label with GONE, so it takes no space. A non-null field sets VISIBLE
     * again, which is needed because a recycled TextView may still be GONE from an earlier row.
     * The text size is a parameter while the other text defaults are fixed.
     */
    private fun TextView.bindLabel(field: LabelField?, defaultTextSize: Float) {
        if (field != null) {
            visibility = View.VISIBLE
            applyViewProperties(
                field,
                onClickListener,
                DefaultProperties(
                    width = DefaultDimension(DefaultDimensionType.ConstraintLayoutMatchParent),
                    height = DefaultDimension(DefaultDimensionType.WrapContent),
                    backgroundColor = DEFAULT_INPUT_IMAGE_LABEL_BACKGROUND_COLOR,
                    padding = DEFAULT_INPUT_IMAGE_LABEL_PADDING,
                    margin = DEFAULT_INPUT_IMAGE_LABEL_MARGIN,
                    borderWidth = DEFAULT_INPUT_IMAGE_LABEL_BORDER_WIDTH,
                    borderColor = DEFAULT_INPUT_IMAGE_LABEL_BORDER_COLOR,
                    cornerRadius = DEFAULT_INPUT_IMAGE_LABEL_CORNER_RADIUS
                ),
                null,
                false
            )
            bindLabelField(
                field = field,
                defaultTextProperties = DefaultTextProperties(
                    textColor = DEFAULT_INPUT_IMAGE_LABEL_TEXT_COLOR,
                    textSize = defaultTextSize,
                    textAlign = DEFAULT_INPUT_IMAGE_LABEL_TEXT_ALIGN,
                    textMaxLine = DEFAULT_INPUT_IMAGE_LABEL_TEXT_MAX_LINE
                )
            )
        } else {
            visibility = View.GONE
        }
    }

    /**
     * Styling and bindImageField run only when field is non-null. The default size is fixed at 96
     * by 62, and viewBackgroundColor is passed through. A uri is applied even without a field, so
     * a picked image still shows on an unstyled view.
     */
    private fun SimpleDraweeView.bindImage(
        field: ImageField?,
        uri: Uri?,
        viewBackgroundColor: String
    ) {
        field?.let {
            applyViewProperties(
                it,
                onClickListener,
                DefaultProperties(
                    width = DefaultDimension(DefaultDimensionType.FixedValue, 96),
                    height = DefaultDimension(DefaultDimensionType.FixedValue, 62),
                    backgroundColor = DEFAULT_INPUT_IMAGE_IMAGE_BACKGROUND_COLOR,
                    padding = DEFAULT_INPUT_IMAGE_IMAGE_PADDING,
                    margin = DEFAULT_INPUT_IMAGE_IMAGE_MARGIN,
                    borderWidth = DEFAULT_INPUT_IMAGE_IMAGE_BORDER_WIDTH,
                    borderColor = DEFAULT_INPUT_IMAGE_IMAGE_BORDER_COLOR,
                    cornerRadius = DEFAULT_INPUT_IMAGE_IMAGE_CORNER_RADIUS
                ),
                viewBackgroundColor,
                false
            )
            bindImageFieldWithLabelAndScale(it)
        }
        // setImageURI runs after bindImageField, so when a uri is present it is the last image
        // request applied to the view. A null uri leaves whatever bindImageField set.
        uri?.let { setImageURI(it) }
    }

    /**
     * let returns the Unit from setOnClickListener, which is never null, so the run branch hiding
     * the button executes only when field itself is null. Defaults are a fixed 80 by 30 size,
     * corner radius 4, and a ripple value of 100f passed to setupButton.
     */
    private fun Button.bindPickImageButton(field: ButtonField?) {
        field?.let {
            visibility = View.VISIBLE
            applyViewProperties(
                it,
                null,
                DefaultProperties(
                    width = DefaultDimension(DefaultDimensionType.FixedValue, 80),
                    height = DefaultDimension(DefaultDimensionType.FixedValue, 30),
                    backgroundColor = DEFAULT_INPUT_IMAGE_PICK_IMAGE_BUTTON_BACKGROUND_COLOR,
                    padding = DEFAULT_INPUT_IMAGE_PICK_IMAGE_BUTTON_PADDING,
                    margin = DEFAULT_INPUT_IMAGE_PICK_IMAGE_BUTTON_MARGIN,
                    borderWidth = DEFAULT_INPUT_IMAGE_PICK_IMAGE_BUTTON_BORDER_WIDTH,
                    borderColor = DEFAULT_INPUT_IMAGE_PICK_IMAGE_BUTTON_BORDER_COLOR,
                    cornerRadius = DEFAULT_INPUT_IMAGE_PICK_IMAGE_BUTTON_CORNER_RADIUS
                ),
                null,
                false
            )
            setupButton(
                field = it,
                defaultTextProperties = DefaultTextProperties(
                    textColor = DEFAULT_INPUT_IMAGE_PICK_IMAGE_BUTTON_TEXT_COLOR,
                    textSize = DEFAULT_INPUT_IMAGE_PICK_IMAGE_BUTTON_TEXT_SIZE,
                    textAlign = DEFAULT_INPUT_IMAGE_PICK_IMAGE_BUTTON_TEXT_ALIGN,
                    textMaxLine = DEFAULT_INPUT_IMAGE_PICK_IMAGE_BUTTON_TEXT_MAX_LINE
                ),
                callToActionRowWidthDp = 100f
            )
            // The bound reference captures this model instance. A recycled button is reassigned to
            // its new model the next time this method runs with a non-null field.
            setOnClickListener(this@ImageInputRowV2Model::onPickImageClick)
        } ?: kotlin.run {
            visibility = View.GONE
        }
    }

    /**
     * Mirrors bindPickImageButton step for step; only the TAKE_PHOTO defaults and the click
     * handler differ, so layout changes usually need to be made in both.
     */
    private fun Button.bindTakePhotoButton(field: ButtonField?) {
        field?.let {
            visibility = View.VISIBLE
            applyViewProperties(
                it,
                null,
                DefaultProperties(
                    width = DefaultDimension(DefaultDimensionType.FixedValue, 80),
                    height = DefaultDimension(DefaultDimensionType.FixedValue, 30),
                    backgroundColor = DEFAULT_INPUT_IMAGE_TAKE_PHOTO_BUTTON_BACKGROUND_COLOR,
                    padding = DEFAULT_INPUT_IMAGE_TAKE_PHOTO_BUTTON_PADDING,
                    margin = DEFAULT_INPUT_IMAGE_TAKE_PHOTO_BUTTON_MARGIN,
                    borderWidth = DEFAULT_INPUT_IMAGE_TAKE_PHOTO_BUTTON_BORDER_WIDTH,
                    borderColor = DEFAULT_INPUT_IMAGE_TAKE_PHOTO_BUTTON_BORDER_COLOR,
                    cornerRadius = DEFAULT_INPUT_IMAGE_TAKE_PHOTO_BUTTON_CORNER_RADIUS
                ),
                null,
                false
            )
            setupButton(
                field = it,
                defaultTextProperties = DefaultTextProperties(
                    textColor = DEFAULT_INPUT_IMAGE_TAKE_PHOTO_BUTTON_TEXT_COLOR,
                    textSize = DEFAULT_INPUT_IMAGE_TAKE_PHOTO_BUTTON_TEXT_SIZE,
                    textAlign = DEFAULT_INPUT_IMAGE_TAKE_PHOTO_BUTTON_TEXT_ALIGN,
                    textMaxLine = DEFAULT_INPUT_IMAGE_TAKE_PHOTO_BUTTON_TEXT_MAX_LINE
                ),
                callToActionRowWidthDp = 100f
            )
            setOnClickListener(this@ImageInputRowV2Model::onTakePhotoClick)
        } ?: kotlin.run {
            visibility = View.GONE
        }
    }

    /**
     * The clicked view is ignored, and the model's current row is passed so the listener knows
     * which row should receive the image.
     */
    private fun onPickImageClick(view: View) {
        onPickImageListener.pickImage(ImageSource.GALLERY, row)
    }

    /**
     * Same as onPickImageClick except the source is CAMERA.
     */
    private fun onTakePhotoClick(view: View) {
        onPickImageListener.pickImage(ImageSource.CAMERA, row)
    }

    /**
     * Inner so it can reach the model. Each view is resolved through bindView by id from the
     * layout named in getLayoutId.
     */
    inner class RowHolder: KotlinHolder() {
        /**
         * Within bind, holder.row is this ViewGroup while a bare row is the model's data row; the
         * two are easy to mix up when editing.
         */
        val row by bindView<ViewGroup>(R.id.row)
        val description by bindView<TextView>(R.id.description)
        val image by bindView<SimpleDraweeView>(R.id.selectedImage)
        val pickImageButton by bindView<Button>(R.id.pickImage)
        val takePhotoButton by bindView<Button>(R.id.takePhoto)
        val vDragShadow by bindView<View>(R.id.vDragShadow)
    }

    /**
     * The var entries can be reassigned at runtime to change the defaults for every row bound
     * afterwards. The const val entries are fixed at compile time and are inlined into callers.
     */
    companion object {
        @Suppress("MemberVisibilityCanBePrivate")
        var DEFAULT_INPUT_IMAGE_ROW_BACKGROUND_COLOR = "#00000000"

        @Suppress("MemberVisibilityCanBePrivate")
        var DEFAULT_INPUT_IMAGE_ROW_BORDER_COLOR = "#dddddd"

        @Suppress("MemberVisibilityCanBePrivate")
        var DEFAULT_INPUT_IMAGE_ROW_PADDING = doubleArrayOf(0.0, 0.0, 0.0, 0.0)

        /**
         * The row margin is 12 in all four entries, and padding, border width and corner radius
         * are all zero.
         */
        @Suppress("MemberVisibilityCanBePrivate")
        var DEFAULT_INPUT_IMAGE_ROW_MARGIN = doubleArrayOf(12.0, 12.0, 12.0, 12.0)

        @Suppress("MemberVisibilityCanBePrivate")
        var DEFAULT_INPUT_IMAGE_ROW_BORDER_WIDTH = floatArrayOf(0f, 0f, 0f, 0f)

        @Suppress("MemberVisibilityCanBePrivate")
        var DEFAULT_INPUT_IMAGE_ROW_CORNER_RADIUS = floatArrayOf(0f, 0f, 0f, 0f)

        @Suppress("MemberVisibilityCanBePrivate")
        var DEFAULT_INPUT_IMAGE_IMAGE_BACKGROUND_COLOR = "#00000000"

        @Suppress("MemberVisibilityCanBePrivate")
        var DEFAULT_INPUT_IMAGE_IMAGE_BORDER_COLOR = "#dddddd"

        @Suppress("MemberVisibilityCanBePrivate")
        var DEFAULT_INPUT_IMAGE_IMAGE_PADDING = doubleArrayOf(0.0, 0.0, 0.0, 0.0)

        /**
         * The image has no margin of its own, so the spacing around the preview comes from the row
         * and from the label and button margins.
         */
        @Suppress("MemberVisibilityCanBePrivate")
        var DEFAULT_INPUT_IMAGE_IMAGE_MARGIN = doubleArrayOf(0.0, 0.0, 0.0, 0.0)

        @Suppress("MemberVisibilityCanBePrivate")
        var DEFAULT_INPUT_IMAGE_IMAGE_BORDER_WIDTH = floatArrayOf(0f, 0f, 0f, 0f)

        @Suppress("MemberVisibilityCanBePrivate")
        var DEFAULT_INPUT_IMAGE_IMAGE_CORNER_RADIUS = floatArrayOf(0f, 0f, 0f, 0f)

        @Suppress("MemberVisibilityCanBePrivate")
        const val DEFAULT_INPUT_IMAGE_LABEL_TEXT_COLOR = "#de000000"

        @Suppress("MemberVisibilityCanBePrivate")
        const val DEFAULT_INPUT_IMAGE_LABEL_TEXT_SIZE = 14f

        @Suppress("MemberVisibilityCanBePrivate")
        const val DEFAULT_INPUT_IMAGE_LABEL_TEXT_ALIGN = 2

        /**
         * Int.MAX_VALUE lets the label wrap to as many lines as its text needs, whereas both
         * buttons are held to one line.
         */
        @Suppress("MemberVisibilityCanBePrivate")
        const val DEFAULT_INPUT_IMAGE_LABEL_TEXT_MAX_LINE = Int.MAX_VALUE // unlimited

        @Suppress("MemberVisibilityCanBePrivate")
        var DEFAULT_INPUT_IMAGE_LABEL_BACKGROUND_COLOR = "#00000000"

        @Suppress("MemberVisibilityCanBePrivate")
        var DEFAULT_INPUT_IMAGE_LABEL_BORDER_COLOR = "#dddddd"

        @Suppress("MemberVisibilityCanBePrivate")
        var DEFAULT_INPUT_IMAGE_LABEL_PADDING = doubleArrayOf(0.0, 0.0, 0.0, 0.0)

        /**
         * Only the first of the four margin entries is non-zero, giving the label 10 on one side
         * and nothing on the others.
         */
        @Suppress("MemberVisibilityCanBePrivate")
        var DEFAULT_INPUT_IMAGE_LABEL_MARGIN = doubleArrayOf(10.0, 0.0, 0.0, 0.0)

        @Suppress("MemberVisibilityCanBePrivate")
        var DEFAULT_INPUT_IMAGE_LABEL_BORDER_WIDTH = floatArrayOf(0f, 0f, 0f, 0f)

        @Suppress("MemberVisibilityCanBePrivate")
        var DEFAULT_INPUT_IMAGE_LABEL_CORNER_RADIUS = floatArrayOf(0f, 0f, 0f, 0f)

        /**
         * The pick-image and take-photo buttons start with identical values but keep separate
         * entries, so either button can be restyled without touching the other.
         */
        @Suppress("MemberVisibilityCanBePrivate")
        var DEFAULT_INPUT_IMAGE_PICK_IMAGE_BUTTON_BACKGROUND_COLOR = "#a5c711"

        @Suppress("MemberVisibilityCanBePrivate")
        var DEFAULT_INPUT_IMAGE_PICK_IMAGE_BUTTON_BORDER_COLOR = "#8eab10"

        @Suppress("MemberVisibilityCanBePrivate")
        var DEFAULT_INPUT_IMAGE_PICK_IMAGE_BUTTON_PADDING = doubleArrayOf(10.0, 10.0, 10.0, 10.0)

        @Suppress("MemberVisibilityCanBePrivate")
        var DEFAULT_INPUT_IMAGE_PICK_IMAGE_BUTTON_MARGIN = doubleArrayOf(10.0, 0.0, 0.0, 0.0)

        @Suppress("MemberVisibilityCanBePrivate")
        var DEFAULT_INPUT_IMAGE_PICK_IMAGE_BUTTON_BORDER_WIDTH = floatArrayOf(0f, 0f, 0f, 0f)

        /**
         * A corner radius of 4 on all four entries rounds every corner of the button equally.
         */
        @Suppress("MemberVisibilityCanBePrivate")
        var DEFAULT_INPUT_IMAGE_PICK_IMAGE_BUTTON_CORNER_RADIUS = floatArrayOf(4f, 4f, 4f, 4f)

        @Suppress("MemberVisibilityCanBePrivate")
        const val DEFAULT_INPUT_IMAGE_PICK_IMAGE_BUTTON_TEXT_COLOR = "#ffffff"

        @Suppress("MemberVisibilityCanBePrivate")
        const val DEFAULT_INPUT_IMAGE_PICK_IMAGE_BUTTON_TEXT_SIZE = 14f

        @Suppress("MemberVisibilityCanBePrivate")
        const val DEFAULT_INPUT_IMAGE_PICK_IMAGE_BUTTON_TEXT_ALIGN = 4

        @Suppress("MemberVisibilityCanBePrivate")
        const val DEFAULT_INPUT_IMAGE_PICK_IMAGE_BUTTON_TEXT_MAX_LINE = 1

        /**
         * These take-photo defaults are read only by bindTakePhotoButton and do not affect the
         * pick-image button.
         */
        @Suppress("MemberVisibilityCanBePrivate")
        var DEFAULT_INPUT_IMAGE_TAKE_PHOTO_BUTTON_BACKGROUND_COLOR = "#a5c711"

        @Suppress("MemberVisibilityCanBePrivate")
        var DEFAULT_INPUT_IMAGE_TAKE_PHOTO_BUTTON_BORDER_COLOR = "#8eab10"

        @Suppress("MemberVisibilityCanBePrivate")
        var DEFAULT_INPUT_IMAGE_TAKE_PHOTO_BUTTON_PADDING = doubleArrayOf(10.0, 10.0, 10.0, 10.0)

        @Suppress("MemberVisibilityCanBePrivate")
        var DEFAULT_INPUT_IMAGE_TAKE_PHOTO_BUTTON_MARGIN = doubleArrayOf(10.0, 0.0, 0.0, 0.0)

        @Suppress("MemberVisibilityCanBePrivate")
        var DEFAULT_INPUT_IMAGE_TAKE_PHOTO_BUTTON_BORDER_WIDTH = floatArrayOf(0f, 0f, 0f, 0f)

        @Suppress("MemberVisibilityCanBePrivate")
        var DEFAULT_INPUT_IMAGE_TAKE_PHOTO_BUTTON_CORNER_RADIUS = floatArrayOf(4f, 4f, 4f, 4f)

        @Suppress("MemberVisibilityCanBePrivate")
        const val DEFAULT_INPUT_IMAGE_TAKE_PHOTO_BUTTON_TEXT_COLOR = "#ffffff"

        @Suppress("MemberVisibilityCanBePrivate")
        const val DEFAULT_INPUT_IMAGE_TAKE_PHOTO_BUTTON_TEXT_SIZE = 14f

        /**
         * This alignment matches the pick-image button's and differs from the label's, so the
         * label's alignment can be changed without affecting the buttons.
         */
        @Suppress("MemberVisibilityCanBePrivate")
        const val DEFAULT_INPUT_IMAGE_TAKE_PHOTO_BUTTON_TEXT_ALIGN = 4

        @Suppress("MemberVisibilityCanBePrivate")
        const val DEFAULT_INPUT_IMAGE_TAKE_PHOTO_BUTTON_TEXT_MAX_LINE = 1
    }
}
