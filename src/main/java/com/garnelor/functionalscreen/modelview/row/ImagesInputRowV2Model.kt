/*
 * Draws a form row that collects several images: a container styled from the row model, an
 * optional label, and a horizontal list of image tiles. The first tile is always the add tile.
 * Tapping it opens a source dialog that hands the choice to OnPickImageListener. Every other tile
 * shows one image with a small delete icon that reports to OnClearImageListener. The nested
 * adapter is built once per model instance on its first bind and receives its list through an
 * AsyncListDiffer. Default styling comes from mutable companion values that every instance reads.
 */
package com.garnelor.functionalscreen.modelview.row

import android.app.AlertDialog
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.core.graphics.drawable.toBitmap
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.facebook.drawee.view.SimpleDraweeView
import com.garnelor.functionalscreen.FunctionalScreenFragment
import com.garnelor.functionalscreen.R
import com.garnelor.functionalscreen.SettingVariables
import com.garnelor.functionalscreen.applyViewProperties
import com.garnelor.functionalscreen.base.KotlinHolder
import com.garnelor.functionalscreen.bindImageFieldWithLabelAndScale
import com.garnelor.functionalscreen.resetView
import com.garnelor.functionalscreen.collapseGroupHeight
import com.garnelor.functionalscreen.extensions.bindLabelField
import com.garnelor.functionalscreen.model.DefaultDimension
import com.garnelor.functionalscreen.model.DefaultDimensionType
import com.garnelor.functionalscreen.model.DefaultProperties
import com.garnelor.functionalscreen.model.DefaultTextProperties
import com.garnelor.functionalscreen.model.ImageField
import com.garnelor.functionalscreen.model.ImagesInputRowV2
import com.garnelor.functionalscreen.model.LabelField
import com.garnelor.functionalscreen.modelview.listener.ImageSource
import com.garnelor.functionalscreen.modelview.listener.OnClearImageListener
import com.garnelor.functionalscreen.modelview.listener.OnClickListener
import com.garnelor.functionalscreen.modelview.listener.OnPickImageListener
import com.garnelor.functionalscreen.parseColorSafely
import com.garnelor.functionalscreen.util.BitmapUtils
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/**
 * Epoxy generates a concrete subclass from the annotated attributes below. The lateinit attributes
 * must be set before bind runs, because reading an unset one throws.
 */
@EpoxyModelClass
abstract class ImagesInputRowV2Model : BaseRowModel<ImagesInputRowV2Model.RowHolder>() {

    /**
     * Supplies everything the row reads: id, label, images, add and delete icons, maxImage,
     * imageQuality, drag, visibility and background colour.
     */
    @EpoxyAttribute
    lateinit var row: ImagesInputRowV2

    @EpoxyAttribute
    lateinit var onClickListener: OnClickListener

    @EpoxyAttribute
    lateinit var onPickImageListener: OnPickImageListener

    @EpoxyAttribute
    lateinit var onClearImageListener: OnClearImageListener

    /**
     * DoNotHash keeps this listener out of the model's hash and equality, so swapping only the
     * listener does not count as a model change. A null value is passed through to
     * applyDragTouchListener unchanged.
     */
    @EpoxyAttribute(EpoxyAttribute.Option.DoNotHash)
    var onDragHandleTouchListener: View.OnTouchListener? = null

