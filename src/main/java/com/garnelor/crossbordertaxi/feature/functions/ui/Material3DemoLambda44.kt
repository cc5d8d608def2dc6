/*
 * Draws the filled shopping cart icon inside a box scope. The "Cart" description is what
 * accessibility services announce for it.
 */
package com.garnelor.crossbordertaxi.feature.functions.ui

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ShoppingCart
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

internal object Material3DemoLambda44 {
    @Composable
    fun BoxScope.renderCartBadgeIcon() {
        Icon(
            imageVector = Icons.Filled.ShoppingCart,
            contentDescription = "Cart"
        )
    }
}
