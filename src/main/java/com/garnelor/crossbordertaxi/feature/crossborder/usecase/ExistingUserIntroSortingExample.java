/*
 * Writes a fixed walkthrough to the log under the tag ExistingUserIntroSorting, showing trips
 * ordered earliest first. Only demonstrateTripSorting computes anything: it parses four ISO-8601
 * strings into Instant values inside a comparator and sorts them with sortedWith. Every other
 * method logs literal lines, including a hand-ordered list in showRealWorldScenario. The class
 * keeps no state, so the methods can be called in any order, and each prints a self-contained
 * block with empty messages as blank separator lines.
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
 * Example demonstrating trip sorting in ExistingUserIntroScreen
 */
@StabilityInferred(parameters = 1)
public final class ExistingUserIntroSortingExample {
    public static final int $stable = 0;

    /**
     * Prints the four timestamps in received order, then in the order the comparator yields. The
     * input is already chronological, so both numbered lists come out identical; the sort only
     * visibly moves entries if the literal is reordered.
     */
    public final void demonstrateTripSorting() {
        log("ExistingUserIntroSorting", "=== Trip Sorting in ExistingUserIntroScreen Demo ===");
        log("ExistingUserIntroSorting", "Scenario: User has multiple active trips with different scheduled times");
        log("ExistingUserIntroSorting", "");

        // The entries stay as text and are parsed only inside the comparator, so a malformed
        // string is logged fine by the first loop and throws only once sorting starts.
        List myOriginalTrips = CollectionsKt.listOf(new String[]{"2024-01-15T09:00:00Z","2024-01-15T10:30:00Z","2024-01-15T14:00:00Z","2024-01-15T16:45:00Z"});
        log("ExistingUserIntroSorting", "Original order (as received from API):");
        Iterable originalTrips = myOriginalTrips;
        int nextIndex = 0;
        for (Object item : originalTrips) {
            // The counter is read before it is incremented, so the first trip gets index 0 and is
            // printed as 1.
            int index = nextIndex++;
            String trip = (String)item;
            log("ExistingUserIntroSorting", "  " + (index + 1) + ". " + trip);
        }
        log("ExistingUserIntroSorting", "");
        log("ExistingUserIntroSorting", "After sorting by scheduledTimestamp (earliest first):");
        // Orders the ISO-8601 strings by their parsed instant, earliest first
        Comparator myComparator = new Comparator() {
            // Parses both arguments on every call, so sorting n trips parses roughly 2·n·log n
            // strings rather than n. For 09:00Z against 10:30Z the result is negative, keeping
            // 09:00Z in front.
            public final int compare(Object a, Object b) {
                String it = (String)a;
                Instant.Companion companion = Instant.Companion;
                // parse uses the default ISO format, so each string
                // must be a full instant with an offset. Ordering then follows the timeline, not
                // the text: 10:00+02:00 sorts ahead of 09:00Z even though its text is larger.
                Instant instant = companion.parse(it, kotlinx.datetime.format.DateTimeComponents.Formats.INSTANCE.getISO_DATE_TIME_OFFSET());
                it = (String)b;
                companion = Instant.Companion;
                // parse throws rather than returning null, so the null-first rule of compareValues
                // never applies here.
                return ComparisonsKt.compareValues(instant, companion.parse(it, kotlinx.datetime.format.DateTimeComponents.Formats.INSTANCE.getISO_DATE_TIME_OFFSET()));
            }
        };
        // sortedWith returns a new list and leaves myOriginalTrips unchanged. The sort is stable,
        // so two strings naming the same instant keep their received order.
        Iterable sortedTrips = CollectionsKt.sortedWith(originalTrips, myComparator);
        // A separate counter restarts the numbering at 1 for the sorted list.
        int nextSortedIndex = 0;
        for (Object item : sortedTrips) {
            int index = nextSortedIndex++;
            String trip = (String)item;
            log("ExistingUserIntroSorting", "  " + (index + 1) + ". " + trip);
        }
        log("ExistingUserIntroSorting", "");
        log("ExistingUserIntroSorting", "✅ Result: Earliest scheduled trips appear first in 'Current & Upcoming' section");
    }

