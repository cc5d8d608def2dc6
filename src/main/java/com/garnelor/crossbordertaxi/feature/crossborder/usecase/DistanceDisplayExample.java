/*
 * Writes a fixed walkthrough of a fare-with-distance feature to the app log, with one section per
 * public method. No method takes arguments, reads a field or returns a value. Each one only passes
 * literal strings to LoggerKt.log under the single tag "DistanceDisplay", so callers may run any
 * subset, in any order, as often as they like. Nothing here computes a distance or a fare. Every
 * figure lives inside the logged text, so changes to real pricing or formatting elsewhere will not
 * show up in this output.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.usecase;

import androidx.compose.runtime.internal.StabilityInferred;

import com.garnelor.crossbordertaxi.shared.utils.LoggerKt;

/**
 * Logs example notes on showing the trip distance next to the taxi fare
 * (e.g., RM174 (12km)) in the booking summary.
 */
@StabilityInferred(parameters = 1)
public final class DistanceDisplayExample {
    /**
     * The class declares no instance fields, so this stays zero. Nothing in the shown code reads
     * or writes it.
     */
    public static final int $stable = 0;

    /**
     * Shows the fare breakdown twice, first without and then with the distance suffix, so the
     * reader can compare them. The two versions differ only in the base fare line.
     */
    public final void showBookingSummaryDisplay() {
        // Every call in the class uses the same literal tag, so one log filter catches all of this
        // output. Renaming the tag means editing every call.
        LoggerKt.log("DistanceDisplay", "=== Distance Display in BookingSummaryScreen ===");
        LoggerKt.log("DistanceDisplay", "FEATURE: Show distance next to Taxi Fare (e.g., RM174 (12km))");
        LoggerKt.log("DistanceDisplay", "");
        LoggerKt.log("DistanceDisplay", "BEFORE (❌ No Distance Display):");
        LoggerKt.log("DistanceDisplay", "  Fare Breakdown:");
        LoggerKt.log("DistanceDisplay", "    Base Fare: RM174");
        LoggerKt.log("DistanceDisplay", "    Surcharge: RM10");
        // The total is the sum of the two lines above it: 174 + 10 = 184. Keep the three figures
        // consistent with each other, and with the identical totals in the "AFTER" block and the
        // drawn card, if any of them change.
        LoggerKt.log("DistanceDisplay", "    Total: RM184");
        LoggerKt.log("DistanceDisplay", "");
        LoggerKt.log("DistanceDisplay", "AFTER (✅ With Distance Display):");
        LoggerKt.log("DistanceDisplay", "  Fare Breakdown:");
        // The distance sits in parentheses after the amount, matching the "RM174 (12km)" format
        // used in the flow and card sections.
        LoggerKt.log("DistanceDisplay", "    Base Fare: RM174 (12km)");
        LoggerKt.log("DistanceDisplay", "    Surcharge: RM10");
        LoggerKt.log("DistanceDisplay", "    Total: RM184");
        LoggerKt.log("DistanceDisplay", "");
    }

