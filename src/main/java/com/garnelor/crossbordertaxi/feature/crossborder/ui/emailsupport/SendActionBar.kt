/*
 * Draws the full-width send button for the email-support form, taking every visual state from two
 * flags. The label switches to a progress text while loading. Both colours follow the derived
 * enabled state rather than the raw isSendButtonEnabled flag, so a button that is enabled but
 * loading still looks disabled.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.emailsupport

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.garnelor.crossbordertaxi.feature.crossborder.utils.CrossBorderAppColors
import com.garnelor.crossbordertaxi.shared.ui.base.PrimaryButton

class SendActionBar(private val isLoading: Boolean, private val isSendButtonEnabled: Boolean, private val onSendEmail: () -> Unit) {

    @Composable
    fun ColumnScope.renderSendButton() {
        // Loading overrides the enable flag: isSendButtonEnabled true with isLoading true gives
        // false, so a second tap can't start another send while one is running.
        val isActuallyEnabled = isSendButtonEnabled && !isLoading

        Column(
            modifier = Modifier.padding(10.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            PrimaryButton(
                if (isLoading) {
                    "Sending..."
                } else {
                    "Send Email"
                },
                isActuallyEnabled,
                onSendEmail,
                Modifier.fillMaxWidth(),
                isLoading,
                containerColor =
                    if (isActuallyEnabled) {
                        CrossBorderAppColors.secondaryColor
                    } else {
                        // Grey fill for both the disabled and the sending state, paired with the
                        // muted grey content colour below.
                        Color(0xFFD7D7D7)
                    },
                textColor = if (isActuallyEnabled) Color.White else Color(0xFF6B7280),
            )
        }
    }
}
