/*
 * Lays out the email support form as a Material 3 scaffold, with a toolbar and snackbar host
 * around a scrollable list of form fields and a bottom action bar below it. Every field reads its
 * value from the given EmailSupportState and reports edits back only as EmailSupportIntent objects
 * passed to viewModel.handleIntent. The bridge composables are called inside with(screen), so
 * screen serves as their receiver.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.emailsupport

import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.dp

class RenderScaffold(
    private val viewModel: EmailSupportViewModel,
    private val snackBarHostState: SnackbarHostState,
    private val focusManager: FocusManager,
    private val screen: EmailSupportScreen,
    private val state: EmailSupportState

) {

    @Composable
    fun renderScaffold() = with(screen){
        // The container color matches the list background, so the scaffold and the list area
        // appear as one continuous surface.
        Scaffold(
             topBar = { renderTopAppBar(viewModel) },
             snackbarHost = { renderSnackbarHost(snackBarHostState) },
             containerColor = Color(0xFFF9FAFB)
            ) { scaffoldPadding ->
                Column(modifier = Modifier
                    .fillMaxSize()
                    // Tapping outside the inputs clears the focus
                    .pointerInput(Unit) {
                        // Because the pointerInput key is the constant Unit, the tap detector is
                        // installed once and is not restarted on recomposition.
                        detectTapGestures(onTap = { focusManager.clearFocus() })
                    }
                    .padding(scaffoldPadding)

                ) {
                    // weight(1f) makes the list take all height left in the Column, so the action
                    // bar stays pinned below it instead of scrolling with the fields.
                    LazyColumn(
                        modifier = Modifier.weight(1f).background(Color(0xFFF9FAFB)),
                        contentPadding = PaddingValues(top = 20.dp, start = 15.dp, end = 15.dp, bottom = 20.dp),
                        verticalArrangement = Arrangement.spacedBy(20.dp)
                        ) {
                        item { headerView() }
                        // Both the open flag and the chosen subject come from state, so a toggle
                        // or selection shows on screen only once the view model supplies updated
                        // state.
                        item { subjectInput(
                            subject = state.selectedSubject,
                            expanded = state.isDropdownExpanded,
                            onInputClick = { viewModel.handleIntent(EmailSupportIntent.ToggleDropdown) },
                            onSelectSubject = { subject ->
                                viewModel.handleIntent(EmailSupportIntent.SelectSubject(subject))
                            }
                        )}

                        // Each text field shows the value held in state and sends every edit as an
                        // intent, so typed text appears only after the state reflects it.
                        item { bookingIdInput(
                            bookingId = state.bookingId,
                            onBookingIdChange = {
                                viewModel.handleIntent(EmailSupportIntent.UpdateBookingId(it))
                            }
                        )}


                        item { messageInput(
                            message = state.message,
                            onMessageChange = {
                                viewModel.handleIntent(EmailSupportIntent.UpdateMessage(it))
                            }
                        )}

                        item { emailInput(
                            email = state.email,
                            onEmailChange = {
                                viewModel.handleIntent(EmailSupportIntent.UpdateEmail(it))
                            }
                        )}
                    }
                    // Send carries no payload, so the view model must build the email from the
                    // fields it already holds.
                    bottomActionBar(
                        isEnabled = state.isSendButtonEnabled,
                        isLoading = state.isLoading,
                        onSend = { viewModel.handleIntent(EmailSupportIntent.SendEmail) }
                    )
                }
            }

    }
}
