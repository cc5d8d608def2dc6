/*
 * Draws the white, medium-weight "Book a Ride" label. As a RowScope extension it must be called
 * inside a Row, such as a Material button's content.
 */
package com.garnelor.crossbordertaxi.feature.kumcharter.ui.intro

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp

@Composable
internal fun RowScope.renderBookButtonLabel() {
    Text(
        "Book a Ride",
        color = Color.White,
        fontSize = 14.sp,
        fontWeight = FontWeight.Medium,
        letterSpacing = 0.1.em
    )
}