    /**
     * Logs fixed text only. Nothing here reads or sorts trip data, so the printed lines stay the
     * same on every call.
     */
    public final void explainSortingLogic() {
        log("ExistingUserIntroSorting", "=== Sorting Logic Explanation ===");
        log("ExistingUserIntroSorting", "Implementation in ExistingUserIntroViewModel:");
        log("ExistingUserIntroSorting", "  val displayTrips = data.activeTrips");
        log("ExistingUserIntroSorting", "    .sortedBy { it.jobInfo.scheduledTimestamp }");
        log("ExistingUserIntroSorting", "    .map { detailedTrip ->");
        log("ExistingUserIntroSorting", "      formatTripForDisplay(detailedTrip.jobInfo, ...)");
        log("ExistingUserIntroSorting", "    }");
        log("ExistingUserIntroSorting", "");
        log("ExistingUserIntroSorting", "Key Points:");
        log("ExistingUserIntroSorting", "  - data.activeTrips is List<DetailedTripInfo>");
        log("ExistingUserIntroSorting", "  - Each DetailedTripInfo contains jobInfo: JobInfo");
        log("ExistingUserIntroSorting", "  - JobInfo.scheduledTimestamp is kotlin.time.Instant");
        log("ExistingUserIntroSorting", "  - sortedBy() sorts in ascending order (smallest first)");
        log("ExistingUserIntroSorting", "  - For timestamps, smallest = earliest time");
        log("ExistingUserIntroSorting", "  - Only shows first 2 trips (.take(2) in UI)");
        log("ExistingUserIntroSorting", "");
        log("ExistingUserIntroSorting", "Benefits:");
        log("ExistingUserIntroSorting", "  ✅ Most urgent trips (earliest scheduled) shown first");
        log("ExistingUserIntroSorting", "  ✅ Better user experience - see upcoming trips first");
        log("ExistingUserIntroSorting", "  ✅ Logical ordering based on trip timing");
        log("ExistingUserIntroSorting", "  ✅ Consistent with TripsHelper.getLiveCardViewModels() sorting");
    }

    /**
     * Logs literal lines only. The edge cases it lists are text, not branches run by this method.
     */
    public final void describeTechnicalDetails() {
        log("ExistingUserIntroSorting", "=== Technical Implementation Details ===");
        log("ExistingUserIntroSorting", "Data Flow:");
        log("ExistingUserIntroSorting", "  1. GetExistingUserIntroUseCase returns ExistingUserIntroResult");
        log("ExistingUserIntroSorting", "  2. result.data.activeTrips is List<DetailedTripInfo>");
        log("ExistingUserIntroSorting", "  3. Each DetailedTripInfo contains jobInfo: JobInfo");
        log("ExistingUserIntroSorting", "  4. JobInfo.scheduledTimestamp: kotlin.time.Instant");
        log("ExistingUserIntroSorting", "  5. sortedBy { it.jobInfo.scheduledTimestamp } sorts by Instant");
        log("ExistingUserIntroSorting", "  6. map { } transforms to List<SimpleTripDisplay>");
        log("ExistingUserIntroSorting", "  7. UI shows first 2 trips (.take(2))");
        log("ExistingUserIntroSorting", "");
        log("ExistingUserIntroSorting", "Performance:");
        log("ExistingUserIntroSorting", "  - sortedBy() is O(n log n) complexity");
        log("ExistingUserIntroSorting", "  - Efficient for typical number of active trips");
        log("ExistingUserIntroSorting", "  - Instant comparison is fast");
        log("ExistingUserIntroSorting", "  - Only sorts active trips, not completed ones");
        log("ExistingUserIntroSorting", "");
        log("ExistingUserIntroSorting", "Edge Cases Handled:");
        log("ExistingUserIntroSorting", "  - Empty list: Returns empty list");
        log("ExistingUserIntroSorting", "  - Single trip: Returns single item");
        log("ExistingUserIntroSorting", "  - Same timestamps: Maintains stable sort");
        log("ExistingUserIntroSorting", "  - Null timestamps: Not possible (scheduledTimestamp is non-null)");
        log("ExistingUserIntroSorting", "");
        log("ExistingUserIntroSorting", "Consistency:");
        log("ExistingUserIntroSorting", "  - Same sorting logic as TripsHelper.getLiveCardViewModels()");
        log("ExistingUserIntroSorting", "  - Consistent user experience across the app");
        log("ExistingUserIntroSorting", "  - Predictable trip ordering");
    }

    /**
     * Both lists here are literals. sortedScenarioTrips is typed out by hand rather than computed
     * from scenarioTrips, so editing one list means editing the other to keep the printout
     * consistent.
     */
    public final void showRealWorldScenario() {
        log("ExistingUserIntroSorting", "=== Real-World Scenario Demo ===");
        log("ExistingUserIntroSorting", "Scenario: User has multiple active trips throughout the day");
        log("ExistingUserIntroSorting", "");
        // Clock times appear only inside free-text labels, so these strings could not be passed to
        // the Instant comparator used in demonstrateTripSorting.
        List scenarioTrips = CollectionsKt.listOf(new String[]{"Trip A: Airport pickup at 16:00 (4:00 PM)","Trip B: Office pickup at 09:30 (9:30 AM)","Trip C: Hotel pickup at 14:15 (2:15 PM)","Trip D: Station pickup at 11:45 (11:45 AM)"});
        log("ExistingUserIntroSorting", "Unsorted order (as received from API):");
        int nextIndex = 0;
        for (Object item : scenarioTrips) {
            int index = nextIndex++;
            String trip = (String)item;
            log("ExistingUserIntroSorting", "  " + (index + 1) + ". " + trip);
        }
        log("ExistingUserIntroSorting", "");
        log("ExistingUserIntroSorting", "Sorted by scheduledTimestamp (earliest first):");
        // Hand-ordered by the label times 09:30, 11:45, 14:15 and 16:00, which turns the received
        // order A, B, C, D into B, D, C, A.
        List sortedScenarioTrips = CollectionsKt.listOf(new String[]{"Trip B: Office pickup at 09:30 (9:30 AM)","Trip D: Station pickup at 11:45 (11:45 AM)","Trip C: Hotel pickup at 14:15 (2:15 PM)","Trip A: Airport pickup at 16:00 (4:00 PM)"});
        int nextSortedIndex = 0;
        for (Object item : sortedScenarioTrips) {
            int index = nextSortedIndex++;
            String trip = (String)item;
            log("ExistingUserIntroSorting", "  " + (index + 1) + ". " + trip);
        }
        log("ExistingUserIntroSorting", "");
        log("ExistingUserIntroSorting", "In 'Current & Upcoming' section (shows first 2):");
        // These two lines copy the first two entries of sortedScenarioTrips by hand, matching the
        // take-two limit described in explainSortingLogic.
        log("ExistingUserIntroSorting", "  1. Trip B: Office pickup at 09:30 (9:30 AM) ✅ Most urgent");
        log("ExistingUserIntroSorting", "  2. Trip D: Station pickup at 11:45 (11:45 AM) ✅ Next urgent");
        log("ExistingUserIntroSorting", "");
        log("ExistingUserIntroSorting", "✅ User sees most urgent trips first");
        log("ExistingUserIntroSorting", "✅ Logical progression through the day");
        log("ExistingUserIntroSorting", "✅ Better trip management and planning");
    }

