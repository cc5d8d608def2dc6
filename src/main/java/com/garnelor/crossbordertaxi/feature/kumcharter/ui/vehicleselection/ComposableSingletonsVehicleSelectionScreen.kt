package com.garnelor.crossbordertaxi.feature.kumcharter.ui.vehicleselection

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

// Content of the "Continue" button
@JvmName("getContinueButtonLambda")
internal fun getContinueButtonLambda(): @Composable RowScope.() -> Unit = {
    Text("Continue", fontSize = 14.sp, fontWeight = FontWeight.Medium)
}
