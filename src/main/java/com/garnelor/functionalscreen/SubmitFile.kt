/*
 * Sends the presenter's files with one request per entry of the files map and adds each returned
 * action to queueActions. A failing entry is reported on the main thread, is passed to onError
 * (the error report), and the loop goes on to the next entry. submitFileOpenWebLink always runs
 * once on the main thread after the loop, even when an error escapes it.
 */
package com.garnelor.functionalscreen

import android.util.Log
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Envoi des fichiers du presenter, une requête par ligne de [files] ; chaque action reçue
 * est ajoutée à la file d'actions du presenter.
 */
internal suspend fun FunctionalScreenPresenter.submitFileCoroutine(
    files: HashMap<String, HashMap<String, File>>,
    form: String?,
    inputId: String,
    inputValue: String,
    paramsForRequest: HashMap<String, Any>,
    actionId: String
) {
    try {
        for (file in files.entries) {
            val rowFiles = file.value

            // Entries with no files are skipped, so they send no request and add no action.
            if (rowFiles.isEmpty()) {
                Log.w("FunPresenter", "submitFile - rowFiles is empty")
                continue
            }

            val allFiles = rowFiles.size > 1

            if (!allFiles) {
                Log.v("FunPresenter", "submitFile - rowFiles size is ${rowFiles.size}")
            }

            try {
                // Each request carries only the current entry, so a map with three entries gives
                // three fetchActionWithFiles calls.
                val singleMap = hashMapOf(file.key to rowFiles)
                fetchActionWithFiles(form!!, inputId, inputValue, singleMap, paramsForRequest, actionId)
                    ?.let { queueActions.add(it) }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    submitFileFailure(allFiles, e, rowFiles)
                }
                onError(e)
            }
        }
    } catch (e: Exception) {
        Log.e("FunPresenter", "submitFile - error: ${e.localizedMessage}")
    } finally {
        withContext(Dispatchers.Main) {
            submitFileOpenWebLink(actionId)
        }
    }
}
