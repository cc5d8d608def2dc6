/*
 * Renders the body of the cancellation policy card as one row: an info icon, a 12 dp gap, then a
 * column with a bold localized title and three bullet lines. The row is padded 17 dp and centres
 * its children vertically, so the icon lines up against the middle of the whole text block. Only
 * the title comes from LocalizedStrings; the bullet texts are fixed English literals, so wording
 * changes to them are made here.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.canceltrip

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garnelor.crossbordertaxi.feature.crossborder.utils.CrossBorderAppColors
import com.garnelor.crossbordertaxi.shared.platform.AppDrawable
import com.garnelor.crossbordertaxi.shared.platform.painterFor
import com.garnelor.crossbordertaxi.shared.utils.LocalizedStrings

/**
 * Holds only the strings source and no state, so every call draws the same content for a given
 * locale.
 */
internal class CancellationPolicyContentLambda(
    private val strings: LocalizedStrings
) {
    @Composable
    fun cancellationPolicyContent(card: ColumnScope) {
        Row(
            modifier = Modifier.padding(17.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The 3 dp top padding nudges the icon down from the row's vertical centre. Its
            // contentDescription is a fixed literal for accessibility services and is not
            // localized.
            Icon(
                painter = painterFor(AppDrawable.IC_INFO),
                contentDescription = "Information",
                modifier = Modifier
                    .padding(top = 3.dp)
                    .size(18.dp),
                tint = CrossBorderAppColors.primaryColor
            )

            Spacer(modifier = Modifier.width(12.dp))

            // The title and the bullet group are 8 dp apart; the nested Column below uses a
            // tighter 4 dp so the three bullets read as one list.
            Column(
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = strings.cancellationPolicyTitle(),
                    color = CrossBorderAppColors.gray3,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold
                )

                // Cancellation policy bullet points using Column
                Column(
                    verticalArrangement = Arrangement.spacedBy(4.dp),
                    horizontalAlignment = Alignment.Start
                ) {
                    // Each bullet is its own Text with the bullet character inside the literal,
                    // split by concatenation only to keep source lines short. The trailing spaces
                    // on the first two bullets are part of the shown text.
                    Text(
                        text = "• Cancellations are subjected to our terms " +
                                "and conditions. ",
                        color = CrossBorderAppColors.gray3,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Normal
                    )
                    Text(
                        text = "• No refunds for bookings cancelled within 12 " +
                                "hours of pick-up. ",
                        color = CrossBorderAppColors.gray3,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Normal
                    )
                    // The last bullet uses the same 12 sp gray style as the others, so a style
                    // change has to be repeated in all three.
                    Text(
                        text = "• Frequent cancellations may affect your " +
                                "future bookings.",
                        color = CrossBorderAppColors.gray3,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Normal
                    )
                }
            }
        }
    }
}
