/*
 * Supplies the row content of a button as a bold 14sp "Book New Trip" label.
 */
package com.garnelor.crossbordertaxi.feature.kumcharter.ui.mybooking

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

internal val BookNewTripButtonLambda: @Composable RowScope.() -> Unit = {
    Text(text = "Book New Trip", fontSize = 14.sp, fontWeight = FontWeight.Bold)
}
