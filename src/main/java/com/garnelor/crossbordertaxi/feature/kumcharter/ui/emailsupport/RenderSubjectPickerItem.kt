/*
 * Draws the subject dropdown from the state held at construction and turns toggle and select taps
 * into intents. It never changes state itself. A new EmailSupportState must reach a new instance
 * before the dropdown shows the selection or the open/closed change.
 */
package com.garnelor.crossbordertaxi.feature.kumcharter.ui.emailsupport

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal class RenderSubjectPickerItem(
    private val screen: EmailSupportScreen,
    private val state: EmailSupportState,
    private val viewModel: EmailSupportViewModel,
) {
    @Composable
    fun LazyItemScope.renderSubjectPicker() {
        screen.SubjectDropdown(
            selectedSubject = state.selectedSubject,
            isExpanded = state.isDropdownExpanded,
            onToggle = { toggleDropdown(viewModel) },
            onSelect = { selectSubject(viewModel, it) }
        )
    }

    private fun toggleDropdown(viewModel: EmailSupportViewModel) {
        viewModel.dispatchIntent(EmailSupportIntent.ToggleDropdown)
    }

    private fun selectSubject(
        viewModel: EmailSupportViewModel,
        subject: SupportSubject,
    ) {
        viewModel.dispatchIntent(EmailSupportIntent.SelectSubject(subject))
    }
}
