/*
 * Draws the app's standard full-width action button: it picks a filled or outlined color set and
 * border from isOutline, then shows either a small spinner or an AlignedText label. The label and
 * spinner take the same color as the button content, so both stay readable in either style. The
 * click reaches onClick only while enabled is true.
 */
package com.garnelor.crossbordertaxi.shared.ui.base

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.garnelor.crossbordertaxi.feature.crossborder.utils.CrossBorderAppColors
import com.garnelor.crossbordertaxi.shared.ui.components.AlignedText

@Composable
fun PrimaryButton(
    text: String,
    enabled: Boolean = true,
    onClick: () -> Unit,
    modifier: Modifier? = null,
    isLoading: Boolean = false,
    isOutline: Boolean = false,
    outlineColor: Color = CrossBorderAppColors.secondaryColor,
    containerColor: Color = CrossBorderAppColors.secondaryColor,
    textColor: Color = CrossBorderAppColors.white
) {
    // Elvis binds looser than the call chain, so a caller-supplied modifier replaces the default
    // entirely and gets no full width or 46.dp height unless the caller adds them.
    val buttonModifier = modifier ?: Modifier
        .fillMaxWidth()
        .height(46.dp)

    val shape = RoundedCornerShape(10.dp)
    // In the outlined style, content and border use outlineColor, and a disabled button becomes
    // transparent with content at half alpha.
    val colors = if (isOutline) {
        androidx.compose.material3.ButtonDefaults.outlinedButtonColors(
            containerColor = Color.Transparent,
            contentColor = outlineColor,
            disabledContainerColor = Color.Transparent,
            disabledContentColor = outlineColor.copy(alpha = .5f)
        )
    } else {
        androidx.compose.material3.ButtonDefaults.buttonColors(
            containerColor = containerColor,
            contentColor = textColor,
            disabledContainerColor = CrossBorderAppColors.gray1,
            disabledContentColor = textColor.copy(alpha = .5f)
        )
    }
    // Only the outlined style gets a border: a 1.dp stroke in outlineColor.
    val border = if (isOutline) BorderStroke(1.dp, outlineColor) else null

    Button(
        onClick = {
            if (enabled) {
                // Guarded by enabled, so a disabled button never calls the handler.
                onClick()
            }
        },
        modifier = buttonModifier,
        enabled = enabled,
        shape = shape,
        colors = colors,
        border = border
    ) {
        // Loading only swaps the label for a 24.dp spinner; it does not change enabled, so clicks
        // still reach onClick.
        if (isLoading) {
            CircularProgressIndicator(
                modifier = Modifier.size(24.dp),
                color = if (isOutline) outlineColor else textColor
            )
        } else {
            // Label styling is fixed here at 14.sp Medium, and its color follows the same
            // outline/text choice as the spinner.
            AlignedText(
                text = text,
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium,
                color = if (isOutline) outlineColor else textColor
            )
        }
    }
}
