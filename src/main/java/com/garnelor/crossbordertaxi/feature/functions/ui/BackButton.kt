/*
 * Draws a tappable back arrow that passes clicks to the callback given at construction. The
 * auto-mirrored icon flips direction in right-to-left layouts, and its "Back" description lets
 * screen readers announce it.
 */
package com.garnelor.crossbordertaxi.feature.functions.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable

internal class BackButton(private val onBackClick: () -> Unit) {
        @Composable
        fun drawBackButton() {
            IconButton(onClick = onBackClick) {
                Icon(imageVector = Icons.AutoMirrored.Rounded.ArrowBack,
                    contentDescription = "Back")
            }
        }
    }
