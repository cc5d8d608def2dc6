/*
 * Renders the given vector icon as decoration only, since a null content description keeps
 * accessibility services from announcing it.
 */
package com.garnelor.crossbordertaxi.feature.functions.ui

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector

internal class BottomSheetIcon(private val icon: ImageVector) {
        @Composable
        fun drawIcon() {
            Icon(icon, contentDescription = null)
        }
    }
