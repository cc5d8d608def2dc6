/*
 * Renders text with no extra space above or below the glyphs, so a box sized from the font size
 * can center it. Vertical padding is scaled from the font size instead of being fixed. Callers
 * such as PrimaryButton can therefore center labels precisely.
 */
package com.garnelor.crossbordertaxi.shared.ui.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.LineHeightStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.garnelor.crossbordertaxi.shared.platform.defaultVerticalPaddingEm
import com.garnelor.crossbordertaxi.shared.platform.platformAlignedStyle

/**
 * Single-line text whose line height equals its font size, centered and trimmed,
 * inside a centered Box padded vertically by [verticalPaddingEm] times the font size
 * and horizontally by [horizontalPadding].
 */
@Composable
fun AlignedText(
    text: String,
    modifier: Modifier = Modifier,
    fontSize: TextUnit = 14.sp,
    fontWeight: FontWeight? = null,
    color: Color = Color.Unspecified,
    textAlign: TextAlign? = null,
    maxLines: Int = Int.MAX_VALUE,
    overflow: TextOverflow = TextOverflow.Clip,
    verticalPaddingEm: Float = defaultVerticalPaddingEm(),
    horizontalPadding: Dp = 0.dp,
    style: TextStyle = LocalTextStyle.current
) {
    // A line height equal to fontSize, centered and trimmed at both ends, drops the leading above
    // the first line and below the last, so the line box is about fontSize tall.
    val baseStyle = style.copy(
        lineHeight = fontSize,
        lineHeightStyle = LineHeightStyle(
            alignment = LineHeightStyle.Alignment.Center,
            trim = LineHeightStyle.Trim.Both
        )
    )
    val density = LocalDensity.current
    // toPx applies font scale, so the padding grows with the user's text size: 14.sp at scale 1
    // with verticalPaddingEm 0.2 gives 14 × 0.2 = 2.8.dp, and at scale 1.5 gives 4.2.dp.
    val padding = with(density) { (fontSize.toPx() * verticalPaddingEm).toDp() }

    Box(
        modifier = modifier.padding(horizontal = horizontalPadding, vertical = padding),
        contentAlignment = Alignment.Center
    ) {
        // Text receives whatever platformAlignedStyle returns for baseStyle, so the line-height
        // settings above hold only as far as that function keeps them.
        val alignedStyle = platformAlignedStyle(baseStyle)
        // softWrap is false, so lines never break to fit the width; with the default Clip, a long
        // line is cut at the edge.
        Text(
            text = text,
            color = color,
            fontSize = fontSize,
            fontWeight = fontWeight,
            textAlign = textAlign,
            overflow = overflow,
            softWrap = false,
            maxLines = maxLines,
            style = alignedStyle
        )
    }
}
