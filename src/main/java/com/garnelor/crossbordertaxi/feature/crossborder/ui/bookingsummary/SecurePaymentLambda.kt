/*
 * Renders a payment notice row with a tinted security icon beside a column. The column holds a
 * bold heading and a paragraph saying that after confirming, the user is redirected to an outside
 * payment partner. The layout matches the cancellation notice, with 16 dp padding, 12 dp gaps and
 * vertical centring.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.bookingsummary

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ComposableTarget
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garnelor.crossbordertaxi.shared.platform.AppDrawable
import com.garnelor.crossbordertaxi.shared.platform.painterFor

object SecurePaymentLambda {
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    @Composable
    fun renderSecurePayment(scope: ColumnScope) {
        Row(
            modifier = Modifier.padding(16.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Icon applies a tint, unlike the Image in the cancellation notice, so the drawable is
            // recoloured with the given colour and drawn at 18 dp.
            Icon(
                painter = painterFor(AppDrawable.IC_SAFE_SECURE),
                contentDescription = null,
                modifier = Modifier.size(18.dp),
                tint = Color(0xFF265BD1),
            )
            Column {
                // No lineHeight is set here, so the heading uses the default for 14 sp text, while
                // the body below fixes its line height at 14 sp.
                Text("Secure Payment via betterpay", fontSize = 14.sp, fontWeight = FontWeight.Bold, color = Color(0xFF1E40AF))
                Spacer(Modifier.height(4.dp))
                Text(
                    text = "Upon confirmation, you will be redirected to our secure payment partner, betterpay, to complete your transaction.",
                    fontSize = 12.sp,
                    color = Color(0xFF265BD1),
                    lineHeight = 14.sp,
                )
            }
        }
    }
}
