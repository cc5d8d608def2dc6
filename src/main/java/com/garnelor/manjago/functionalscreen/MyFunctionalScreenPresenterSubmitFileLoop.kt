/*
 * Uploads each row of files on its own and queues one action per upload that succeeds, then
 * reports back through submitFileResult on the main dispatcher. Each row is sent as a single-entry
 * map keyed by its requestId, so queueActions fills in iteration order.
 */
package com.garnelor.manjago.functionalscreen

import android.util.Log
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Uploads the files of each row separately and queues the resulting actions.
 */
internal suspend fun MyFunctionalScreenPresenter.submitFileLoop(
    files: HashMap<String, HashMap<String, File>>,
    form: String?,
    inputId: String,
    inputValue: String,
    paramsForRequest: HashMap<String, Any>,
    actionId: String
) {
    try {

        // Each row has its own try block, so a failed upload is reported and the loop goes on to
        // later rows.
        files.forEach { (requestId, rowFiles) ->
            if (rowFiles.isEmpty()) {
                Log.w("FunPresenter", "submitFile - rowFiles is empty")
                return@forEach
            } else {
                val hasManyFiles = rowFiles.size > 1

                try {
                    val action = submitFiles(
                        sduName,
                        botId,
                        form!!,
                        inputId,
                        inputValue,
                        hashMapOf(requestId to rowFiles),
                        paramsForRequest,
                        actionId
                    )
                    action?.let { queueActions.add(it) }
                } catch (e: Exception) {
                    // Empty rows were skipped above, so one of these two keys is always chosen:
                    // two or more files report "ui/files/upload", exactly one reports
                    // "ui/file/upload".
                    if (hasManyFiles) {
                        reportException("ui/files/upload", e)
                    } else if (rowFiles.size == 1) {
                        reportException("ui/file/upload", e)
                    }
                    onError(e)
                }
            }
        }
    } catch (e: Exception) {
        FirebaseCrashlytics.getInstance().recordException(e)
    } finally {
        // Runs even when files is empty or every upload failed, so submitFileResult(actionId) is
        // always called once per loop.
        withContext(Dispatchers.Main) {
            submitFileResult(this@submitFileLoop, actionId)
        }
    }
}
