/*
 * Draws a full-width row of two equal-width buttons: a filled one that calls onCall and an
 * outlined one that calls onMessage, each labelled with text the caller supplies. The outlined
 * button puts a WhatsApp graphic before its label, and a flag picks a full-colour image or a
 * tinted icon. Clicks go straight to the caller's lambdas.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.garnelor.crossbordertaxi.feature.crossborder.utils.CrossBorderAppColors
import com.garnelor.crossbordertaxi.shared.platform.AppDrawable
import com.garnelor.crossbordertaxi.shared.platform.painterFor

/**
 * The label parameters default to English text, and useGreenWhatsAppIcon defaults to false, which
 * selects the tinted icon.
 */
@Composable
fun DriverActionButtons(
    onCall: () -> Unit,
    onMessage: () -> Unit,
    modifier: Modifier = Modifier,
    callButtonText: String = "Call Driver",
    whatsAppButtonText: String = "WhatsApp",
    useGreenWhatsAppIcon: Boolean = false
) {
    // The caller's modifier gets fillMaxWidth added, so the row always spans its parent; the 12.dp
    // gap sits between the two buttons.
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        // Both buttons use weight(1f), so they split the width left after the gap equally, however
        // long their labels are.
        Button(
            onClick = onCall,
            modifier = Modifier.weight(1f),
            shape = RoundedCornerShape(10.dp),
            colors = ButtonDefaults.buttonColors(
                containerColor = CrossBorderAppColors.secondaryColor
            )
        ) {
            // The label colour is set to white directly instead of coming from the button colours.
            Text(
                text = callButtonText,
                color = Color.White,
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold
            )
        }

        // The content colour and the border both use highlightColor, so the outline, the tinted
        // icon and the label match.
        OutlinedButton(
            onClick = onMessage,
            modifier = Modifier.weight(1f),
            shape = RoundedCornerShape(10.dp),
            colors = ButtonDefaults.outlinedButtonColors(
                contentColor = CrossBorderAppColors.highColor
            ),
            border = BorderStroke(1.dp, CrossBorderAppColors.highColor)
        ) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(6.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The green drawable keeps its own colours at 18.dp, while the other icon is
                // tinted highlightColor at 20.dp; both have a null contentDescription, so only the
                // label describes the button.
                if (useGreenWhatsAppIcon) {
                    Image(
                        painter = painterFor(AppDrawable.IC_WHATSAPP_GREEN),
                        contentDescription = null,
                        modifier = Modifier.size(18.dp)
                    )
                } else {
                    Icon(
                        painter = painterFor(AppDrawable.IC_WHATSAPP),
                        contentDescription = null,
                        modifier = Modifier.size(20.dp),
                        tint = CrossBorderAppColors.highColor
                    )
                }

                // No colour is set here, so the text takes the outlined button's content colour,
                // highlightColor.
                Text(
                    text = whatsAppButtonText,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold
                )
            }
        }
    }
}
