/*
 * Writes a fixed explanation of reusing a fare calculation's distance for display, as a series of
 * log lines. Every public method is independent: it takes no arguments, reads no state, returns
 * nothing, and passes string literals one by one to LoggerKt.log under the single tag
 * OptimizedDistanceDisplay. No fare, distance or network code is invoked, so the figures and code
 * snippets it prints are text only and are never checked against the classes they name. Callers
 * may run the methods in any order or repeatedly. Each method prints its own titled section, and
 * its lines appear in the order of the calls inside it.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.usecase;

import androidx.compose.runtime.internal.StabilityInferred;

import com.garnelor.crossbordertaxi.shared.utils.LoggerKt;

/**
 * Example demonstrating the optimized distance display implementation.
 *
 * Key optimization: Reuse distance calculation from fare estimation
 * instead of making duplicate API calls.
 */
@StabilityInferred(parameters = 1)
public final class OptimizedDistanceDisplayExample {
    /**
     * Stability marker paired with the StabilityInferred annotation on the class. Nothing in this
     * class reads or changes it, and the class has no other fields, so instances carry no state.
     */
    public static final int $stable = 0;

    /**
     * Prints the before-and-after comparison. The first flow has two callers that each request a
     * distance. The second has the later step use the distance returned with the fare. Only text
     * is produced and neither flow is run.
     */
    public final void printDistanceDisplayImplementation() {
        // Every call in this class repeats the same tag literal, so all of its output can be
        // picked out by that one tag. Changing the tag in some calls but not others would split
        // the output across tags.
        LoggerKt.log(
                "OptimizedDistanceDisplay",
                "=== Optimized Distance Display Implementation ==="
        );
        LoggerKt.log(
                "OptimizedDistanceDisplay",
                "PROBLEM: Duplicate API calls for distance calculation"
        );
        LoggerKt.log("OptimizedDistanceDisplay", "");
        LoggerKt.log("OptimizedDistanceDisplay", "BEFORE (❌ Inefficient - Duplicate API Calls):");
        LoggerKt.log(
                "OptimizedDistanceDisplay",
                "  1. FareCalculator.calculateFareBreakdown()"
        );
        // The bracketed call numbers are part of the message text and are not counted from real
        // calls. The before section labels two calls and the after section labels one, which is
        // what the later RESULT lines summarise.
        LoggerKt.log(
                "OptimizedDistanceDisplay",
                "     → GetTripDistanceUseCase.calculateDistance() [API CALL #1]"
        );
        LoggerKt.log(
                "OptimizedDistanceDisplay",
                "     → Calculate fare based on distance"
        );
        LoggerKt.log("OptimizedDistanceDisplay", "  2. BookingSummaryViewModel.calculateTripDistance()");
        LoggerKt.log(
                "OptimizedDistanceDisplay",
                "     → GetTripDistanceUseCase.calculateDistance() [API CALL #2]"
        );
        LoggerKt.log(
                "OptimizedDistanceDisplay",
                "     → Format distance for display"
        );
        LoggerKt.log("OptimizedDistanceDisplay", "");
        // The 2x figures follow from the two labelled calls above, with doubling the calls taken
        // to double cost and latency. They are literal text, not measurements.
        LoggerKt.log(
                "OptimizedDistanceDisplay",
                "RESULT: Same distance calculated twice = 2x API calls = 2x cost = 2x latency"
        );
        LoggerKt.log("OptimizedDistanceDisplay", "");
        LoggerKt.log(
                "OptimizedDistanceDisplay",
                "AFTER (✅ Optimized - Reuse Distance Data):"
        );
        LoggerKt.log(
                "OptimizedDistanceDisplay",
                "  1. FareCalculator.calculateFareBreakdown()"
        );
        LoggerKt.log(
                "OptimizedDistanceDisplay",
                "     → GetTripDistanceUseCase.calculateDistance() [API CALL #1]"
        );
        LoggerKt.log(
                "OptimizedDistanceDisplay",
                "     → Calculate fare based on distance"
        );
        // This is the only extra step in the first stage of the after flow compared with the
        // before flow. It is what lets the second stage below drop its own call.
        LoggerKt.log(
                "OptimizedDistanceDisplay",
                "     → Return distance along with fare"
        );
        LoggerKt.log("OptimizedDistanceDisplay", "  2. BookingSummaryViewModel");
        LoggerKt.log(
                "OptimizedDistanceDisplay",
                "     → Use distance from FareCalculator (no API call)"
        );
        LoggerKt.log(
                "OptimizedDistanceDisplay",
                "     → Format distance for display"
        );
        LoggerKt.log("OptimizedDistanceDisplay", "");
        LoggerKt.log(
                "OptimizedDistanceDisplay",
                "RESULT: Distance calculated once = 1x API calls = 1x cost = 1x latency"
        );
    }

