/*
 * Reports an upload failure under the plural path for multiple files, or the singular path only
 * when exactly one row file exists.
 */
package com.garnelor.functionalscreen

import java.io.File
import java.util.HashMap

fun FunctionalScreenPresenter.submitFileFailure(multipleFiles: Boolean, exception: Exception, rowFilesValues: HashMap<String, File>) {
    if (multipleFiles) {
        reportException("ui/files/upload", exception)
    } else if (rowFilesValues.size == 1) {
        reportException("ui/file/upload", exception)
    }
}
