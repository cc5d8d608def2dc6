/*
 * Builds the contact paragraph as an annotated string in which the phone number and the word
 * WhatsApp carry "phone" and "whatsapp" annotations and the secondary colour. ClickableText
 * reports the tapped character offset, and openContactLink passes the matching annotation's value
 * to dialPhone or openWhatsApp. A plain paragraph follows below a 16 dp gap.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.garnelor.crossbordertaxi.feature.crossborder.utils.CrossBorderAppColors
import com.garnelor.crossbordertaxi.shared.platform.dialPhone
import com.garnelor.crossbordertaxi.shared.platform.openWhatsApp

internal object ContactLinkLambda {
    // Opens the dialer or WhatsApp for the annotation under the tapped offset.
    private fun openContactLink(text: AnnotatedString, offset: Int) {
        // Both tags are checked on every tap, and the spans don't overlap. The prefix is 98
        // characters long, so a tap at 100 matches "phone", one at 111 lands in " / " and does
        // nothing, and one at 115 matches "whatsapp".
        text.getStringAnnotations("phone", offset, offset)
            .firstOrNull()?.let { annotation -> dialPhone(annotation.item) }
        text.getStringAnnotations("whatsapp", offset, offset)
            .firstOrNull()?.let { annotation -> openWhatsApp(annotation.item) }
    }

    @Composable
    fun ContactLinkContent() {
        Column(
            modifier = Modifier.fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            val contactText = buildAnnotatedString {
                append("For trips from Larkin Terminal to Ban San Street, you may proceed to the counter directly or call ")
                // The handler receives the annotation value, not the visible text.
                pushStringAnnotation(tag = "phone", annotation = "+60120000000")
                withStyle(
                    SpanStyle(
                        color = CrossBorderAppColors.secondaryColor,
                        fontWeight = FontWeight.Bold
                    )
                ) { append("+60120000000") }
                // pop() ends the phone annotation; without it, the text that follows would also
                // report the "phone" tag.
                pop()

                append(" / ")
                // The visible text is just "WhatsApp"; the number that openWhatsApp gets comes
                // from this annotation.
                pushStringAnnotation(tag = "whatsapp", annotation = "+60120000000")
                withStyle(
                    SpanStyle(
                        color = CrossBorderAppColors.secondaryColor,
                        fontWeight = FontWeight.Bold
                    )
                ) { append("WhatsApp") }
                pop()
                append(" for current /advanced bookings.")
            }

            // The handler is remembered with contactText as its key. The text is rebuilt on each
            // composition but compares equal by content, so the same handler is kept.
            ClickableText(
                text = contactText,
                style = TextStyle(
                    color = CrossBorderAppColors.gray3,
                    fontSize = 14.sp,
                    textAlign = TextAlign.Center,
                    lineHeight = 20.sp
                ),
                onClick = remember(contactText) {
                    { offset: Int -> openContactLink(contactText, offset) }
                }
            )

            Spacer(Modifier.height(16.dp))

            Text(
                text = "Book your CB taxi from anywhere, anytime in Malaysia to Ban San Street via Tripora. Easy, fast and hassle-free!",
                color = CrossBorderAppColors.gray3,
                fontSize = 14.sp,
                textAlign = TextAlign.Center,
                lineHeight = 20.sp
            )
        }
    }
}
