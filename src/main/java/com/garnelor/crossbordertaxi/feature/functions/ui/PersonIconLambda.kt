/*
 * Keeps one shared composable lambda that draws the filled person icon.
 */
package com.garnelor.crossbordertaxi.feature.functions.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Person
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

internal object PersonIconLambda {
    val personIcon: @Composable () -> Unit = {
        val image = Icons.Filled.Person
        Icon(imageVector = image, contentDescription = null)
    }
}
