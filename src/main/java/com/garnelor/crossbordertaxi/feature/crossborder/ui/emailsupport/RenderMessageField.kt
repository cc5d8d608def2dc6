/*
 * Renders a fixed-height, multi-line message input that holds no text of its own: the caller
 * supplies the text and receives every edit through onMessageChange. A hint text appears only
 * while the message is empty.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.emailsupport

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.garnelor.crossbordertaxi.feature.crossborder.utils.CrossBorderAppColors

@Composable
internal fun ColumnScope.renderMessageField(
    message: String,
    onMessageChange: (String) -> Unit,
) {
    // The 170 dp height is applied before the 16 dp padding, so the padding is taken from that
    // height. This leaves 170 - 2 × 16 = 138 dp for text.
    BasicTextField(
        value = message,
        onValueChange = onMessageChange,
        modifier = Modifier
            .fillMaxWidth()
            .height(170.dp)
            .padding(16.dp),
        textStyle =
            TextStyle(
                color = CrossBorderAppColors.gray3,
                fontSize = 16.sp,
                fontWeight = FontWeight.Normal,
            ),
        keyboardOptions =
            KeyboardOptions(
                keyboardType = KeyboardType.Text,
                imeAction = ImeAction.Default,
            ),
        singleLine = false,
        decorationBox = { innerTextField ->
            // Placeholder shown until the user types something
            if (message.isEmpty()) {
                // The hint uses a fixed color literal rather than CrossBorderAppColors. It
                // vanishes as soon as the first typed character makes message non-empty, and
                // innerTextField is still drawn either way.
                Text(
                    text = "Please describe your issue or question in detail...",
                    color = Color(0xFFADAEBC),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Normal,
                )
            }
            innerTextField()
        },
    )
}
