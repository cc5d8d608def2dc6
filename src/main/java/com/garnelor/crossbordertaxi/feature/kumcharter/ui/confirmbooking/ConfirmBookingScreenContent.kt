package com.garnelor.crossbordertaxi.feature.kumcharter.ui.confirmbooking

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

// Empty composable slot used by the confirm booking screen.
internal val ConfirmBookingEmptyContent: @Composable () -> Unit = {}

// Label of the "View My Booking" button.
internal val ViewMyBookingButtonContent: @Composable RowScope.() -> Unit = {
    Text(
        text = "View My Booking",
        fontSize = 14.sp,
        fontWeight = FontWeight.SemiBold,
        lineHeight = 16.sp
    )
}

// Placeholder shown in the empty corporate name field.
internal val CorporateNamePlaceholder: @Composable () -> Unit = {
    Text(
        text = "e.g. ABC Corporation Sdn Bhd",
        color = Color(0xFF49454F).copy(alpha = 0.4f),
        fontSize = 14.sp,
        lineHeight = 16.sp
    )
}
