/*
 * Renders a Material 3 icon button whose only content is the filled Favorite icon.
 */
package com.garnelor.crossbordertaxi.feature.functions.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable

@Composable
internal fun renderIconButton() {
    IconButton(
        onClick = {}
    ) {
        // "Favorite" is what screen readers announce for the button, since the button has no text.
        Icon(
            imageVector = Icons.Filled.Favorite,
            contentDescription = "Favorite"
        )
    }
}
