/*
 * Draws a white, raised confirmation card: a green circle with a white tick, a bold title, a short
 * message and a full-width Continue button. The card keeps no state of its own. Its only
 * interaction is the button, which calls onDismiss, so the caller decides what happens when the
 * card is dismissed. The grey text colours come from CrossBorderAppColors and the button colour
 * from KumCharterAppColors.
 */
package com.garnelor.crossbordertaxi.feature.kumcharter.ui.tripdetails

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garnelor.crossbordertaxi.feature.crossborder.utils.CrossBorderAppColors
import com.garnelor.crossbordertaxi.feature.kumcharter.utils.KumCharterAppColors
import com.garnelor.crossbordertaxi.shared.platform.AppDrawable
import com.garnelor.crossbordertaxi.shared.platform.painterFor

/**
 * onDismiss goes to the button unchanged, so tapping Continue is the only way the card signals its
 * caller.
 */
@Composable
internal fun PaymentSuccessCard(onDismiss: () -> Unit) {
    // fillMaxWidth makes the card as wide as its parent allows, so the caller sets the real width
    // through its own padding or constraints. The 8.dp elevation lifts the card above the content
    // behind it.
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(containerColor = Color.White),
        elevation = CardDefaults.cardElevation(defaultElevation = 8.dp)
    ) {
        // The 24.dp padding frames the content, and spacedBy puts a 16.dp gap between each of the
        // four children (icon, title, message, button), all centred horizontally.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(24.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // Success Icon
            Box(
                modifier = Modifier
                    .size(80.dp)
                    .background(
                        color = Color(0xFF5BD63E),
                        shape = CircleShape
                    ),
                contentAlignment = Alignment.Center
            ) {
                // The 40.dp tick sits centred in the 80.dp circle, leaving 20.dp of green on every
                // side. A null contentDescription marks the icon as decorative, so the title text
                // carries the meaning.
                Icon(
                    painter = painterFor(AppDrawable.IC_TICK),
                    contentDescription = null,
                    modifier = Modifier.size(40.dp),
                    tint = Color.White
                )
            }

            // Success Title
            Text(
                text = "Booking Approved/Confirmed",
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold,
                color = CrossBorderAppColors.gray3,
                textAlign = TextAlign.Center
            )

            // Success Message
            Text(
                text = "We have received your payment and working hard to secure your booking.",
                fontSize = 14.sp,
                color = CrossBorderAppColors.gray4,
                textAlign = TextAlign.Center,
                lineHeight = 20.sp
            )

            // Continue Button
            Button(
                onClick = onDismiss,
                modifier = Modifier.fillMaxWidth(),
                colors = ButtonDefaults.buttonColors(
                    containerColor = KumCharterAppColors.brandSecondary
                ),
                shape = RoundedCornerShape(10.dp)
            ) {
                // A white bold label over the brandSecondary container colour set on the button
                // above.
                Text(
                    text = "Continue",
                    fontSize = 14.sp,
                    color = Color.White,
                    fontWeight = FontWeight.Bold
                )
            }
        }
    }
}