    /**
     * Logs Kotlin-looking snippets as plain text. None of it runs here, so the snippets can drift
     * from the real state class and view model without any build error.
     */
    public final void showImplementationDetails() {
        LoggerKt.log("DistanceDisplay", "=== Implementation Details ===");
        LoggerKt.log("DistanceDisplay", "1. Added tripDistance to BookingSummaryState:");
        LoggerKt.log("DistanceDisplay", "   data class BookingSummaryState(");
        LoggerKt.log("DistanceDisplay", "     // ... existing fields ...");
        // The snippet shows the distance as an already-formatted nullable string rather than a
        // number, which is what lets the other sections treat "no distance" as simply omitting the
        // suffix.
        LoggerKt.log("DistanceDisplay", "     val tripDistance: String? = null, // e.g., \"12km\"");
        LoggerKt.log("DistanceDisplay", "     // ... other fields ...");
        LoggerKt.log("DistanceDisplay", "   )");
        LoggerKt.log("DistanceDisplay", "");
        LoggerKt.log("DistanceDisplay", "2. Injected GetTripDistanceUseCase in BookingSummaryViewModel:");
        LoggerKt.log("DistanceDisplay", "   private val getTripDistanceUseCase: GetTripDistanceUseCase by inject()");
        LoggerKt.log("DistanceDisplay", "");
        // The snippet shows routing from the pickup coordinates to the dropoff coordinates with a
        // car profile, in that order. Swapping from and to would describe the reverse route.
        LoggerKt.log("DistanceDisplay", "3. Added calculateTripDistance() function:");
        LoggerKt.log("DistanceDisplay", "   private suspend fun calculateTripDistance(bookingInput: BookingInput): String? {");
        LoggerKt.log("DistanceDisplay", "     val distanceResult = getTripDistanceUseCase.calculateDistance(");
        LoggerKt.log("DistanceDisplay", "       fromLat = pickupLocation.lat,");
        LoggerKt.log("DistanceDisplay", "       fromLng = pickupLocation.lng,");
        LoggerKt.log("DistanceDisplay", "       toLat = dropoffLocation.lat,");
        LoggerKt.log("DistanceDisplay", "       toLng = dropoffLocation.lng,");
        LoggerKt.log("DistanceDisplay", "       profile = RoutingProfileType.Car");
        LoggerKt.log("DistanceDisplay", "     )");
        LoggerKt.log("DistanceDisplay", "     // Convert to \"12km\" format");
        LoggerKt.log("DistanceDisplay", "   }");
        LoggerKt.log("DistanceDisplay", "");
        LoggerKt.log("DistanceDisplay", "4. Updated FareBreakdownCard to display distance:");
        LoggerKt.log("DistanceDisplay", "   Row {");
        LoggerKt.log("DistanceDisplay", "     Text(text = baseFare) // \"RM174\"");
        LoggerKt.log("DistanceDisplay", "     if (tripDistance != null) {");
        LoggerKt.log("DistanceDisplay", "     }");
        LoggerKt.log("DistanceDisplay", "   }");
        LoggerKt.log("DistanceDisplay", "");
    }

    /**
     * Covers the reasons for the feature, a drawn card layout and text styling, all as fixed
     * strings.
     */
    public final void showUserExperience() {
        LoggerKt.log("DistanceDisplay", "=== User Experience ===");
        LoggerKt.log("DistanceDisplay", "BENEFITS:");
        LoggerKt.log("DistanceDisplay", "  ✅ Users can see the actual distance of their trip");
        LoggerKt.log("DistanceDisplay", "  ✅ Transparency in fare calculation");
        LoggerKt.log("DistanceDisplay", "  ✅ Better understanding of pricing");
        LoggerKt.log("DistanceDisplay", "  ✅ Consistent with distance-based pricing for MY_TAXI");
        LoggerKt.log("DistanceDisplay", "");
        LoggerKt.log("DistanceDisplay", "VISUAL LAYOUT:");
        // The card frame is built from Unicode box-drawing escapes. The top border, the divider
        // and the bottom border are separate literals, so resizing the card means editing each of
        // them and padding the text rows to match.
        LoggerKt.log("DistanceDisplay",
                "  \u250c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2510");
        LoggerKt.log("DistanceDisplay", "  \u2502 Fare Breakdown                  \u2502");
        LoggerKt.log("DistanceDisplay", "  \u2502                                 \u2502");
        // The figures in the card repeat the earlier "AFTER" example: base 174 with 12km,
        // surcharge 10, total 184.
        LoggerKt.log("DistanceDisplay", "  \u2502 Base Fare        RM174 (12km)  \u2502");
        LoggerKt.log("DistanceDisplay", "  \u2502 Surcharge        RM10          \u2502");
        LoggerKt.log("DistanceDisplay",
                "  \u2502 \u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500 \u2502");
        LoggerKt.log("DistanceDisplay", "  \u2502 Total            RM184         \u2502");
        LoggerKt.log("DistanceDisplay",
                "  \u2514\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2518");
        LoggerKt.log("DistanceDisplay", "");
        LoggerKt.log("DistanceDisplay", "STYLING:");
        // The colours are hex RGB strings inside the message. Here they are only text and are
        // never parsed or applied.
        LoggerKt.log("DistanceDisplay", "  - Base fare: 14sp, Medium weight, #262626");
        LoggerKt.log("DistanceDisplay", "  - Distance: 12sp, Normal weight, #666666 (gray)");
        LoggerKt.log("DistanceDisplay", "  - Distance in parentheses for clear separation");
        LoggerKt.log("DistanceDisplay", "");
    }