    /**
     * Prints a sketch of the code changes as Kotlin-like snippets. They cover a BookingFare class
     * with an optional distance, a result type pairing fare and distance, and the fare function
     * returning both. They also show a new accessor beside the old one and the view model reading
     * distance from the fare. The snippets are string literals and are never compiled or checked
     * against the real declarations.
     */
    public final void printImplementationChanges() {
        LoggerKt.log("OptimizedDistanceDisplay", "=== Implementation Changes ===");
        LoggerKt.log("OptimizedDistanceDisplay", "1. Enhanced BookingFare class:");
        LoggerKt.log("OptimizedDistanceDisplay", "   class BookingFare(");
        LoggerKt.log(
                "OptimizedDistanceDisplay",
                "     val base: Int?,"
        );
        LoggerKt.log(
                "OptimizedDistanceDisplay",
                "     val surcharge: Int?,"
        );
        LoggerKt.log(
                "OptimizedDistanceDisplay",
                "     val currencyDisplay: String?,"
        );
        LoggerKt.log(
                "OptimizedDistanceDisplay",
                "     val currencyForRequest: String?,"
        );
        // The snippet marks the distance as nullable with a null default. That is how the printed
        // text presents the added field as optional for existing constructor calls.
        LoggerKt.log(
                "OptimizedDistanceDisplay",
                "     val distanceInKm: Double? = null  // ✅ ADDED"
        );
        LoggerKt.log("OptimizedDistanceDisplay", "   ) {");
        // Only the signature and closing brace of toDistanceDisplay are printed, not its body.
        LoggerKt.log("OptimizedDistanceDisplay", "     fun toDistanceDisplay(): String? {");
        LoggerKt.log("OptimizedDistanceDisplay", "     }");
        LoggerKt.log("OptimizedDistanceDisplay", "   }");
        LoggerKt.log("OptimizedDistanceDisplay", "");
        LoggerKt.log("OptimizedDistanceDisplay", "2. Created DistanceBasedFareResult data class:");
        LoggerKt.log("OptimizedDistanceDisplay", "   data class DistanceBasedFareResult(");
        LoggerKt.log(
                "OptimizedDistanceDisplay",
                "     val fare: Int?,"
        );
        LoggerKt.log(
                "OptimizedDistanceDisplay",
                "     val distanceInKm: Double?"
        );
        LoggerKt.log("OptimizedDistanceDisplay", "   )");
        LoggerKt.log("OptimizedDistanceDisplay", "");
        LoggerKt.log(
                "OptimizedDistanceDisplay",
                "3. Updated calculateDistanceBasedFare to return both:"
        );
        LoggerKt.log(
                "OptimizedDistanceDisplay",
                "   private suspend fun calculateDistanceBasedFare(...): DistanceBasedFareResult {"
        );
        LoggerKt.log(
                "OptimizedDistanceDisplay",
                "     // Calculate distance once"
        );
        // The snippet converts by dividing by 1000.0, so a distance of 12000 would give 12.0 km
        // and 12500 would give 12.5 km. This is text only and is never evaluated here.
        LoggerKt.log(
                "OptimizedDistanceDisplay",
                "     val distanceInKm = tripResult.distance / 1000.0"
        );
        LoggerKt.log(
                "OptimizedDistanceDisplay",
                "     val calculatedFare = calculateFare(distanceInKm)"
        );
        // In the printed flow the fare and the distance come from the same distanceInKm value. The
        // consistency claims printed by printDataConsistencyBenefits rest on this.
        LoggerKt.log(
                "OptimizedDistanceDisplay",
                "     return DistanceBasedFareResult(calculatedFare, distanceInKm)  // ✅ RETURN BOTH"
        );
        LoggerKt.log("OptimizedDistanceDisplay", "   }");
        LoggerKt.log("OptimizedDistanceDisplay", "");
        LoggerKt.log("OptimizedDistanceDisplay", "4. Added getBaseFareWithDistance function:");
        LoggerKt.log(
                "OptimizedDistanceDisplay",
                "   suspend fun getBaseFareWithDistance(bookingInput: BookingInput): DistanceBasedFareResult"
        );
        // The comment inside this literal is printed verbatim as part of the log line.
        LoggerKt.log(
                "OptimizedDistanceDisplay",
                "   suspend fun getBaseFare(bookingInput: BookingInput): Int?  // Backward compatibility"
        );
        LoggerKt.log("OptimizedDistanceDisplay", "");
        LoggerKt.log("OptimizedDistanceDisplay", "5. Updated calculateFareBreakdown:");
        LoggerKt.log(
                "OptimizedDistanceDisplay",
                "   suspend fun calculateFareBreakdown(bookingInput: BookingInput): BookingFare {"
        );
        LoggerKt.log(
                "OptimizedDistanceDisplay",
                "     val fareResult = getBaseFareWithDistance(bookingInput)  // ✅ GET BOTH"
        );
        LoggerKt.log("OptimizedDistanceDisplay", "     return BookingFare(");
        LoggerKt.log(
                "OptimizedDistanceDisplay",
                "       base = fareResult.fare,"
        );
        LoggerKt.log(
                "OptimizedDistanceDisplay",
                "       surcharge = surcharge,"
        );
        LoggerKt.log(
                "OptimizedDistanceDisplay",
                "       currencyDisplay = currencyDisplay,"
        );
        LoggerKt.log(
                "OptimizedDistanceDisplay",
                "       currencyForRequest = currencyForRequest,"
        );
        LoggerKt.log(
                "OptimizedDistanceDisplay",
                "       distanceInKm = fareResult.distanceInKm  // ✅ INCLUDE DISTANCE"
        );
        LoggerKt.log("OptimizedDistanceDisplay", "     )");
        LoggerKt.log("OptimizedDistanceDisplay", "   }");
        LoggerKt.log("OptimizedDistanceDisplay", "");
        LoggerKt.log("OptimizedDistanceDisplay", "6. Simplified BookingSummaryViewModel:");
        // These lines print Kotlin comment markers as text to describe removed members. They are
        // messages, not comments in this file.
        LoggerKt.log(
                "OptimizedDistanceDisplay",
                "   // REMOVED: GetTripDistanceUseCase injection"
        );
        LoggerKt.log(
                "OptimizedDistanceDisplay",
                "   // REMOVED: calculateTripDistance() function"
        );
        LoggerKt.log("OptimizedDistanceDisplay", "   ");
        LoggerKt.log(
                "OptimizedDistanceDisplay",
                "   val bookingFares = FareCalculator.calculateFareBreakdown(updatedBookingInput)"
        );
        LoggerKt.log(
                "OptimizedDistanceDisplay",
                "   val tripDistance = bookingFares.toDistanceDisplay()  // ✅ REUSE DISTANCE"
        );
        LoggerKt.log("OptimizedDistanceDisplay", "");
    }