    /**
     * A null label hides the TextView with GONE, so it takes no space. Otherwise the label's own
     * properties are applied over the label defaults, and then its text is bound with the text
     * defaults.
     */
    private fun bindLabel(label: LabelField?, view: TextView) {
        if (label != null) {
            view.visibility = View.VISIBLE
            view.applyViewProperties(
                label,
                onClickListener,
                DefaultProperties(
                    width = DefaultDimension(DefaultDimensionType.MatchParent, null),
                    height = DefaultDimension(DefaultDimensionType.WrapContent, null),
                    padding = DEFAULT_INPUT_IMAGES_LABEL_PADDING,
                    margin = DEFAULT_INPUT_IMAGES_LABEL_MARGIN,
                    backgroundColor = DEFAULT_INPUT_IMAGES_LABEL_BACKGROUND_COLOR,
                    borderWidth = DEFAULT_INPUT_IMAGES_LABEL_BORDER_WIDTH,
                    borderColor = DEFAULT_INPUT_IMAGES_LABEL_BORDER_COLOR,
                    cornerRadius = DEFAULT_INPUT_IMAGES_LABEL_CORNER_RADIUS,
                ),
                null,
                false
            )
            view.bindLabelField(
                label,
                DefaultTextProperties(
                    textColor = DEFAULT_INPUT_IMAGES_LABEL_TEXT_COLOR,
                    textSize = DEFAULT_INPUT_IMAGES_LABEL_TEXT_SIZE,
                    textAlign = DEFAULT_INPUT_IMAGES_LABEL_TEXT_ALIGN,
                    textMaxLine = DEFAULT_INPUT_IMAGES_LABEL_TEXT_MAX_LINE
                )
            )
        } else {
            view.visibility = View.GONE
        }
    }

    /**
     * Created lazily by setupImages and kept for the life of this model instance. The
     * isInitialized check there relies on this field staying unset until the first bind.
     */
    lateinit var imageAdapter: ImagesInputRowV2Adapter

    private fun setupImages(
        images: List<ImageField>?,
        clearImage: ImageField,
        selectImage: ImageField,
        view: RecyclerView
    ) {
        // Only the first bind of this model instance builds the list and the adapter. Later binds
        // of the same instance keep the list and only reattach the adapter if the view lacks it.
        if (!::imageAdapter.isInitialized) {
            // The select-image tile is always the first item
            val finalList = mutableListOf(selectImage).apply {
                // A null images list gives just the add tile. For example, images [a, b] gives
                // [select, a, b].
                images?.let { addAll(it) }
            }.toList()
            // The items argument is left empty. The tiles actually shown come only from the
            // differ, which submitList fills below.
            imageAdapter = ImagesInputRowV2Adapter(
                items = emptyList(),
                onClickListener = onClickListener,
                onPickImageListener = onPickImageListener,
                onClearImageListener = onClearImageListener,
                clearImage = clearImage
            ).apply {
                hasStableIds()
            }
            // Lays the tiles out horizontally in one line, in list order, so the add tile sits at
            // the start.
            view.layoutManager = LinearLayoutManager(view.context, RecyclerView.HORIZONTAL, false)
            view.adapter = imageAdapter
            view.isNestedScrollingEnabled = true
            // The differ compares the new list against its empty current list and then notifies
            // this adapter of the inserts.
            imageAdapter.submitList(finalList)
        }
        if (view.adapter !== imageAdapter) {
            view.layoutManager = LinearLayoutManager(view.context, RecyclerView.HORIZONTAL, false)
            view.adapter = imageAdapter
        }
    }

    /**
     * Styles the container, binds the drag handle, label and tiles, and applies visibility last.
     */
    override fun bind(holder: RowHolder) {
        super.bind(holder)
        // Attaches the drag touch listener according to row.drag. unbind later removes it with
        // setOnTouchListener(null).
        applyDragTouchListener(holder.row, onDragHandleTouchListener, row.drag)
        holder.row.applyViewProperties(
            row,
            onClickListener,
            DefaultProperties(
                width = DefaultDimension(DefaultDimensionType.MatchParent, null),
                height = DefaultDimension(DefaultDimensionType.WrapContent, null),
                padding = DEFAULT_INPUT_IMAGES_ROW_PADDING,
                margin = DEFAULT_INPUT_IMAGES_ROW_MARGIN,
                backgroundColor = DEFAULT_INPUT_IMAGES_ROW_BACKGROUND_COLOR,
                borderWidth = DEFAULT_INPUT_IMAGES_ROW_BORDER_WIDTH,
                borderColor = DEFAULT_INPUT_IMAGES_ROW_BORDER_COLOR,
                cornerRadius = DEFAULT_INPUT_IMAGES_ROW_CORNER_RADIUS,
            ),
            null,
            false
        )
        bindLabel(
            row.label,
            holder.description,
        )
        setupImages(
            row.images,
            row.clearImageIcon,
            row.selectImageIcon,
            holder.recyclerView,
        )
        // Collapses or restores the container height according to row.visibility.
        holder.row.collapseGroupHeight(row.visibility)
    }

