/*
 * Lays out one button of each Material 3 style as children of a FlowRowScope: filled, outlined,
 * text, elevated and tonal. The flow row wraps them onto new lines when they do not fit. Labels
 * come from shared content lambdas, and the outlined one comes from OutlinedLabelLambda.
 */
package com.garnelor.crossbordertaxi.feature.functions.ui

import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.material3.Button
import androidx.compose.material3.ElevatedButton
import androidx.compose.material3.FilledTonalButton
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable

private object FlowRowButtonsLambda {
    val FlowRowButtons: @Composable FlowRowScope.() -> Unit =
        @Composable {
            Button(onClick = { onNoOpClick1() }, content = FilledButtonContent)
            OutlinedButton(onClick = { onNoOpClick2() }, content = OutlinedLabelLambda.OutlinedLabel)
            TextButton(onClick = { onNoOpClick3() }, content = TextButtonContent)
            ElevatedButton(onClick = { onNoOpClick4() }, content = ElevatedButtonContent)
            FilledTonalButton(onClick = { onNoOpClick5() }, content = TonalButtonContent)
        }

    /**
     * Each click handler is an empty private function, so pressing any button changes no state.
     */
    private fun onNoOpClick1() {}
    private fun onNoOpClick2() {}
    private fun onNoOpClick3() {}
    private fun onNoOpClick4() {}
    private fun onNoOpClick5() {}
}
