/*
 * Binds a row that lists attached files, each shown as a label with a delete icon, into a vertical
 * LinearLayout supplied by RowHolder. On bind the container is cleared, styled from the row data
 * with this class's defaults, and given an optional nested layout. It is then filled with one
 * inflated attachment view per entry in row.fileNames, and content URIs are labelled with a name
 * queried from the ContentResolver, other local files with their file name. Tapping a delete icon maps its label back to the original
 * string and reports it with the row id to onFileChangeListener; unbind resets the view and drops
 * the drag touch listener that bind installed.
 */
package com.garnelor.functionalscreen.modelview.row

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.facebook.drawee.view.SimpleDraweeView
import com.garnelor.functionalscreen.R
import com.garnelor.functionalscreen.applyViewProperties
import com.garnelor.functionalscreen.bindImageFieldWithLabelAndScale
import com.garnelor.functionalscreen.collapseGroupHeight
import com.garnelor.functionalscreen.resetView
import com.garnelor.functionalscreen.setupInputLayout
import com.garnelor.functionalscreen.base.KotlinHolder
import com.garnelor.functionalscreen.extensions.bindLabelField
import com.garnelor.functionalscreen.model.BaseView
import com.garnelor.functionalscreen.model.DefaultDimension
import com.garnelor.functionalscreen.model.DefaultDimensionType
import com.garnelor.functionalscreen.model.DefaultProperties
import com.garnelor.functionalscreen.model.DefaultTextProperties
import com.garnelor.functionalscreen.model.Dimension
import com.garnelor.functionalscreen.model.FilesInputRow
import com.garnelor.functionalscreen.model.LayoutBehaviour
import com.garnelor.functionalscreen.modelview.listener.OnClickListener
import com.garnelor.functionalscreen.modelview.listener.OnFileChangeListener

@EpoxyModelClass
abstract class FilesInputRowModel : BaseRowModel<FilesInputRowModel.RowHolder>() {

    /**
     * Excluded from Epoxy's hashing, so a new listener instance alone does not make the model
     * count as changed; bind passes it to applyDragTouchListener together with row.drag.
     */
    @EpoxyAttribute(EpoxyAttribute.Option.DoNotHash)
    var onDragHandleTouchListener: View.OnTouchListener? = null

    @EpoxyAttribute
    lateinit var row: FilesInputRow

    @EpoxyAttribute
    lateinit var onFileChangeListener: OnFileChangeListener

    @EpoxyAttribute
    lateinit var onClickListener: OnClickListener

    /**
     * These defaults are mutable vars on the companion, so a change made anywhere applies to every
     * instance bound afterwards; each array holds four values and is handed to DefaultProperties
     * by reference.
     */
    companion object {
        var DEFAULT_INPUT_FILES_ROW_BACKGROUND_COLOR = "#00000000"
        var DEFAULT_INPUT_FILES_ROW_BORDER_COLOR = "#dddddd"
        var DEFAULT_INPUT_FILES_ROW_PADDING = doubleArrayOf(0.0, 0.0, 0.0, 0.0)
        var DEFAULT_INPUT_FILES_ROW_MARGIN = doubleArrayOf(12.0, 12.0, 12.0, 12.0)
        var DEFAULT_INPUT_FILES_ROW_BORDER_WIDTH = floatArrayOf(0f, 0f, 0f, 0f)
        var DEFAULT_INPUT_FILES_ROW_CORNER_RADIUS = floatArrayOf(0f, 0f, 0f, 0f)
    }

    override fun getLabel(): String = row.id

    override fun getDefaultLayout(): Int = R.layout.functional_screen_row_files_input