    /**
     * Inner class, so it can read the enclosing model's row for the background colour, maxImage,
     * images and imageQuality.
     */
    inner class ImagesInputRowV2Adapter(
        var items: List<ImageField>,
        val onClickListener: OnClickListener,
        val onPickImageListener: OnPickImageListener,
        val onClearImageListener: OnClearImageListener,
        val clearImage: ImageField,
    ) : RecyclerView.Adapter<ImagesInputRowV2Adapter.ImageFieldViewHolder>() {

        val TAG = "ImagesInputRowV2Adapter"

        /**
         * Two fields count as the same item when their ids match. Their contents count as
         * unchanged when == (equals) holds, so a changed url or imageUri under the same id leads
         * to a rebind.
         */
        val DIFF_CALLBACK: DiffUtil.ItemCallback<ImageField> = object : DiffUtil.ItemCallback<ImageField>() {
            override fun areItemsTheSame(
                oldItem: ImageField,
                newItem: ImageField
            ): Boolean {
                return oldItem.id == newItem.id
            }

            override fun areContentsTheSame(
                oldItem: ImageField,
                newItem: ImageField
            ): Boolean {
                return oldItem == newItem
            }
        }

        /**
         * Holds the current list and dispatches insert, remove and change notifications to this
         * adapter once each background diff finishes.
         */
        private val differ = AsyncListDiffer(this, DIFF_CALLBACK)

        override fun getItemCount(): Int {
            return differ.currentList.size
        }

        /**
         * Position 0 is treated as the add tile, so the list passed to submitList must start with
         * the select icon.
         */
        override fun onBindViewHolder(holder: ImageFieldViewHolder, position: Int) {
            val imageField = differ.currentList[position]
            holder.bindImages(imageField, clearImage, position == 0)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageFieldViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_images_input_row, parent, false)
            return ImageFieldViewHolder(view)
        }

        /**
         * Replaces the whole list. getItemCount and onBindViewHolder read only the differ's
         * current list.
         */
        fun submitList(newList: List<ImageField>) {
            differ.submitList(newList)
        }

        inner class ImageFieldViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            /**
             * Per-holder flag that makes updateFiles fire at most once for this holder, whichever
             * source is chosen. A recycled holder keeps its flag.
             */
            private var hasFilesUpdated = false
            private var ivContent: SimpleDraweeView = itemView.findViewById(R.id.image)
            private var ivClear: SimpleDraweeView = itemView.findViewById(R.id.imageClear)

