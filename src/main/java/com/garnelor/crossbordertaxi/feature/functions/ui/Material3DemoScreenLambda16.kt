/*
 * Supplies a fixed sample email address as plain text for a slot.
 */
package com.garnelor.crossbordertaxi.feature.functions.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object Material3DemoScreenLambda16 {
    val content: @Composable () -> Unit = {
        Text("your.name@example.com")
    }
}
