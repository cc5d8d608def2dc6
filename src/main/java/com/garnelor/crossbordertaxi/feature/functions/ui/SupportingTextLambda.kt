/*
 * Holds one shared composable lambda that shows a fixed supporting sentence written to span two
 * lines.
 */
package com.garnelor.crossbordertaxi.feature.functions.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object SupportingTextLambda {
    val supportingText: @Composable () -> Unit = {
        Text(text = "Supporting text that is long enough to fill two lines for demonstration purposes.")
    }
}
