/*
 * Renders a full-width column with its content centred: a 16 dp gap, then one paragraph. The
 * paragraph says the cross-border feature is still in development and that a nearby licensed taxi
 * will be arranged meanwhile.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.garnelor.crossbordertaxi.feature.crossborder.utils.CrossBorderAppColors

internal object NoticeColumnLambda {
    @Composable
    fun NoticeColumnContent() {
        Column(
            modifier = Modifier.fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The spacer is the first child, so the 16 dp gap sits above the paragraph and nothing
            // follows it.
            Spacer(Modifier.height(16.dp))

            // A 20 sp line height on 14 sp text adds 6 sp of leading to each wrapped line; the
            // colour and alignment match the other notice paragraphs.
            Text(
                text = "Our cross-border feature is still being developed. For now, we’ll connect you with a Malaysian licensed cross-border taxi nearby. The driver will be in touch soon.",
                color = CrossBorderAppColors.gray3,
                fontSize = 14.sp,
                textAlign = TextAlign.Start,
                lineHeight = 20.sp
            )
        }
    }
}