    /**
     * Lists the intended fallbacks as text. Every case ends the same way: the fare is still shown
     * and only the distance suffix is dropped.
     */
    public final void showErrorHandling() {
        LoggerKt.log("DistanceDisplay", "=== Error Handling ===");
        LoggerKt.log("DistanceDisplay", "GRACEFUL DEGRADATION:");
        LoggerKt.log("DistanceDisplay", "  ✅ If distance calculation fails → Show fare without distance");
        LoggerKt.log("DistanceDisplay", "  ✅ If pickup/dropoff location is null → No distance shown");
        LoggerKt.log("DistanceDisplay", "  ✅ If API call fails → Fallback to fare-only display");
        LoggerKt.log("DistanceDisplay", "  ✅ If distance is null → No distance shown");
        LoggerKt.log("DistanceDisplay", "");
        LoggerKt.log("DistanceDisplay", "ERROR SCENARIOS:");
        LoggerKt.log("DistanceDisplay", "  1. Network error → Distance not shown, fare still displayed");
        LoggerKt.log("DistanceDisplay", "  2. Invalid coordinates → Distance not shown, fare still displayed");
        LoggerKt.log("DistanceDisplay", "  3. API timeout → Distance not shown, fare still displayed");
        LoggerKt.log("DistanceDisplay", "  4. Route not found → Distance not shown, fare still displayed");
        LoggerKt.log("DistanceDisplay", "");
        // These lines describe the message patterns elsewhere. Bracketed parts such as [reason]
        // are placeholders in the logged text and are not filled in here.
        LoggerKt.log("DistanceDisplay", "LOGGING:");
        LoggerKt.log("DistanceDisplay", "  - All distance calculation attempts are logged");
        LoggerKt.log("DistanceDisplay", "  - Success: \"Distance calculated: 12km\"");
        LoggerKt.log("DistanceDisplay", "  - Failure: \"Failed to calculate distance: [reason]\"");
        LoggerKt.log("DistanceDisplay", "  - Error: \"Error calculating distance: [error message]\"");
        LoggerKt.log("DistanceDisplay", "");
    }

    /**
     * States how the feature is meant to fit with the distance use case, the routing service and
     * the fare calculator. These are claims in log text, not checks.
     */
    public final void showIntegrationNotes() {
        LoggerKt.log("DistanceDisplay", "=== Integration with Existing Features ===");
        LoggerKt.log("DistanceDisplay", "SEAMLESS INTEGRATION:");
        LoggerKt.log("DistanceDisplay", "  ✅ Uses existing GetTripDistanceUseCase");
        LoggerKt.log("DistanceDisplay", "  ✅ Leverages existing GraphHopper API");
        LoggerKt.log("DistanceDisplay", "  ✅ Works with existing FareCalculator");
        LoggerKt.log("DistanceDisplay", "  ✅ No breaking changes to existing code");
        LoggerKt.log("DistanceDisplay", "");
        LoggerKt.log("DistanceDisplay", "PERFORMANCE CONSIDERATIONS:");
        // "Calculated once" and "cached in state" describe the intended view model behaviour. This
        // class keeps no state of its own.
        LoggerKt.log("DistanceDisplay", "  ✅ Distance calculated once during booking summary load");
        LoggerKt.log("DistanceDisplay", "  ✅ Cached in state, no repeated API calls");
        LoggerKt.log("DistanceDisplay", "  ✅ Graceful fallback if calculation fails");
        LoggerKt.log("DistanceDisplay", "  ✅ Non-blocking UI updates");
        LoggerKt.log("DistanceDisplay", "");
        LoggerKt.log("DistanceDisplay", "CONSISTENCY:");
        LoggerKt.log("DistanceDisplay", "  ✅ Same distance calculation as FareCalculator");
        LoggerKt.log("DistanceDisplay", "  ✅ Consistent with distance-based pricing logic");
        LoggerKt.log("DistanceDisplay", "  ✅ Same error handling patterns");
        LoggerKt.log("DistanceDisplay", "  ✅ Same logging and debugging approach");
        LoggerKt.log("DistanceDisplay", "");
    }

