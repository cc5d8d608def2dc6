/*
 * Supplies the fixed label "Filled". The RowScope receiver limits calls to Row-scoped lambdas,
 * such as a button's content.
 */
package com.garnelor.crossbordertaxi.feature.functions.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object FilledButtonLabelContent {
    @Composable
    internal fun RowScope.renderFilledButtonLabel() {
        Text("Filled")
    }
}
