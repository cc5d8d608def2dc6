/*
 * Keeps one shared composable lambda that draws the filled add icon.
 */
package com.garnelor.crossbordertaxi.feature.functions.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

internal object AddIconLambda {
    val addIcon: @Composable () -> Unit = {
        val image = Icons.Filled.Add
        Icon(imageVector = image, contentDescription = "Add")
    }
}
