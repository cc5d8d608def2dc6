/*
 * Draws the filled Edit icon with the content description "Edit", so accessibility services
 * announce it rather than skip it.
 */
package com.garnelor.crossbordertaxi.feature.functions.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

internal object EditIconContent {
    @Composable
    internal fun renderEditIcon() {
        Icon(imageVector = Icons.Filled.Edit, contentDescription = "Edit")
    }
}
