/*
 * Draws an icon whose label is used only as its accessibility content description, with no visible
 * text.
 */
package com.garnelor.crossbordertaxi.feature.functions.ui

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector

internal class BottomSheetIconAndLabel(private val icon: ImageVector, private val label: String) {
        @Composable
        fun drawIconAndLabel() {
            Icon(icon, contentDescription = label)
        }
    }
