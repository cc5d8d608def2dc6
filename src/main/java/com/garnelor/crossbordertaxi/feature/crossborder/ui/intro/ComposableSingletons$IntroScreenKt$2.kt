/*
 * Holds the booking button label as white 16sp medium-weight text, written as a RowScope lambda so
 * it can fill a button's row content slot.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.intro

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

internal object `ComposableSingletons$IntroScreenKt$2` {
    val renderButtonLabel: @Composable RowScope.() -> Unit = {
        Text(
            text = "Book a CB Taxi",
            color = Color.White,
            fontSize = 16.sp,
            fontWeight = FontWeight.W500
        )
    }
}
