/*
 * Relays at most one file-picking alert, and the size-limit alert wins when both alerts are
 * needed.
 */
package com.garnelor.functionalscreen

import com.garnelor.functionalscreen.model.FilesInputRow
import com.garnelor.functionalscreen.model.Row

internal fun FunctionalScreenPresenter.handleFilePickedCopiedRows(
    sizeLimitAlertNeeded: Boolean,
    fileRow: Row,
    fileCountAlertNeeded: Boolean
) {
    if (sizeLimitAlertNeeded) {

        // The cast throws ClassCastException for a row that is not a FilesInputRow, and a missing
        // limit is passed on as -1.
        val sizeLimit = (fileRow as FilesInputRow).sizeLimit ?: -1
        showFileSizeToast(sizeLimit)
    } else if (fileCountAlertNeeded) {

        val maxFiles = (fileRow as FilesInputRow).maxFiles ?: -1

        showMaxFilesToast(maxFiles)
    }
}
