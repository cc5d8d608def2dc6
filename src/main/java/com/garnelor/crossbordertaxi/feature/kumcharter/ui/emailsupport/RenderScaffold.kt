/*
 * Builds the email support screen as a Material 3 scaffold, with a top bar and a snackbar host
 * around the body, drawn on the screen background colour.
 */
package com.garnelor.crossbordertaxi.feature.kumcharter.ui.emailsupport

import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.ui.focus.FocusManager

internal class RenderScaffold(
    private val viewModel: EmailSupportViewModel,
    private val snackBarHostState: SnackbarHostState,
    private val focusManager: FocusManager,
    private val screen: EmailSupportScreen,
    private val state: EmailSupportState,
) {
	@Composable
	fun render() {
		Scaffold(
			topBar = { RenderTopBarLambda(viewModel).renderTopBar() },
			snackbarHost = { RenderSnackbarHostLambda(snackBarHostState).renderSnackbarHost() },
			containerColor = screenBg,
		) { paddingValues ->
			RenderContent(focusManager, screen, state, viewModel).renderContent(paddingValues)
		}
	}
}
