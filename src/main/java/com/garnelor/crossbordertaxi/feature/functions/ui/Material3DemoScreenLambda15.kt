/*
 * Supplies a filled email icon for a slot. A null contentDescription marks it decorative, so
 * accessibility services announce nothing for it.
 */
package com.garnelor.crossbordertaxi.feature.functions.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Email
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

internal object Material3DemoScreenLambda15 {
    val content: @Composable () -> Unit = {
        Icon(Icons.Filled.Email, contentDescription = null)
    }
}
