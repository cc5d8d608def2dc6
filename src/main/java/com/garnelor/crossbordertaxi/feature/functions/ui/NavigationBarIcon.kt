/*
 * Draws the given vector icon without a content description, so accessibility services treat it as
 * purely decorative.
 */
package com.garnelor.crossbordertaxi.feature.functions.ui

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector

internal class NavigationBarIcon(private val icon: ImageVector) {
        @Composable
        fun drawIcon() {
            Icon(imageVector = icon, contentDescription = null)
        }
    }
