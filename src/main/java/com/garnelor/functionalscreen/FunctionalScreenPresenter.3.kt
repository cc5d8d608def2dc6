/*
 * Manages a server-described screen: it holds the row list, the values the user entered, picked
 * files and scheduled timers, and turns user actions into view updates. Content rows live in
 * `rows` and are changed in place by drag-and-drop (`canMoveRow` then `adjustRows`) or replaced by
 * a cloned copy on single selection. Entered values go into `inputData` and picked files into
 * `files`, both keyed by field id. Timers run on a shared five-thread scheduler and hand their
 * work to coroutines, while dialogs are posted to the main looper after a short delay.
 */
package com.garnelor.functionalscreen

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import com.google.firebase.auth.PhoneAuthCredential
import com.garnelor.functionalscreen.base.SduRequestFailed
import com.garnelor.functionalscreen.model.ActionBar
import com.garnelor.functionalscreen.model.BaseSelectInput
import com.garnelor.functionalscreen.model.Dimension
import com.garnelor.functionalscreen.model.FunctionalScreenResponse
import com.garnelor.functionalscreen.model.FunctionalScreenValidateInputBody
import com.garnelor.functionalscreen.model.FunctionalScreenValidateInputResponse
import com.garnelor.functionalscreen.model.InputRow
import com.garnelor.functionalscreen.model.LayoutBehaviour
import com.garnelor.functionalscreen.model.LinearLayoutField
import com.garnelor.functionalscreen.model.LinearLayoutRow
import com.garnelor.functionalscreen.model.OnRowDropEvent
import com.garnelor.functionalscreen.model.OnTimerTriggerEvent
import com.garnelor.functionalscreen.model.Row
import com.garnelor.functionalscreen.model.RowContent
import com.garnelor.functionalscreen.model.RowType
import com.garnelor.functionalscreen.model.ShowDialogAction
import com.garnelor.functionalscreen.utils.FileUtils
import com.garnelor.functionalscreen.viewmodel.ViewModelDialog
import java.io.File
import java.io.FileNotFoundException
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

