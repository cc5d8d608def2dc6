/*
 * Renders a form row that lets the user attach several images: an optional label above a
 * horizontal list whose first cell is an add button and whose other cells show the row's images,
 * each with a clear button. The Epoxy model styles the row and label, then builds the inner
 * adapter once; the adapter feeds its list through an AsyncListDiffer, and each cell's holder
 * routes clicks back to the listeners passed into the model. Tapping the add cell opens a source
 * dialog that asks for a camera or gallery pick and, once per holder, reports the row's images as
 * a map of id to Uri. Images without a Uri are first written to JPEG files. The companion holds
 * mutable style defaults shared by every instance.
 */
package com.garnelor.functionalscreen.modelview.row

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.Typeface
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
import com.garnelor.functionalscreen.collapseGroupHeight
import com.garnelor.functionalscreen.extensions.bindLabelField
import com.garnelor.functionalscreen.model.DefaultDimension
import com.garnelor.functionalscreen.model.DefaultDimensionType
import com.garnelor.functionalscreen.model.DefaultProperties
import com.garnelor.functionalscreen.model.DefaultTextProperties
import com.garnelor.functionalscreen.model.ImageField
import com.garnelor.functionalscreen.model.ImagesInputRow
import com.garnelor.functionalscreen.model.LabelField
import com.garnelor.functionalscreen.modelview.listener.ImageSource
import com.garnelor.functionalscreen.modelview.listener.OnClearImageListener
import com.garnelor.functionalscreen.modelview.listener.OnClickListener
import com.garnelor.functionalscreen.modelview.listener.OnPickImageListener
import com.garnelor.functionalscreen.parseColorSafely
import com.garnelor.functionalscreen.resetView
import com.garnelor.functionalscreen.util.BitmapUtils
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

@EpoxyModelClass
abstract class ImagesInputRowModel : BaseRowModel<ImagesInputRowModel.RowHolder>() {

  /**
   * Created on the first bind by setupImages and kept for the life of this model instance; later
   * binds reuse it rather than building a new one.
   */
  lateinit var imageAdapter: ImagesInputRowAdapter

  @EpoxyAttribute
  lateinit var row: ImagesInputRow

  @EpoxyAttribute
  lateinit var onPickImageListener: OnPickImageListener

  @EpoxyAttribute
  lateinit var onClearImageListener: OnClearImageListener

  @EpoxyAttribute
  lateinit var onClickListener: OnClickListener

  /**
   * Excluded from Epoxy's hashing, so swapping in a new touch listener alone does not count as a
   * model change.
   */
  @EpoxyAttribute(EpoxyAttribute.Option.DoNotHash)
  var onDragHandleTouchListener: View.OnTouchListener? = null

  /**
   * Shows the label TextView only when the row has a label: null hides it with GONE, so it takes
   * no space. Otherwise the label's own properties are applied over the defaults below, then its
   * text is bound with the default text style as a fallback.
   */
  private fun bindLabel(label: LabelField?, description: TextView) {
    if(label != null) {
      description.visibility = View.VISIBLE
      description.applyViewProperties(
        field = label,
        onClickListener = onClickListener,
        defaultProperties = DefaultProperties(
          width = DefaultDimension(DefaultDimensionType.MatchParent, null),
          height = DefaultDimension(DefaultDimensionType.WrapContent, null),
          backgroundColor = DEFAULT_INPUT_IMAGES_LABEL_BACKGROUND_COLOR,
          padding = DEFAULT_INPUT_IMAGES_LABEL_PADDING,
          margin = DEFAULT_INPUT_IMAGES_LABEL_MARGIN,
          borderWidth = DEFAULT_INPUT_IMAGES_LABEL_BORDER_WIDTH,
          borderColor = DEFAULT_INPUT_IMAGES_LABEL_BORDER_COLOR,
          cornerRadius = DEFAULT_INPUT_IMAGES_LABEL_CORNER_RADIUS
        ),
        parentBackgroundColor = null,
        inheritBackground = false
      )
      description.bindLabelField(
        field = label,
        defaultTextProperties = DefaultTextProperties(
          textColor = DEFAULT_INPUT_IMAGES_LABEL_TEXT_COLOR,
          textSize = DEFAULT_INPUT_IMAGES_LABEL_TEXT_SIZE,
          textAlign = DEFAULT_INPUT_IMAGES_LABEL_TEXT_ALIGN,
          textMaxLine = DEFAULT_INPUT_IMAGES_LABEL_TEXT_MAX_LINE
        )
      )
    } else description.visibility = View.GONE
  }


