/*
 * Builds a top app bar: a 56dp Surface holding a row with an optional back button (the IC_BACK
 * image tinted with the content colour), an optional centred bold 20sp title, the caller's
 * actions and spacers that keep the title centred.
 */
package com.garnelor.crossbordertaxi.shared.ui.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material3.IconButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garnelor.crossbordertaxi.feature.crossborder.utils.CrossBorderAppColors
import com.garnelor.crossbordertaxi.shared.platform.AppDrawable
import com.garnelor.crossbordertaxi.shared.platform.painterFor

/**
 * elevation defaults to 0dp, so the bar casts no shadow unless a caller passes one.
 */
@Composable
fun CustomTopAppBar(
    modifier: Modifier = Modifier,
    containerColor: Color = CrossBorderAppColors.primaryColor,
    contentColor: Color = CrossBorderAppColors.white,
    elevation: Dp = 0.dp,
    title: String? = null,
    navigationAction: (() -> Unit)? = null,
    actions: @Composable RowScope.() -> Unit = `ComposableSingletons$CustomTopAppBarKt`.lambda,
) {
    // The 56dp height is added after the caller's modifier. The Surface's contentColor becomes the
    // default for content inside it, and the title and back image also take contentColor directly.
    Surface(
        modifier = modifier.height(56.dp),
        color = containerColor,
        contentColor = contentColor,
        shadowElevation = elevation,
    ) {
        // The row gets the bar's full height so that CenterVertically centres the button, title
        // and actions across all 56dp.
        Row(
            modifier = Modifier.height(56.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Without a navigationAction, a 19dp spacer takes the button's place. It matches the
            // 19dp spacer after the actions.
            if (navigationAction != null) {
                IconButton(onClick = { navigationAction() }) {
                    // ColorFilter.tint recolours the IC_BACK image with contentColor, so the arrow
                    // follows a custom contentColor rather than the drawable's own colours.
                    Image(
                        painter = painterFor(AppDrawable.IC_BACK),
                        contentDescription = "Back",
                        modifier = Modifier.width(10.dp).height(18.dp),
                        colorFilter = ColorFilter.tint(contentColor),
                    )
                }
            } else {
                Spacer(Modifier.width(19.dp))
            }
            // Two equal-weight spacers split the leftover width evenly, so the title sits midway
            // between the left part and the actions. It is centred on the bar only when both sides
            // have the same width, for example no back button (19dp) and no actions (19dp).
            Spacer(Modifier.weight(1f))
            // With a null title, both weighted spacers still take up the free width, so the
            // actions stay pushed to the right end.
            if (title != null) {
                Text(text = title, color = contentColor, fontSize = 20.sp, fontWeight = FontWeight.SemiBold)
            }
            Spacer(Modifier.weight(1f))
            // actions run in RowScope, so callers can use weight or align on their own items.
            actions()
            Spacer(Modifier.width(19.dp))
        }
    }
}
