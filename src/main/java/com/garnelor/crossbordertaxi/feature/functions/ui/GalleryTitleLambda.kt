/*
 * Provides one shared composable lambda that renders the fixed gallery heading, using the weight
 * returned by FontWeight.Bold.
 */
package com.garnelor.crossbordertaxi.feature.functions.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight

internal object GalleryTitleLambda {
    val galleryTitle: @Composable () -> Unit = {
        Text(text = "Material 3 Gallery", fontWeight = FontWeight.Bold)
    }
}
