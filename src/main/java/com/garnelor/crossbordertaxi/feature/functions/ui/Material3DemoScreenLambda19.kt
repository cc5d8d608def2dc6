/*
 * Supplies a filled star icon for a slot. A null contentDescription marks it decorative, so screen
 * readers skip it.
 */
package com.garnelor.crossbordertaxi.feature.functions.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Star
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

internal object Material3DemoScreenLambda19 {
    val content: @Composable () -> Unit = {
        Icon(Icons.Filled.Star, contentDescription = null)
    }
}
