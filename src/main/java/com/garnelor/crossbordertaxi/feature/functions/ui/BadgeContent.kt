/*
 * Draws a Material 3 Badge with all default arguments inside a BoxScope receiver.
 */
package com.garnelor.crossbordertaxi.feature.functions.ui

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.material3.Badge
import androidx.compose.runtime.Composable

@Composable
fun BoxScope.badgeContent() {
    Badge()
}
