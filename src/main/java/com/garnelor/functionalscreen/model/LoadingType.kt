/*
 * How the screen shows it is loading; the name is passed to the view as the dialog type.
 */
package com.garnelor.functionalscreen.model

enum class LoadingType {
    progressBar, progressDialog
}
