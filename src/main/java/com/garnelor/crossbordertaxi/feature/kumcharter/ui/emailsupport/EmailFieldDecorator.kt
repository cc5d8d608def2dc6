/*
 * Supplies the decoration for the Email text field. The sample address hint is composed only while
 * email is empty, and the editable text is composed after it in every case.
 */
package com.garnelor.crossbordertaxi.feature.kumcharter.ui.emailsupport

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp

/**
 * Decorator for Email field with placeholder.
 */
internal class EmailFieldDecorator(
    private val email: String,
) : @Composable ((@Composable () -> Unit) -> Unit) {

    @Composable
    override operator fun invoke(innerTextField: @Composable () -> Unit) {
        decorateEmailField(innerTextField = innerTextField)
    }

    @Composable
    private fun decorateEmailField(
        innerTextField: @Composable () -> Unit,
    ) {
        // email is fixed when the decorator is built, so rebuilding the decorator on each
        // recomposition keeps this check in step with the field.
        if (email.isEmpty()) {
            Text(
                text = "your.email@example.com",
                color = placeholderColor,
                fontSize = 16.sp,
            )
        }
        innerTextField()
    }
}
