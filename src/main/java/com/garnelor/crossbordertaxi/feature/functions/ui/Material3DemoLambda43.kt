/*
 * Supplies the "Cancel" text label. It is declared on RowScope, so it can only be called with a
 * row scope as receiver.
 */
package com.garnelor.crossbordertaxi.feature.functions.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object Material3DemoLambda43 {
    @Composable
    fun RowScope.renderCancelButtonLabel() {
        Text("Cancel")
    }
}