    override fun bind(holder: RowHolder) {
        super.bind(holder)
        applyDragTouchListener(holder.row, onDragHandleTouchListener, row.drag)

        // Holders are reused, so old attachment views are removed first; without this, each rebind
        // would append another copy of the list.
        holder.row.removeAllViews()
        applyViewProperties(
            holder.row,
            row,
            onClickListener,
            defaultProperties = DefaultProperties(
                DefaultDimension(
                    DefaultDimensionType.MatchParent, null
                ),
                DefaultDimension(
                    DefaultDimensionType.WrapContent, null
                ),
                backgroundColor = DEFAULT_INPUT_FILES_ROW_BACKGROUND_COLOR,
                padding = DEFAULT_INPUT_FILES_ROW_PADDING,
                margin = DEFAULT_INPUT_FILES_ROW_MARGIN,
                borderWidth = DEFAULT_INPUT_FILES_ROW_BORDER_WIDTH,
                borderColor = DEFAULT_INPUT_FILES_ROW_BORDER_COLOR,
                cornerRadius = DEFAULT_INPUT_FILES_ROW_CORNER_RADIUS
            ),
            null,
            false
        )
        // The nested layout is optional and, when present, is laid out vertically inside the same
        // container before the attachments are appended.
        row.layout?.let { layout ->
            bindVerticalLayout(
                holder.row,
                listOf(layout),
                row.backgroundColor,
                onClickListener
            )
        }

        val fileMap = hashMapOf<Int, String>()
        val fileDeletedSet = arrayListOf<CharSequence>()
        row.fileNames?.forEach { fileUrl ->
            if (fileUrl.startsWith("http")) {
                fileDeletedSet.add(fileUrl).also {
                    fileMap[fileDeletedSet.lastIndex] = fileUrl
                }
            } else {
                // content URIs are shown by their display name
                if(fileUrl.startsWith("content")) {
                    // Runs a ContentResolver query during bind; when no name is found, the label
                    // becomes Unknown.
                    val fileName = queryDisplayName(
                        holder.row.context,
                        Uri.parse(fileUrl)
                    )
                    fileDeletedSet.add(fileName).also {
                        fileMap[fileDeletedSet.lastIndex] = fileUrl
                    }
                }else{
                    // Any other string, such as a file URI or a plain path, is shown by its file name.
                    val fileName = Uri.parse(fileUrl).lastPathSegment ?: fileUrl
                    fileDeletedSet.add(fileName).also {
                        fileMap[fileDeletedSet.lastIndex] = fileUrl
                    }
                }
            }
        }


        // Each label is a clone of row.fileNameLabel, so the shared template keeps its own text;
        // the clone gets the label text and a FILL_SPACE dimension.
        val attachments = fileDeletedSet.map {
            row.fileNameLabel.clone().apply {
                text.description = it as String
                dimension = Dimension(
                    -2.0,
                    0.0,
                    layoutBehaviour = LayoutBehaviour.FILL_SPACE
                )
            }
        }

        if (attachments.isNotEmpty()) {
            // Each label inflates its own attachment view; inflation does not attach it, and the
            // addView at the end of the loop adds it only after both children are styled.
            attachments.forEachIndexed { index, field ->
                val container = LayoutInflater.from(holder.row.context).inflate(
                    R.layout.functional_screen_row_files_input_attach_layout,
                    holder.row,
                    false,
                )
                val textView = container.findViewById<TextView>(R.id.tvFileName)
                val imageView = container.findViewById<SimpleDraweeView>(R.id.ivDelete)

                // Transparent defaults with no spacing mean that only properties set on the cloned
                // label change the text view's box.
                applyViewProperties(
                    textView!!,
                    field,
                    onClickListener,
                    defaultProperties = DefaultProperties(
                        DefaultDimension(
                            DefaultDimensionType.WrapContent, null
                        ),
                        DefaultDimension(
                            DefaultDimensionType.WrapContent, null
                        ),
                        backgroundColor = "#00000000",
                        padding = doubleArrayOf(0.0, 0.0, 0.0, 0.0),
                        margin = doubleArrayOf(0.0, 0.0, 0.0, 0.0),
                        borderWidth = floatArrayOf(0f, 0f, 0f, 0f),
                        borderColor = "#00000000",
                        cornerRadius = floatArrayOf(0f, 0f, 0f, 0f),
                    ),
                    null,
                    false
                )

                applyViewProperties(
                    imageView!!,
                    row.deleteIcon,
                    onClickListener,
                    defaultProperties = DefaultProperties(
                        DefaultDimension(
                            DefaultDimensionType.WrapContent, null
                        ),
                        DefaultDimension(
                            DefaultDimensionType.WrapContent, null
                        ),
                        backgroundColor = "#00000000",
                        padding = doubleArrayOf(0.0, 0.0, 0.0, 0.0),
                        margin = doubleArrayOf(0.0, 0.0, 0.0, 0.0),
                        borderWidth = floatArrayOf(0f, 0f, 0f, 0f),
                        borderColor = "#00000000",
                        cornerRadius = floatArrayOf(0f, 0f, 0f, 0f),
                    ),
                    null,
                    false
                )
                // Text styling falls back to the label defaults inherited from the base row model.
                textView.bindLabelField(
                    field, DefaultTextProperties(
                        textColor = defaultLabelTextColor,
                        textSize = defaultLabelTextSize,
                        textAlign = defaultLabelTextAlign,
                        textMaxLine = defaultLabelTextMaxLine,
                    )
                )
                imageView.bindImageFieldWithLabelAndScale(row.deleteIcon)
                // The listener captures this label, its index and the shared fileMap; an empty
                // label is ignored, and an index no longer in fileMap makes the tap do nothing.
                imageView.setOnClickListener {
                    if (field.text.description.isNotEmpty()) {
                        fileMap[index]?.let { fileUrl ->
                            fileMap.remove(index)
                            // The caller receives the original string, for example the content URI
                            // rather than its display name, plus the row id.
                            onFileChangeListener.onFileDeleted(
                                fileUrl,
                                row.id,
                            )
                        }
                    }
                }
                holder.row.addView(container)
            }
        }
        // Visibility from the row data is applied last, once every child has been added.
        val visibilityCondition: Boolean = row.visibility
        holder.row.collapseGroupHeight(visibilityCondition)
    }