            /**
             * Enforces the image limit first, then shows a cancelable dialog with a styled custom
             * title and the image_source items.
             */
            private fun showSourceDialog(
                model: ImagesInputRowV2Model,
                adapter: ImagesInputRowV2Adapter,
                holder: ImageFieldViewHolder,
                view: View
            ) {
                // The add tile is excluded from the count. For example, with maxImage 3 and the
                // list [select, a, b, c], 4 - 1 = 3 >= 3, so the toast shows and no dialog opens.
                // A maxImage of 0 or less means no limit.
                if (model.row.maxImage > 0 && adapter.differ.currentList.size - 1 >= model.row.maxImage) {
                    Toast.makeText(
                        holder.ivContent.context,
                        "Max number of images for upload is ${model.row.maxImage}!",
                        Toast.LENGTH_SHORT
                    ).show()
                    return
                }

                // Every style value of the title comes from SettingVariables. The typeface is
                // loaded from an asset path on each opening of the dialog.
                val alertDialogBuilder = AlertDialog.Builder(holder.ivContent.context)
                alertDialogBuilder.apply {
                    setCancelable(true)
                    setCustomTitle(TextView(holder.ivContent.context).apply {
                        text = "Select source"
                        setTextColor(SettingVariables.pDialogTitleTextColor.parseColorSafely())
                        textSize = SettingVariables.pDialogTitleTextSize
                        typeface = Typeface.createFromAsset(
                            holder.ivContent.context.assets,
                            SettingVariables.pDialogTitleTextTypeFace
                        )
                        textAlignment = SettingVariables.pDialogTitleTextAlignment
                        setBackgroundColor(SettingVariables.pDialogTitleBackgroundColor.parseColorSafely())
                        // The four entries of pDialogTitlePaddingDp are converted from dp to px
                        // and passed in setPadding order: left, top, right, bottom.
                        setPadding(
                            BitmapUtils.dpToPx(
                                SettingVariables.pDialogTitlePaddingDp[0].toFloat(),
                                holder.ivContent.context
                            ),
                            BitmapUtils.dpToPx(
                                SettingVariables.pDialogTitlePaddingDp[1].toFloat(),
                                holder.ivContent.context
                            ),
                            BitmapUtils.dpToPx(
                                SettingVariables.pDialogTitlePaddingDp[2].toFloat(),
                                holder.ivContent.context
                            ),
                            BitmapUtils.dpToPx(
                                SettingVariables.pDialogTitlePaddingDp[3].toFloat(),
                                holder.ivContent.context
                            )
                        )
                    })
                    // The index of the tapped entry is forwarded as which.
                    setItems(R.array.image_source) { _, which ->
                        onSourceSelected(adapter, model, holder, which)
                    }
                    create().show()
                }
            }

            private fun onSourceSelected(
                adapter: ImagesInputRowV2Adapter,
                model: ImagesInputRowV2Model,
                holder: ImageFieldViewHolder,
                which: Int
            ) {
                // Index 0 requests the camera and index 1 the gallery. Any other index does
                // nothing. In both cases pickImage runs first, and updateFiles is sent once per
                // holder with the URIs that collectImageUris gathers at that moment.
                when (which) {
                    0 -> {
                        adapter.onPickImageListener.pickImage(ImageSource.CAMERA, model.row)
                        if (!holder.hasFilesUpdated) {
                            holder.hasFilesUpdated = true
                            adapter.onPickImageListener.updateFiles(
                                model.row.id,
                                holder.collectImageUris()
                            )
                        }
                    }

                    1 -> {
                        adapter.onPickImageListener.pickImage(ImageSource.GALLERY, model.row)
                        if (!holder.hasFilesUpdated) {
                            holder.hasFilesUpdated = true
                            adapter.onPickImageListener.updateFiles(
                                model.row.id,
                                holder.collectImageUris()
                            )
                        }
                    }
                }
            }

            /**
             * Applies the view properties, then chooses the image source. If both url and imageUri
             * are empty, the placeholder is shown. If imageUri is set, it wins over url. Otherwise
             * bindImageField loads the field itself. A null field also gets the placeholder.
             */
            private fun bindImageView(
                imageField: ImageField?,
                view: SimpleDraweeView,
                parentBackgroundColor: String,
                properties: DefaultProperties,
                onClickListener: OnClickListener?,
                placeHolderResId: Int
            ) {
                if (imageField != null) {
                    view.applyViewProperties(imageField, onClickListener, properties, parentBackgroundColor, false)
                    // url is read as non-null here, so an empty string is the only way it signals
                    // that no remote image exists.
                    if (imageField.url.isEmpty() && imageField.imageUri == null) {
                        view.setActualImageResource(placeHolderResId)
                    } else {
                        val imageUri = imageField.imageUri
                        if (imageUri != null) {
                            view.setImageURI(imageUri.toString())
                        } else {
                            view.bindImageFieldWithLabelAndScale(imageField)
                        }
                    }
                } else {
                    view.setActualImageResource(placeHolderResId)
                }
            }

