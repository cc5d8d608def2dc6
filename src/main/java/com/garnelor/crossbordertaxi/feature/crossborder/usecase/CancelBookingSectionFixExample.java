/*
 * Writes a fixed, human-readable explanation of the cancel-booking section on the booking
 * confirmation screen to the app log, one LoggerKt.a call per line. Each public method covers one
 * topic: the two screen states and what each showed, the code edits described, the resulting
 * layout, the user's path, the render structure and navigation chain, and the elements both states
 * share. The methods hold no state and never call each other, so they can run in any order or
 * alone. None of them touches the screen or the view model; they only emit text.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.usecase;

import androidx.compose.runtime.internal.StabilityInferred;

import com.garnelor.crossbordertaxi.shared.utils.LoggerKt;

@StabilityInferred(parameters = 1)
public final class CancelBookingSectionFixExample {
   /**
    * The class has no instance fields, so every instance writes exactly the same output.
    */
   public static final int $stable = 0;

   /**
    * Logs the starting situation. The screen has two states selected by showSuccessState, and the
    * card lists show that the normal state had the cancel section while the success state did not.
    */
   public final void printProblemDescription() {
      // Every call in this class repeats the same literal tag, so renaming the tag means editing
      // each line separately.
      LoggerKt.log("CancelBookingSectionFix", "=== CancelBookingSection Not Showing Issue ===");
      LoggerKt.log("CancelBookingSectionFix", "PROBLEM: CancelBookingSection was missing in success state");
      LoggerKt.log("CancelBookingSectionFix", "");
      LoggerKt.log("CancelBookingSectionFix", "BookingConfirmScreen has two states:");
      LoggerKt.log("CancelBookingSectionFix", "  1. Normal State (showSuccessState = false)");
      LoggerKt.log("CancelBookingSectionFix", "  2. Success State (showSuccessState = true)");
      LoggerKt.log("CancelBookingSectionFix", "");
      // Each card is its own log call, so the listing here is six messages for the normal state
      // and five for the success state. The last success-state message carries the missing mark.
      LoggerKt.log("CancelBookingSectionFix", "BEFORE (❌ Missing CancelBookingSection):");
      LoggerKt.log("CancelBookingSectionFix", "  Normal State:");
      LoggerKt.log("CancelBookingSectionFix", "    ✅ Booking Confirmed Card");
      LoggerKt.log("CancelBookingSectionFix", "    ✅ Booking Status Card");
      LoggerKt.log("CancelBookingSectionFix", "    ✅ Trip Details Card");
      LoggerKt.log("CancelBookingSectionFix", "    ✅ Important Reminders Card");
      LoggerKt.log("CancelBookingSectionFix", "    ✅ Action Buttons");
      LoggerKt.log("CancelBookingSectionFix", "    ✅ CancelBookingSection");
      LoggerKt.log("CancelBookingSectionFix", "");
      LoggerKt.log("CancelBookingSectionFix", "  Success State:");
      LoggerKt.log("CancelBookingSectionFix", "    ✅ Success Icon Card");
      LoggerKt.log("CancelBookingSectionFix", "    ✅ Booking ID Card");
      LoggerKt.log("CancelBookingSectionFix", "    ✅ Trip Details Card");
      LoggerKt.log("CancelBookingSectionFix", "    ✅ Action Buttons");
      LoggerKt.log("CancelBookingSectionFix", "    ❌ CancelBookingSection (MISSING!)");
      LoggerKt.log("CancelBookingSectionFix", "");
      // This closing line gives the outcome for users. The last line of printAfterFix states the
      // opposite outcome.
      LoggerKt.log("CancelBookingSectionFix", "RESULT: Users couldn't cancel booking in success state");
   }

   /**
    * Logs the described code edits as Kotlin snippets in three numbered steps. The first adds an
    * onCancelBooking parameter to SuccessStateContent. The second has the caller pass a lambda
    * that sends BookingConfirmIntent.CancelBooking to the view model. The third adds a
    * CancelBookingSection item inside its LazyColumn.
    */
   public final void printFixChanges() {
      LoggerKt.log("CancelBookingSectionFix", "=== The Fix ===");
      LoggerKt.log("CancelBookingSectionFix", "SOLUTION: Add CancelBookingSection to SuccessStateContent");
      LoggerKt.log("CancelBookingSectionFix", "");
      LoggerKt.log("CancelBookingSectionFix", "Changes Made:");
      LoggerKt.log("CancelBookingSectionFix", "");
      // Snippet indentation lives as leading spaces inside each string, because every call writes
      // exactly one message and nothing here joins them.
      LoggerKt.log("CancelBookingSectionFix", "1. Updated SuccessStateContent function signature:");
      LoggerKt.log("CancelBookingSectionFix", "   private fun SuccessStateContent(");
      LoggerKt.log("CancelBookingSectionFix", "     // ... existing parameters ...");
      LoggerKt.log("CancelBookingSectionFix", "     onCancelBooking: () -> Unit,  // ✅ ADDED");
      LoggerKt.log("CancelBookingSectionFix", "     // ... other parameters ...");
      LoggerKt.log("CancelBookingSectionFix", "   )");
      LoggerKt.log("CancelBookingSectionFix", "");
      LoggerKt.log("CancelBookingSectionFix", "2. Updated SuccessStateContent call:");
      LoggerKt.log("CancelBookingSectionFix", "   SuccessStateContent(");
      LoggerKt.log("CancelBookingSectionFix", "     // ... existing parameters ...");
      // This lambda text starts the same intent that printTechnicalDetails traces through to the
      // cancel screen.
      LoggerKt.log("CancelBookingSectionFix", "     onCancelBooking = { viewModel.processIntent(BookingConfirmIntent.CancelBooking) },  // ✅ ADDED");
      LoggerKt.log("CancelBookingSectionFix", "     // ... other parameters ...");
      LoggerKt.log("CancelBookingSectionFix", "   )");
      LoggerKt.log("CancelBookingSectionFix", "");
      LoggerKt.log("CancelBookingSectionFix", "3. Added CancelBookingSection to SuccessStateContent:");
      // Only the added item is spelled out. Elided parts of the snippet are logged literally as
      // comment text inside the strings.
      LoggerKt.log("CancelBookingSectionFix", "   LazyColumn {");
      LoggerKt.log("CancelBookingSectionFix", "     // ... existing items ...");
      LoggerKt.log("CancelBookingSectionFix", "     item {");
      LoggerKt.log("CancelBookingSectionFix", "       CancelBookingSection(");
      LoggerKt.log("CancelBookingSectionFix", "         onCancelBooking = onCancelBooking,  // ✅ ADDED");
      LoggerKt.log("CancelBookingSectionFix", "         strings = strings");
      LoggerKt.log("CancelBookingSectionFix", "       )");
      LoggerKt.log("CancelBookingSectionFix", "     }");
      LoggerKt.log("CancelBookingSectionFix", "   }");
      LoggerKt.log("CancelBookingSectionFix", "");
   }

   /**
    * Logs the resulting layout using the same card listings as printProblemDescription. The
    * listings match entry for entry except the final success-state line, which now carries a check
    * mark; the headers and the summary line also differ.
    */
   public final void printAfterFix() {
      LoggerKt.log("CancelBookingSectionFix", "=== After Fix ===");
      // The state explanation that opens printProblemDescription is not repeated here, so this
      // output reads best after that method's.
      LoggerKt.log("CancelBookingSectionFix", "AFTER (✅ CancelBookingSection Available in Both States):");
      LoggerKt.log("CancelBookingSectionFix", "");
      LoggerKt.log("CancelBookingSectionFix", "  Normal State:");
      LoggerKt.log("CancelBookingSectionFix", "    ✅ Booking Confirmed Card");
      LoggerKt.log("CancelBookingSectionFix", "    ✅ Booking Status Card");
      LoggerKt.log("CancelBookingSectionFix", "    ✅ Trip Details Card");
      LoggerKt.log("CancelBookingSectionFix", "    ✅ Important Reminders Card");
      LoggerKt.log("CancelBookingSectionFix", "    ✅ Action Buttons");
      LoggerKt.log("CancelBookingSectionFix", "    ✅ CancelBookingSection");
      LoggerKt.log("CancelBookingSectionFix", "");
      LoggerKt.log("CancelBookingSectionFix", "  Success State:");
      LoggerKt.log("CancelBookingSectionFix", "    ✅ Success Icon Card");
      LoggerKt.log("CancelBookingSectionFix", "    ✅ Booking ID Card");
      LoggerKt.log("CancelBookingSectionFix", "    ✅ Trip Details Card");
      LoggerKt.log("CancelBookingSectionFix", "    ✅ Action Buttons");
      LoggerKt.log("CancelBookingSectionFix", "    ✅ CancelBookingSection (NOW AVAILABLE!)");
      LoggerKt.log("CancelBookingSectionFix", "");
      LoggerKt.log("CancelBookingSectionFix", "RESULT: Users can now cancel booking in both states");
   }

   /**
    * Logs the same six-step user journey twice, and the two versions differ only at steps five and
    * six. A list of five benefits follows.
    */
   public final void printUserExperience() {
      LoggerKt.log("CancelBookingSectionFix", "=== User Experience ===");
      LoggerKt.log("CancelBookingSectionFix", "BEFORE (❌ Inconsistent Experience):");
      LoggerKt.log("CancelBookingSectionFix", "  1. User completes booking");
      LoggerKt.log("CancelBookingSectionFix", "  2. App shows success state");
      LoggerKt.log("CancelBookingSectionFix", "  3. User wants to cancel booking");
      LoggerKt.log("CancelBookingSectionFix", "  4. User looks for cancel option");
      LoggerKt.log("CancelBookingSectionFix", "  5. Cancel option not found! ❌");
      LoggerKt.log("CancelBookingSectionFix", "  6. User confused and frustrated");
      LoggerKt.log("CancelBookingSectionFix", "");
      // Steps one to four repeat the earlier list word for word, so the contrast falls on the last
      // two steps.
      LoggerKt.log("CancelBookingSectionFix", "AFTER (✅ Consistent Experience):");
      LoggerKt.log("CancelBookingSectionFix", "  1. User completes booking");
      LoggerKt.log("CancelBookingSectionFix", "  2. App shows success state");
      LoggerKt.log("CancelBookingSectionFix", "  3. User wants to cancel booking");
      LoggerKt.log("CancelBookingSectionFix", "  4. User looks for cancel option");
      LoggerKt.log("CancelBookingSectionFix", "  5. Cancel option found! ✅");
      LoggerKt.log("CancelBookingSectionFix", "  6. User can cancel booking successfully");
      LoggerKt.log("CancelBookingSectionFix", "");
      LoggerKt.log("CancelBookingSectionFix", "Benefits:");
      LoggerKt.log("CancelBookingSectionFix", "  ✅ Consistent UI across both states");
      LoggerKt.log("CancelBookingSectionFix", "  ✅ Users can cancel booking anytime");
      LoggerKt.log("CancelBookingSectionFix", "  ✅ Better user experience");
      LoggerKt.log("CancelBookingSectionFix", "  ✅ Reduced user confusion");
      LoggerKt.log("CancelBookingSectionFix", "  ✅ Improved app usability");
   }

   /**
    * Logs a sketch of three things: the render branch on state.showSuccessState, the signature of
    * the cancel section composable, and the navigation chain that a click on it starts.
    */
   public final void printTechnicalDetails() {
      LoggerKt.log("CancelBookingSectionFix", "=== Technical Details ===");
      LoggerKt.log("CancelBookingSectionFix", "Code Structure:");
      LoggerKt.log("CancelBookingSectionFix", "");
      // In the sketch, the success branch calls SuccessStateContent, while the normal branch
      // builds its LazyColumn inline, and both end up containing CancelBookingSection.
      LoggerKt.log("CancelBookingSectionFix", "BookingConfirmScreen.Render():");
      LoggerKt.log("CancelBookingSectionFix", "  if (state.showSuccessState) {");
      LoggerKt.log("CancelBookingSectionFix", "    SuccessStateContent(...)  // ✅ Now includes CancelBookingSection");
      LoggerKt.log("CancelBookingSectionFix", "  } else {");
      LoggerKt.log("CancelBookingSectionFix", "    LazyColumn {");
      LoggerKt.log("CancelBookingSectionFix", "      // ... other items ...");
      LoggerKt.log("CancelBookingSectionFix", "      CancelBookingSection(...)  // ✅ Already existed");
      LoggerKt.log("CancelBookingSectionFix", "    }");
      LoggerKt.log("CancelBookingSectionFix", "  }");
      LoggerKt.log("CancelBookingSectionFix", "");
      // The composable is shown taking a click callback and a LocalizedStrings value, with its
      // body summarised as comments rather than code.
      LoggerKt.log("CancelBookingSectionFix", "CancelBookingSection Function:");
      LoggerKt.log("CancelBookingSectionFix", "  @Composable");
      LoggerKt.log("CancelBookingSectionFix", "  private fun CancelBookingSection(");
      LoggerKt.log("CancelBookingSectionFix", "    onCancelBooking: () -> Unit,");
      LoggerKt.log("CancelBookingSectionFix", "    strings: LocalizedStrings");
      LoggerKt.log("CancelBookingSectionFix", "  ) {");
      LoggerKt.log("CancelBookingSectionFix", "    // Red text with 'Cancel Booking'");
      LoggerKt.log("CancelBookingSectionFix", "    // Clickable to trigger onCancelBooking()");
      LoggerKt.log("CancelBookingSectionFix", "  }");
      LoggerKt.log("CancelBookingSectionFix", "");
      // The chain is logged as four arrow steps after the click, ending with CancelTripScreen
      // receiving state.bookingId. These are descriptions only, and nothing in this method starts
      // navigation.
      LoggerKt.log("CancelBookingSectionFix", "Navigation Flow:");
      LoggerKt.log("CancelBookingSectionFix", "  CancelBookingSection clicked");
      LoggerKt.log("CancelBookingSectionFix", "  → onCancelBooking() called");
      LoggerKt.log("CancelBookingSectionFix", "  → viewModel.processIntent(BookingConfirmIntent.CancelBooking)");
      LoggerKt.log("CancelBookingSectionFix", "  → BookingConfirmNavigationEvent.CancelBooking emitted");
      LoggerKt.log("CancelBookingSectionFix", "  → navigator.push(CancelTripScreen(state.bookingId))");
      LoggerKt.log("CancelBookingSectionFix", "");
   }

   /**
    * Logs which elements both states share and which belong to one state only. The output lists
    * three shared items, three cards for the normal state and two for the success state.
    */
   public final void printUiConsistency() {
      LoggerKt.log("CancelBookingSectionFix", "=== UI Consistency ===");
      LoggerKt.log("CancelBookingSectionFix", "Consistent Elements Across Both States:");
      LoggerKt.log("CancelBookingSectionFix", "");
      LoggerKt.log("CancelBookingSectionFix", "  ✅ Trip Details Card");
      LoggerKt.log("CancelBookingSectionFix", "  ✅ Action Buttons (My Bookings, Email Support)");
      LoggerKt.log("CancelBookingSectionFix", "  ✅ CancelBookingSection (NOW CONSISTENT!)");
      LoggerKt.log("CancelBookingSectionFix", "");
      LoggerKt.log("CancelBookingSectionFix", "State-Specific Elements:");
      LoggerKt.log("CancelBookingSectionFix", "");
      LoggerKt.log("CancelBookingSectionFix", "  Normal State Only:");
      LoggerKt.log("CancelBookingSectionFix", "    - Booking Confirmed Card");
      LoggerKt.log("CancelBookingSectionFix", "    - Booking Status Card");
      LoggerKt.log("CancelBookingSectionFix", "    - Important Reminders Card");
      LoggerKt.log("CancelBookingSectionFix", "");
      LoggerKt.log("CancelBookingSectionFix", "  Success State Only:");
      LoggerKt.log("CancelBookingSectionFix", "    - Success Icon Card");
      LoggerKt.log("CancelBookingSectionFix", "    - Booking ID Card");
      LoggerKt.log("CancelBookingSectionFix", "");
      // The closing summary sums up the split above: core actions are shared, and each state keeps
      // its own cards.
      LoggerKt.log("CancelBookingSectionFix", "Result: Consistent core functionality with state-appropriate content");
   }
}
