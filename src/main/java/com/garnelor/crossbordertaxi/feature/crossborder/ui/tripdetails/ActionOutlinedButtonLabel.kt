/*
 * Renders the outlined action button's label from the localized strings in bold 14sp, with no
 * colour set so it takes the surrounding content colour.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.tripdetails

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp
import com.garnelor.crossbordertaxi.shared.utils.LocalizedStrings

@Composable
fun RowScope.ActionOutlinedButtonLabel(strings: LocalizedStrings) {
    // One line with an ellipsis, so a long translation is cut off instead of wrapping and making
    // the button taller.
    Text(
        strings.outlinedActionButtonText(),
        fontSize = 14.sp,
        fontWeight = FontWeight.Bold,
        maxLines = 1,
        overflow = TextOverflow.Ellipsis
    )
}
