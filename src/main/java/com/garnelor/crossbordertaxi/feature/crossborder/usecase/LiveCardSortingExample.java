/*
 * Logs, under the tag LiveCardSorting, a walkthrough of earliest-first ordering for live trip
 * cards. demonstrateLiveCardSorting is the only method that computes: it parses four ISO-8601
 * strings into Instant values inside a comparator and sorts them with sortedWith. The other
 * methods log literal text, including a hand-ordered list. No state is kept, so the methods run
 * independently and in any order.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.usecase;

import androidx.compose.runtime.internal.StabilityInferred;

import static com.garnelor.crossbordertaxi.shared.utils.LoggerKt.log;

import java.util.Comparator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.comparisons.ComparisonsKt;

import kotlinx.datetime.Instant;

/**
 * Example demonstrating live card sorting by scheduled timestamp
 */
@StabilityInferred(parameters = 1)
public final class LiveCardSortingExample {
    public static final int $stable = 0;

    /**
     * Prints the received list, then the sorted one. Because the four instants are already
     * ascending, the two printouts match line for line.
     */
    public final void demonstrateLiveCardSorting() {
        log("LiveCardSorting", "=== Live Card Sorting by Scheduled Timestamp Demo ===");

        // Parsing happens only in the comparator, so a malformed string is logged by the first
        // loop and throws only once sortedWith compares it.
        List myTripsOriginalOrder = CollectionsKt.listOf(new String[]{"2024-01-15T09:00:00Z","2024-01-15T10:30:00Z","2024-01-15T14:00:00Z","2024-01-15T16:45:00Z"});
        log("LiveCardSorting", "Original order (as received from API):");
        Iterable originalTrips = myTripsOriginalOrder;
        int nextIndex = 0;
        for (Object item : originalTrips) {
            int index = nextIndex++;
            String trip = (String)item;
            log("LiveCardSorting", "  " + (index + 1) + ". " + trip);
        }
        log("LiveCardSorting", "");
        log("LiveCardSorting", "After sorting by scheduledTimestamp (earliest first):");
        // Orders the ISO-8601 strings by their parsed instant, earliest first
        Comparator objectComparator = new Comparator() {
            // Both strings are parsed again on each call. compareValues is negative when a is
            // earlier; for example, 14:00Z against 16:45Z gives a negative result and keeps 14:00Z
            // first.
            public final int compare(Object a, Object b) {
                String it = (String)a;
                Instant.Companion companion = Instant.Companion;
                // The default format requires a full instant with an offset, and ordering follows
                // the timeline, so 10:00+02:00 sorts ahead of 09:00Z although its text is larger.
                Instant instant = companion.parse(it, kotlinx.datetime.format.DateTimeComponents.Formats.INSTANCE.getISO_DATE_TIME_OFFSET());
                it = (String)b;
                companion = Instant.Companion;
                return ComparisonsKt.compareValues(instant, companion.parse(it, kotlinx.datetime.format.DateTimeComponents.Formats.INSTANCE.getISO_DATE_TIME_OFFSET()));
            }
        };
        // Returns a new, stable-sorted list. Equal instants keep their received order, and
        // myTripsOriginalOrder is not changed.
        Iterable sortedTrips = CollectionsKt.sortedWith(originalTrips, objectComparator);
        // A separate counter numbers the sorted list from 1 again.
        int nextSortedIndex = 0;
        for (Object item : sortedTrips) {
            int index = nextSortedIndex++;
            String trip = (String)item;
            log("LiveCardSorting", "  " + (index + 1) + ". " + trip);
        }
        log("LiveCardSorting", "");
        log("LiveCardSorting", "✅ Result: Earliest scheduled trips appear first in the list");
    }

