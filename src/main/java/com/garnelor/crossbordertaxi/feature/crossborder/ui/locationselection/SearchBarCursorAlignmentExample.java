/*
 * Holds only text: each public method sends a fixed sequence of lines to LoggerKt.a, all under the
 * tag "SearchBarCursorAlignment", describing how a search bar's BasicTextField is aligned.
 * logFixReport prints a heading and then four sections in a set order: the stated problem, the
 * applied changes, a BEFORE/AFTER code snippet and a list of benefits. logKeyChanges prints a
 * shorter four-point summary on its own and is not called by logFixReport. No fields are read or
 * written, so the methods can be called in any order and any number of times.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.locationselection;

import androidx.compose.runtime.internal.StabilityInferred;

import com.garnelor.crossbordertaxi.shared.utils.LoggerKt;

@StabilityInferred(parameters = 1)
public final class SearchBarCursorAlignmentExample {
    public static final int $stable = 0;

    /**
     * Calls the four private sections in the order problem, solution, implementation, benefits,
     * after a heading and an "" call. Each section writes its lines directly rather than building
     * a string, so reordering these calls reorders the output.
     */
    public final void logFixReport() {
        // The tag string is repeated as a literal in every call instead of being held in a
        // constant, so renaming it means changing every line in the class.
        LoggerKt.log("SearchBarCursorAlignment", "=== SearchBar Cursor Alignment Fix ===");
        LoggerKt.log("SearchBarCursorAlignment", "");
        logProblemIdentified();
        logSolutionApplied();
        logImplementationDetails();
        logBenefits();
    }

    /**
     * Public and separate from logFixReport, so callers must invoke it themselves to get this
     * summary. It prints four numbered points, each made of a label line, a line with the concrete
     * value (4.dp vertical padding, 20.sp lineHeight, a CenterStart Box, the same lineHeight on
     * the placeholder) and an arrow line with the reason, and each point ends with an "" call.
     */
    public final void logKeyChanges() {
        LoggerKt.log("SearchBarCursorAlignment", "=== Key Changes Summary ===");
        LoggerKt.log("SearchBarCursorAlignment", "1. VERTICAL PADDING:");
        LoggerKt.log("SearchBarCursorAlignment", "   Added .padding(vertical = 4.dp) to BasicTextField");
        LoggerKt.log("SearchBarCursorAlignment", "   → Provides proper spacing for cursor alignment");
        LoggerKt.log("SearchBarCursorAlignment", "");
        LoggerKt.log("SearchBarCursorAlignment", "2. LINE HEIGHT:");
        LoggerKt.log("SearchBarCursorAlignment", "   Added lineHeight = 20.sp to textStyle");
        LoggerKt.log("SearchBarCursorAlignment", "   → Ensures consistent text baseline");
        LoggerKt.log("SearchBarCursorAlignment", "");
        LoggerKt.log("SearchBarCursorAlignment", "3. CONTENT ALIGNMENT:");
        LoggerKt.log("SearchBarCursorAlignment", "   Wrapped in Box with CenterStart alignment");
        LoggerKt.log("SearchBarCursorAlignment", "   → Properly centers content vertically");
        LoggerKt.log("SearchBarCursorAlignment", "");
        LoggerKt.log("SearchBarCursorAlignment", "4. PLACEHOLDER CONSISTENCY:");
        LoggerKt.log("SearchBarCursorAlignment", "   Applied same lineHeight to placeholder Text");
        LoggerKt.log("SearchBarCursorAlignment", "   → Maintains visual consistency");
        LoggerKt.log("SearchBarCursorAlignment", "");
    }

    /**
     * Writes two labelled blocks, ISSUE and ROOT CAUSE, of four lines each, and ends with an ""
     * call like every other section.
     */
    private final void logProblemIdentified() {
        LoggerKt.log("SearchBarCursorAlignment", "=== Problem Identified ===");
        LoggerKt.log("SearchBarCursorAlignment", "ISSUE:");
        LoggerKt.log("SearchBarCursorAlignment", "  ❌ Cursor not vertically centered in search bar");
        LoggerKt.log("SearchBarCursorAlignment", "  ❌ Cursor appears positioned at text baseline");
        LoggerKt.log("SearchBarCursorAlignment", "  ❌ Inconsistent visual alignment with placeholder text");
        LoggerKt.log("SearchBarCursorAlignment", "  ❌ Poor user experience");
        LoggerKt.log("SearchBarCursorAlignment", "");
        LoggerKt.log("SearchBarCursorAlignment", "ROOT CAUSE:");
        LoggerKt.log("SearchBarCursorAlignment", "  • BasicTextField cursor positioning based on text baseline");
        LoggerKt.log("SearchBarCursorAlignment", "  • No explicit vertical padding for text field");
        LoggerKt.log("SearchBarCursorAlignment", "  • Missing lineHeight specification");
        LoggerKt.log("SearchBarCursorAlignment", "  • Inconsistent alignment between text and placeholder");
        LoggerKt.log("SearchBarCursorAlignment", "");
    }

    /**
     * FIXES IMPLEMENTED and TECHNICAL CHANGES state the same changes twice: once as four checked
     * items and once as five numbered steps, where the Box wrapping and its CenterStart alignment
     * become separate steps 3 and 4. Keep both lists and logKeyChanges consistent if a value such
     * as 4.dp or 20.sp is edited.
     */
    private final void logSolutionApplied() {
        LoggerKt.log("SearchBarCursorAlignment", "=== Solution Applied ===");
        LoggerKt.log("SearchBarCursorAlignment", "FIXES IMPLEMENTED:");
        LoggerKt.log("SearchBarCursorAlignment", "  ✅ Added vertical padding to BasicTextField");
        LoggerKt.log("SearchBarCursorAlignment", "  ✅ Specified consistent lineHeight");
        LoggerKt.log("SearchBarCursorAlignment", "  ✅ Wrapped content in Box with CenterStart alignment");
        LoggerKt.log("SearchBarCursorAlignment", "  ✅ Applied same lineHeight to placeholder text");
        LoggerKt.log("SearchBarCursorAlignment", "");
        LoggerKt.log("SearchBarCursorAlignment", "TECHNICAL CHANGES:");
        LoggerKt.log("SearchBarCursorAlignment", "  1. Added .padding(vertical = 4.dp) to BasicTextField");
        LoggerKt.log("SearchBarCursorAlignment", "  2. Added lineHeight = 20.sp to textStyle");
        LoggerKt.log("SearchBarCursorAlignment", "  3. Wrapped decorationBox content in Box");
        LoggerKt.log("SearchBarCursorAlignment", "  4. Added contentAlignment = Alignment.CenterStart");
        LoggerKt.log("SearchBarCursorAlignment", "  5. Applied same lineHeight to placeholder Text");
        LoggerKt.log("SearchBarCursorAlignment", "");
    }

    /**
     * Prints two BasicTextField snippets, labelled BEFORE and AFTER, one line per call, with
     * leading spaces inside each literal giving the indentation. The AFTER snippet adds the
     * padding(vertical = 4.dp) modifier, lineHeight = 20.sp in both the textStyle and the
     * placeholder Text, and a Box with fillMaxWidth and CenterStart around the decoration content.
     */
    private final void logImplementationDetails() {
        LoggerKt.log("SearchBarCursorAlignment", "=== Implementation Details ===");
        LoggerKt.log("SearchBarCursorAlignment", "BEFORE (Problematic):");
        LoggerKt.log("SearchBarCursorAlignment", "  BasicTextField(");
        LoggerKt.log("SearchBarCursorAlignment", "      modifier = Modifier.weight(1f),");
        LoggerKt.log("SearchBarCursorAlignment", "      textStyle = TextStyle(");
        LoggerKt.log("SearchBarCursorAlignment", "          fontSize = 14.sp,");
        LoggerKt.log("SearchBarCursorAlignment", "          color = CrossBorderAppColors.darkGray");
        LoggerKt.log("SearchBarCursorAlignment", "      ),");
        LoggerKt.log("SearchBarCursorAlignment", "      decorationBox = { innerTextField ->");
        LoggerKt.log("SearchBarCursorAlignment", "          if (searchText.isEmpty()) {");
        LoggerKt.log("SearchBarCursorAlignment", "              Text(placeholder, ...)");
        LoggerKt.log("SearchBarCursorAlignment", "          }");
        LoggerKt.log("SearchBarCursorAlignment", "          innerTextField()");
        LoggerKt.log("SearchBarCursorAlignment", "      }");
        LoggerKt.log("SearchBarCursorAlignment", "  )");
        LoggerKt.log("SearchBarCursorAlignment", "");
        LoggerKt.log("SearchBarCursorAlignment", "AFTER (Fixed):");
        LoggerKt.log("SearchBarCursorAlignment", "  BasicTextField(");
        LoggerKt.log("SearchBarCursorAlignment", "      modifier = Modifier");
        LoggerKt.log("SearchBarCursorAlignment", "          .weight(1f)");
        LoggerKt.log("SearchBarCursorAlignment", "          .padding(vertical = 4.dp),");
        LoggerKt.log("SearchBarCursorAlignment", "      textStyle = TextStyle(");
        LoggerKt.log("SearchBarCursorAlignment", "          fontSize = 14.sp,");
        LoggerKt.log("SearchBarCursorAlignment", "          color = CrossBorderAppColors.darkGray,");
        LoggerKt.log("SearchBarCursorAlignment", "          lineHeight = 20.sp");
        LoggerKt.log("SearchBarCursorAlignment", "      ),");
        LoggerKt.log("SearchBarCursorAlignment", "      decorationBox = { innerTextField ->");
        LoggerKt.log("SearchBarCursorAlignment", "          Box(");
        LoggerKt.log("SearchBarCursorAlignment", "              modifier = Modifier.fillMaxWidth(),");
        LoggerKt.log("SearchBarCursorAlignment", "              contentAlignment = Alignment.CenterStart");
        LoggerKt.log("SearchBarCursorAlignment", "          ) {");
        LoggerKt.log("SearchBarCursorAlignment", "              if (searchText.isEmpty()) {");
        LoggerKt.log("SearchBarCursorAlignment", "                  Text(");
        LoggerKt.log("SearchBarCursorAlignment", "                      text = placeholder,");
        LoggerKt.log("SearchBarCursorAlignment", "                      lineHeight = 20.sp");
        LoggerKt.log("SearchBarCursorAlignment", "                  )");
        LoggerKt.log("SearchBarCursorAlignment", "              }");
        LoggerKt.log("SearchBarCursorAlignment", "              innerTextField()");
        LoggerKt.log("SearchBarCursorAlignment", "          }");
        LoggerKt.log("SearchBarCursorAlignment", "      }");
        LoggerKt.log("SearchBarCursorAlignment", "  )");
        LoggerKt.log("SearchBarCursorAlignment", "");
    }

    /**
     * Prints three groups of four checked items (VISUAL IMPROVEMENTS, USER EXPERIENCE and
     * TECHNICAL BENEFITS), each closed by an "" call. It is the last section logFixReport calls,
     * so its final line ends the full report.
     */
    private final void logBenefits() {
        LoggerKt.log("SearchBarCursorAlignment", "=== Benefits ===");
        LoggerKt.log("SearchBarCursorAlignment", "VISUAL IMPROVEMENTS:");
        LoggerKt.log("SearchBarCursorAlignment", "  ✅ Cursor properly centered vertically");
        LoggerKt.log("SearchBarCursorAlignment", "  ✅ Consistent alignment with placeholder text");
        LoggerKt.log("SearchBarCursorAlignment", "  ✅ Better visual hierarchy");
        LoggerKt.log("SearchBarCursorAlignment", "  ✅ Professional appearance");
        LoggerKt.log("SearchBarCursorAlignment", "");
        LoggerKt.log("SearchBarCursorAlignment", "USER EXPERIENCE:");
        LoggerKt.log("SearchBarCursorAlignment", "  ✅ More intuitive cursor positioning");
        LoggerKt.log("SearchBarCursorAlignment", "  ✅ Better text input experience");
        LoggerKt.log("SearchBarCursorAlignment", "  ✅ Consistent with platform standards");
        LoggerKt.log("SearchBarCursorAlignment", "  ✅ Improved accessibility");
        LoggerKt.log("SearchBarCursorAlignment", "");
        LoggerKt.log("SearchBarCursorAlignment", "TECHNICAL BENEFITS:");
        LoggerKt.log("SearchBarCursorAlignment", "  ✅ Consistent line height across text elements");
        LoggerKt.log("SearchBarCursorAlignment", "  ✅ Proper content alignment");
        LoggerKt.log("SearchBarCursorAlignment", "  ✅ Better maintainability");
        LoggerKt.log("SearchBarCursorAlignment", "  ✅ Follows Compose best practices");
        LoggerKt.log("SearchBarCursorAlignment", "");
    }
}
