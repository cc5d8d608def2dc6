/*
 * Builds an email support form screen with Voyager and Compose: a header, labelled input cards for
 * email, subject, booking ID and message, and a bottom send bar. Content gets the screen model
 * from Koin and collects its state. It passes that state, the navigator, a snackbar host and
 * localized strings to handleStateError and then to render. render wraps the scaffold in a
 * swipe-back container and hands it this screen instance. Every builder here keeps no state of its
 * own: it takes current values and callbacks, emits UI and leaves every change to the callbacks.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.emailsupport

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import cafe.adriel.voyager.koin.koinScreenModel
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.Navigator

import com.garnelor.crossbordertaxi.feature.crossborder.utils.CrossBorderAppColors
import com.garnelor.crossbordertaxi.shared.platform.IconProvider
import com.garnelor.crossbordertaxi.shared.ui.base.BaseScreen
import com.garnelor.crossbordertaxi.shared.ui.navigation.SwipeBackContainer
import com.garnelor.crossbordertaxi.shared.utils.LocalStrings
import com.garnelor.crossbordertaxi.shared.utils.LocalizedStrings

/**
 * Screen typed on EmailSupportState and EmailSupportViewModel; the base class declares the
 * handleStateError and render hooks that Content calls in that order.
 */
class EmailSupportScreen : BaseScreen<EmailSupportState, EmailSupportViewModel>() {
    // MARK: - Private Methods

    @Composable
    internal fun headerView() {
        // Centers a tinted circular email icon above a title and a subtitle, with 10dp between the
        // three items and 16dp padding on every side.
        Column(
            modifier = Modifier.fillMaxWidth().padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The 64dp circle uses the primary color at 10% alpha, so the 24dp icon tinted with
            // the full primary color stands out against it.
            Box(
                modifier = Modifier.size(64.dp)
                    .background(
                        color = CrossBorderAppColors.primaryColor.copy(alpha = 0.1f),
                        shape = CircleShape
                    ),
                contentAlignment = Alignment.Center
            ) {
                // A null contentDescription makes accessibility services treat the icon as
                // decorative, leaving the two texts to carry the meaning.
                Icon(
                    imageVector = IconProvider.email,
                    contentDescription = null,
                    modifier = Modifier.size(24.dp),
                    tint = CrossBorderAppColors.primaryColor
                )
            }
            Text(
                text = "Need Help?",
                color = CrossBorderAppColors.gray3,
                fontSize = 18.sp,
                fontWeight = FontWeight.SemiBold,
                textAlign = TextAlign.Center
            )
            Text(
                text = "Send us an email and we'll get back to you",
                color = CrossBorderAppColors.gray3,
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium,
                textAlign = TextAlign.Center
            )
        }
    }

