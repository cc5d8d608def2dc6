/*
 * Draws a fixed success message: a circular badge with a check icon, then a bold title and a
 * smaller explanatory line, all centred in one padded column. It takes no parameters and reads no
 * state, so it renders the same text and styling every time.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.bookingconfirm

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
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
import com.garnelor.crossbordertaxi.shared.platform.IconProvider

/**
 * Declared as a ColumnScope extension, so it can only be called inside a Column's content lambda,
 * where it places its own nested Column.
 */
@Composable
fun ColumnScope.renderConfirmedContent() {
    Column(
        modifier = Modifier
            .padding(16.dp)
            .fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(10.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The 80dp circle holds a 40dp icon centred by contentAlignment, which leaves 20dp of
        // background showing on each side.
        Box(
            modifier = Modifier
                .size(80.dp)
                .background(Color(0xFF5BD63E), CircleShape),
            contentAlignment = Alignment.Center
        ) {
            // contentDescription is null, so accessibility services skip the icon and rely on the
            // title text that follows.
            Icon(
                imageVector = IconProvider.check,
                contentDescription = null,
                modifier = Modifier.size(40.dp),
                tint = Color.White
            )
        }
        
        Text(
            text = "Booking Approved/Confirmed",
            color = CrossBorderAppColors.gray3,
            fontSize = 18.sp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center
        )

        Text(
            text = "We have received your payment and working hard to secure your booking.",
            color = CrossBorderAppColors.gray4,
            fontSize = 14.sp,
            textAlign = TextAlign.Center
        )
    }
}