    /**
     * Fixed text only; no trip data is read or sorted here.
     */
    public final void explainSortingLogic() {
        log("LiveCardSorting", "=== Sorting Logic Explanation ===");
        log("LiveCardSorting", "Implementation:");
        log("LiveCardSorting", "  getActiveDetailedTrips()");
        log("LiveCardSorting", "    .sortedBy { it.jobInfo.scheduledTimestamp }");
        log("LiveCardSorting", "    .map { /* create LiveCardViewModel */ }");
        log("LiveCardSorting", "");
        log("LiveCardSorting", "Key Points:");
        log("LiveCardSorting", "  - scheduledTimestamp is of type kotlin.time.Instant");
        log("LiveCardSorting", "  - sortedBy() sorts in ascending order (smallest first)");
        log("LiveCardSorting", "  - For timestamps, smallest = earliest time");
        log("LiveCardSorting", "  - Cards with earliest scheduled times appear at top");
        log("LiveCardSorting", "");
        log("LiveCardSorting", "Benefits:");
        log("LiveCardSorting", "  ✅ Most urgent trips (earliest scheduled) shown first");
        log("LiveCardSorting", "  ✅ Better user experience - see upcoming trips first");
        log("LiveCardSorting", "  ✅ Logical ordering based on trip timing");
        log("LiveCardSorting", "  ✅ Consistent sorting across app sessions");
    }

    /**
     * Both lists are literals. sortedScenarioTrips is written by hand in the clock order 09:30,
     * 11:45, 14:15, 16:00, so changing scenarioTrips alone leaves the sorted printout as it is.
     */
    public final void showRealWorldScenario() {
        log("LiveCardSorting", "=== Real-World Scenario Demo ===");
        log("LiveCardSorting", "Scenario: User has multiple active trips");
        log("LiveCardSorting", "");
        List scenarioTrips = CollectionsKt.listOf(new String[]{"Trip A: Airport pickup at 16:00 (4:00 PM)","Trip B: Office pickup at 09:30 (9:30 AM)","Trip C: Hotel pickup at 14:15 (2:15 PM)","Trip D: Station pickup at 11:45 (11:45 AM)"});
        log("LiveCardSorting", "Unsorted order (as received from API):");
        int nextIndex = 0;
        for (Object item : scenarioTrips) {
            int index = nextIndex++;
            String trip = (String)item;
            log("LiveCardSorting", "  " + (index + 1) + ". " + trip);
        }
        log("LiveCardSorting", "");
        log("LiveCardSorting", "Sorted by scheduledTimestamp (earliest first):");
        List sortedScenarioTrips = CollectionsKt.listOf(new String[]{"Trip B: Office pickup at 09:30 (9:30 AM)","Trip D: Station pickup at 11:45 (11:45 AM)","Trip C: Hotel pickup at 14:15 (2:15 PM)","Trip A: Airport pickup at 16:00 (4:00 PM)"});
        int nextSortedIndex = 0;
        for (Object item : sortedScenarioTrips) {
            int index = nextSortedIndex++;
            String trip = (String)item;
            log("LiveCardSorting", "  " + (index + 1) + ". " + trip);
        }
        log("LiveCardSorting", "");
        log("LiveCardSorting", "✅ User sees most urgent trip (9:30 AM) at the top");
        log("LiveCardSorting", "✅ Logical progression through the day");
        log("LiveCardSorting", "✅ Better trip management and planning");
    }

    /**
     * Logs the listed edge cases as text; none of them is exercised by code in this class.
     */
    public final void describeTechnicalDetails() {
        log("LiveCardSorting", "=== Technical Implementation Details ===");
        log("LiveCardSorting", "Data Flow:");
        log("LiveCardSorting", "  1. getActiveDetailedTrips() returns List<DetailedTripInfo>");
        log("LiveCardSorting", "  2. Each DetailedTripInfo contains jobInfo: JobInfo");
        log("LiveCardSorting", "  3. JobInfo.scheduledTimestamp: kotlin.time.Instant");
        log("LiveCardSorting", "  4. sortedBy { it.jobInfo.scheduledTimestamp } sorts by Instant");
        log("LiveCardSorting", "  5. map { } transforms to List<LiveCardViewModel>");
        log("LiveCardSorting", "");
        log("LiveCardSorting", "Performance:");
        log("LiveCardSorting", "  - sortedBy() is O(n log n) complexity");
        log("LiveCardSorting", "  - Efficient for typical number of active trips");
        log("LiveCardSorting", "  - Instant comparison is fast");
        log("LiveCardSorting", "");
        log("LiveCardSorting", "Edge Cases Handled:");
        log("LiveCardSorting", "  - Empty list: Returns empty list");
        log("LiveCardSorting", "  - Single trip: Returns single item");
        log("LiveCardSorting", "  - Same timestamps: Maintains stable sort");
        log("LiveCardSorting", "  - Null timestamps: Not possible (scheduledTimestamp is non-null)");
    }
}