            /**
             * Binds the content image at a fixed size of 80. The add tile then gets the
             * source-dialog click. Every other tile gets a 24-size delete icon whose click clears
             * that tile's field.
             */
            fun bindImages(contentImage: ImageField, clearImage: ImageField, firstImage: Boolean) {
                val placeHolder = ivContent.drawable
                ivContent.setOnClickListener(null)
                bindImageView(
                    imageField = contentImage,
                    view = ivContent,
                    parentBackgroundColor = row.backgroundColor
                        ?: FunctionalScreenFragment.defaultWhiteBackgroundColor(),
                    properties = DefaultProperties(
                        width = DefaultDimension(DefaultDimensionType.FixedValue, 80),
                        height = DefaultDimension(DefaultDimensionType.FixedValue, 80),
                        padding = DEFAULT_INPUT_IMAGES_IMAGE_PADDING,
                        margin = DEFAULT_INPUT_IMAGES_IMAGE_MARGIN,
                        backgroundColor = DEFAULT_INPUT_IMAGES_IMAGE_BACKGROUND_COLOR,
                        borderWidth = DEFAULT_INPUT_IMAGES_IMAGE_BORDER_WIDTH,
                        borderColor = DEFAULT_INPUT_IMAGES_IMAGE_BORDER_COLOR,
                        cornerRadius = DEFAULT_INPUT_IMAGES_IMAGE_CORNER_RADIUS,
                    ),
                    onClickListener = onClickListener,
                    placeHolderResId = if (firstImage) R.drawable.ic_images_input_add else R.drawable.ic_images_input_placeholder,
                )
                // Only the add tile gets the dialog click. Its placeholder is the add icon, while
                // other tiles fall back to the generic placeholder.
                if (firstImage) {
                    ivClear.visibility = View.GONE
                    ivClear.setOnClickListener(null)
                    ivContent.setOnClickListener { view ->
                        showSourceDialog(this@ImagesInputRowV2Model, this@ImagesInputRowV2Adapter, this, view)
                    }
                } else {
                    ivClear.visibility = View.VISIBLE
                    // The delete icon takes its parent background colour from the image field,
                    // falling back to the default white, and gets no OnClickListener of its own
                    // from bindImageView.
                    bindImageView(
                        imageField = clearImage,
                        view = ivClear,
                        parentBackgroundColor = contentImage.backgroundColor
                            ?: FunctionalScreenFragment.defaultWhiteBackgroundColor(),
                        properties = DefaultProperties(
                            width = DefaultDimension(DefaultDimensionType.FixedValue, 24),
                            height = DefaultDimension(DefaultDimensionType.FixedValue, 24),
                            padding = DEFAULT_INPUT_IMAGES_IMAGE_PADDING,
                            margin = DEFAULT_INPUT_IMAGES_IMAGE_MARGIN,
                            backgroundColor = DEFAULT_INPUT_IMAGES_IMAGE_BACKGROUND_COLOR,
                            borderWidth = DEFAULT_INPUT_IMAGES_IMAGE_BORDER_WIDTH,
                            borderColor = DEFAULT_INPUT_IMAGES_IMAGE_BORDER_COLOR,
                            cornerRadius = DEFAULT_INPUT_IMAGES_IMAGE_CORNER_RADIUS,
                        ),
                        onClickListener = null,
                        placeHolderResId = R.drawable.ic_images_input_delete
                    )
                    // The lambda captures contentImage, so each tap reports the id of the field
                    // bound at that time.
                    ivClear.setOnClickListener { view ->
                        onClearClicked(this@ImagesInputRowV2Adapter, this@ImagesInputRowV2Model, contentImage, view)
                    }
                }
            }

            /**
             * Only reports the row id and the field id. Removing the tile is left to whoever
             * listens and submits a new list.
             */
            private fun onClearClicked(
                adapter: ImagesInputRowV2Adapter,
                model: ImagesInputRowV2Model,
                field: ImageField,
                view: View
            ) {
                adapter.onClearImageListener.clearImage(model.row.id, field.id)
            }