    /**
     * The times in this before-and-after contrast match those in showRealWorldScenario but are
     * typed separately.
     */
    public final void showUserExperienceBenefits() {
        log("ExistingUserIntroSorting", "=== User Experience Benefits ===");
        log("ExistingUserIntroSorting", "BEFORE (❌ Random Order):");
        log("ExistingUserIntroSorting", "  Current & Upcoming section shows:");
        log("ExistingUserIntroSorting", "    1. Trip at 4:00 PM (latest)");
        log("ExistingUserIntroSorting", "    2. Trip at 9:30 AM (earliest)");
        log("ExistingUserIntroSorting", "  User confused - which trip is more urgent?");
        log("ExistingUserIntroSorting", "");
        log("ExistingUserIntroSorting", "AFTER (✅ Chronological Order):");
        log("ExistingUserIntroSorting", "  Current & Upcoming section shows:");
        log("ExistingUserIntroSorting", "    1. Trip at 9:30 AM (earliest - most urgent)");
        log("ExistingUserIntroSorting", "    2. Trip at 11:45 AM (next urgent)");
        log("ExistingUserIntroSorting", "  User immediately sees most urgent trip first");
        log("ExistingUserIntroSorting", "");
        log("ExistingUserIntroSorting", "Benefits:");
        log("ExistingUserIntroSorting", "  ✅ Immediate visibility of most urgent trip");
        log("ExistingUserIntroSorting", "  ✅ Logical time-based progression");
        log("ExistingUserIntroSorting", "  ✅ Better trip planning and management");
        log("ExistingUserIntroSorting", "  ✅ Reduced cognitive load for users");
        log("ExistingUserIntroSorting", "  ✅ Consistent with user expectations");
        log("ExistingUserIntroSorting", "  ✅ Matches sorting in other parts of the app");
    }

    /**
     * Prints the same fixed block on every call, with no data read or compared.
     */
    public final void showConsistencyAcrossScreens() {
        log("ExistingUserIntroSorting", "=== Consistency with Other Screens ===");
        log("ExistingUserIntroSorting", "Consistent Sorting Across App:");
        log("ExistingUserIntroSorting", "");
        log("ExistingUserIntroSorting", "1. TripsHelper.getLiveCardViewModels():");
        log("ExistingUserIntroSorting", "   - Sorts by jobInfo.scheduledTimestamp (earliest first)");
        log("ExistingUserIntroSorting", "   - Used in live trip cards");
        log("ExistingUserIntroSorting", "");
        log("ExistingUserIntroSorting", "2. ExistingUserIntroScreen (Current & Upcoming):");
        log("ExistingUserIntroSorting", "   - Sorts by jobInfo.scheduledTimestamp (earliest first)");
        log("ExistingUserIntroSorting", "   - Used in intro screen trip preview");
        log("ExistingUserIntroSorting", "");
        log("ExistingUserIntroSorting", "3. MyBookingsScreen (if implemented):");
        log("ExistingUserIntroSorting", "   - Should also sort by scheduledTimestamp");
        log("ExistingUserIntroSorting", "   - For consistent user experience");
        log("ExistingUserIntroSorting", "");
        log("ExistingUserIntroSorting", "Benefits of Consistency:");
        log("ExistingUserIntroSorting", "  ✅ Predictable user experience");
        log("ExistingUserIntroSorting", "  ✅ Users learn the pattern once");
        log("ExistingUserIntroSorting", "  ✅ Reduces confusion");
        log("ExistingUserIntroSorting", "  ✅ Professional app behavior");
        log("ExistingUserIntroSorting", "  ✅ Easier to maintain and debug");
    }
}