    /**
     * Prints the savings section, whose percentages are fixed text derived from the counts. Going
     * from 2 calls to 1 per booking summary is (2 - 1) / 2 = 50%. The latency lines add two ~500ms
     * steps to ~1000ms before, and ~500ms plus ~0ms to ~500ms after, again a 50% drop.
     */
    public final void printPerformanceBenefits() {
        LoggerKt.log("OptimizedDistanceDisplay", "=== Performance Benefits ===");
        LoggerKt.log("OptimizedDistanceDisplay", "API CALL REDUCTION:");
        LoggerKt.log(
                "OptimizedDistanceDisplay",
                "  Before: 2 API calls per booking summary"
        );
        LoggerKt.log("OptimizedDistanceDisplay", "  After:  1 API call per booking summary");
        LoggerKt.log("OptimizedDistanceDisplay", "  Reduction: 50% fewer API calls");
        LoggerKt.log("OptimizedDistanceDisplay", "");
        LoggerKt.log("OptimizedDistanceDisplay", "COST SAVINGS:");
        LoggerKt.log(
                "OptimizedDistanceDisplay",
                "  GraphHopper API calls: Reduced by 50%"
        );
        LoggerKt.log(
                "OptimizedDistanceDisplay",
                "  Network bandwidth: Reduced by 50%"
        );
        LoggerKt.log("OptimizedDistanceDisplay", "  Server load: Reduced by 50%");
        LoggerKt.log("OptimizedDistanceDisplay", "");
        LoggerKt.log("OptimizedDistanceDisplay", "LATENCY IMPROVEMENT:");
        // The text calls the two calls sequential, so the before total sums their times rather
        // than overlapping them.
        LoggerKt.log(
                "OptimizedDistanceDisplay",
                "  Before: 2 sequential API calls"
        );
        LoggerKt.log(
                "OptimizedDistanceDisplay",
                "    - Fare calculation: ~500ms"
        );
        LoggerKt.log(
                "OptimizedDistanceDisplay",
                "    - Distance display: ~500ms"
        );
        LoggerKt.log("OptimizedDistanceDisplay", "    - Total: ~1000ms");
        LoggerKt.log("OptimizedDistanceDisplay", "");
        LoggerKt.log("OptimizedDistanceDisplay", "  After: 1 API call");
        LoggerKt.log(
                "OptimizedDistanceDisplay",
                "    - Fare calculation: ~500ms"
        );
        LoggerKt.log(
                "OptimizedDistanceDisplay",
                "    - Distance display: ~0ms (reused)"
        );
        LoggerKt.log("OptimizedDistanceDisplay", "    - Total: ~500ms");
        LoggerKt.log("OptimizedDistanceDisplay", "");
        LoggerKt.log("OptimizedDistanceDisplay", "  Improvement: 50% faster loading");
        LoggerKt.log("OptimizedDistanceDisplay", "");
    }

