/*
 * Wraps a label string in a composable that renders it as plain Material 3 text.
 */
package com.garnelor.crossbordertaxi.feature.functions.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal class BottomSheetLabel(private val label: String) {
        @Composable
        fun drawLabel() {
            Text(label)
        }
    }
