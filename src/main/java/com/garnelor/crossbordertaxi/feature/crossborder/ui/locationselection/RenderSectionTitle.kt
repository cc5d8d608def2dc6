/*
 * Renders the localized heading shown above the location options list, in gray at 14sp.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.locationselection

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.garnelor.crossbordertaxi.feature.crossborder.utils.CrossBorderAppColors
import com.garnelor.crossbordertaxi.shared.utils.LocalizedStrings

/**
 * As an extension on LazyItemScope, it can only be called inside a lazy list item block, where the
 * scope's item modifiers are available.
 */
@Composable
fun LazyItemScope.renderSectionTitle(
    strings: LocalizedStrings,
) {
    Text(
        text = strings.locationOptionsTitle(),
        color = CrossBorderAppColors.gray3,
        fontSize = 14.sp,
        fontWeight = FontWeight.SemiBold
    )
}
