/*
 * The charter e-mail support form: a topic picker, the booking id (filled in when opened from a
 * trip) and a message. Every edit goes to EmailSupportViewModel as an EmailSupportIntent; Send
 * becomes enabled once a topic and a message are given, and sending hands a prepared e-mail to the
 * device's mail app. The view model's navigation events pop the screen or show a snackbar.
 */
package com.garnelor.crossbordertaxi.feature.kumcharter.ui.emailsupport

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.Navigator
import com.garnelor.crossbordertaxi.feature.kumcharter.utils.KumCharterAppColors
import com.garnelor.crossbordertaxi.shared.ui.base.BaseScreen
import com.garnelor.crossbordertaxi.shared.ui.components.CustomTopAppBar
import com.garnelor.crossbordertaxi.shared.utils.LocalStrings
import com.garnelor.crossbordertaxi.shared.utils.LocalizedStrings

class EmailSupportScreen(
    private val bookingId: String? = null
) : BaseScreen<EmailSupportState, EmailSupportViewModel>() {

    @Composable
    override fun Content() {
        val navigator = LocalNavigator.current
        val viewModel = remember { EmailSupportViewModel(bookingId) }
        val state by viewModel.state.collectAsState()
        val snackBarHostState = remember { SnackbarHostState() }
        val strings = LocalStrings.current
        HandleStateError(state, viewModel, navigator, snackBarHostState, strings)
        Render(state, viewModel, navigator, snackBarHostState, strings)
    }

    @Composable
    override fun HandleStateError(
        state: EmailSupportState,
        viewModel: EmailSupportViewModel,
        navigator: Navigator?,
        snackBarHostState: SnackbarHostState,
        strings: LocalizedStrings
    ) {
        state.error?.let { error ->
            LaunchedEffect(error) {
                snackBarHostState.showSnackbar(error)
                viewModel.dispatchIntent(EmailSupportIntent.ErrorShown)
            }
        }
    }

    @Composable
    override fun Render(
        state: EmailSupportState,
        viewModel: EmailSupportViewModel,
        navigator: Navigator?,
        snackBarHostState: SnackbarHostState,
        strings: LocalizedStrings
    ) {
        LaunchedEffect(viewModel) {
            val collector = NavigationEventCollector(navigator)
            viewModel.navigationEvent.collect { event ->
                when (event) {
                    is EmailSupportNavigationEvent.ShowSuccessToast -> snackBarHostState.showSnackbar("Email sent successfully!")
                    is EmailSupportNavigationEvent.ShowErrorToast -> snackBarHostState.showSnackbar("Failed to send email. Please try again.")
                    else -> collector.handleNavigationEvent(event)
                }
            }
        }
        Scaffold(
            topBar = {
                CustomTopAppBar(
                    containerColor = KumCharterAppColors.topBarBackground,
                    contentColor = KumCharterAppColors.topBarContent,
                    title = "Email Support",
                    navigationAction = { viewModel.dispatchIntent(EmailSupportIntent.NavigateBack) }
                )
            },
            snackbarHost = { SnackbarHost(snackBarHostState) },
            containerColor = KumCharterAppColors.gray2
        ) { padding ->
            Column(modifier = Modifier.fillMaxSize().padding(padding)) {
                LazyColumn(
                    modifier = Modifier.weight(1f),
                    contentPadding = PaddingValues(start = 15.dp, top = 20.dp, end = 15.dp, bottom = 20.dp),
                    verticalArrangement = Arrangement.spacedBy(20.dp)
                ) {
                    item {
                        Text(text = "Need help?", color = KumCharterAppColors.TextPrimary, fontSize = 20.sp, fontWeight = FontWeight.SemiBold)
                        Text(text = "Tell us what happened and we will get back to you by e-mail.", color = KumCharterAppColors.TextSecondary, fontSize = 14.sp)
                    }
                    item {
                        Text(text = "Topic", color = KumCharterAppColors.TextPrimary, fontSize = 14.sp, fontWeight = FontWeight.Medium)
                        Box {
                            Column(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(top = 8.dp)
                                    .border(1.dp, KumCharterAppColors.gray5, RoundedCornerShape(8.dp))
                                    .background(Color.White, RoundedCornerShape(8.dp))
                                    .clickable { viewModel.dispatchIntent(EmailSupportIntent.ToggleDropdown) }
                            ) {
                                with(SubjectRow(state.selectedSubject)) { renderSubjectRow() }
                            }
                            DropdownMenu(
                                expanded = state.isDropdownExpanded,
                                onDismissRequest = { viewModel.dispatchIntent(EmailSupportIntent.ToggleDropdown) }
                            ) {
                                SupportSubject.entries.forEach { subject ->
                                    DropdownMenuItem(
                                        text = { Text(subject.displayName) },
                                        onClick = { viewModel.dispatchIntent(EmailSupportIntent.SelectSubject(subject)) }
                                    )
                                }
                            }
                        }
                    }
                    item {
                        OutlinedTextField(
                            value = state.bookingId,
                            onValueChange = { viewModel.dispatchIntent(EmailSupportIntent.UpdateBookingId(it)) },
                            label = { Text("Booking ID (optional)") },
                            singleLine = true,
                            modifier = Modifier.fillMaxWidth()
                        )
                    }
                    item {
                        OutlinedTextField(
                            value = state.message,
                            onValueChange = { viewModel.dispatchIntent(EmailSupportIntent.UpdateMessage(it)) },
                            label = { Text("Message") },
                            minLines = 4,
                            modifier = Modifier.fillMaxWidth()
                        )
                    }
                }
                val enabled = state.isSendButtonEnabled && !state.isLoading
                Box(
                    modifier = Modifier
                        .padding(16.dp)
                        .fillMaxWidth()
                        .height(48.dp)
                        .background(
                            if (enabled) KumCharterAppColors.brandSecondary else KumCharterAppColors.gray5,
                            RoundedCornerShape(100.dp)
                        )
                        .clickable(enabled = enabled) { viewModel.dispatchIntent(EmailSupportIntent.SendEmail) },
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = if (state.isLoading) "Sending..." else "Send Email",
                        color = if (enabled) Color.White else KumCharterAppColors.gray8,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Medium
                    )
                }
            }
        }
    }
}
