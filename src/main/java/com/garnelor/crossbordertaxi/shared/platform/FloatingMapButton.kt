/*
 * Pairs a composable icon with where and how a map button is placed.
 */
package com.garnelor.crossbordertaxi.shared.platform

import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

data class FloatingMapButton(
    val icon: @Composable () -> Unit,
    val alignment: Alignment,
    val modifier: Modifier = Modifier
)
