/*
 * Shows a card with the number of screens on the Voyager navigator stack, and lets the user go
 * back one screen when there is a screen to return to. The size text and the choice between a Back
 * button and a root-screen note both read the same navigator items list. Popping changes that
 * list, so both update on the next recomposition.
 */
package com.garnelor.crossbordertaxi.shared.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cafe.adriel.voyager.navigator.LocalNavigator
import com.garnelor.crossbordertaxi.feature.crossborder.utils.CrossBorderAppColors

/**
 * Reads the navigator from the composition, so it needs a surrounding Voyager Navigator; without
 * one, navigator is null and the card reports size 0.
 */
@Composable
fun BackGestureTest() {
    val navigator = LocalNavigator.current
    var count by remember { mutableStateOf(0) }

    Card(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
        shape = RoundedCornerShape(12.dp),
        colors = CardDefaults.cardColors(containerColor = Color(0xFFF0F8FF))
    ) {
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = "Back Gesture Test",
                color = Color(0xFF1E40AF),
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold
            )

            Text(
                text = "Try swiping from the left edge or using back gesture",
                color = Color(0xFF374151),
                fontSize = 14.sp,
                textAlign = TextAlign.Center
            )

            // A null navigator or items list falls back to 0, so the text always shows a number.
            Text(
                text = "Stack size: ${navigator?.items?.size ?: 0}",
                color = Color(0xFF6B7280),
                fontSize = 12.sp
            )

            // The button appears only when at least two screens are stacked: size 2 shows Back,
            // and size 1 shows the root note, since popping would leave no screen.
            if ((navigator?.items?.size ?: 0) > 1) {
                // The safe call makes the click do nothing if no navigator is present.
                Button(
                    onClick = { navigator?.pop() },
                    colors = ButtonDefaults.buttonColors(containerColor = Color(0xFF3B82F6))
                ) {
                    Text("Back", color = Color.White)
                }
            } else {
                Text(
                    text = "This is the root screen",
                    color = CrossBorderAppColors.textGray,
                    fontSize = 12.sp
                )
            }

        }
    }
}
