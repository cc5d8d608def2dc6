/*
 * Renders one country-code entry as a single row, with the code in bold 14sp text followed by its
 * display name in 12sp text, spaced 8dp apart and centred vertically.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.editprofile

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.garnelor.crossbordertaxi.feature.crossborder.ui.phoneinput.CountryCode
import com.garnelor.crossbordertaxi.feature.crossborder.utils.CrossBorderAppColors

@Composable
fun CountryCodeItemContent(countryCode: CountryCode) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {

        // The code text uses a fixed color literal, while the display name below takes its color
        // from CrossBorderAppColors.gray4, so only the name follows that shared palette.
        Text(
            text = countryCode.code,
            color = Color(0xFF374151),
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold
        )

        Text(
            text = countryCode.displayName,
            color = CrossBorderAppColors.gray4,
            fontSize = 12.sp
        )
    }
}
