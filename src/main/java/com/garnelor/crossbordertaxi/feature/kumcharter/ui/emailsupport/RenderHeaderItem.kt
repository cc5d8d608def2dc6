/*
 * Renders the list header by delegating to the screen's NeedHelpHeader inside a lazy-list item.
 */
package com.garnelor.crossbordertaxi.feature.kumcharter.ui.emailsupport

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal class RenderHeaderItem(private val screen: EmailSupportScreen) {
    @Composable
    fun LazyItemScope.renderHeader() {
        screen.NeedHelpHeader()
    }
}
