package com.garnelor.crossbordertaxi.feature.functions.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

/**
 * Draws the filled Edit icon at default size, with "Edit" read out by accessibility services.
 */
@Composable
internal fun renderEditIcon() {
    Icon(Icons.Filled.Edit, "Edit")
}