            /**
             * Renders this holder's current content drawable to an ARGB_8888 bitmap at the view's
             * size. It then compresses the bitmap to JPEG and writes it as <fieldId>.jpg in an
             * ImagesInputRowV2 folder under the app's external files dir. It returns null if the
             * view shows no drawable (its image not loaded), the folder cannot be created or the
             * write fails.
             */
            private fun writeJpegToFile(fieldId: String, quality: Int): Uri? {
                val img: Drawable = ivContent.drawable ?: return null
                val bitmap = img.toBitmap(ivContent.width, ivContent.height, Bitmap.Config.ARGB_8888)
                val bytes = ByteArrayOutputStream()
                // Quality must lie between 0 and 100 inclusive. Any other value falls back to 100,
                // so quality 150 or -1 both give 100.
                if (quality >= 0 && quality < 101) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes)
                } else {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes)
                }
                // The folder is created on demand, and mkdirs failing returns null before any file
                // is written.
                val mFolder = File(
                    ivContent.context.getExternalFilesDir(null)?.absolutePath,
                    "ImagesInputRowV2"
                )
                if (!mFolder.exists()) {
                    if (!mFolder.mkdirs()) {
                        return null
                    }
                }
                // Files are named only by field id, so writing the same id again overwrites the
                // earlier JPEG.
                return try {
                    val f = File(mFolder, "$fieldId.jpg")
                    FileOutputStream(f).use { fo -> fo.write(bytes.toByteArray()) }
                    Uri.fromFile(f)
                } catch (e: IOException) {
                    e.printStackTrace()
                    null
                }
            }

            /**
             * Builds a map from field id to URI over the model's images. A field that already has
             * imageUri keeps it. Any other field gets a freshly written JPEG of its own tile, and
             * fields whose tile is not laid out or whose write fails are left out of the map. Null
             * images gives an empty map.
             */
            private fun collectImageUris(): HashMap<String, Uri> {
                val imagesUri: HashMap<String, Uri> = hashMapOf()
                row.images?.forEach { imageField ->
                    if (imageField.imageUri != null) {
                        imagesUri[imageField.id] = imageField.imageUri!!
                    } else {
                        val tile = (itemView.parent as? RecyclerView)
                            ?.findViewHolderForAdapterPosition(differ.currentList.indexOf(imageField)) as ImageFieldViewHolder?
                        val uri = tile?.writeJpegToFile(
                            fieldId = imageField.id,
                            quality = row.imageQuality
                        )
                        if (uri != null) {
                            imagesUri[imageField.id] = uri
                        }
                    }
                }
                return imagesUri
            }

            /**
             * Compresses the bitmap as PNG at quality 100 into an app-private file named
             * <fileName>.png, opened with MODE_PRIVATE. It returns a file Uri built from folder
             * and that name, or null if opening or writing throws IOException. use closes the
             * stream in both cases.
             */
            fun saveBitmapAsPng(
                context: Context, bitmap: Bitmap, folder: File, fileName: String
            ): Uri? {
                val file = File(folder, "$fileName.png")
                val os: FileOutputStream
                try {
                    os = context.openFileOutput(file.name, Context.MODE_PRIVATE)
                } catch (e: IOException) {
                    return null
                }
                try {
                    os.use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
                } catch (e: IOException) {
                    return null
                }
                return Uri.fromFile(file)
            }
        }
    }

    /**
     * The three views are looked up lazily by id from the row layout on first access.
     */
    inner class RowHolder : KotlinHolder() {
        val row by bindView<ViewGroup>(R.id.row)
        val description by bindView<TextView>(R.id.description)
        val recyclerView by bindView<RecyclerView>(R.id.recyclerView)
    }

    /**
     * Returns true only when row.drag is exactly true. A null or false value gives false.
     */
    override fun hasContent(): Boolean {
        return row.drag == true
    }

    /**
     * The row id serves as this model's label.
     */
    override fun getLabel(): String {
        return row.id
    }

    /**
     * Clears content set on the container and the label and removes the drag touch listener. The
     * nested RecyclerView keeps its adapter.
     */
    override fun unbind(holder: RowHolder) {
        super.unbind(holder)
        holder.row.resetView()
        holder.description.resetView()
        holder.row.setOnTouchListener(null)
    }

    /**
     * The text values are constants. The rest are vars shared by every instance, so changing one
     * restyles every row bound after the change.
     */
    companion object {
        const val DEFAULT_INPUT_IMAGES_LABEL_TEXT_COLOR = "#de000000"
        const val DEFAULT_INPUT_IMAGES_LABEL_TEXT_SIZE = 14f
        const val DEFAULT_INPUT_IMAGES_LABEL_TEXT_ALIGN = 2
        /**
         * The largest Int is passed as the label's line limit, so no smaller cap applies.
         */
        const val DEFAULT_INPUT_IMAGES_LABEL_TEXT_MAX_LINE = Int.MAX_VALUE
        var DEFAULT_INPUT_IMAGES_ROW_BACKGROUND_COLOR = "#00000000"
        var DEFAULT_INPUT_IMAGES_ROW_BORDER_COLOR = "#dddddd"
        /**
         * Each padding, margin, border width and corner radius default holds four values, passed
         * through to DefaultProperties as they stand.
         */
        var DEFAULT_INPUT_IMAGES_ROW_PADDING = doubleArrayOf(0.0, 0.0, 0.0, 0.0)
        var DEFAULT_INPUT_IMAGES_ROW_MARGIN = doubleArrayOf(12.0, 12.0, 12.0, 12.0)
        var DEFAULT_INPUT_IMAGES_ROW_BORDER_WIDTH = floatArrayOf(0f, 0f, 0f, 0f)
        var DEFAULT_INPUT_IMAGES_ROW_CORNER_RADIUS = floatArrayOf(0f, 0f, 0f, 0f)
        var DEFAULT_INPUT_IMAGES_IMAGE_BACKGROUND_COLOR = "#00000000"
        var DEFAULT_INPUT_IMAGES_IMAGE_BORDER_COLOR = "#dddddd"
        var DEFAULT_INPUT_IMAGES_IMAGE_PADDING = doubleArrayOf(0.0, 0.0, 0.0, 0.0)
        var DEFAULT_INPUT_IMAGES_IMAGE_MARGIN = doubleArrayOf(0.0, 0.0, 0.0, 0.0)
        var DEFAULT_INPUT_IMAGES_IMAGE_BORDER_WIDTH = floatArrayOf(0f, 0f, 0f, 0f)
        var DEFAULT_INPUT_IMAGES_IMAGE_CORNER_RADIUS = floatArrayOf(0f, 0f, 0f, 0f)
        var DEFAULT_INPUT_IMAGES_LABEL_BACKGROUND_COLOR = "#00000000"
        var DEFAULT_INPUT_IMAGES_LABEL_BORDER_COLOR = "#dddddd"
        var DEFAULT_INPUT_IMAGES_LABEL_PADDING = doubleArrayOf(0.0, 0.0, 0.0, 0.0)
        var DEFAULT_INPUT_IMAGES_LABEL_MARGIN = doubleArrayOf(0.0, 0.0, 0.0, 0.0)
        var DEFAULT_INPUT_IMAGES_LABEL_BORDER_WIDTH = floatArrayOf(0f, 0f, 0f, 0f)
        var DEFAULT_INPUT_IMAGES_LABEL_CORNER_RADIUS = floatArrayOf(0f, 0f, 0f, 0f)
    }

    /**
     * Layout inflated for this row. It must contain the row, description and recyclerView ids that
     * RowHolder binds.
     */
    override fun getDefaultLayout(): Int {
        return R.layout.functional_screen_row_images_input
    }
}
