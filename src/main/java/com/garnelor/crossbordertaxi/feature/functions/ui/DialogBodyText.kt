/*
 * Emits a single Text whose fixed two-sentence body is joined from two string literals with the +
 * operator.
 */
package com.garnelor.crossbordertaxi.feature.functions.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
internal fun renderDialogBodyText() {
    Text(
        "This is a Material Design 3 alert dialog with icon, title, and action buttons. " +
            "Dialogs interrupt users with urgent information, details, or actions."
    )
}
