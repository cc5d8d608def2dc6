/*
 * Shows a grey example address only while the email is empty, then draws the actual text field for
 * the email input's decoration box.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.emailsupport

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

class EmailPlaceholder(private val email: String) {

    @Composable
    fun drawEmailPlaceholder(innerTextField: @Composable () -> Unit) {
        if (email.isEmpty()) {
            Text(
                text = "your.email@example.com",
                color = Color(0xFFADAEBC),
                fontSize = 16.sp,
                fontWeight = FontWeight.Normal,
            )
        }
        // Called whether or not the hint shows; leaving it out would drop the editable field from
        // the decoration.
        innerTextField()
    }
}
