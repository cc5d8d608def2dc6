/*
 * Holds the composition local through which composed content can reach a back-to-menu callback.
 * Its default is null, so content composed where nothing is provided sees no back action and must
 * handle that case.
 */
package com.garnelor.crossbordertaxi.shared.ui

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf

val LocalBackToMenu: ProvidableCompositionLocal<(() -> Unit)?> = compositionLocalOf { null }

@JvmName("backToMenuLocal")
fun getLocalBackToMenu(): ProvidableCompositionLocal<(() -> Unit)?> = LocalBackToMenu
