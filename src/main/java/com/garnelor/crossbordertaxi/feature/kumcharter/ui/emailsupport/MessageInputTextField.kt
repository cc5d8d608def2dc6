/*
 * Renders the support-message field, which is tied to the caller's message. Every edit goes to
 * onMessageChange, and the field shows only the text the caller passes back in. The decoration box
 * adds a hint over the field while the message is empty.
 */
package com.garnelor.crossbordertaxi.feature.kumcharter.ui.emailsupport

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garnelor.crossbordertaxi.feature.kumcharter.utils.KumCharterAppColors

// ──────────────────────────────────────────────────────────────────────────────
// Card content — message text field with a placeholder while empty
// ──────────────────────────────────────────────────────────────────────────────

internal class MessageInputTextField(
    private val message: String,
    private val onMessageChange: (String) -> Unit,
) {
    /**
     * This is declared on ColumnScope, so it can only be called from inside a Column's content.
     */
    @Composable
    fun ColumnScope.renderTextField() {
        // Height comes before padding in the modifier chain, so the padding is inside the 170 dp.
        // That leaves 170 − 2×16 = 138 dp of height for the text itself.
        BasicTextField(
            value = message,
            onValueChange = onMessageChange,
            modifier = Modifier
                .fillMaxWidth()
                .height(170.dp)
                .padding(horizontal = 16.dp, vertical = 16.dp),
            textStyle = TextStyle(
                color = KumCharterAppColors.gray3,
                fontSize = 16.sp,
                fontWeight = FontWeight.Normal
            ),
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Text,
                imeAction = ImeAction.Default
            ),
            decorationBox = { innerTextField ->
                if (message.isEmpty()) {
                    // The hint shows only while message.isEmpty(). Typing "a" hides it, and so
                    // does a single space, because the check is isEmpty and not isBlank.
                    // innerTextField() below runs in both cases, since a decoration box must call
                    // it exactly once for the field to appear and accept input.
                    Text(
                        text = "Please describe your issue or question in detail...",
                        color = placeholderColor,
                        fontSize = 16.sp
                    )
                }
                innerTextField()
            }
        )
    }
}
