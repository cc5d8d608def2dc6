/*
 * Holds three fixed composable lambdas, each a RowScope extension, so any Row-based slot such as a
 * button's content can take one as is. Because they are object fields, each is created once and
 * the same instance is reused on every recomposition.
 */
package com.garnelor.crossbordertaxi.feature.kumcharter.ui.tripdetails

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garnelor.crossbordertaxi.shared.platform.AppDrawable
import com.garnelor.crossbordertaxi.shared.platform.painterFor

internal object ComposableSingletonsTripDetailsScreen {
    /**
     * maxLines 1 with ellipsis keeps the label to one line and cuts it off in a narrow row instead
     * of wrapping.
     */
    val emailSupportLambda: @Composable RowScope.() -> Unit = {
        Text(
            text = "Email Support",
            fontSize = 14.sp,
            fontWeight = FontWeight.SemiBold,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
    }
    /**
     * The inner Row sets its own 3dp spacing and vertical centering for the icon and label,
     * whatever arrangement the caller's row uses.
     */
    val whatsAppSupportLambda: @Composable RowScope.() -> Unit = {
        Row(horizontalArrangement = Arrangement.spacedBy(3.dp), verticalAlignment = Alignment.CenterVertically) {
            // A null contentDescription makes the icon decorative, so accessibility services
            // announce only the text beside it.
            Image(painter = painterFor(AppDrawable.IC_WHATSAPP_GREEN), contentDescription = null, modifier = Modifier.size(18.dp))
            Text(
                text = "WhatsApp Support",
                fontSize = 14.sp,
                fontWeight = FontWeight.SemiBold,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        }
    }
    /**
     * The text color is fixed to white here rather than taken from the container's content color.
     */
    val continueButtonLambda: @Composable RowScope.() -> Unit = {
        Text(text = "Continue", color = Color.White, fontSize = 16.sp, fontWeight = FontWeight.SemiBold)
    }
}
