/*
 * Renders one country-code choice as a single horizontal row, with the dial code first in medium
 * weight and the country's display name after it in smaller, muted text. It reads both strings
 * straight from the given CountryCode and keeps no state of its own.
 */
package com.garnelor.crossbordertaxi.feature.kumcharter.ui.editprofile

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.garnelor.crossbordertaxi.feature.crossborder.ui.phoneinput.CountryCode
import com.garnelor.crossbordertaxi.feature.crossborder.utils.CrossBorderAppColors

private class CountryCodeRowLambda(
    private val countryCode: CountryCode,
) {
    @Composable
    fun CountryCodeItem() {
        // The 8 dp spacing separates the two texts, and centering them vertically lines up the 14
        // sp code and the 12 sp name on a shared middle.
        Row(
            modifier = Modifier,
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = countryCode.code,
                color = Color(0XFF374151),
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium,
            )
            Text(
                text = countryCode.displayName,
                color = CrossBorderAppColors.gray4,
                fontSize = 12.sp,
            )
        }
    }
}
