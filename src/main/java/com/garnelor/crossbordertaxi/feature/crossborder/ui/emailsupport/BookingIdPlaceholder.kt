/*
 * Shows a grey example hint only while the booking ID is empty, then always draws the real text
 * field, for use as a BasicTextField decoration box.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.emailsupport

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

class BookingIdPlaceholder(private val bookingId: String) {

    @Composable
    fun drawPlaceholder(innerTextField: @Composable () -> Unit) {
        if (bookingId.isEmpty()) {
            Text(
                text = "e.g., #001234",
                color = Color(0xFFADAEBC),
                fontSize = 16.sp,
                fontWeight = FontWeight.Normal
            )
        }
        // Runs on every path, hint or not, because without it the decoration holds no editable
        // field to type into.
        innerTextField()
    }

}
