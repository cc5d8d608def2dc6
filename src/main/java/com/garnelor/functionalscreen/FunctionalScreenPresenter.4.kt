/*
 * Drives a screen built from server-described rows: it holds the current row list, the user's
 * input values keyed by field id, queued actions, timers and paging state, and pushes every change
 * to the view returned by getScreenView(). Before a row is changed, it is swapped for its clone()
 * result, and the list is rebuilt as a new ArrayList. submitForm resets rows, inputs, timers and
 * jobs, then reloads from the initial page. All lateinit fields must be assigned before any method
 * here runs, or Kotlin throws UninitializedPropertyAccessException.
 */
package com.garnelor.functionalscreen

import android.content.Context
import android.util.Log
import android.webkit.MimeTypeMap
import com.garnelor.functionalscreen.base.SduRequestFailed
import com.garnelor.functionalscreen.model.Action
import com.garnelor.functionalscreen.model.BaseSelectInput
import com.garnelor.functionalscreen.model.BaseSliderInput
import com.garnelor.functionalscreen.model.BaseView
import com.garnelor.functionalscreen.model.InputDateTimeField
import com.garnelor.functionalscreen.model.InputPasswordField
import com.garnelor.functionalscreen.model.InputPhoneField
import com.garnelor.functionalscreen.model.InputRow
import com.garnelor.functionalscreen.model.InputTextField
import com.garnelor.functionalscreen.model.LinearLayoutField
import com.garnelor.functionalscreen.model.LinearLayoutRow
import com.garnelor.functionalscreen.model.LoadingType
import com.garnelor.functionalscreen.model.PinInputRow
import com.garnelor.functionalscreen.model.RatingField
import com.garnelor.functionalscreen.model.Row
import com.garnelor.functionalscreen.view.map.model.LatLng
import kotlinx.coroutines.Job
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import java.io.File
import java.util.Queue
import java.util.concurrent.ScheduledFuture

open class FunctionalScreenPresenter : FunctionalScreenContract.Presenter, SduRequestFailed {

    /**
     * Actions waiting to run; onScreenReload feeds it from onloadEventMapReady and starts the next
     * one after each add.
     */
    private lateinit var queueActions: Queue<Action>
    internal lateinit var screen: String
    /**
     * The rows currently shown; it is reassigned to a new ArrayList after edits and emptied on
     * every reload.
     */
    private lateinit var rows: ArrayList<Row>
    private lateinit var context: Context
    /**
     * Form values keyed by field id (or by row id in updateTitle); it keeps entries across row
     * edits and is emptied only by submitForm.
     */
    private lateinit var inputData: HashMap<String, Any>
    /**
     * Actions moved into queueActions on each onScreenReload and then cleared, so they are queued
     * once per filling.
     */
    private lateinit var onloadEventMapReady: MutableList<Action>
    private lateinit var view: FunctionalScreenContract.View
    private var pageSize: Int? = null
    private var hasMore = false
    private lateinit var customParams: HashMap<String, Any>
    private var currentPageNum: Int? = null
    /**
     * Scheduled tasks keyed by name; submitForm cancels every one with interruption and then
     * empties the map.
     */
    private lateinit var timerMap: HashMap<String, ScheduledFuture<*>>
    private var loadScreenJob: Job? = null
    private var loadFooterJob: Job? = null
    private var initialPageNum: Int? = null
    /**
     * getActions returns this list itself, not a copy, so changes made by a caller are seen here.
     */
    private lateinit var onBackPressActions: MutableList<Action>

    /**
     * Merges updated rows into the current order by id, e.g. rows [A,B,C] with updatedRows [B']
     * gives [A,B',C]; an updated row whose id is not already present is not added.
     */
    private fun replaceRows(updatedRows: List<Row>) {
        val newRows = ArrayList<Row>()
        for (i in rows) {
            var isRowFound = false
            for (j in updatedRows) {
                if (j.id == i.id) {
                    newRows.add(j)
                    isRowFound = true
                    break
                }
            }
            // Rows whose fields or layout items needToClone flags for this screen and tag are
            // added as clones.
            if (i is InputRow && needToClone(i.fields, screen, tag) || i is LinearLayoutRow && needToClone(i.layout.items, screen, tag)) {
                newRows.add(i.clone())
                isRowFound = true
            }
            if (!isRowFound) {
                newRows.add(i)
            }
        }
        // The old list is emptied before the merged list goes to renderRows with true.
        rows.clear()
        renderRows(newRows, true)
    }

    @Suppress("unused")
    protected fun isViewReady(): Boolean {
        return getScreenView().isKeyboardVisible()
    }

    /**
     * Returns the current page number, which is null until paging has set it.
     */
    override fun getSelectedIndex(): Int? {
        return currentPageNum
    }

