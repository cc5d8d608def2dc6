/*
 * Renders the single-line Email input as a controlled field. It displays only the email passed in
 * and sends each edit to onEmailChange, so the caller must pass the new value back for typing to
 * appear. Invoking an instance with a ColumnScope leads to the private extension that builds the
 * field.
 */
package com.garnelor.crossbordertaxi.feature.kumcharter.ui.emailsupport

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garnelor.crossbordertaxi.feature.kumcharter.utils.KumCharterAppColors

/**
 * Composable function for Email field.
 */
private class EmailField(
    private val email: String,
    private val onEmailChange: (String) -> Unit,
) : @Composable ((ColumnScope) -> Unit) {

    @Composable
    override operator fun invoke(scope: ColumnScope) {
        scope.emailField()
    }

    /**
     * Displays the Email input field.
     */
    @Composable
    private fun ColumnScope.emailField() {
        // KeyboardType.Email asks for an email keyboard, and ImeAction.Next shows a Next action
        // key. The decorator is rebuilt from the same email, so its hint hides with the first
        // character and returns when the field is cleared.
        BasicTextField(
            value = email,
            onValueChange = onEmailChange,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 12.dp),
            textStyle = TextStyle(
                color = KumCharterAppColors.gray3,
                fontSize = 16.sp,
                fontWeight = FontWeight.Normal,
            ),
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Email,
                imeAction = ImeAction.Next,
            ),
            singleLine = true,
            decorationBox = EmailFieldDecorator(email = email),
        )
    }
}
