/*
 * Holds a plus icon, labelled "Add" for accessibility services, as a composable lambda built once
 * with its object.
 */
package com.garnelor.crossbordertaxi.feature.functions.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

private object AddIconLambda {
    val AddIcon: @Composable () -> Unit =
        @Composable {
            Icon(Icons.Filled.Add, contentDescription = "Add")
        }
}