    override fun onUrlChanged(otp: String) {
        // Every row is cloned, the otp is written into the first PinInputRow's pin text, and the
        // whole list is pushed to the view; without a pin row the clones are still pushed
        // unchanged.
        val cloneRows = ArrayList(rows.map { it.clone() })
        val pinInput = cloneRows.firstOrNull { it is PinInputRow } as? PinInputRow
        pinInput?.pinCode?.text?.description = otp
        rows = ArrayList(cloneRows)
        getScreenView().updateRows(rows)
    }

    protected fun submitForm(formType: String, data: HashMap<String, Any>, actionId: String) {
        // Sends the data through sendGetRequest with both middle arguments null.
        sendGetRequest(formType, null, null, data, actionId)
    }

    /**
     * Wraps a file as a multipart form part named by key; a missing or unreadable file is only
     * logged, and the part is built anyway.
     */
    protected fun fileToMultipartPart(key: String, file: File): MultipartBody.Part {
        Log.d(tag, "filesToMultipartBodyParts - key: $key, file: ${file.absolutePath}, exists: ${file.exists()}, size: ${file.length()} bytes, readable: ${file.canRead()}")

        if (!file.exists()) {
            Log.w(tag, "filesToMultipartBodyParts - File does not exist: ${file.absolutePath}")
        }
        if (!file.canRead()) {
            Log.w(tag, "filesToMultipartBodyParts - File is not readable: ${file.absolutePath}")
        }

        // Determine MIME type from file extension
        val extension = MimeTypeMap.getFileExtensionFromUrl(file.name) ?: file.extension
        // The platform MIME map is asked first; the small table is used only when it has no
        // answer, and an extension in neither (or no extension) becomes application/octet-stream.
        val mimeType = if (extension.isNotEmpty()) {
            MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.lowercase())
                ?: when (extension.lowercase()) {
                    "jpg", "jpeg" -> "image/jpeg"
                    "png" -> "image/png"
                    "gif" -> "image/gif"
                    "webp" -> "image/webp"
                    else -> "application/octet-stream"
                }
        } else {
            "application/octet-stream"
        }

        Log.d(tag, "filesToMultipartBodyParts - detected MIME type: $mimeType for file: ${file.name} (extension: $extension)")

        // If the MIME string cannot be parsed, octet-stream is used; the throw is reached only if
        // that constant also fails to parse.
        val mediaType = mimeType.toMediaTypeOrNull() ?: run {
            Log.w(tag, "filesToMultipartBodyParts - Failed to parse MIME type '$mimeType', using application/octet-stream")
            "application/octet-stream".toMediaTypeOrNull()
                ?: throw IllegalStateException("Failed to create MediaType for application/octet-stream")
        }
        Log.d(tag, "filesToMultipartBodyParts - created MediaType: $mediaType")

        val fileBody = file.asRequestBody(mediaType)
        Log.d(tag, "filesToMultipartBodyParts - created RequestBody with Content-Type: ${fileBody.contentType()}")
        Log.d(tag, "filesToMultipartBodyParts - creating multipart part with key: $key, filename: ${file.name}")

        // The key becomes the form field name and file.name the filename in Content-Disposition.
        val part = MultipartBody.Part.createFormData(key, file.name, fileBody)

        // Log the actual part headers
        try {
            val partHeaders = part.headers
            if (partHeaders != null) {
                val contentDisposition = partHeaders["Content-Disposition"]
                if (contentDisposition != null) {
                    Log.d(tag, "filesToMultipartBodyParts - part Content-Disposition: $contentDisposition")

                    // Try to extract the name and filename from the Content-Disposition header
                    val nameRegex = """name="([^"]+)"""".toRegex()
                    val filenameRegex = """filename="([^"]+)"""".toRegex()
                    val nameMatch = nameRegex.find(contentDisposition)
                    val filenameMatch = filenameRegex.find(contentDisposition)

                    val extractedName = nameMatch?.groupValues?.get(1) ?: "not found"
                    val extractedFilename = filenameMatch?.groupValues?.get(1) ?: "not found"
                    val extractedContentType = fileBody.contentType()

                    Log.d(tag, "filesToMultipartBodyParts - ✅ File part created - name: '$extractedName' (rowId: '$key'), filename: '$extractedFilename', Content-Type: $extractedContentType, size: ${file.length()} bytes")
                }
            }
        } catch (e: Exception) {
            Log.w(tag, "filesToMultipartBodyParts - could not log headers: ${e.message}")
        }

