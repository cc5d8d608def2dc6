/*
 * Draws the pill-shaped Send Email button and passes taps to onSendEmail only when sending is
 * allowed. One derived flag, enabled, controls the background, the label colour and whether a
 * click is accepted. isLoading alone chooses the label text. Invoking an instance with a
 * ColumnScope leads to sendButton, which places the button inside its own padded Column.
 */
package com.garnelor.crossbordertaxi.feature.kumcharter.ui.emailsupport

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garnelor.crossbordertaxi.feature.kumcharter.utils.KumCharterAppColors

/**
 * Composable function for Send Email button.
 */
internal class SendButton(
    private val isSendButtonEnabled: Boolean,
    private val isLoading: Boolean,
    private val onSendEmail: () -> Unit,
) {

    @Composable
    operator fun invoke(scope: ColumnScope) {
        sendButton(scope = scope)
    }

    /**
     * Runs action only when enabled is true. The click handler passes the value captured at
     * composition, which adds a second check beside clickable's own enabled flag.
     */
    private fun invokeIfEnabled(enabled: Boolean, action: () -> Unit) {
        if (enabled) {
            action()
        }
    }

    /**
     * Displays the Send Email button.
     */
    @Composable
    private fun sendButton(scope: ColumnScope) {
        // Loading overrides the caller's flag. For example, isSendButtonEnabled true with
        // isLoading true gives enabled false, so the button greys out and ignores taps while a
        // send is in progress.
        val enabled = isSendButtonEnabled && !isLoading

        Column(
            modifier = Modifier.padding(10.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(48.dp)
                    .background(
                        color = if (enabled) {
                            KumCharterAppColors.brandSecondary
                        } else {
                            buttonDisabledBg
                        },
                        shape = RoundedCornerShape(100.dp),
                    )
                    .clickable(
                        enabled = enabled,
                        onClick = { invokeIfEnabled(enabled = enabled, action = onSendEmail) },
                    ),
                contentAlignment = Alignment.Center,
            ) {
                // While loading, the label reads Sending... even though the button is disabled, so
                // the user sees progress instead of a plain greyed-out Send Email.
                Text(
                    text = if (isLoading) "Sending..." else "Send Email",
                    color = if (enabled) Color.White else Color(0xFF1D1B20).copy(alpha = 0.38f),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Medium,
                )
            }
        }
    }
}
