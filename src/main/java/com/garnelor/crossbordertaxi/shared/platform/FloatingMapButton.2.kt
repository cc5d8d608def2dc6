/*
 * Describes an overlay button that MapContent places in its own box over the map at the given
 * alignment.
 */
package com.garnelor.crossbordertaxi.shared.platform

import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

data class FloatingMapButton(
    val icon: @Composable () -> Unit,
    val alignment: Alignment,
    val modifier: Modifier
)
