/*
 * Draws a 14sp button label from strings.bookAgain, with color Color.White and weight FontWeight.Bold;
 * only the strings argument varies, and the RowScope receiver lets it be called inside a Row.
 */
package com.garnelor.crossbordertaxi.feature.kumcharter.ui.tripdetails

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.garnelor.crossbordertaxi.shared.utils.LocalizedStrings

/**
 * Shows a button label.
 */
@Composable
fun RowScope.ButtonLabelText(strings: LocalizedStrings) {
    Text(
        text = strings.bookAgain,
        color = Color.White,
        fontSize = 14.sp,
        fontWeight = FontWeight.Bold
    )
}