        return part
    }

    override fun saveInputValue(id: String, value: Any, rowId: String) {
        // The value is stored before the rowId check, so an empty rowId still records it in
        // inputData but leaves the rows alone.
        inputData[id] = value

        if (rowId.isEmpty()) {
            return
        }


        // The InputRow with this rowId is swapped for its clone before a field in it is changed.
        val cloneRows = ArrayList<Row>()
        rows.forEach {
            if (it is InputRow && it.id == rowId) {
                cloneRows.add(it.clone())
            } else {
                cloneRows.add(it)
            }
        }
        rows = ArrayList(cloneRows)


        // The first field whose id matches and whose type accepts the value gets it, then the
        // method returns; only the select branch pushes the rows to the view.
        for (i in rows) {
            if (i is InputRow) {
                for (j in i.fields) {
                    if (j is BaseSelectInput) {
                        // For a select, any non-empty string becomes a Boolean by toBoolean, so
                        // "TRUE" gives true and "yes" gives false; an empty or non-string value
                        // goes on to later fields.
                        if (j.id == id && value is String && value.isNotEmpty()) {
                            j.setValue = value.toBoolean()
                            getScreenView().updateRows(rows)
                            Log.d(tag, "Updated BaseSelectInput setValue: ${j.label?.text?.description ?: ""}  value:${j.setValue}  id:${j.id}")
                            return
                        }
                    } else if (j is InputTextField) {
                        if (j.id == id && value is String) {
                            j.setValue = value
                            Log.d(tag, "Updated InputTextField setValue: ${j.label?.text?.description ?: ""}  value:${j.setValue}  id:${j.id}")
                            return
                        }
                    } else if (j is InputPasswordField) {
                        if (j.id == id && value is String) {
                            j.setValue = value
                            Log.d(tag, "Updated InputPasswordField setValue: ${j.label?.text?.description ?: ""}  id:${j.id}")
                            return
                        }
                    } else if (j is BaseSliderInput) {
                        if (j.id == id) {
                            j.setValue = value
                            Log.d(tag, "Updated BaseSliderInput setValue: ${j.label?.text?.description ?: ""}  value:${j.setValue}  id:${j.id}")
                            return
                        }
                    } else if (j is RatingField) {
                        // A rating is taken only as a Float and stored as a Double, e.g. 3.5f
                        // becomes 3.5.
                        if (j.id == id && value is Float) {
                            j.setValue = value.toDouble()
                            Log.d(tag, "Updated RatingField setValue: ${j.label?.text?.description ?: ""}  value:${j.setValue}  id:${j.id}")
                            return
                        }
                    } else if (j is InputDateTimeField) {
                        if (j.id == id && value is String) {
                            j.setValue = value
                            Log.d(tag, "Updated InputDateTimeField setValue: ${j.label?.text?.description ?: ""}  value:${j.setValue}  id:${j.id}")
                            return
                        }
                    } else if (j is InputPhoneField) {
                        if (j.id == id && value is String) {
                            j.setValue = value
                            Log.d(tag, "Updated InputPhoneField setValue: ${j.label?.text?.description ?: ""}  value:${j.setValue}  id:${j.id}")
                            return
                        }
                    }
                }
            }

        }
    }

    override fun getActions(): MutableList<Action> {
        return onBackPressActions
    }

    /**
     * Walks nested LinearLayoutField items depth-first, passing each nested level's items to
     * populateInputData and then recursing into them; items of other types are skipped.
     */
    fun propagateToItems(items: List<BaseView>, ifFalse: Boolean) {
        for (i in items) {
            if (i is LinearLayoutField) {
                populateInputData(i.items, ifFalse)
                propagateToItems(i.items, ifFalse)
            }
        }
    }

    /**
     * Order matters: running loads are cancelled and state reset before loadRows starts from
     * initialPageNum, so old results do not mix with the new page.
     */
    override fun submitForm(nextScreen: String?, customParams: HashMap<String, Any>?, isSwipeRefreshShowing: Boolean?) {
        loadScreenJob?.cancel()
        loadFooterJob?.cancel()
        // Paging restarts, so more pages are assumed until loading says otherwise.
        hasMore = true
        rows.clear()
        inputData.clear()
        timerMap.forEach { it.value.cancel(true) }
        timerMap.clear()
        getScreenView().showDialogMessage(LoadingType.progressBar.toString(), "progressBarByReload", "")
        // rows was just cleared, so this always passes 0.
        getScreenView().setVisibilityMode(rows.size)
        // New params are merged into the existing map, so keys from earlier submits persist unless
        // overwritten.
        if (customParams != null)
            this.customParams.putAll(customParams)
        getScreenView().setRefreshing(isSwipeRefreshShowing ?: false)
        loadRows(initialPageNum, pageSize, true, nextScreen)
        // openWebLink runs after loadRows has been started, and only when nextScreen is non-null.
        if (nextScreen != null) {
            openWebLink(nextScreen)
        }
    }

    protected fun getContext(): Context {
        return context
    }

    override fun onMapLocationSelected(position: LatLng) {
        getScreenView().moveMapTo(position)
    }

    override fun onScreenReload() {
        // startNextQueueAction is called after each single add, not once after all are queued.
        onloadEventMapReady.forEach {
            queueActions.add(it)
            startNextQueueAction()
        }
        onloadEventMapReady.clear()
    }

    override fun updateTitle(rowId: String, pin: String) {
        // Saves the pin under rowId in inputData only; nothing is pushed to the view.
        inputData[rowId] = pin
    }
}