    /**
     * Logs the call sequence and then the data pipeline as two ordered lists. Each list is printed
     * line by line, with arrow lines between the stages.
     */
    public final void showTechnicalFlow() {
        LoggerKt.log("DistanceDisplay", "=== Technical Flow ===");
        LoggerKt.log("DistanceDisplay", "DISTANCE CALCULATION FLOW:");
        // The steps place the distance lookup after the fare breakdown and before the state
        // update. The UI string in step 8 is built only after tripDistance has been set.
        LoggerKt.log("DistanceDisplay", "  1. BookingSummaryViewModel.loadBookingData()");
        LoggerKt.log("DistanceDisplay", "  2. FareCalculator.calculateFareBreakdown()");
        LoggerKt.log("DistanceDisplay", "  3. calculateTripDistance() called");
        LoggerKt.log("DistanceDisplay", "  4. GetTripDistanceUseCase.calculateDistance()");
        LoggerKt.log("DistanceDisplay", "  5. GraphHopper API call");
        LoggerKt.log("DistanceDisplay", "  6. Distance converted to \"12km\" format");
        LoggerKt.log("DistanceDisplay", "  7. State updated with tripDistance");
        LoggerKt.log("DistanceDisplay", "  8. UI displays \"RM174 (12km)\"");
        LoggerKt.log("DistanceDisplay", "");
        LoggerKt.log("DistanceDisplay", "DATA FLOW:");
        LoggerKt.log("DistanceDisplay", "  BookingInput (pickup/dropoff locations)");
        LoggerKt.log("DistanceDisplay", "  ↓");
        LoggerKt.log("DistanceDisplay", "  GetTripDistanceUseCase (lat/lng coordinates)");
        LoggerKt.log("DistanceDisplay", "  ↓");
        LoggerKt.log("DistanceDisplay", "  GraphHopper API (route calculation)");
        LoggerKt.log("DistanceDisplay", "  ↓");
        // A worked conversion: 12000 metres divided by 1000 gives 12, which is shown as "12km",
        // the same value used in every other section.
        LoggerKt.log("DistanceDisplay", "  Distance in meters (e.g., 12000)");
        LoggerKt.log("DistanceDisplay", "  ↓");
        LoggerKt.log("DistanceDisplay", "  Formatted string (e.g., \"12km\")");
        LoggerKt.log("DistanceDisplay", "  ↓");
        LoggerKt.log("DistanceDisplay", "  BookingSummaryState.tripDistance");
        LoggerKt.log("DistanceDisplay", "  ↓");
        LoggerKt.log("DistanceDisplay", "  FareBreakdownCard UI display");
        LoggerKt.log("DistanceDisplay", "");
    }

    /**
     * Logs tiered price bands for both directions, then sample trips. The numbers are literals and
     * are not derived from any calculator.
     */
    public final void showPricingContext() {
        LoggerKt.log("DistanceDisplay", "=== Pricing Context ===");
        LoggerKt.log("DistanceDisplay", "DISTANCE-BASED PRICING (MY_TAXI):");
        LoggerKt.log("DistanceDisplay", "  Singapore to Malaysia:");
        LoggerKt.log("DistanceDisplay", "    - 0-30km: SGD60 flat");
        LoggerKt.log("DistanceDisplay", "    - 30.5km+: SGD60 + SGD0.40 per 500m");
        LoggerKt.log("DistanceDisplay", "");
        LoggerKt.log("DistanceDisplay", "  Malaysia to Singapore:");
        // Band edges are written in half-kilometre steps (19.5, then 20), which suggests distances
        // are counted in 0.5 km increments. This method does no rounding itself.
        LoggerKt.log("DistanceDisplay", "    - 0-19.5km: RM150 flat");
        LoggerKt.log("DistanceDisplay", "    - 20-199.5km: RM150 + RM0.8/km");
        LoggerKt.log("DistanceDisplay", "    - 200-299.5km: RM150 + RM1.1/km");
        LoggerKt.log("DistanceDisplay", "    - 300-1100km: RM150 + RM1.6/km");
        LoggerKt.log("DistanceDisplay", "");
        LoggerKt.log("DistanceDisplay", "WHY DISTANCE DISPLAY MATTERS:");
        LoggerKt.log("DistanceDisplay", "  ✅ Users understand why fare is calculated");
        LoggerKt.log("DistanceDisplay", "  ✅ Transparency in tiered pricing");
        LoggerKt.log("DistanceDisplay", "  ✅ Builds trust in fare calculation");
        LoggerKt.log("DistanceDisplay", "  ✅ Helps users estimate future trips");
        LoggerKt.log("DistanceDisplay", "");
        LoggerKt.log("DistanceDisplay", "EXAMPLE SCENARIOS:");
        // The sample fares fit the rate being applied to the whole distance, not just the part
        // above the flat band. At 15 km the first band's flat RM150 applies. At 45 km: 45 × 0.8 =
        // 36, plus 150 gives 186. At 120 km: 120 × 0.8 = 96, plus 150 gives 246.
        LoggerKt.log("DistanceDisplay", "  Short trip (15km): RM150 (15km)");
        LoggerKt.log("DistanceDisplay", "  Medium trip (45km): RM186 (45km)");
        LoggerKt.log("DistanceDisplay", "  Long trip (120km): RM246 (120km)");
        LoggerKt.log("DistanceDisplay", "");
    }
}
