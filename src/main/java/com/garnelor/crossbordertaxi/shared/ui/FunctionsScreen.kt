/*
 * Draws a centered app chooser with a title and two full-width buttons, one for each app. It holds
 * no state and passes each tap straight to the matching callback, so the caller decides what
 * happens next, such as navigation.
 */
package com.garnelor.crossbordertaxi.shared.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
public fun FunctionsScreen(
  onCrossBorderClick: () -> Unit,
  onKumCharterClick: () -> Unit,
  modifier: Modifier = Modifier,
) {
  // The caller's modifier is applied first, then fill, background and padding, so the 24dp padding
  // sits inside the colored background and the content is centered in the area that remains.
  Column(
    modifier = modifier.fillMaxSize().background(Color(0xFFF5F5F5)).padding(24.dp),
    verticalArrangement = Arrangement.Center,
    horizontalAlignment = Alignment.CenterHorizontally,
  ) {
    // The 32dp bottom padding separates the title from the first button, and the weight and color
    // set here override those in the bodyLarge style.
    Text(
      text = "Choose App",
      modifier = Modifier.padding(bottom = 32.dp),
      style = MaterialTheme.typography.bodyLarge,
      fontWeight = FontWeight.Bold,
      color = Color(0xFF1A1A1A),
    )
    // Both buttons share the same shape, padding and elevation and differ only in callback,
    // container color and label, so a style change must be made to both.
    Button(
      onClick = onCrossBorderClick,
      modifier = Modifier.fillMaxWidth().padding(horizontal = 24.dp, vertical = 8.dp),
      shape = RoundedCornerShape(12.dp),
      colors = ButtonDefaults.buttonColors(Color(0xFF2563EB)),
      elevation = ButtonDefaults.buttonElevation(2.dp),
    ) {
      Text(
        text = "CrossBorder App",
        fontSize = 16.sp,
        fontWeight = FontWeight.SemiBold,
      )
    }
    // The first argument of buttonColors is the container color, and the content color keeps its
    // default.
    Button(
      onClick = onKumCharterClick,
      modifier = Modifier.fillMaxWidth().padding(horizontal = 24.dp, vertical = 8.dp),
      shape = RoundedCornerShape(12.dp),
      colors = ButtonDefaults.buttonColors(Color(0xFFDC2626)),
      elevation = ButtonDefaults.buttonElevation(2.dp),
    ) {
      Text(
        text = "KumCharter App",
        fontSize = 16.sp,
        fontWeight = FontWeight.SemiBold,
      )
    }
  }
}