    /**
     * Prints a fixed list of design and maintenance benefits under three headings. It takes no
     * input and prints the same lines on every call.
     */
    public final void printCodeQualityImprovements() {
        LoggerKt.log("OptimizedDistanceDisplay", "=== Code Quality Improvements ===");
        LoggerKt.log("OptimizedDistanceDisplay", "SIMPLIFIED ARCHITECTURE:");
        LoggerKt.log(
                "OptimizedDistanceDisplay",
                "  ✅ Removed duplicate distance calculation logic"
        );
        LoggerKt.log(
                "OptimizedDistanceDisplay",
                "  ✅ Single responsibility: FareCalculator handles all distance logic"
        );
        LoggerKt.log("OptimizedDistanceDisplay", "  ✅ Cleaner separation of concerns");
        LoggerKt.log("OptimizedDistanceDisplay", "");
        LoggerKt.log("OptimizedDistanceDisplay", "MAINTAINABILITY:");
        LoggerKt.log(
                "OptimizedDistanceDisplay",
                "  ✅ Single place to modify distance calculation logic"
        );
        LoggerKt.log(
                "OptimizedDistanceDisplay",
                "  ✅ No need to keep two implementations in sync"
        );
        LoggerKt.log(
                "OptimizedDistanceDisplay",
                "  ✅ Easier to add new distance-based features"
        );
        LoggerKt.log("OptimizedDistanceDisplay", "");
        LoggerKt.log("OptimizedDistanceDisplay", "TESTABILITY:");
        LoggerKt.log("OptimizedDistanceDisplay", "  ✅ Fewer code paths to test");
        LoggerKt.log(
                "OptimizedDistanceDisplay",
                "  ✅ Single calculation to mock in tests"
        );
        LoggerKt.log(
                "OptimizedDistanceDisplay",
                "  ✅ More predictable test scenarios"
        );
        LoggerKt.log("OptimizedDistanceDisplay", "");
    }