  /**
   * Builds the horizontal image list on the first call only, because of the isInitialized guard.
   * Later binds of the same model keep the adapter and its list, so the row's images are read once
   * per model instance; they only attach that adapter when the holder's list shows another one.
   * Example: images [a, b] become [placeholder, a, b], giving three cells with the add cell at
   * position 0.
   */
  private fun setupImages(
    images: List<ImageField>?,
    clearImage: ImageField,
    selectImagePlaceholder: ImageField,
    recyclerView: RecyclerView
  ) {
    if (!this::imageAdapter.isInitialized) {
      // A null image list is treated as empty, so the list then holds only the add placeholder.
      val rowImagesList = images ?: emptyList()
      // The select-image placeholder always comes first in the list
      val listOfImages = mutableListOf<ImageField>(selectImagePlaceholder)
      listOfImages.addAll(rowImagesList.toMutableList())
      val mutableImagesList = listOfImages.toList()
      val context = recyclerView.context
      // The list reaches the adapter only through submitList below. The count and binding read the
      // differ's current list.
      this.imageAdapter = ImagesInputRowAdapter(
        items = emptyList(),
        onClickListener = onClickListener,
        onPickImageListener = onPickImageListener,
        onClearImageListener = onClearImageListener,
        clearImage = clearImage
      ).apply {
        hasStableIds()
      }
      // Horizontal, not reversed, so position 0 (the add cell) sits at the start of the row.
      recyclerView.layoutManager =
        LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
      recyclerView.adapter = this.imageAdapter
      recyclerView.setNestedScrollingEnabled(true)
      // AsyncListDiffer computes the diff off the main thread and then dispatches the updates to
      // the adapter. The first submit into an empty list inserts every item.
      this@ImagesInputRowModel.imageAdapter.submitList(mutableImagesList)
      "setupImages - done - items: ${mutableImagesList.count()}"
    }
    if (recyclerView.adapter !== this.imageAdapter) {
      recyclerView.layoutManager =
        LinearLayoutManager(recyclerView.context, LinearLayoutManager.HORIZONTAL, false)
      recyclerView.adapter = this.imageAdapter
    }
  }

  /**
   * Styles the row container first, then the label, then the image list. Height collapse runs
   * last, so it acts on the row after its content has been set.
   */
  override fun bind(holder: RowHolder) {
    super.bind(holder)
    // The drag flag from the row decides whether the touch listener is applied; unbind removes it
    // again.
    applyDragTouchListener(holder.row, onDragHandleTouchListener, row.drag)
    holder.row.applyViewProperties(
      field = row,
      onClickListener = onClickListener,
      defaultProperties = DefaultProperties(
        width = DefaultDimension(DefaultDimensionType.MatchParent, null),
        height = DefaultDimension(DefaultDimensionType.WrapContent, null),
        backgroundColor = DEFAULT_INPUT_IMAGES_ROW_BACKGROUND_COLOR,
        padding = DEFAULT_INPUT_IMAGES_ROW_PADDING,
        margin = DEFAULT_INPUT_IMAGES_ROW_MARGIN,
        borderWidth = DEFAULT_INPUT_IMAGES_ROW_BORDER_WIDTH,
        borderColor = DEFAULT_INPUT_IMAGES_ROW_BORDER_COLOR,
        cornerRadius = DEFAULT_INPUT_IMAGES_ROW_CORNER_RADIUS
      ),
      parentBackgroundColor = null,
      inheritBackground = false
    )
    bindLabel(
      label = row.label,
      description = holder.description
    )
    setupImages(
      images = row.images,
      clearImage = row.clearImageIcon,
      selectImagePlaceholder = row.selectImageIcon,
      recyclerView = holder.recyclerView
    )
    holder.row.collapseGroupHeight(row.visibility)
  }

