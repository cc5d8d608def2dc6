/*
 * The parts the My Bookings list is drawn from: the search bar shown when search is on, the
 * pending/completed tab row, the new-booking button under the list, placeholder rows while the
 * first load runs, one card per booking (status, reference, date and fare, route, driver with
 * call and WhatsApp buttons), and the messages for an empty list or a search without matches.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.mybookings

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garnelor.crossbordertaxi.feature.crossborder.ui.components.DriverActionButtons
import com.garnelor.crossbordertaxi.feature.crossborder.ui.components.LocationDisplayInfo
import com.garnelor.crossbordertaxi.feature.crossborder.ui.components.RouteInformationDisplay
import com.garnelor.crossbordertaxi.feature.crossborder.ui.components.StatusTag
import com.garnelor.crossbordertaxi.feature.crossborder.utils.CrossBorderAppColors
import com.garnelor.crossbordertaxi.shared.ui.base.PrimaryButton
import com.garnelor.crossbordertaxi.shared.utils.LocalizedStrings

/**
 * The text field takes all the row width left after the Clear button, through weight(1f).
 */
@Composable
internal fun renderSearchBar(searchQuery: String, onQueryChange: (String) -> Unit, onClear: () -> Unit, strings: LocalizedStrings) {
    Row(
        modifier = Modifier.fillMaxWidth().background(Color.White).padding(horizontal = 15.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The field is controlled: it always shows searchQuery, so typed text appears only once
        // the caller feeds the value from onQueryChange back in. Clear likewise just calls
        // onClear, and emptying the text is up to the caller.
        OutlinedTextField(
            value = searchQuery,
            onValueChange = onQueryChange,
            singleLine = true,
            placeholder = { Text("Search bookings") },
            modifier = Modifier.weight(1f)
        )
        TextButton(onClick = onClear) { Text("Clear") }
    }
}

@Composable
internal fun renderTabRow(selectedTab: BookingTab, onTabSelected: (BookingTab) -> Unit, strings: LocalizedStrings) {
    // The selected index is the tab's ordinal and the tabs are drawn in entries order, so both
    // follow BookingTab's declaration order. Reordering the enum reorders the tabs.
    TabRow(selectedTabIndex = selectedTab.ordinal, containerColor = Color.White) {
        // Only PENDING is labelled "Current & Upcoming"; every other tab is labelled "Recents".
        BookingTab.entries.forEach { tab ->
            Tab(
                selected = tab == selectedTab,
                onClick = { onTabSelected(tab) },
                text = { Text(if (tab == BookingTab.PENDING) "Current & Upcoming" else "Recents") }
            )
        }
    }
}

@Composable
internal fun renderNewBookingButton(onClick: () -> Unit, strings: LocalizedStrings) {
    Box(modifier = Modifier.fillMaxWidth().background(Color.White).padding(15.dp)) {
        // The white padded box keeps the button clear of the screen edges and matches the white
        // bars of the search row and tab row.
        PrimaryButton(text = "New Booking", onClick = onClick)
    }
}

/** Placeholder row while pending bookings load. */
@Composable
internal fun LoadingItem() {
    // This placeholder is 120dp tall, taller than the 90dp one for completed bookings, to match
    // the larger pending cards.
    Box(modifier = Modifier.fillMaxWidth().height(120.dp).background(CrossBorderAppColors.gray5, RoundedCornerShape(12.dp)))
}

/** Placeholder row while completed bookings load. */
@Composable
internal fun LazyLoadingItem() {
    Box(modifier = Modifier.fillMaxWidth().height(90.dp).background(CrossBorderAppColors.gray5, RoundedCornerShape(12.dp)))
}

/** Bookings whose pickup, drop-off or driver name holds the query, ignoring case; a blank query keeps all. */
internal fun filterBookings(bookings: List<BookingItem>, searchQuery: String): List<BookingItem> {
    // A blank query returns the same list instance unfiltered, not a copy.
    if (searchQuery.isBlank()) return bookings
    // The query is lowercased once here, and each booking field is lowercased inside the filter.
    // Kotlin's lowercase() uses the invariant locale, so results do not change with the device
    // language. The query is not trimmed, so " larkin" with a leading space matches only text that
    // holds that space.
    val query = searchQuery.lowercase()
    // For example, the query "Larkin" becomes "larkin" and matches a pickup named "Larkin
    // Terminal". A booking with no driverInfo can match only by its location names, because the
    // null-safe chain then yields null, and null == true is false.
    return bookings.filter { booking ->
        booking.pickupLocation.name.lowercase().contains(query) ||
            booking.dropoffLocation.name.lowercase().contains(query) ||
            booking.driverInfo?.name?.lowercase()?.contains(query) == true
    }
}

@Composable
internal fun BookingCard(
    booking: BookingItem,
    onCallDriver: () -> Unit,
    onMessageDriver: () -> Unit,
    onViewDetails: () -> Unit,
    strings: LocalizedStrings
) {
    // The whole card's tap goes to onViewDetails.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White, RoundedCornerShape(12.dp))
            .clickable { onViewDetails() }
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp)
    ) {
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
            // The status tag shows tripDisplayStatus, and bookingId already carries its "#" prefix
            // from toBookingItem.
            StatusTag(status = booking.tripDisplayStatus, strings = strings)
            Text(booking.bookingId, color = CrossBorderAppColors.gray4, fontSize = 12.sp)
        }
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
            Text(booking.dateTime, color = CrossBorderAppColors.darkBlue, fontSize = 14.sp)
            Text(booking.price, color = CrossBorderAppColors.darkBlue, fontSize = 14.sp, fontWeight = FontWeight.Bold)
        }
        // Each trip end passes its name, details and country separately, as toBookingItem's
        // parseLocation split them from the API's location string.
        RouteInformationDisplay(
            pickupInfo = LocationDisplayInfo(booking.pickupLocation.name, booking.pickupLocation.details, booking.pickupLocation.country),
            dropoffInfo = LocationDisplayInfo(booking.dropoffLocation.name, booking.dropoffLocation.details, booking.dropoffLocation.country)
        )
        // toBookingItem sets assignmentStatus only when the display status is FINDING_DRIVER, so
        // this note shows only while no driver is assigned.
        booking.assignmentStatus?.let { Text(it.message, color = CrossBorderAppColors.gray4, fontSize = 12.sp) }
        // driverInfo exists only for a non-blank driver name, and the vehicle falls back to
        // "Vehicle", giving a line such as "Lee · Vehicle". The call and message buttons appear
        // only together with this line.
        booking.driverInfo?.let { driver ->
            Text("${driver.name} · ${driver.vehicle}", color = CrossBorderAppColors.darkBlue, fontSize = 14.sp)
            DriverActionButtons(onCall = onCallDriver, onMessage = onMessageDriver)
        }
    }
}

/** Shown when a search matches no booking. */
@Composable
internal fun BookingsHeader(strings: LocalizedStrings) {
    // The message is plain gray 14sp text with 10dp top padding and does not use strings.
    Text("No bookings match your search", color = CrossBorderAppColors.gray4, fontSize = 14.sp, modifier = Modifier.padding(top = 10.dp))
}

/** Shown when the selected tab holds no booking. */
@Composable
internal fun BookingsSummary(activeTab: BookingTab, strings: LocalizedStrings) {
    // PENDING gets "No current or upcoming trips"; any other tab gets "No recent trips".
    Text(
        if (activeTab == BookingTab.PENDING) "No current or upcoming trips" else "No recent trips",
        color = CrossBorderAppColors.gray4, fontSize = 14.sp, modifier = Modifier.padding(top = 10.dp)
    )
}