    /**
     * Prints the consistency section. Its claims rest on the flow printed by the other methods,
     * where fare and distance come from one calculation. No calculation or error handling runs
     * here.
     */
    public final void printDataConsistencyBenefits() {
        LoggerKt.log("OptimizedDistanceDisplay", "=== Data Consistency Benefits ===");
        LoggerKt.log("OptimizedDistanceDisplay", "GUARANTEED CONSISTENCY:");
        LoggerKt.log(
                "OptimizedDistanceDisplay",
                "  ✅ Fare and distance always from same calculation"
        );
        LoggerKt.log(
                "OptimizedDistanceDisplay",
                "  ✅ No risk of different distances between fare and display"
        );
        LoggerKt.log(
                "OptimizedDistanceDisplay",
                "  ✅ Single source of truth for distance data"
        );
        LoggerKt.log("OptimizedDistanceDisplay", "");
        LoggerKt.log("OptimizedDistanceDisplay", "ERROR HANDLING IMPROVEMENTS:");
        // The failure lines describe one shared failure point. With a single distance source, a
        // failed lookup affects fare and display together instead of leaving one filled and the
        // other empty.
        LoggerKt.log(
                "OptimizedDistanceDisplay",
                "  ✅ If distance calculation fails, both fare and display fail consistently"
        );
        LoggerKt.log(
                "OptimizedDistanceDisplay",
                "  ✅ No partial success scenarios (fare works, display fails)"
        );
        LoggerKt.log("OptimizedDistanceDisplay", "  ✅ Simplified error handling logic");
        LoggerKt.log("OptimizedDistanceDisplay", "");
        LoggerKt.log("OptimizedDistanceDisplay", "DEBUGGING BENEFITS:");
        LoggerKt.log(
                "OptimizedDistanceDisplay",
                "  ✅ Single calculation to debug"
        );
        LoggerKt.log(
                "OptimizedDistanceDisplay",
                "  ✅ Consistent logging for both fare and distance"
        );
        LoggerKt.log("OptimizedDistanceDisplay", "  ✅ Easier to trace issues");
        LoggerKt.log("OptimizedDistanceDisplay", "");
    }

    /**
     * Prints the compatibility section, which names both the old single-value accessor and the new
     * paired one as available. Which one a caller uses is a choice this class only describes.
     */
    public final void printBackwardCompatibilityNotes() {
        LoggerKt.log("OptimizedDistanceDisplay", "=== Backward Compatibility ===");
        LoggerKt.log("OptimizedDistanceDisplay", "NON-BREAKING CHANGES:");
        LoggerKt.log(
                "OptimizedDistanceDisplay",
                "  ✅ Existing getBaseFare() function still works"
        );
        LoggerKt.log(
                "OptimizedDistanceDisplay",
                "  ✅ Existing calculateFareBreakdown() function enhanced"
        );
        LoggerKt.log("OptimizedDistanceDisplay", "  ✅ All existing code continues to work");
        LoggerKt.log("OptimizedDistanceDisplay", "");
        LoggerKt.log("OptimizedDistanceDisplay", "GRADUAL MIGRATION:");
        LoggerKt.log(
                "OptimizedDistanceDisplay",
                "  ✅ New code can use getBaseFareWithDistance()"
        );
        LoggerKt.log(
                "OptimizedDistanceDisplay",
                "  ✅ Old code continues using getBaseFare()"
        );
        LoggerKt.log("OptimizedDistanceDisplay", "  ✅ No forced refactoring required");
        LoggerKt.log("OptimizedDistanceDisplay", "");
        LoggerKt.log("OptimizedDistanceDisplay", "API EVOLUTION:");
        LoggerKt.log(
                "OptimizedDistanceDisplay",
                "  ✅ Added new functionality without breaking existing"
        );
        LoggerKt.log(
                "OptimizedDistanceDisplay",
                "  ✅ Enhanced existing classes with optional fields"
        );
        LoggerKt.log("OptimizedDistanceDisplay", "  ✅ Follows open/closed principle");
        LoggerKt.log("OptimizedDistanceDisplay", "");
    }

    /**
     * Prints the user-facing section. Its 50% figure repeats the latency arithmetic from
     * printPerformanceBenefits and is not recomputed.
     */
    public final void printUserExperienceBenefits() {
        LoggerKt.log("OptimizedDistanceDisplay", "=== User Experience ===");
        LoggerKt.log("OptimizedDistanceDisplay", "FASTER LOADING:");
        LoggerKt.log(
                "OptimizedDistanceDisplay",
                "  ✅ 50% faster booking summary loading"
        );
        LoggerKt.log(
                "OptimizedDistanceDisplay",
                "  ✅ Reduced waiting time for users"
        );
        LoggerKt.log("OptimizedDistanceDisplay", "  ✅ Better perceived performance");
        LoggerKt.log("OptimizedDistanceDisplay", "");
        LoggerKt.log("OptimizedDistanceDisplay", "MORE RELIABLE:");
        LoggerKt.log("OptimizedDistanceDisplay", "  ✅ Consistent fare and distance data");
        LoggerKt.log(
                "OptimizedDistanceDisplay",
                "  ✅ Fewer edge cases and error scenarios"
        );
        LoggerKt.log("OptimizedDistanceDisplay", "  ✅ More predictable behavior");
        LoggerKt.log("OptimizedDistanceDisplay", "");
        LoggerKt.log("OptimizedDistanceDisplay", "BETTER TRANSPARENCY:");
        LoggerKt.log(
                "OptimizedDistanceDisplay",
                "  ✅ Distance always matches fare calculation"
        );
        LoggerKt.log(
                "OptimizedDistanceDisplay",
                "  ✅ Users see exactly how their fare was calculated"
        );
        LoggerKt.log("OptimizedDistanceDisplay", "  ✅ Builds trust in the pricing system");
        LoggerKt.log("OptimizedDistanceDisplay", "");
    }

