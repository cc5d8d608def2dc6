/*
 * Holds one shared composable lambda that draws the filled email icon inside a 40 dp circular
 * badge. The badge background and the icon tint are both read from the current MaterialTheme
 * colour scheme, so the badge follows theme changes.
 */
package com.garnelor.crossbordertaxi.feature.functions.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Email
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp

internal object EmailIconBoxLambda {
    val emailIconBox: @Composable () -> Unit = {
        Box(
            modifier =
                Modifier
                    .size(40.dp)
                    .clip(CircleShape)
                    .background(color = MaterialTheme.colorScheme.J0()),
            contentAlignment = Alignment.Center,
            content = {
                val image = Icons.Filled.Email
                Icon(
                    imageVector = image,
                    contentDescription = null,
                    tint = MaterialTheme.colorScheme.s0(),
                )
            },
        )
    }
}
