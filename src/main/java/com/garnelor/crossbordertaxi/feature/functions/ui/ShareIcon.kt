/*
 * Shows the filled Material Share icon, giving "Share" as its content description so accessibility
 * services can announce it.
 */
package com.garnelor.crossbordertaxi.feature.functions.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

@Composable
fun shareIcon() {
    Icon(
        imageVector = Icons.Filled.Share,
        contentDescription = "Share"
    )
}