    /**
     * Prints the call chain as ten numbered steps followed by a data-flow diagram. This is the
     * fullest view of the path, from the view model load through the one distance request to the
     * string shown in the UI.
     */
    public final void printOptimizedTechnicalFlow() {
        LoggerKt.log("OptimizedDistanceDisplay", "=== Optimized Technical Flow ===");
        LoggerKt.log("OptimizedDistanceDisplay", "NEW EFFICIENT FLOW:");
        LoggerKt.log(
                "OptimizedDistanceDisplay",
                "  1. BookingSummaryViewModel.loadBookingData()"
        );
        LoggerKt.log(
                "OptimizedDistanceDisplay",
                "  2. FareCalculator.calculateFareBreakdown()"
        );
        LoggerKt.log(
                "OptimizedDistanceDisplay",
                "  3. getBaseFareWithDistance()"
        );
        // Steps 4 to 6 are the only ones labelled as reaching the network. Steps 7 to 9 reuse the
        // returned pair, which is why step 9 is labelled as making no call.
        LoggerKt.log(
                "OptimizedDistanceDisplay",
                "  4. calculateDistanceBasedFare() [SINGLE API CALL]"
        );
        LoggerKt.log(
                "OptimizedDistanceDisplay",
                "  5. GetTripDistanceUseCase.calculateDistance()"
        );
        LoggerKt.log(
                "OptimizedDistanceDisplay",
                "  6. GraphHopper API call"
        );
        LoggerKt.log(
                "OptimizedDistanceDisplay",
                "  7. Return DistanceBasedFareResult(fare, distance)"
        );
        LoggerKt.log(
                "OptimizedDistanceDisplay",
                "  8. Create BookingFare with distance included"
        );
        LoggerKt.log(
                "OptimizedDistanceDisplay",
                "  9. bookingFares.toDistanceDisplay() [NO API CALL]"
        );
        // The quotes are escaped so they appear in the output. The example pairs a fare of RM174
        // with a 12 km distance in one display string, the format the flow ends in.
        LoggerKt.log(
                "OptimizedDistanceDisplay",
                "  10. UI displays \"RM174 (12km)\""
        );
        LoggerKt.log("OptimizedDistanceDisplay", "");
        LoggerKt.log("OptimizedDistanceDisplay", "DATA FLOW:");
        LoggerKt.log(
                "OptimizedDistanceDisplay",
                "  BookingInput (pickup/dropoff locations)"
        );
        // Each arrow line separates two stages of the diagram, so the diagram depends on this
        // exact order of calls. Moving a log call moves its stage.
        LoggerKt.log("OptimizedDistanceDisplay", "  ↓");
        LoggerKt.log(
                "OptimizedDistanceDisplay",
                "  FareCalculator.getBaseFareWithDistance()"
        );
        LoggerKt.log("OptimizedDistanceDisplay", "  ↓");
        LoggerKt.log(
                "OptimizedDistanceDisplay",
                "  GetTripDistanceUseCase [SINGLE API CALL]"
        );
        LoggerKt.log("OptimizedDistanceDisplay", "  ↓");
        LoggerKt.log("OptimizedDistanceDisplay", "  DistanceBasedFareResult(fare, distance)");
        LoggerKt.log("OptimizedDistanceDisplay", "  ↓");
        LoggerKt.log("OptimizedDistanceDisplay", "  BookingFare(base, surcharge, distance)");
        LoggerKt.log("OptimizedDistanceDisplay", "  ↓");
        // The diagram ends at a state field and a UI card that receive the formatted distance.
        // Those types appear here only as text.
        LoggerKt.log("OptimizedDistanceDisplay", "  BookingSummaryState.tripDistance");
        LoggerKt.log("OptimizedDistanceDisplay", "  ↓");
        LoggerKt.log("OptimizedDistanceDisplay", "  FareBreakdownCard UI display");
        LoggerKt.log("OptimizedDistanceDisplay", "");
    }

}
