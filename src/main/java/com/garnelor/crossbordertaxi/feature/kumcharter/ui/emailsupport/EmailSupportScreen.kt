/*
 * The charter e-mail support form: a topic picker, the booking id (filled in when opened from a
 * trip) and a message. Every edit goes to EmailSupportViewModel as an EmailSupportIntent; Send
 * becomes enabled once a topic and a message are given, and sending hands a prepared e-mail to the
 * device's mail app. The view model's navigation events pop the screen or show a snackbar.
 */
@file:JvmName("EmailSupportScreenColors")

package com.garnelor.crossbordertaxi.feature.kumcharter.ui.emailsupport

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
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
import androidx.compose.ui.platform.LocalFocusManager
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

/**
 * The booking id given at construction is the screen's only state of its own. It is handed to the
 * view model and never changes for this screen.
 */
class EmailSupportScreen(
    private val bookingId: String? = null
) : BaseScreen<EmailSupportState, EmailSupportViewModel>() {

    @Composable
    override fun Content() {
        val navigator = LocalNavigator.current
        // The view model is built directly rather than taken from Koin. remember keeps it across
        // recompositions, but only while this Content stays in the composition. Leaving the
        // composition drops it.
        val viewModel = remember { EmailSupportViewModel(bookingId) }
        // Each new state the view model emits recomposes the screen.
        val state by viewModel.state.collectAsState()
        val snackBarHostState = remember { SnackbarHostState() }
        val strings = LocalStrings.current
        // Both run on every recomposition. HandleStateError only starts work when state.error is
        // set.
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
        // The effect is keyed on the error text. If a different error arrives while a snackbar is
        // showing, the running effect is cancelled and restarted with the new text.
        state.error?.let { error ->
            LaunchedEffect(error) {
                snackBarHostState.showSnackbar(error)
                // showSnackbar suspends until the snackbar is dismissed or times out, so the error
                // stays in state while it is visible. If the effect is cancelled first, ErrorShown
                // is not sent for that error.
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
        // Keyed on the view model, so collection starts once per view model instance. It runs
        // until the screen leaves the composition.
        LaunchedEffect(viewModel) {
            val collector = NavigationEventCollector(navigator)
            // collect handles one event at a time, so the next event waits until any snackbar
            // started here is gone. The two toast texts are fixed English strings, not taken from
            // strings. Every other event goes to the collector, which is given the navigator even
            // when it is null.
            viewModel.navigationEvent.collect { event ->
                when (event) {
                    is EmailSupportNavigationEvent.ShowSuccessToast -> snackBarHostState.showSnackbar("Email sent successfully!")
                    is EmailSupportNavigationEvent.ShowErrorToast -> snackBarHostState.showSnackbar("Failed to send email. Please try again.")
                    else -> collector.handleNavigationEvent(event)
                }
            }
        }
        // Passing this screen lets RenderScaffold call the internal composables below, such as
        // NeedHelpHeader and SubjectDropdown, to lay out the form.
        RenderScaffold(viewModel, snackBarHostState, LocalFocusManager.current, this, state).render()
    }

    /** The form's heading: "Need help?" and a line on how the answer comes. */
    @Composable
    internal fun NeedHelpHeader() {
        Column {
            Text(text = "Need help?", color = KumCharterAppColors.TextPrimary, fontSize = 20.sp, fontWeight = FontWeight.SemiBold)
            Text(text = "Tell us what happened and we will get back to you by e-mail.", color = KumCharterAppColors.TextSecondary, fontSize = 14.sp)
        }
    }

    /** The topic picker: the chosen topic (SubjectRow) opens a menu of every SupportSubject. */
    @Composable
    internal fun SubjectDropdown(
        selectedSubject: SupportSubject?,
        isExpanded: Boolean,
        onToggle: () -> Unit,
        onSelect: (SupportSubject) -> Unit
    ) {
        Column {
            Text(text = "Topic", color = KumCharterAppColors.TextPrimary, fontSize = 14.sp, fontWeight = FontWeight.Medium)
            Box {
                // The whole bordered row toggles the menu. Dismissing the menu also calls
                // onToggle, so it must flip the expanded flag back for the menu to close.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 8.dp)
                        .border(1.dp, borderColor, RoundedCornerShape(8.dp))
                        .background(Color.White, RoundedCornerShape(8.dp))
                        .clickable { onToggle() }
                ) {
                    // selectedSubject is null until the user picks a topic.
                    with(SubjectRow(selectedSubject)) { renderSubjectRow() }
                }
                // Placing the menu in the same Box as the row anchors it to the field.
                DropdownMenu(expanded = isExpanded, onDismissRequest = onToggle) {
                    // The menu lists the topics in their enum declaration order. Whether picking
                    // one also closes the menu depends on the caller's onSelect.
                    SupportSubject.entries.forEach { subject ->
                        DropdownMenuItem(text = { Text(subject.displayName) }, onClick = { onSelect(subject) })
                    }
                }
            }
        }
    }

    /** The optional booking id, in a bordered box (BookingIdField). */
    @Composable
    internal fun bookingIdInput(bookingId: String, onBookingIdChange: (String) -> Unit) {
        // invoke(this) passes the box's ColumnScope to BookingIdField as its receiver.
        inputBox("Booking ID (optional)") { BookingIdField(bookingId, onBookingIdChange).invoke(this) }
    }

    /** The message, in a bordered box (MessageInputTextField). */
    @Composable
    internal fun messageInput(message: String, onMessageChange: (String) -> Unit) {
        inputBox("Message") { with(MessageInputTextField(message, onMessageChange)) { renderTextField() } }
    }

    /** A field's label over its bordered box. */
    @Composable
    private fun inputBox(label: String, field: @Composable ColumnScope.() -> Unit) {
        Column {
            Text(text = label, color = labelColor, fontSize = 14.sp, fontWeight = FontWeight.Medium)
            // The field runs as this inner Column's content, so it draws inside the bordered white
            // box under the label.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 8.dp)
                    .border(1.dp, borderColor, RoundedCornerShape(8.dp))
                    .background(Color.White, RoundedCornerShape(8.dp)),
                content = field
            )
        }
    }
}

// The form's colours, read from the screen's colour constants (EmailSupportScreenKt).
internal val screenBg: Color get() = Color(EmailSupportScreenKt.getScreenBg().toULong())
/**
 * These are getters without a backing field, so each read converts again. The converted number is
 * used as Compose's packed Color value.
 */
internal val labelColor: Color get() = Color(EmailSupportScreenKt.getLabelColor().toULong())
internal val placeholderColor: Color get() = Color(EmailSupportScreenKt.getPlaceholderColor().toULong())
internal val borderColor: Color get() = Color(EmailSupportScreenKt.getBorderColor().toULong())
internal val buttonDisabledBg: Color get() = Color(EmailSupportScreenKt.getButtonDisabledBg().toULong())
