/*
 * Draws the body of the trip-cancellation policy card: a tinted info icon on the left and, beside
 * it, a column holding a localized title followed by three fixed bullet lines. Only the title text
 * comes from LocalizedStrings. Layout, colors and the bullet wording are set directly here. The
 * class keeps no state, so each invoke recomposes the same content.
 */
package com.garnelor.crossbordertaxi.feature.kumcharter.ui.canceltrip

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.garnelor.crossbordertaxi.feature.kumcharter.utils.KumCharterAppColors
import com.garnelor.crossbordertaxi.shared.platform.AppDrawable
import com.garnelor.crossbordertaxi.shared.platform.painterFor
import com.garnelor.crossbordertaxi.shared.utils.LocalizedStrings

/** Card body with an info icon next to the cancellation policy title and its bullet points. */
internal class PolicyContent(private val strings: LocalizedStrings) {
    /**
     * The Row uses 15dp padding and top alignment, so the icon stays level with the title even
     * when the bullets wrap onto several lines and make the column taller.
     */
    @Composable
    operator fun invoke(columnScope: ColumnScope) = Row(
        modifier = Modifier.padding(15.dp),
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.Start
    ) {

        // Size comes before padding, so the icon takes a 19dp by 19dp slot whose top 3dp is empty,
        // and the glyph is drawn in the remaining 19 by 16dp area, nudged down toward the title's
        // first line. A null description leaves it out of accessibility announcements.
        Icon(
            painter = painterFor(AppDrawable.IC_INFO),
            contentDescription = null,
            modifier = Modifier
                .size(19.dp)
                .padding(top = 3.dp),
            tint = KumCharterAppColors.brandPrimary
        )

        // This gap puts the text column 19 + 12 = 31dp from the Row's content edge, or 46dp from
        // the card edge once the 15dp padding is added.
        Spacer(Modifier.width(12.dp))

        Column(
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.Start
        ) {

            // The title gets a 20sp line height against 16sp for the bullets, with 8dp between
            // every child of the column.
            Text(
                text = strings.cancellationPolicyTitle(),
                fontSize = 14.sp,
                fontWeight = FontWeight.SemiBold,
                color = KumCharterAppColors.gray3,
                lineHeight = 20.sp
            )

            // The bullet character is part of the string, so a wrapped line continues under the
            // bullet rather than indented after it.
            Text(
                text = "• Cancellations are subjected to our terms and conditions.",
                color = KumCharterAppColors.gray3,
                fontSize = 12.sp,
                lineHeight = 16.sp
            )

            Text(
                text = "• No refunds for bookings cancelled within 12 hours of pick-up.",
                color = KumCharterAppColors.gray3,
                fontSize = 12.sp,
                lineHeight = 16.sp
            )

            Text(
                text = "• Frequent cancellations may affect your future bookings.",
                color = KumCharterAppColors.gray3,
                fontSize = 12.sp,
                lineHeight = 16.sp
            )
        }
    }
}