    /**
     * Wraps the given views in a vertical input layout; a null backgroundColor falls back to the
     * row default, and child defaults are transparent with no spacing.
     */
    private fun bindVerticalLayout(
        layout: LinearLayout,
        views: List<BaseView>,
        backgroundColor: String?,
        onClickListener: OnClickListener
    ) {
        layout.setupInputLayout(
            fields = views,
            orientation = "VERTICAL",
            backgroundColor = backgroundColor
                ?: DEFAULT_INPUT_FILES_ROW_BACKGROUND_COLOR,
            defaultProperties = DefaultProperties(
                DefaultDimension(
                    DefaultDimensionType.MatchParent, null
                ),
                DefaultDimension(
                    DefaultDimensionType.WrapContent, null
                ),
                backgroundColor = "#00000000",
                padding = doubleArrayOf(0.0, 0.0, 0.0, 0.0),
                margin = doubleArrayOf(0.0, 0.0, 0.0, 0.0),
                borderWidth = floatArrayOf(0f, 0f, 0f, 0f),
                borderColor = "#00000000",
                cornerRadius = floatArrayOf(0f, 0f, 0f, 0f),
            ),
            onClickListener = onClickListener
        )
    }

    /**
     * Reads the DISPLAY_NAME column of the first result row and returns Unknown when the query
     * yields no cursor, no rows or no such column; use closes the cursor either way.
     */
    fun queryDisplayName(context: Context, uri: Uri): String {
        val contentResolver: ContentResolver = context.contentResolver
        val cursor = contentResolver.query(uri, null, null, null, null)

        var displayName = "Unknown"
        cursor?.use {
            if (it.moveToFirst()) {
                val index = it.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                if (index != -1) {
                    displayName = it.getString(index)
                }
            }
        }
        return displayName
    }

    /**
     * Returns row.drag, the same flag that bind passes to applyDragTouchListener.
     */
    override fun hasContent(): Boolean {
        return row.drag
    }

    /**
     * Exposes the root LinearLayout with id row, which is cleared and refilled on every bind.
     */
    inner class RowHolder : KotlinHolder() {
        val row by bindView<LinearLayout>(R.id.row)
    }

    /**
     * Resets the container and removes the touch listener, so a recycled view keeps no drag
     * handling from this model.
     */
    override fun unbind(holder: RowHolder) {
        super.unbind(holder)
        holder.row.resetView()
        holder.row.setOnTouchListener(null)
    }
}
