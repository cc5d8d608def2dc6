/*
 * Holds three composable lambdas, each drawing one fixed label at 16 sp with the weight from
 * FontWeight.SemiBold.
 */
package com.garnelor.crossbordertaxi.feature.functions.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

object FunctionsScreenSingletons {
    /**
     * The RowScope receiver lets these lambdas go into any slot typed as RowScope content, such as
     * a Material 3 button's content.
     */
    internal val material3DemoTitleLambda: @Composable RowScope.() -> Unit =
        { Text("Material 3 Components Demo", fontSize = 16.sp, fontWeight = FontWeight.SemiBold) }
    internal val crossBorderTitleLambda: @Composable RowScope.() -> Unit =
        { Text("Cross Border Taxi", fontSize = 16.sp, fontWeight = FontWeight.SemiBold) }
    /**
     * Same size and weight as the two title lambdas above, so the three labels match.
     */
    internal val kumCharterButtonLabelLambda: @Composable RowScope.() -> Unit =
        { Text("Kum Charter", fontSize = 16.sp, fontWeight = FontWeight.SemiBold) }
}
