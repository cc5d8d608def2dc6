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
      LoggerKt.a("CancelBookingSectionFix", "=== CancelBookingSection Not Showing Issue ===");
      LoggerKt.a("CancelBookingSectionFix", "PROBLEM: CancelBookingSection was missing in success state");
      LoggerKt.a("CancelBookingSectionFix", "");
      LoggerKt.a("CancelBookingSectionFix", "BookingConfirmScreen has two states:");
      LoggerKt.a("CancelBookingSectionFix", "  1. Normal State (showSuccessState = false)");
      LoggerKt.a("CancelBookingSectionFix", "  2. Success State (showSuccessState = true)");
      LoggerKt.a("CancelBookingSectionFix", "");
      // Each card is its own log call, so the listing here is six messages for the normal state
      // and five for the success state. The last success-state message carries the missing mark.
      LoggerKt.a("CancelBookingSectionFix", "BEFORE (❌ Missing CancelBookingSection):");
      LoggerKt.a("CancelBookingSectionFix", "  Normal State:");
      LoggerKt.a("CancelBookingSectionFix", "    ✅ Booking Confirmed Card");
      LoggerKt.a("CancelBookingSectionFix", "    ✅ Booking Status Card");
      LoggerKt.a("CancelBookingSectionFix", "    ✅ Trip Details Card");
      LoggerKt.a("CancelBookingSectionFix", "    ✅ Important Reminders Card");
      LoggerKt.a("CancelBookingSectionFix", "    ✅ Action Buttons");
      LoggerKt.a("CancelBookingSectionFix", "    ✅ CancelBookingSection");
      LoggerKt.a("CancelBookingSectionFix", "");
      LoggerKt.a("CancelBookingSectionFix", "  Success State:");
      LoggerKt.a("CancelBookingSectionFix", "    ✅ Success Icon Card");
      LoggerKt.a("CancelBookingSectionFix", "    ✅ Booking ID Card");
      LoggerKt.a("CancelBookingSectionFix", "    ✅ Trip Details Card");
      LoggerKt.a("CancelBookingSectionFix", "    ✅ Action Buttons");
      LoggerKt.a("CancelBookingSectionFix", "    ❌ CancelBookingSection (MISSING!)");
      LoggerKt.a("CancelBookingSectionFix", "");
      // This closing line gives the outcome for users. The last line of printAfterFix states the
      // opposite outcome.
      LoggerKt.a("CancelBookingSectionFix", "RESULT: Users couldn't cancel booking in success state");
   }

   /**
    * Logs the described code edits as Kotlin snippets in three numbered steps. The first adds an
    * onCancelBooking parameter to SuccessStateContent. The second has the caller pass a lambda
    * that sends BookingConfirmIntent.CancelBooking to the view model. The third adds a
    * CancelBookingSection item inside its LazyColumn.
    */
   public final void printFixChanges() {
      LoggerKt.a("CancelBookingSectionFix", "=== The Fix ===");
      LoggerKt.a("CancelBookingSectionFix", "SOLUTION: Add CancelBookingSection to SuccessStateContent");
      LoggerKt.a("CancelBookingSectionFix", "");
      LoggerKt.a("CancelBookingSectionFix", "Changes Made:");
      LoggerKt.a("CancelBookingSectionFix", "");
      // Snippet indentation lives as leading spaces inside each string, because every call writes
      // exactly one message and nothing here joins them.
      LoggerKt.a("CancelBookingSectionFix", "1. Updated SuccessStateContent function signature:");
      LoggerKt.a("CancelBookingSectionFix", "   private fun SuccessStateContent(");
      LoggerKt.a("CancelBookingSectionFix", "     // ... existing parameters ...");
      LoggerKt.a("CancelBookingSectionFix", "     onCancelBooking: () -> Unit,  // ✅ ADDED");
      LoggerKt.a("CancelBookingSectionFix", "     // ... other parameters ...");
      LoggerKt.a("CancelBookingSectionFix", "   )");
      LoggerKt.a("CancelBookingSectionFix", "");
      LoggerKt.a("CancelBookingSectionFix", "2. Updated SuccessStateContent call:");
      LoggerKt.a("CancelBookingSectionFix", "   SuccessStateContent(");
      LoggerKt.a("CancelBookingSectionFix", "     // ... existing parameters ...");
      // This lambda text starts the same intent that printTechnicalDetails traces through to the
      // cancel screen.
      LoggerKt.a("CancelBookingSectionFix", "     onCancelBooking = { viewModel.processIntent(BookingConfirmIntent.CancelBooking) },  // ✅ ADDED");
      LoggerKt.a("CancelBookingSectionFix", "     // ... other parameters ...");
      LoggerKt.a("CancelBookingSectionFix", "   )");
      LoggerKt.a("CancelBookingSectionFix", "");
      LoggerKt.a("CancelBookingSectionFix", "3. Added CancelBookingSection to SuccessStateContent:");
      // Only the added item is spelled out. Elided parts of the snippet are logged literally as
      // comment text inside the strings.
      LoggerKt.a("CancelBookingSectionFix", "   LazyColumn {");
      LoggerKt.a("CancelBookingSectionFix", "     // ... existing items ...");
      LoggerKt.a("CancelBookingSectionFix", "     item {");
      LoggerKt.a("CancelBookingSectionFix", "       CancelBookingSection(");
      LoggerKt.a("CancelBookingSectionFix", "         onCancelBooking = onCancelBooking,  // ✅ ADDED");
      LoggerKt.a("CancelBookingSectionFix", "         strings = strings");
      LoggerKt.a("CancelBookingSectionFix", "       )");
      LoggerKt.a("CancelBookingSectionFix", "     }");
      LoggerKt.a("CancelBookingSectionFix", "   }");
      LoggerKt.a("CancelBookingSectionFix", "");
   }

   /**
    * Logs the resulting layout using the same card listings as printProblemDescription. The
    * listings match entry for entry except the final success-state line, which now carries a check
    * mark; the headers and the summary line also differ.
    */
   public final void printAfterFix() {
      LoggerKt.a("CancelBookingSectionFix", "=== After Fix ===");
      // The state explanation that opens printProblemDescription is not repeated here, so this
      // output reads best after that method's.
      LoggerKt.a("CancelBookingSectionFix", "AFTER (✅ CancelBookingSection Available in Both States):");
      LoggerKt.a("CancelBookingSectionFix", "");
      LoggerKt.a("CancelBookingSectionFix", "  Normal State:");
      LoggerKt.a("CancelBookingSectionFix", "    ✅ Booking Confirmed Card");
      LoggerKt.a("CancelBookingSectionFix", "    ✅ Booking Status Card");
      LoggerKt.a("CancelBookingSectionFix", "    ✅ Trip Details Card");
      LoggerKt.a("CancelBookingSectionFix", "    ✅ Important Reminders Card");
      LoggerKt.a("CancelBookingSectionFix", "    ✅ Action Buttons");
      LoggerKt.a("CancelBookingSectionFix", "    ✅ CancelBookingSection");
      LoggerKt.a("CancelBookingSectionFix", "");
      LoggerKt.a("CancelBookingSectionFix", "  Success State:");
      LoggerKt.a("CancelBookingSectionFix", "    ✅ Success Icon Card");
      LoggerKt.a("CancelBookingSectionFix", "    ✅ Booking ID Card");
      LoggerKt.a("CancelBookingSectionFix", "    ✅ Trip Details Card");
      LoggerKt.a("CancelBookingSectionFix", "    ✅ Action Buttons");
      LoggerKt.a("CancelBookingSectionFix", "    ✅ CancelBookingSection (NOW AVAILABLE!)");
      LoggerKt.a("CancelBookingSectionFix", "");
      LoggerKt.a("CancelBookingSectionFix", "RESULT: Users can now cancel booking in both states");
   }

   /**
    * Logs the same six-step user journey twice, and the two versions differ only at steps five and
    * six. A list of five benefits follows.
    */
   public final void printUserExperience() {
      LoggerKt.a("CancelBookingSectionFix", "=== User Experience ===");
      LoggerKt.a("CancelBookingSectionFix", "BEFORE (❌ Inconsistent Experience):");
      LoggerKt.a("CancelBookingSectionFix", "  1. User completes booking");
      LoggerKt.a("CancelBookingSectionFix", "  2. App shows success state");
      LoggerKt.a("CancelBookingSectionFix", "  3. User wants to cancel booking");
      LoggerKt.a("CancelBookingSectionFix", "  4. User looks for cancel option");
      LoggerKt.a("CancelBookingSectionFix", "  5. Cancel option not found! ❌");
      LoggerKt.a("CancelBookingSectionFix", "  6. User confused and frustrated");
      LoggerKt.a("CancelBookingSectionFix", "");
      // Steps one to four repeat the earlier list word for word, so the contrast falls on the last
      // two steps.
      LoggerKt.a("CancelBookingSectionFix", "AFTER (✅ Consistent Experience):");
      LoggerKt.a("CancelBookingSectionFix", "  1. User completes booking");
      LoggerKt.a("CancelBookingSectionFix", "  2. App shows success state");
      LoggerKt.a("CancelBookingSectionFix", "  3. User wants to cancel booking");
      LoggerKt.a("CancelBookingSectionFix", "  4. User looks for cancel option");
      LoggerKt.a("CancelBookingSectionFix", "  5. Cancel option found! ✅");
      LoggerKt.a("CancelBookingSectionFix", "  6. User can cancel booking successfully");
      LoggerKt.a("CancelBookingSectionFix", "");
      LoggerKt.a("CancelBookingSectionFix", "Benefits:");
      LoggerKt.a("CancelBookingSectionFix", "  ✅ Consistent UI across both states");
      LoggerKt.a("CancelBookingSectionFix", "  ✅ Users can cancel booking anytime");
      LoggerKt.a("CancelBookingSectionFix", "  ✅ Better user experience");
      LoggerKt.a("CancelBookingSectionFix", "  ✅ Reduced user confusion");
      LoggerKt.a("CancelBookingSectionFix", "  ✅ Improved app usability");
   }

   /**
    * Logs a sketch of three things: the render branch on state.showSuccessState, the signature of
    * the cancel section composable, and the navigation chain that a click on it starts.
    */
   public final void printTechnicalDetails() {
      LoggerKt.a("CancelBookingSectionFix", "=== Technical Details ===");
      LoggerKt.a("CancelBookingSectionFix", "Code Structure:");
      LoggerKt.a("CancelBookingSectionFix", "");
      // In the sketch, the success branch calls SuccessStateContent, while the normal branch
      // builds its LazyColumn inline, and both end up containing CancelBookingSection.
      LoggerKt.a("CancelBookingSectionFix", "BookingConfirmScreen.Render():");
      LoggerKt.a("CancelBookingSectionFix", "  if (state.showSuccessState) {");
      LoggerKt.a("CancelBookingSectionFix", "    SuccessStateContent(...)  // ✅ Now includes CancelBookingSection");
      LoggerKt.a("CancelBookingSectionFix", "  } else {");
      LoggerKt.a("CancelBookingSectionFix", "    LazyColumn {");
      LoggerKt.a("CancelBookingSectionFix", "      // ... other items ...");
      LoggerKt.a("CancelBookingSectionFix", "      CancelBookingSection(...)  // ✅ Already existed");
      LoggerKt.a("CancelBookingSectionFix", "    }");
      LoggerKt.a("CancelBookingSectionFix", "  }");
      LoggerKt.a("CancelBookingSectionFix", "");
      // The composable is shown taking a click callback and a LocalizedStrings value, with its
      // body summarised as comments rather than code.
      LoggerKt.a("CancelBookingSectionFix", "CancelBookingSection Function:");
      LoggerKt.a("CancelBookingSectionFix", "  @Composable");
      LoggerKt.a("CancelBookingSectionFix", "  private fun CancelBookingSection(");
      LoggerKt.a("CancelBookingSectionFix", "    onCancelBooking: () -> Unit,");
      LoggerKt.a("CancelBookingSectionFix", "    strings: LocalizedStrings");
      LoggerKt.a("CancelBookingSectionFix", "  ) {");
      LoggerKt.a("CancelBookingSectionFix", "    // Red text with 'Cancel Booking'");
      LoggerKt.a("CancelBookingSectionFix", "    // Clickable to trigger onCancelBooking()");
      LoggerKt.a("CancelBookingSectionFix", "  }");
      LoggerKt.a("CancelBookingSectionFix", "");
      // The chain is logged as four arrow steps after the click, ending with CancelTripScreen
      // receiving state.bookingId. These are descriptions only, and nothing in this method starts
      // navigation.
      LoggerKt.a("CancelBookingSectionFix", "Navigation Flow:");
      LoggerKt.a("CancelBookingSectionFix", "  CancelBookingSection clicked");
      LoggerKt.a("CancelBookingSectionFix", "  → onCancelBooking() called");
      LoggerKt.a("CancelBookingSectionFix", "  → viewModel.processIntent(BookingConfirmIntent.CancelBooking)");
      LoggerKt.a("CancelBookingSectionFix", "  → BookingConfirmNavigationEvent.CancelBooking emitted");
      LoggerKt.a("CancelBookingSectionFix", "  → navigator.push(CancelTripScreen(state.bookingId))");
      LoggerKt.a("CancelBookingSectionFix", "");
   }

   /**
    * Logs which elements both states share and which belong to one state only. The output lists
    * three shared items, three cards for the normal state and two for the success state.
    */
   public final void printUiConsistency() {
      LoggerKt.a("CancelBookingSectionFix", "=== UI Consistency ===");
      LoggerKt.a("CancelBookingSectionFix", "Consistent Elements Across Both States:");
      LoggerKt.a("CancelBookingSectionFix", "");
      LoggerKt.a("CancelBookingSectionFix", "  ✅ Trip Details Card");
      LoggerKt.a("CancelBookingSectionFix", "  ✅ Action Buttons (My Bookings, Email Support)");
      LoggerKt.a("CancelBookingSectionFix", "  ✅ CancelBookingSection (NOW CONSISTENT!)");
      LoggerKt.a("CancelBookingSectionFix", "");
      LoggerKt.a("CancelBookingSectionFix", "State-Specific Elements:");
      LoggerKt.a("CancelBookingSectionFix", "");
      LoggerKt.a("CancelBookingSectionFix", "  Normal State Only:");
      LoggerKt.a("CancelBookingSectionFix", "    - Booking Confirmed Card");
      LoggerKt.a("CancelBookingSectionFix", "    - Booking Status Card");
      LoggerKt.a("CancelBookingSectionFix", "    - Important Reminders Card");
      LoggerKt.a("CancelBookingSectionFix", "");
      LoggerKt.a("CancelBookingSectionFix", "  Success State Only:");
      LoggerKt.a("CancelBookingSectionFix", "    - Success Icon Card");
      LoggerKt.a("CancelBookingSectionFix", "    - Booking ID Card");
      LoggerKt.a("CancelBookingSectionFix", "");
      // The closing summary sums up the split above: core actions are shared, and each state keeps
      // its own cards.
      LoggerKt.a("CancelBookingSectionFix", "Result: Consistent core functionality with state-appropriate content");
   }
}
