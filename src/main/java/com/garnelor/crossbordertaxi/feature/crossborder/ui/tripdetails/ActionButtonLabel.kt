/*
 * Renders the primary action button's label: the localized action text drawn through AlignedText
 * in bold 14sp white, as a RowScope extension for use inside a button's row content.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.tripdetails

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.garnelor.crossbordertaxi.shared.ui.components.AlignedText
import com.garnelor.crossbordertaxi.shared.utils.LocalizedStrings

@Composable
fun RowScope.ActionButtonLabel(strings: LocalizedStrings) {
    // The colour is fixed to white here, so callers cannot change it.
    AlignedText(
        strings.actionButtonText(),
        fontSize = 14.sp,
        fontWeight = FontWeight.Bold,
        color = Color.White
    )
}
