/*
 * Draws the Info icon with a null content description, which leaves it unannounced by
 * accessibility services.
 */
package com.garnelor.crossbordertaxi.feature.functions.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Info
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

@Composable
internal fun renderInfoIcon() {
    Icon(Icons.Default.Info, contentDescription = null)
}