open class FunctionalScreenPresenter(
    private val context: Context
) : FunctionalScreenContract.Presenter, SduRequestFailed {
    /**
     * Wraps one linear layout field in a full screen response so it can be shown as a preview: a
     * single content block with id "previewPage" holding a single row "previewPage-row", with the
     * given action bar and every other section empty or null.
     */
    private fun buildPreviewResponse(
        linearLayoutField: LinearLayoutField,
        actionBar: ActionBar
    ): FunctionalScreenResponse {
        return FunctionalScreenResponse(
            actionBar,
            RowContent(
                "previewPage",
                "",
                1,
                emptyList(),
                null,
                null,
                null,
                null,
                null,
                null,
                listOf(
                    LinearLayoutRow(
                        linearLayoutField,
                        id = "previewPage-row",
                        layout = "",
                        version = 1,
                        events = emptyList(),
                        dimension = Dimension(
                            width = -2.0,
                            height = -1.0,
                            behaviour = LayoutBehaviour.UNIT
                        ),
                        background = null,
                        padding = null,
                        margin = null,
                        border = null,
                        visibility = null
                    )
                )
            ),
            emptyList(),
            null,
            null,
            null,
            events = emptyList()
        )
    }

    /**
     * Sends the body to the repository together with the current `screenUrl`; it suspends until
     * the repository answers and returns its response unchanged.
     */
    private suspend fun validateInput(body: FunctionalScreenValidateInputBody): FunctionalScreenValidateInputResponse {
        return repository.validateInput(screenUrl, body)
    }

    /**
     * Returns the "screen" query parameter, or an empty string when the URL has none. If parsing
     * throws, the error is logged and the fixed text "Error parsing URL" is returned in place of a
     * screen name.
     */
    private fun getScreenFromUrl(url: String): String {
        return try {
            Uri.parse(url).getQueryParameter("screen") ?: ""
        } catch (e: Exception) {
            tag.e("Error parsing URL", e)
            "Error parsing URL"
        }
    }

    /**
     * Flattens nested HashMaps into one flat query string. Nested maps are walked recursively, so
     * their own keys never appear, only their leaves. Keys in `ignore` are skipped at every depth,
     * but a key whose value is a map is always descended into, even if it is listed in `ignore`.
     */
    private fun appendQueryParams(builder: Uri.Builder, params: HashMap<String, Any>, ignore: Set<String>) {
        params.forEach { (key, value) ->
            when (value) {
                is String -> if (key !in ignore) builder.appendQueryParameter(key, value)
                is HashMap<*, *> -> {

                    // Unchecked cast: nested maps are assumed to have String keys.
                    appendQueryParams(builder, value as HashMap<String, Any>, ignore)
                }

                else -> if (key !in ignore) builder.appendQueryParameter(key, value.toString())
            }
        }
    }

    /**
     * Field values keyed by field id; selection inputs are stored as the strings "true" or
     * "false".
     */
    private var inputData = HashMap<String, Any>()

    /**
     * Picked files per row: row id, then image field id, then the File. A later pick for the same
     * pair replaces the earlier one.
     */
    private var files = HashMap<String, HashMap<String, File>>()

    /**
     * Content rows. This must be assigned before `adjustRows`, `canMoveRow` or a Content-type
     * `updateSingleSelection` runs, or access throws.
     */
    private lateinit var rows: ArrayList<Row>

    lateinit var screen: String

    private var defaultTrackingParams: HashMap<String, Any>? = null

    /**
     * A single pool shared by all timers, so at most five timer callbacks run at the same moment.
     */
    private val scheduledExecutor: ScheduledExecutorService = Executors.newScheduledThreadPool(5)

    /**
     * Scheduled futures keyed by event id; scheduling another event with the same id replaces the
     * stored entry.
     */
    private var timerMap = HashMap<String, ScheduledFuture<*>>()

    /**
     * Must be initialised before `adjustRows`, which writes the new row order and the swap
     * timestamp into it.
     */
    private lateinit var customParams: HashMap<String, Any>

    private val dialogActionHandler = Handler(Looper.getMainLooper())
    private var dialogActionRunnable: Runnable? = null

    /**
     * For a repeating event the first run comes after one delay and later runs follow at that same
     * fixed rate. For example, a delay of 500 fires at 500, 1000, 1500 ms. Each run only launches
     * a coroutine on the Default dispatcher, so the scheduler thread is freed at once.
     */
    private fun addTimer(evt: OnTimerTriggerEvent) {
        tag.i("add timer event - event:${evt.id} delay:${evt.delay} repeat: ${evt.repeat}")
        if (evt.repeat) {
            timerMap[evt.id]?.cancel(false)
            timerMap[evt.id] =
                scheduledExecutor.scheduleAtFixedRate(
                    {
                        CoroutineScope(Dispatchers.Default).launch {
                            addTimerRepeatTask(this@FunctionalScreenPresenter, evt)
                        }
                    },
                    evt.delay,
                    evt.delay,
                    TimeUnit.MILLISECONDS
                )
        } else {
            timerMap[evt.id] =
                scheduledExecutor.schedule(
                    {
                        CoroutineScope(Dispatchers.Default).launch {
                            addTimerOneShotTask(this@FunctionalScreenPresenter, evt)
                        }
                    },
                    evt.delay,
                    TimeUnit.MILLISECONDS
                )
        }
    }

    private fun setDefaultTrackingParams2(
        dtp: HashMap<String, Any>
    ) {
        defaultTrackingParams = dtp
    }

    /**
     * Renders on the main dispatcher because `setupContent` drives the view. The rows from
     * `getRows2()` are cleared only after the preview content has been set up.
     */
    private fun setupPreviewPage(linearField: LinearLayoutField, actionBar: ActionBar) {

        tag.i("setupPreviewPage - screen: $screen")

        CoroutineScope(Dispatchers.Main).launch {
            setupContent(buildPreviewResponse(linearField, actionBar), null)
            getRows2().clear()
        }
    }

    /**
     * Resolves the URI to a File and stores it under row and field. If resolution fails, or the
     * file is null, missing or unreadable, the method logs and returns without storing anything.
     * An empty file is only warned about and is still stored.
     */
    private fun addUriToFiles(rowId: String, uri: Uri, imageFieldId: String) {
        tag.i("addUriToFiles - rowId: $rowId, uri: $uri, imageFieldId: $imageFieldId")
        val file = try {
            val result = FileUtils.getFile(context, uri)
            tag.d("addUriToFiles - FileUtils.getFile returned: ${result?.absolutePath}, exists: ${result?.exists()}, size: ${result?.length()} bytes")
            result
        } catch (error: FileNotFoundException) {
            tag.e("addUriToFiles - File not found for uri: $uri", error)
            return
        } catch (error: Exception) {
            tag.e("addUriToFiles - Exception reading file from uri: $uri", error)
            return
        }

        if (file == null) {
            tag.w("addUriToFiles - File is null for uri: $uri")
            return
        }
        if (!file.exists()) {
            tag.w("addUriToFiles - File does not exist: ${file.absolutePath}")
            return
        }
        if (!file.canRead()) {
            tag.w("addUriToFiles - File is not readable: ${file.absolutePath}")
            return
        }
        if (file.length() == 0L) {
            tag.w("addUriToFiles - File is empty (0 bytes): ${file.absolutePath}")
        }

        val rowFiles = files.getOrPut(rowId) { HashMap() }
        rowFiles[imageFieldId] = file

        val fileSizeInBytes = file.length()
        // Integer division, then a double for MB. For example, 1,572,864 bytes gives 1536 KB and
        // 1.5 MB.
        val fileSizeInKb = fileSizeInBytes / 1024
        val fileSizeInMb = fileSizeInKb.toDouble() / 1024

        tag.d("addUriToFiles - File details:")
        tag.d("  rowId: $rowId")
        tag.d("  imageFieldId: $imageFieldId")
        tag.d("  file path: ${file.absolutePath}")
        tag.d("  file name: ${file.name}")
        tag.d("  file exists: ${file.exists()}")
        tag.d("  file readable: ${file.canRead()}")
        tag.d("  file size: $fileSizeInBytes bytes")
        tag.d("  file size: $fileSizeInKb KB")
        if (fileSizeInMb >= 1) {
            tag.d("  file size: ${String.format("%.2f", fileSizeInMb)} MB")
        }
        tag.d("addUriToFiles - File added successfully")
    }

    private fun showDialog(showDialogAction: ShowDialogAction) {
        tag.i("showDialog - preparing to show dialog after 200ms delay")
        // The runnable is kept in a field; each call overwrites the previous reference.
        dialogActionRunnable = Runnable { showDialogNow(this, showDialogAction) }
        dialogActionHandler.postDelayed(dialogActionRunnable!!, 200)
    }

    /**
     * Moves one row by removing it and inserting it again at `toIndex`. For example, [a, b, c]
     * with from 0 and to 2 becomes [b, c, a]. Indices are checked against `rows`, not `list`.
     */
    private fun adjustRows(
        list: ArrayList<Row>,
        fromIndex: Int,
        toIndex: Int
    ) {
        if (fromIndex < 0 || toIndex < 0) {
            tag.e("adjustRows - some index is less than zero")
            return
        }

        if (fromIndex >= rows.size || toIndex >= rows.size) {
            tag.e("adjustRows - some index is adjust size")
            return
        }

        val row = rows[fromIndex]
        rows.removeAt(fromIndex)
        rows.add(toIndex, row)

        val rowsId = rows.map { it.id }
        customParams["rowsId"] = rowsId
        val rowSwappedTimestamp = System.currentTimeMillis().toString()
        customParams["rowSwappedTimestamp"] = rowSwappedTimestamp
        tag.i("adjustRows - rowSwappedTimestamp: $rowSwappedTimestamp")
        // The dropped row is read from `list` at the target index, and each of its OnRowDropEvent
        // actions is run with that row's id.
        val droppedRow = list[toIndex]
        droppedRow.events?.filterIsInstance<OnRowDropEvent>()?.forEach { event ->
            onActionClicked(event.action, droppedRow.id)
        }
    }

    private fun pushRowsToView(
        rows: List<Row>
    ) {
        view.setBottomRows(rows)
    }

    /**
     * When `actionAsync` is set, the dialog is shown and the web link is also opened, using the
     * dialog id.
     */
    private fun showDialogNow(presenter: FunctionalScreenPresenter, showDialogAction: ShowDialogAction) {
        presenter.tag.i("showDialogNow - Showing dialog")
        presenter.view.showDialogView(
            viewModel = ViewModelDialog(
                dialogId = showDialogAction.id,
                containerTitle = showDialogAction.title,
                containerDescription = showDialogAction.description,
                container = showDialogAction.layout,
                cellsList = showDialogAction.buttons,
                cancelable = showDialogAction.cancelable
            ),
            asyncModel = showDialogAction.actionAsync
        )

        if (showDialogAction.actionAsync) {
            presenter.openWebLink(showDialogAction.id)
        }
    }

    private fun showMaxFilesToast(maxFiles: Int) {
        val message = "Max number of $maxFiles files are allow."
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }

    /**
     * Picks the row source by type: Header from `view.getRows()`, Footer from
     * `view.getInputRows()`, Content from `rows`. The matching input row is cloned and the list
     * rebuilt, and the method returns false when no input row has that id. Only Content stores the
     * rebuilt list back into `rows`.
     */
    private fun updateSingleSelection(
        inputFieldId: String,
        newValue: Boolean,
        inputRowId: String,
        rowType: RowType
    ): Boolean {
        val currentRows = when (rowType) {
            RowType.Header -> view.getRows()
            RowType.Footer -> view.getInputRows()
            RowType.Content -> rows
        }

        val updated = mutableListOf<Row>()
        var didUpdate = false

        currentRows.forEach { row ->
            if (row.id == inputRowId && row is InputRow) {
                val clonedRow = row.cloneRow()
                updated.add(clonedRow)
                didUpdate = true
            } else {
                updated.add(row)
            }
        }

        if (!didUpdate) return false

        when (rowType) {
            RowType.Header, RowType.Footer -> {}
            RowType.Content -> rows = ArrayList(updated)
        }

        // For a "single" selection row, the chosen field gets `newValue` and every other select
        // input is set to false, and all of them are written to `inputData`. Rows with any other
        // selection type change nothing, yet the method still returns true.
        updated.forEach { row ->
            if (row is InputRow && inputRowId == row.id && row.selectionType == "single") {
                row.fields.filterIsInstance<BaseSelectInput>().forEach { input ->
                    if (input.id == inputFieldId) {
                        input.setValue = newValue
                    } else {
                        input.setValue = false
                    }
                    inputData[input.id] = input.setValue.toString()
                }

                when (rowType) {
                    RowType.Header -> view.setBottomRows(updated)
                    RowType.Footer -> view.appendRows(updated)
                    RowType.Content -> view.updateRows(updated)
                }
                return true
            }
        }

        return true
    }

    /**
     * Every row the moved row would pass over, including the target, must be draggable. Moving
     * from 1 to 3 checks rows 2 and 3; moving from 3 to 1 checks rows 1 and 2. Equal indices and a
     * target past the end are refused.
     */
    private fun canMoveRow(fromIndex: Int, toIndex: Int): Boolean {
        if (toIndex >= rows.size) return false
        if (fromIndex == toIndex) return false
        if (toIndex > fromIndex) {
            for (i in (fromIndex + 1)..(toIndex)) {
                if (!rows[i].drag) {
                    return false
                }
            }
        } else {
            for (i in toIndex..<fromIndex) {
                if (!rows[i].drag) {
                    return false
                }
            }
        }
        return true
    }

    /**
     * The limit is in KB. Above 1024 it is shown in MB, as a whole number when exact and otherwise
     * with two decimals. For example, 2048 gives "2 MB" and 1536 gives "1.50 MB", while 1024
     * itself stays "1024 KB".
     */
    private fun showFileSizeToast(maxFileSize: Int) {
        if (maxFileSize > 1024) {
            val imageSizeInMb = (maxFileSize.toDouble() / 1024)
                .let { if (it % 1.0 == 0.0) it.toInt().toString() else String.format("%.2f", it) }
            val message = "File size must not exceed $imageSizeInMb MB"
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
        } else {
            val message = "File size must not exceed $maxFileSize KB"
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
        }
    }

    private fun signInWithCredential(
        credential: PhoneAuthCredential?,
        verificationId: String,
        otp: String
    ) {
        // Firebase is set up before the auth instance is used. With a credential, the result goes
        // to `handlePhoneSignInResult` when the task completes.
        ensureFirebaseInitialized()
        credential?.let { phoneCredential ->
            getFirebaseAuth().signInWithCredential(phoneCredential).addOnCompleteListener { task ->
                handlePhoneSignInResult(this, verificationId, task)
            }
        } ?: run {
            // Without a credential, no sign-in is tried: progress is shown, focus is cleared and
            // an error toast is displayed.
            tag.e("signInWithCredential - Manual OTP verification failed")
            view.showProgress()
            view.clearFocus()
            view.showToast("Opps, somthing went wrong, please try again later")

        }
    }

}
