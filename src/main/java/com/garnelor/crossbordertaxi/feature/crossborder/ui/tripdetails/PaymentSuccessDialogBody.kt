/*
 * Renders the content of the payment-success dialog as a white, elevated card: a tick icon in a
 * green circle, a centered title, a message and a full-width button. The composable holds no state
 * of its own. Tapping the button only calls the caller's onDismiss, so whoever hosts the dialog
 * decides whether it closes and where the user goes next.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.tripdetails

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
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
import com.garnelor.crossbordertaxi.shared.platform.AppDrawable
import com.garnelor.crossbordertaxi.shared.platform.painterFor

@Composable
internal fun PaymentSuccessDialogBody(
    onDismiss: () -> Unit
) {
    // fillMaxWidth lets the surrounding dialog set the width. The corner radius, white container
    // and elevation are fixed here, and callers cannot change them.
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(containerColor = Color.White),
        elevation = CardDefaults.cardElevation(defaultElevation = 8.dp)
    ) {
        // The 24.dp padding sits inside the card. spacedBy(16.dp) puts an equal gap between the
        // icon box, the title, the message and the button, so each child added here brings one
        // more 16.dp gap.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(24.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Success icon with green background
            Box(
                modifier = Modifier
                    .size(80.dp)
                    .background(
                        color = Color(0xFF5BD63E),
                        shape = androidx.compose.foundation.shape.CircleShape
                    ),
                contentAlignment = Alignment.Center
            ) {
                // contentDescription is null, so accessibility services skip the icon and the
                // title text carries the meaning. The 40.dp icon is centered in the 80.dp circle,
                // which leaves 20.dp of green on each side.
                Icon(
                    painter = painterFor(AppDrawable.IC_TICK),
                    contentDescription = null,
                    modifier = Modifier.size(40.dp),
                    tint = Color.White
                )
            }

            // Title
            Text(
                text = "Booking Approved/Confirmed",
                color = CrossBorderAppColors.gray3,
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center
            )

            // Message
            Text(
                text = "We have received your payment and working hard to secure your booking.",
                color = CrossBorderAppColors.gray4,
                fontSize = 14.sp,
                textAlign = TextAlign.Center,
                lineHeight = 20.sp
            )

            // Dismiss button
            androidx.compose.material3.Button(
                onClick = onDismiss,
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(10.dp),
                colors = androidx.compose.material3.ButtonDefaults.buttonColors(
                    containerColor = CrossBorderAppColors.secondaryColor
                )
            ) {
                // The button's click runs onDismiss directly, so any navigation this label
                // suggests has to happen inside the caller's callback.
                Text(
                    text = "Track Booking",
                    fontSize = 16.sp,
                    fontWeight = FontWeight.SemiBold
                )
            }
        }
    }
}
