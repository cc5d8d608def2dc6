/*
 * Draws a 40 dp circle filled with the theme's primary color. A Settings icon sits in the center,
 * tinted onPrimary so it contrasts with the fill.
 */
package com.garnelor.crossbordertaxi.feature.functions.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp

internal object SettingsIconBoxContent {
    @Composable
    internal fun renderSettingsIconBox() {
        // The clip is applied before the background added on the next line, so the fill is drawn
        // inside the circle. In the reverse order, the background would fill the whole 40 dp
        // square.
        val modifier = Modifier.size(40.dp).clip(CircleShape)
        Box(modifier = modifier.background(MaterialTheme.colorScheme.primary), contentAlignment = Alignment.Center) {
            Icon(imageVector = Icons.Filled.Settings, contentDescription = null, tint = MaterialTheme.colorScheme.onPrimary)
        }
    }
}