    /**
     * Labelled message field: the bold label sits 8dp above a white card with a 1dp light gray
     * border, and renderMessageField gets the message and change callback unchanged.
     */
    @Composable
    internal fun messageInput(
        message: String,
        onMessageChange: (String) -> Unit
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = "Your Message",
                modifier = Modifier.padding(bottom = 8.dp),
                color = Color(0xFF374151),
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold
            )
            Card(
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(12.dp),
                colors = CardDefaults.cardColors(containerColor = Color.White),
                border = BorderStroke(1.dp, Color(0xFFD1D5DB))
            ) {
                renderMessageField(message, onMessageChange)
            }
        }
    }

    /**
     * Inline list of every subject, shown under the subject card while expanded; the current value
     * is only highlighted here, and a tap is reported through onSelectSubject.
     */
    @Composable
    private fun subjectDropdown(
        selectedSubject: SupportSubject?,
        onSelectSubject: (SupportSubject) -> Unit
    ) {
        Card(
            modifier = Modifier.fillMaxWidth()
                .padding(start = 0.dp, top = 8.dp, end = 0.dp, bottom = 0.dp),
            shape = RoundedCornerShape(12.dp),
            colors = CardDefaults.cardColors(containerColor = CrossBorderAppColors.white),
            elevation = CardDefaults.cardElevation(defaultElevation = 4.dp),
            border = BorderStroke(1.dp, CrossBorderAppColors.gray5)
        ) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Rows follow the declaration order of SupportSubject.entries; comparing by
                // identity is exact for enum constants, and a null selectedSubject leaves every
                // row unhighlighted.
                SupportSubject.entries.forEach { subject ->
                    subjectDropdownItem(
                        subject = subject,
                        selected = subject === selectedSubject,
                        onClick = { onSelectSubject(subject) }
                    )
                }
            }
        }
    }

    /**
     * One subject row; being selected changes only the background tint, the border and the icon
     * tint, while the label color stays the same.
     */
    @Composable
    private fun subjectDropdownItem(
        subject: SupportSubject,
        selected: Boolean,
        onClick: () -> Unit
    ) {
        // Because clickable comes before padding, the tap area covers the whole row, padding
        // included. The border has square corners and is drawn on all four sides, not as a side
        // accent. Border does not take layout space, so switching between 0dp and 4dp never moves
        // the icon or label. Padding comes last and keeps them 20dp and 14dp inside the border.
        Row(
            modifier = Modifier.fillMaxWidth()
                .clickable(onClick = onClick)
                .background(
                    if (selected) CrossBorderAppColors.secondaryColor.copy(alpha = 0.05f) else Color.Transparent
                )
                .border(
                    width = if (selected) 4.dp else 0.dp,
                    color = if (selected) CrossBorderAppColors.secondaryColor else Color.Transparent,
                    shape = RoundedCornerShape(0.dp)
                )
                .padding(horizontal = 20.dp, vertical = 14.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // Selected rows tint the icon with the secondary color to match the border; other rows
            // use a fixed gray.
            Icon(
                imageVector = subject.icon,
                contentDescription = null,
                modifier = Modifier.size(16.dp),
                tint = if (selected) CrossBorderAppColors.secondaryColor else Color(0xFF6B7280)
            )
            Spacer(modifier = Modifier.width(12.dp))
            Text(
                text = subject.displayName,
                color = Color(0xFF374151),
                fontSize = 16.sp,
                fontWeight = FontWeight.Medium
            )
        }
    }

    /**
     * Subject field: tapping the card calls onInputClick. While expanded is true, the dropdown is
     * placed in this same column directly under the card, so it takes layout space instead of
     * floating as a popup.
     */
    @Composable
    internal fun subjectInput(
        subject: SupportSubject?,
        expanded: Boolean,
        onInputClick: () -> Unit,
        onSelectSubject: (SupportSubject) -> Unit
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = "Subject",
                modifier = Modifier.padding(bottom = 8.dp),
                color = Color(0xFF374151),
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold
            )
            Card(
                modifier = Modifier.fillMaxWidth().clickable(onClick = onInputClick),
                shape = RoundedCornerShape(12.dp),
                colors = CardDefaults.cardColors(containerColor = Color.White),
                border = BorderStroke(1.dp, Color(0xFFD1D5DB))
            ) {
                // The nullable subject is passed through as is, including null before any choice
                // has been made.
                SubjectLabelContent(subject)(this)
            }
            if (expanded) {
                subjectDropdown(subject, onSelectSubject)
            }
        }
    }

    /**
     * Booking ID field with the same label-and-bordered-card layout as the email and message
     * fields; the label marks it optional, and the value and callback go straight to
     * renderBookingIdField.
     */
    @Composable
    internal fun bookingIdInput(
        bookingId: String,
        onBookingIdChange: (String) -> Unit
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = "Booking ID (Optional)",
                modifier = Modifier.padding(bottom = 8.dp),
                color = Color(0xFF374151),
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold
            )
            Card(
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(12.dp),
                colors = CardDefaults.cardColors(containerColor = Color.White),
                border = BorderStroke(1.dp, Color(0xFFD1D5DB))
            ) {
                with(BookingIdFieldContent(bookingId, onBookingIdChange)) { renderBookingIdField() }
            }
        }
    }

    /**
     * Bottom bar: a white card with square corners and 2dp elevation holding the send button, with
     * the enabled and loading flags forwarded unchanged to renderSendButton.
     */
    @Composable
    internal fun bottomActionBar(
        isEnabled: Boolean,
        isLoading: Boolean,
        onSend: () -> Unit
    ) {
        Card(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(0.dp),
            colors = CardDefaults.cardColors(containerColor = Color.White),
            elevation = CardDefaults.cardElevation(defaultElevation = 2.dp)
        ) {
            with(SendActionBar(isLoading, isEnabled, onSend)) { renderSendButton() }
        }
    }

    // MARK: - Views

    @Composable
    internal fun emailInput(
        email: String,
        onEmailChange: (String) -> Unit
    ) {
        // Same pattern as the other fields: bold label, 8dp gap, then a white card with a 1dp
        // light gray border whose contents come from renderEmailField.
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = "Your Email",
                modifier = Modifier.padding(bottom = 8.dp),
                color = Color(0xFF374151),
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold
            )
            Card(
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(12.dp),
                colors = CardDefaults.cardColors(containerColor = Color.White),
                border = BorderStroke(1.dp, Color(0xFFD1D5DB))
            ) {
                renderEmailField(email, onEmailChange)
            }
        }
    }

    // MARK: - Lifecycle/overrides

    @Composable
    override fun handleStateError(
        state: EmailSupportState,
        viewModel: EmailSupportViewModel,
        navigator: Navigator?,
        snackBarHostState: SnackbarHostState,
        strings: LocalizedStrings
    ) {
        // The effect is keyed on the message text, so it restarts only when that text changes.
        // While errorMessage is null the effect leaves composition, and a message that returns
        // after being cleared launches it again.
        state.error?.let { message ->
            LaunchedEffect(message) {
                // Runs inside the effect's coroutine, which is cancelled if the message changes or
                // is cleared before it finishes.
                showErrorSnackbar(snackBarHostState, message, viewModel)
            }
        }
    }

    /**
     * Reads the focus manager, starts a one-time effect, then draws the scaffold inside the
     * swipe-back container.
     */
    @Composable
    override fun render(
        state: EmailSupportState,
        viewModel: EmailSupportViewModel,
        navigator: Navigator?,
        snackBarHostState: SnackbarHostState,
        strings: LocalizedStrings
    ) {
        // CompositionLocal values can only be read during composition, so the focus manager is
        // captured here and handed to renderScaffold as a plain value.
        val focusManager = LocalFocusManager.current
        // Because the key is Unit, renderEffect runs once each time render enters composition and
        // is not restarted by state changes.
        LaunchedEffect(Unit) {
            collectNavigationEvents(viewModel, snackBarHostState)
        }
        // The navigator may be null when no Navigator is in scope; it is passed on as is.
        SwipeBackContainer(navigator = navigator) {
            RenderScaffold(
                viewModel,
                snackBarHostState,
                focusManager,
                this@EmailSupportScreen,
                state
            ).renderScaffold()
        }
    }

    /**
     * Entry point Voyager calls to show the screen: it wires up the model, state and helpers, then
     * hands off to the two overrides.
     */
    @Composable
    override fun Content() {
        val navigator = LocalNavigator.current
        // koinScreenModel resolves the model through Koin and keeps it for as long as the screen
        // stays in the navigator, so recompositions reuse the same instance.
        val model = koinScreenModel<EmailSupportViewModel>()
        // Each new state value recomposes Content, and both hooks below then run with it.
        val state by model.state.collectAsState()

        // contentEffect runs once per entry into composition, using the navigator value read at
        // that moment.
        LaunchedEffect(Unit) {
            NavigationEventEffect(model, navigator).collectNavigationEvents()
        }

        // remember keeps one SnackbarHostState across recompositions, so handleStateError and
        // render share the same host.
        val snackBarHostState = remember { SnackbarHostState() }
        val strings = LocalStrings.current

        // handleStateError runs before render on every recomposition, so the error effect is set
        // up from the same state the screen then draws.
        handleStateError(state, model, navigator, snackBarHostState, strings)
        render(state, model, navigator, snackBarHostState, strings)
    }
}
