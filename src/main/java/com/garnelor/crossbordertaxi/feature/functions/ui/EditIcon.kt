/*
 * Draws the Edit icon with no content description, so accessibility services treat it as
 * decorative.
 */
package com.garnelor.crossbordertaxi.feature.functions.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

@Composable
internal fun renderEditIcon() {
    Icon(Icons.Default.Edit, contentDescription = null)
}