  override fun getLabel(): String = row.id

  /**
   * Resets the row and label views and removes the row's touch listener, so a recycled holder does
   * not keep styling or drag handling from the previous model.
   */
  override fun unbind(holder: RowHolder) {
    super.unbind(holder)
    holder.row.resetView()
    holder.description.resetView()
    holder.row.setOnTouchListener(null)
  }

  override fun getDefaultLayout(): Int = R.layout.functional_screen_row_images_input

  override fun hasContent(): Boolean {
    return row.drag
  }

  /**
   * Inner class of the model, so holders can read the model's row (max image count, image quality,
   * images, background color) directly. Position 0 is always treated as the add cell, and every
   * other position as a removable image.
   */
  inner class ImagesInputRowAdapter(
    var items: List<ImageField>,
    val onClickListener: OnClickListener,
    val onPickImageListener: OnPickImageListener,
    val onClearImageListener: OnClearImageListener,
    val clearImage: ImageField
  ) : RecyclerView.Adapter<ImagesInputRowAdapter.ImageFieldViewHolder>() {

    val TAG = "ImagesInputRowAdapter"
    /**
     * Items count as the same when their ids match. Their contents count as the same when the
     * items are equal, which decides whether a changed item is rebound.
     */
    val DIFF_CALLBACK: DiffUtil.ItemCallback<ImageField> = object : DiffUtil.ItemCallback<ImageField>() {

      override fun areItemsTheSame(oldItem: ImageField, newItem: ImageField): Boolean {
        return oldItem.id == newItem.id
      }

      override fun areContentsTheSame(oldItem: ImageField, newItem: ImageField): Boolean {
        return oldItem == newItem
      }
    }

    /**
     * Owns the list the adapter shows. Only submitList changes it, and getItemCount and
     * onBindViewHolder both read its currentList.
     */
    private val differ: AsyncListDiffer<ImageField> = AsyncListDiffer(this, DIFF_CALLBACK)

    override fun getItemCount(): Int = differ.currentList.size

    override fun onBindViewHolder(holder: ImageFieldViewHolder, position: Int) {
      val item = differ.currentList[position]
      // The isFirst flag decides both the placeholder drawable and which click handler the holder
      // installs.
      val firstItem = position == 0
      holder.bind(
        contentImage = item,
        clearImage = clearImage,
        isFirst = firstItem
      )
      "onBindViewHolder - position: $position"
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageFieldViewHolder {
      val inflater = LayoutInflater.from(parent.context)
      val view = inflater.inflate(R.layout.item_images_input_row, parent, false)
      return ImageFieldViewHolder(view)
    }

    fun submitList(newList: List<ImageField>) {
      differ.submitList(newList)
      "setList - size: ${newList.size}"
    }

    /**
     * One holder per cell. The dialog, source choice, file writing and clear handling all run
     * through it, using the enclosing adapter and model for listeners and row settings.
     */
    inner class ImageFieldViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
      private val ivContent: SimpleDraweeView = itemView.findViewById(R.id.image)
      private val ivClear: SimpleDraweeView = itemView.findViewById(R.id.imageClear)

      /**
       * Per-holder flag, set on the first source pick and never reset in bind. Files are therefore
       * reported to updateFiles at most once for each holder instance.
       */
      private var hasFilesUpdated = false

      /**
       * Blocks new picks once the limit is reached; otherwise it shows a cancelable list dialog of
       * sources. itemCount minus one leaves out the add cell. Example: maxImage 3 with cells [add,
       * a, b, c] gives 4 - 1 = 3 >= 3, so a toast is shown. A maxImage of 0 or less skips the
       * check.
       */
      private fun showSourceDialog(
        model: ImagesInputRowModel,
        adapter: ImagesInputRowAdapter,
        holder: ImageFieldViewHolder,
        view: View
      ) {
        if (model.row.maxImage > 0 && adapter.itemCount - 1 >= model.row.maxImage) {
          Toast.makeText(
            ivContent.context,
            "Max number of images for upload is ${model.row.maxImage}!",
            Toast.LENGTH_SHORT
          ).show()
        } else {
          val builder = AlertDialog.Builder(ivContent.context)
          builder.setCancelable(true)
          // The title is a TextView styled entirely from SettingVariables. The padding array must
          // hold at least four dp values, read by index 0 to 3 and converted to pixels.
          val customTitleView = TextView(ivContent.context).apply {
            text = "Select source"
            setTextColor(SettingVariables.pDialogTitleTextColor.parseColorSafely())
            textSize = SettingVariables.pDialogTitleTextSize
            typeface =
              Typeface.createFromAsset(context.assets, SettingVariables.pDialogTitleTextTypeFace)
            textAlignment = SettingVariables.pDialogTitleTextAlignment
            setBackgroundColor(SettingVariables.pDialogTitleBackgroundColor.parseColorSafely())
            val padding = SettingVariables.pDialogTitlePaddingDp
            setPadding(
              BitmapUtils.dpToPx(padding[0].toFloat(), context),
              BitmapUtils.dpToPx(padding[1].toFloat(), context),
              BitmapUtils.dpToPx(padding[2].toFloat(), context),
              BitmapUtils.dpToPx(padding[3].toFloat(), context)
            )
          }
          builder.setCustomTitle(customTitleView)
          // The index of the tapped entry in R.array.image_source is passed on as which.
          builder.setItems(R.array.image_source) { dialog, which ->
            onSourceSelected(adapter, model, holder, dialog, which)
          }
          builder.create().show()
        }
      }

      /**
       * Maps the tapped index to a source: 0 asks for a camera pick and 1 for a gallery pick, and
       * any other index does nothing. After the pick request, the current images are collected and
       * sent to updateFiles, but only if this holder has not sent them before.
       */
      private fun onSourceSelected(
        adapter: ImagesInputRowAdapter,
        model: ImagesInputRowModel,
        holder: ImageFieldViewHolder,
        dialog: DialogInterface,
        which: Int
      ) {
        when (which) {
          0 -> {
            adapter.onPickImageListener.pickImage(ImageSource.CAMERA, model.row)
            if (!hasFilesUpdated) {
              hasFilesUpdated = true
              adapter.onPickImageListener.updateFiles(model.row.id, holder.collectImageUris())
            }
          }

          1 -> {
            adapter.onPickImageListener.pickImage(ImageSource.GALLERY, model.row)
            if (!hasFilesUpdated) {
              hasFilesUpdated = true
              adapter.onPickImageListener.updateFiles(model.row.id, holder.collectImageUris())
            }
          }
        }
      }

      /**
       * Asks the clear listener to remove the tapped image, identified by the row id and the image
       * field's id. The adapter's list is not changed here.
       */
      private fun onClearClick(
        adapter: ImagesInputRowAdapter,
        model: ImagesInputRowModel,
        field: ImageField,
        view: View
      ) {
        adapter.onClearImageListener.clearImage(model.row.id, field.id)
      }

      /**
       * Renders this holder's ivContent drawable into an ARGB_8888 bitmap at the view's current
       * width and height. It compresses the bitmap to JPEG and writes it to
       * ImagesInputRow/<fileName>.jpg under the app's external files directory. It returns the
       * file's Uri, or null if the view shows no drawable (its image not loaded), the directory
       * cannot be created or the write throws IOException.
       */
      private fun saveImageToFile(fileName: String, quality: Int): Uri? {
        val bitmap = ivContent.drawable?.toBitmap(ivContent.width, ivContent.height, Bitmap.Config.ARGB_8888) ?: return null
        val byteArrayOutputStream = ByteArrayOutputStream()
        // Quality outside 0..100 falls back to 100. Example: 150 is saved at 100, while 80 is
        // saved at 80.
        if (quality < 0 || quality > 100) {
          bitmap.compress(
            Bitmap.CompressFormat.JPEG,
            100,
            byteArrayOutputStream
          )
        } else {
          bitmap.compress(
            Bitmap.CompressFormat.JPEG,
            quality,
            byteArrayOutputStream
          )
        }
        // If getExternalFilesDir returns null, the parent is null and java.io.File resolves the
        // path to the bare relative name.
        val directory =
          File(
            ivContent.context.getExternalFilesDir(null)?.absolutePath,
            "ImagesInputRow"
          )
        if (!directory.exists()) {
          if (!directory.mkdirs()) {
            TAG
            return null
          }
        }
        val bytes = byteArrayOutputStream.toByteArray()
        val imageFile = File(directory, "$fileName.jpg")
        try {
          val fileOutputStream = FileOutputStream(imageFile)
          fileOutputStream.write(bytes)
          fileOutputStream.close()
          return Uri.fromFile(imageFile)
        } catch (e: IOException) {
          e.printStackTrace()
        }
        return null
      }

      /**
       * Builds a map from image id to Uri for the row's images. An existing imageUri is used as
       * is. Otherwise the image's own cell saves what it shows to a JPEG named after its id, and
       * fields whose cell is not laid out or whose save returns null are left out. A null or empty
       * image list gives an empty map, and a repeated id keeps the last Uri.
       */
      private fun collectImageUris(): HashMap<String, Uri> {
        val imagesMap = HashMap<String, Uri>()
        val inputImages = row.images
        if (!inputImages.isNullOrEmpty()) for (field in inputImages!!) {
          if (field.imageUri != null) {
            imagesMap[field.id] = field.imageUri!!
          } else {
            val cell = (itemView.parent as? RecyclerView)
              ?.findViewHolderForAdapterPosition(differ.currentList.indexOf(field)) as ImageFieldViewHolder?
            val fileUri = cell?.saveImageToFile(field.id, row.imageQuality)
            TAG
            "getImagesUri - uri: $fileUri"
            fileUri?.let { uri ->
              imagesMap[field.id] = uri
            }
          }
        }

        return imagesMap
      }

      /**
       * Applies the field's view properties over the given defaults, then picks a source: a local
       * imageUri comes first, then the field's url, and the placeholder resource is used when both
       * are missing or the field is null. Example: an empty url with a non-null imageUri loads
       * that Uri, not the placeholder.
       */
      private fun bindImage(
        field: ImageField?,
        view: SimpleDraweeView,
        backgroundColor: String,
        defaultProperties: DefaultProperties,
        onClickListener: OnClickListener?,
        noUrlImagePlaceholder: Int
      ) {
        if (field != null) {
          view.applyViewProperties(
            field = field,
            onClickListener = onClickListener,
            defaultProperties = defaultProperties,
            parentBackgroundColor = backgroundColor,
            inheritBackground = false
          )
          if (field.url.isEmpty() && field.imageUri == null) {
            view.setActualImageResource(noUrlImagePlaceholder)
          } else {
            if (field.imageUri != null) {
              view.setImageURI(field.imageUri.toString())
            } else {
              view.bindImageFieldWithLabelAndScale(field)
            }
          }
        } else {
          view.setActualImageResource(noUrlImagePlaceholder)
        }
      }

      /**
       * Only file.name reaches openFileOutput, so the PNG is written in private mode under
       * <fileName>.png in the app's files directory. The returned Uri is built from folder and
       * that name. `use` closes the stream, and IOException returns null.
       */
      fun saveBitmapAsPng(
        context: Context,
        bitmap: Bitmap,
        folder: File,
        fileName: String
      ): Uri? {
        val file = File(folder, "$fileName.png")
        try {
          context.openFileOutput(file.name, Context.MODE_PRIVATE).use { stream ->
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream)
          }
        } catch (e: IOException) {
          TAG
          return null
        }
        return Uri.fromFile(file)
      }

      /**
       * Binds one cell. The add cell gets the add drawable as its fallback, hides the clear button
       * and opens the source dialog on click. Other cells get the image placeholder and a 24-pixel
       * clear button that reports this cell's image to the clear listener.
       */
      fun bind(
        contentImage: ImageField,
        clearImage: ImageField,
        isFirst: Boolean
      ) {
        ivContent.drawable
        // The content image defaults to 80 by 80. The row's background color, or the screen
        // default if it is unset, is passed as the parent color.
        bindImage(
          field = contentImage,
          view = ivContent,
          backgroundColor = row.backgroundColor ?: FunctionalScreenFragment.defaultBackgroundColor,
          defaultProperties = DefaultProperties(
            width = DefaultDimension(DefaultDimensionType.FixedValue, 80),
            height = DefaultDimension(DefaultDimensionType.FixedValue, 80),
            backgroundColor = DEFAULT_INPUT_IMAGES_IMAGE_BACKGROUND_COLOR,
            padding = DEFAULT_INPUT_IMAGES_IMAGE_PADDING,
            margin = DEFAULT_INPUT_IMAGES_IMAGE_MARGIN,
            borderWidth = DEFAULT_INPUT_IMAGES_IMAGE_BORDER_WIDTH,
            borderColor = DEFAULT_INPUT_IMAGES_IMAGE_BORDER_COLOR,
            cornerRadius = DEFAULT_INPUT_IMAGES_IMAGE_CORNER_RADIUS
          ),
          onClickListener = onClickListener,
          noUrlImagePlaceholder = if (isFirst) {
            R.drawable.ic_images_input_add
          } else {
            R.drawable.ic_images_input_placeholder
          }
        )
        if (isFirst) {
          ivClear.visibility = View.GONE
          ivClear.setOnClickListener(null)
          ivContent.setOnClickListener { view: View ->
            showSourceDialog(
              adapter = this@ImagesInputRowAdapter,
              model = this@ImagesInputRowModel,
              holder = this,
              view = view
            )
          }
        } else {
          // The clear button's parent color comes from the content image, falling back to the
          // screen default. The clear button has no general click listener of its own; only the
          // listener set below handles its taps.
          ivClear.visibility = View.VISIBLE
          bindImage(
            field = clearImage,
            view = ivClear,
            backgroundColor = contentImage.backgroundColor ?: FunctionalScreenFragment.defaultBackgroundColor,
            defaultProperties = DefaultProperties(
              width = DefaultDimension(DefaultDimensionType.FixedValue, 24),
              height = DefaultDimension(DefaultDimensionType.FixedValue, 24),
              backgroundColor = DEFAULT_INPUT_IMAGES_IMAGE_BACKGROUND_COLOR,
              padding = DEFAULT_INPUT_IMAGES_IMAGE_PADDING,
              margin = DEFAULT_INPUT_IMAGES_IMAGE_MARGIN,
              borderWidth = DEFAULT_INPUT_IMAGES_IMAGE_BORDER_WIDTH,
              borderColor = DEFAULT_INPUT_IMAGES_IMAGE_BORDER_COLOR,
              cornerRadius = DEFAULT_INPUT_IMAGES_IMAGE_CORNER_RADIUS
            ),
            onClickListener = null,
            noUrlImagePlaceholder = R.drawable.ic_images_input_delete
          )
          ivClear.setOnClickListener { view: View ->
            onClearClick(
              adapter = this@ImagesInputRowAdapter,
              model = this@ImagesInputRowModel,
              field = contentImage,
              view = view
            )
          }
        }
      }
    }
  }

  /**
   * Views of R.layout.functional_screen_row_images_input, looked up by id through KotlinHolder's
   * bind.
   */
  inner class RowHolder : KotlinHolder() {
    val row: ViewGroup by bindView(R.id.row)
    val description: TextView by bindView(R.id.description)
    val recyclerView: RecyclerView by bindView(R.id.recyclerView)
  }

  /**
   * Static, mutable defaults shared by every row of this type. A setter changes what later binds
   * use. Arrays are stored by reference, so changing an array after passing it in also changes the
   * defaults.
   */
  companion object {
    private var DEFAULT_INPUT_IMAGES_ROW_BACKGROUND_COLOR = "#00000000"
    private var DEFAULT_INPUT_IMAGES_ROW_PADDING = doubleArrayOf(0.0, 0.0, 0.0, 0.0)
    private var DEFAULT_INPUT_IMAGES_ROW_MARGIN = doubleArrayOf(12.0, 12.0, 12.0, 12.0)
    private var DEFAULT_INPUT_IMAGES_ROW_BORDER_WIDTH = floatArrayOf(0.0F, 0.0F, 0.0F, 0.0F)
    private var DEFAULT_INPUT_IMAGES_ROW_BORDER_COLOR = "#dddddd"
    private var DEFAULT_INPUT_IMAGES_ROW_CORNER_RADIUS = floatArrayOf(0.0F, 0.0F, 0.0F, 0.0F)
    private var DEFAULT_INPUT_IMAGES_IMAGE_BACKGROUND_COLOR = "#00000000"
    private var DEFAULT_INPUT_IMAGES_IMAGE_MARGIN = doubleArrayOf(0.0, 0.0, 0.0, 0.0)
    private var DEFAULT_INPUT_IMAGES_IMAGE_PADDING = doubleArrayOf(0.0, 0.0, 0.0, 0.0)
    private var DEFAULT_INPUT_IMAGES_IMAGE_BORDER_WIDTH = floatArrayOf(0.0F, 0.0F, 0.0F, 0.0F)
    private var DEFAULT_INPUT_IMAGES_IMAGE_BORDER_COLOR = "#dddddd"
    private var DEFAULT_INPUT_IMAGES_IMAGE_CORNER_RADIUS = floatArrayOf(0.0F, 0.0F, 0.0F, 0.0F)
    private var DEFAULT_INPUT_IMAGES_LABEL_BACKGROUND_COLOR = "#00000000"
    const val DEFAULT_INPUT_IMAGES_LABEL_TEXT_COLOR = "#de000000"
    const val DEFAULT_INPUT_IMAGES_LABEL_TEXT_SIZE = 14f
    const val DEFAULT_INPUT_IMAGES_LABEL_TEXT_ALIGN = View.TEXT_ALIGNMENT_TEXT_START
    /**
     * Integer.MAX_VALUE means the label has no practical line limit by default.
     */
    const val DEFAULT_INPUT_IMAGES_LABEL_TEXT_MAX_LINE = Integer.MAX_VALUE
    private var DEFAULT_INPUT_IMAGES_LABEL_PADDING = doubleArrayOf(0.0, 0.0, 0.0, 0.0)
    private var DEFAULT_INPUT_IMAGES_LABEL_MARGIN = doubleArrayOf(0.0, 0.0, 0.0, 0.0)
    private var DEFAULT_INPUT_IMAGES_LABEL_BORDER_WIDTH = floatArrayOf(0.0F, 0.0F, 0.0F, 0.0F)
    private var DEFAULT_INPUT_IMAGES_LABEL_BORDER_COLOR = "#dddddd"
    private var DEFAULT_INPUT_IMAGES_LABEL_CORNER_RADIUS = floatArrayOf(0.0F, 0.0F, 0.0F, 0.0F)
    fun getDefaultRowBackgroundColor() = DEFAULT_INPUT_IMAGES_ROW_BACKGROUND_COLOR
    fun getDefaultRowPadding() = DEFAULT_INPUT_IMAGES_ROW_PADDING
    fun getDefaultRowMargin() = DEFAULT_INPUT_IMAGES_ROW_MARGIN
    fun getDefaultRowBorderWidth() = DEFAULT_INPUT_IMAGES_ROW_BORDER_WIDTH
    fun getDefaultRowBorderColor() = DEFAULT_INPUT_IMAGES_ROW_BORDER_COLOR
    fun getDefaultRowCornerRadius() = DEFAULT_INPUT_IMAGES_ROW_CORNER_RADIUS
    /**
     * Takes effect on rows bound after the call, since bind builds DefaultProperties from these
     * fields each time.
     */
    fun setDefaultRowBackgroundColor(backgroundColor: String) {
      DEFAULT_INPUT_IMAGES_ROW_BACKGROUND_COLOR = backgroundColor
    }

    fun setDefaultRowPadding(padding: DoubleArray) {
      DEFAULT_INPUT_IMAGES_ROW_PADDING = padding
    }

    fun setDefaultRowMargin(margin: DoubleArray) {
      DEFAULT_INPUT_IMAGES_ROW_MARGIN = margin
    }

    fun setDefaultRowBorderWidth(borderWidth: FloatArray) {
      DEFAULT_INPUT_IMAGES_ROW_BORDER_WIDTH = borderWidth
    }

    fun setDefaultRowBorderColor(borderColor: String) {
      DEFAULT_INPUT_IMAGES_ROW_BORDER_COLOR = borderColor
    }

    fun setDefaultRowCornerRadius(cornerRadius: FloatArray) {
      DEFAULT_INPUT_IMAGES_ROW_CORNER_RADIUS = cornerRadius
    }

    fun getDefaultImageBackgroundColor() = DEFAULT_INPUT_IMAGES_IMAGE_BACKGROUND_COLOR
    fun getDefaultImagePadding() = DEFAULT_INPUT_IMAGES_IMAGE_PADDING
    fun getDefaultImageMargin() = DEFAULT_INPUT_IMAGES_IMAGE_MARGIN
    fun getDefaultImageBorderWidth() = DEFAULT_INPUT_IMAGES_IMAGE_BORDER_WIDTH
    fun getDefaultImageBorderColor() = DEFAULT_INPUT_IMAGES_IMAGE_BORDER_COLOR
    fun getDefaultImageCornerRadius() = DEFAULT_INPUT_IMAGES_IMAGE_CORNER_RADIUS
    fun setDefaultImageBackgroundColor(backgroundColor: String) {
      DEFAULT_INPUT_IMAGES_IMAGE_BACKGROUND_COLOR = backgroundColor
    }

    fun setDefaultImagePadding(padding: DoubleArray) {
      DEFAULT_INPUT_IMAGES_IMAGE_PADDING = padding
    }

    fun setDefaultImageMargin(margin: DoubleArray) {
      DEFAULT_INPUT_IMAGES_IMAGE_MARGIN = margin
    }

    fun setDefaultImageBorderWidth(borderWidth: FloatArray) {
      DEFAULT_INPUT_IMAGES_IMAGE_BORDER_WIDTH = borderWidth
    }

    fun setDefaultImageBorderColor(borderColor: String) {
      DEFAULT_INPUT_IMAGES_IMAGE_BORDER_COLOR = borderColor
    }

    fun setDefaultImageCornerRadius(cornerRadius: FloatArray) {
      DEFAULT_INPUT_IMAGES_IMAGE_CORNER_RADIUS = cornerRadius
    }

    fun getDefaultLabelBackgroundColor() = DEFAULT_INPUT_IMAGES_LABEL_BACKGROUND_COLOR
    fun getDefaultLabelPadding() = DEFAULT_INPUT_IMAGES_LABEL_PADDING
    fun getDefaultLabelMargin() = DEFAULT_INPUT_IMAGES_LABEL_MARGIN
    fun getDefaultLabelBorderWidth() = DEFAULT_INPUT_IMAGES_LABEL_BORDER_WIDTH
    fun getDefaultLabelBorderColor() = DEFAULT_INPUT_IMAGES_LABEL_BORDER_COLOR
    fun getDefaultLabelCornerRadius() = DEFAULT_INPUT_IMAGES_LABEL_CORNER_RADIUS
    fun setDefaultLabelBackgroundColor(backgroundColor: String) {
      DEFAULT_INPUT_IMAGES_LABEL_BACKGROUND_COLOR = backgroundColor
    }

    fun setDefaultLabelPadding(padding: DoubleArray) {
      DEFAULT_INPUT_IMAGES_LABEL_PADDING = padding
    }

    fun setDefaultLabelMargin(margin: DoubleArray) {
      DEFAULT_INPUT_IMAGES_LABEL_MARGIN = margin
    }

    fun setDefaultLabelBorderWidth(borderWidth: FloatArray) {
      DEFAULT_INPUT_IMAGES_LABEL_BORDER_WIDTH = borderWidth
    }

    fun setDefaultLabelBorderColor(borderColor: String) {
      DEFAULT_INPUT_IMAGES_LABEL_BORDER_COLOR = borderColor
    }

    fun setDefaultLabelCornerRadius(cornerRadius: FloatArray) {
      DEFAULT_INPUT_IMAGES_LABEL_CORNER_RADIUS = cornerRadius
    }
  }
}
