/*
 * Calls bridgeHeaderView on the given screen from inside a lazy list item scope.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.emailsupport

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

@Composable
private fun LazyItemScope.renderItem(screen: EmailSupportScreen) {
    screen.headerView()
}
