/*
 * Draws a row label whose text comes from strings.cancel(), so it follows the active
 * LocalizedStrings, shown in a fixed color literal.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.editprofile

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

import com.garnelor.crossbordertaxi.shared.utils.LocalizedStrings

@Composable
internal fun RowScope.ActionButtonContent(strings: LocalizedStrings) {
    Text(text = strings.cancel(), color = Color(0xFF6B7280))
}
