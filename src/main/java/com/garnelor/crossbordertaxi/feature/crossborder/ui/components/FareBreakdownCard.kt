/*
 * White card listing a trip's fare: the base fare, the surcharge, an optional named extra charge,
 * the trip distance when known, and the total in bold. All amounts arrive already formatted.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garnelor.crossbordertaxi.feature.crossborder.utils.CrossBorderAppColors
import com.garnelor.crossbordertaxi.shared.utils.LocalizedStrings

/**
 * Rows are drawn in a fixed order: trip fare, surcharge, extra charge, distance, total. strings
 * supplies the title and the first two labels, while "Distance" and "Total" are fixed English
 * text.
 */
@Composable
fun FareBreakdownCard(
    baseFare: String,
    surcharge: String,
    totalFare: String,
    additionalSurchargeName: String?,
    additionalSurchargeValue: String?,
    tripDistance: String? = null,
    strings: LocalizedStrings
) {
    Column(
        modifier = Modifier.fillMaxWidth().background(Color.White, RoundedCornerShape(12.dp)).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        Text(strings.fareBreakdownTitle, color = CrossBorderAppColors.gray3, fontSize = 16.sp, fontWeight = FontWeight.Bold)
        fareRow(strings.fareTripFareLabel, baseFare)
        // The surcharge row is left out only when the string is empty. A value such as "0.00" or a
        // blank " " still draws a row.
        if (surcharge.isNotEmpty()) fareRow(strings.fareSurchargeLabel, surcharge)
        // The extra charge needs both its name and its value to be non-null. The name is used as
        // the label exactly as given, so a null in either one drops the whole row.
        if (additionalSurchargeName != null && additionalSurchargeValue != null) fareRow(additionalSurchargeName, additionalSurchargeValue)
        // tripDistance defaults to null, so callers that do not pass it get no distance row.
        tripDistance?.let { fareRow("Distance", it) }
        // The total is the only row drawn bold, on both the label and the value.
        fareRow("Total", totalFare, bold = true)
    }
}

@Composable
private fun fareRow(label: String, value: String, bold: Boolean = false) {
    // SpaceBetween pushes the label to the left edge and the value to the right edge of the
    // full-width row.
    Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
        Text(label, color = CrossBorderAppColors.gray4, fontSize = 14.sp, fontWeight = if (bold) FontWeight.Bold else FontWeight.Normal)
        Text(value, color = CrossBorderAppColors.gray3, fontSize = 14.sp, fontWeight = if (bold) FontWeight.Bold else FontWeight.Normal)
    }
}
