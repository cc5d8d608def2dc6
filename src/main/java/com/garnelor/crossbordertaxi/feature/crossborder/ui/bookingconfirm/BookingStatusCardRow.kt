/*
 * Draws one row of a booking-status card: a tinted icon next to a title and a description, both
 * read from the injected localized strings. The row is a member extension on ColumnScope, so it
 * can run only inside a Column's content with an instance of this class in scope.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.bookingconfirm

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.garnelor.crossbordertaxi.shared.platform.AppDrawable
import com.garnelor.crossbordertaxi.shared.platform.painterFor
import com.garnelor.crossbordertaxi.shared.utils.LocalizedStrings

class BookingStatusCardRow (
    private val strings: LocalizedStrings
) {

    /**
     * Call it as with(row) { showStatusRow() } from inside a Column. It reads no state other than
     * strings.
     */
    @Composable
    fun ColumnScope.showStatusRow() {
        Row(
            modifier = Modifier.padding(13.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // contentDescription is null, so accessibility services skip the icon and rely on the
            // text beside it. The icon, the title and the description all use the same tint, so a
            // colour change must touch all three.
            Icon(
                painter = painterFor(AppDrawable.IC_24_7_SERVICE),
                modifier = Modifier.size(16.dp),
                contentDescription = null,
                tint = Color(0xFFD88A06)
            )
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = strings.supportAvailabilityTitle(),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Medium,
                    color = Color(0xFFD88A06)
                )

                Text(
                    text = strings.supportAvailabilityDescription(),
                    fontSize = 12.sp,
                    color = Color(0xFFD88A06)
                )
            }
        }
    }
}
