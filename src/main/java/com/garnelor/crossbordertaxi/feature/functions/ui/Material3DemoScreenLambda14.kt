/*
 * Supplies a fixed count label as a badge's content, inside a RowScope so the caller controls
 * placement.
 */
package com.garnelor.crossbordertaxi.feature.functions.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object Material3DemoScreenLambda14 {
    // Badge content.
    val content: @Composable RowScope.() -> Unit = {
        Text("5")
    }
}
