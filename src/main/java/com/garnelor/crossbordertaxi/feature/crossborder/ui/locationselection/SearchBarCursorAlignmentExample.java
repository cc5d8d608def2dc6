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
        LoggerKt.a("SearchBarCursorAlignment", "=== SearchBar Cursor Alignment Fix ===");
        LoggerKt.a("SearchBarCursorAlignment", "");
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
        LoggerKt.a("SearchBarCursorAlignment", "=== Key Changes Summary ===");
        LoggerKt.a("SearchBarCursorAlignment", "1. VERTICAL PADDING:");
        LoggerKt.a("SearchBarCursorAlignment", "   Added .padding(vertical = 4.dp) to BasicTextField");
        LoggerKt.a("SearchBarCursorAlignment", "   → Provides proper spacing for cursor alignment");
        LoggerKt.a("SearchBarCursorAlignment", "");
        LoggerKt.a("SearchBarCursorAlignment", "2. LINE HEIGHT:");
        LoggerKt.a("SearchBarCursorAlignment", "   Added lineHeight = 20.sp to textStyle");
        LoggerKt.a("SearchBarCursorAlignment", "   → Ensures consistent text baseline");
        LoggerKt.a("SearchBarCursorAlignment", "");
        LoggerKt.a("SearchBarCursorAlignment", "3. CONTENT ALIGNMENT:");
        LoggerKt.a("SearchBarCursorAlignment", "   Wrapped in Box with CenterStart alignment");
        LoggerKt.a("SearchBarCursorAlignment", "   → Properly centers content vertically");
        LoggerKt.a("SearchBarCursorAlignment", "");
        LoggerKt.a("SearchBarCursorAlignment", "4. PLACEHOLDER CONSISTENCY:");
        LoggerKt.a("SearchBarCursorAlignment", "   Applied same lineHeight to placeholder Text");
        LoggerKt.a("SearchBarCursorAlignment", "   → Maintains visual consistency");
        LoggerKt.a("SearchBarCursorAlignment", "");
    }

    /**
     * Writes two labelled blocks, ISSUE and ROOT CAUSE, of four lines each, and ends with an ""
     * call like every other section.
     */
    private final void logProblemIdentified() {
        LoggerKt.a("SearchBarCursorAlignment", "=== Problem Identified ===");
        LoggerKt.a("SearchBarCursorAlignment", "ISSUE:");
        LoggerKt.a("SearchBarCursorAlignment", "  ❌ Cursor not vertically centered in search bar");
        LoggerKt.a("SearchBarCursorAlignment", "  ❌ Cursor appears positioned at text baseline");
        LoggerKt.a("SearchBarCursorAlignment", "  ❌ Inconsistent visual alignment with placeholder text");
        LoggerKt.a("SearchBarCursorAlignment", "  ❌ Poor user experience");
        LoggerKt.a("SearchBarCursorAlignment", "");
        LoggerKt.a("SearchBarCursorAlignment", "ROOT CAUSE:");
        LoggerKt.a("SearchBarCursorAlignment", "  • BasicTextField cursor positioning based on text baseline");
        LoggerKt.a("SearchBarCursorAlignment", "  • No explicit vertical padding for text field");
        LoggerKt.a("SearchBarCursorAlignment", "  • Missing lineHeight specification");
        LoggerKt.a("SearchBarCursorAlignment", "  • Inconsistent alignment between text and placeholder");
        LoggerKt.a("SearchBarCursorAlignment", "");
    }

    /**
     * FIXES IMPLEMENTED and TECHNICAL CHANGES state the same changes twice: once as four checked
     * items and once as five numbered steps, where the Box wrapping and its CenterStart alignment
     * become separate steps 3 and 4. Keep both lists and logKeyChanges consistent if a value such
     * as 4.dp or 20.sp is edited.
     */
    private final void logSolutionApplied() {
        LoggerKt.a("SearchBarCursorAlignment", "=== Solution Applied ===");
        LoggerKt.a("SearchBarCursorAlignment", "FIXES IMPLEMENTED:");
        LoggerKt.a("SearchBarCursorAlignment", "  ✅ Added vertical padding to BasicTextField");
        LoggerKt.a("SearchBarCursorAlignment", "  ✅ Specified consistent lineHeight");
        LoggerKt.a("SearchBarCursorAlignment", "  ✅ Wrapped content in Box with CenterStart alignment");
        LoggerKt.a("SearchBarCursorAlignment", "  ✅ Applied same lineHeight to placeholder text");
        LoggerKt.a("SearchBarCursorAlignment", "");
        LoggerKt.a("SearchBarCursorAlignment", "TECHNICAL CHANGES:");
        LoggerKt.a("SearchBarCursorAlignment", "  1. Added .padding(vertical = 4.dp) to BasicTextField");
        LoggerKt.a("SearchBarCursorAlignment", "  2. Added lineHeight = 20.sp to textStyle");
        LoggerKt.a("SearchBarCursorAlignment", "  3. Wrapped decorationBox content in Box");
        LoggerKt.a("SearchBarCursorAlignment", "  4. Added contentAlignment = Alignment.CenterStart");
        LoggerKt.a("SearchBarCursorAlignment", "  5. Applied same lineHeight to placeholder Text");
        LoggerKt.a("SearchBarCursorAlignment", "");
    }

    /**
     * Prints two BasicTextField snippets, labelled BEFORE and AFTER, one line per call, with
     * leading spaces inside each literal giving the indentation. The AFTER snippet adds the
     * padding(vertical = 4.dp) modifier, lineHeight = 20.sp in both the textStyle and the
     * placeholder Text, and a Box with fillMaxWidth and CenterStart around the decoration content.
     */
    private final void logImplementationDetails() {
        LoggerKt.a("SearchBarCursorAlignment", "=== Implementation Details ===");
        LoggerKt.a("SearchBarCursorAlignment", "BEFORE (Problematic):");
        LoggerKt.a("SearchBarCursorAlignment", "  BasicTextField(");
        LoggerKt.a("SearchBarCursorAlignment", "      modifier = Modifier.weight(1f),");
        LoggerKt.a("SearchBarCursorAlignment", "      textStyle = TextStyle(");
        LoggerKt.a("SearchBarCursorAlignment", "          fontSize = 14.sp,");
        LoggerKt.a("SearchBarCursorAlignment", "          color = CrossBorderAppColors.darkGray");
        LoggerKt.a("SearchBarCursorAlignment", "      ),");
        LoggerKt.a("SearchBarCursorAlignment", "      decorationBox = { innerTextField ->");
        LoggerKt.a("SearchBarCursorAlignment", "          if (searchText.isEmpty()) {");
        LoggerKt.a("SearchBarCursorAlignment", "              Text(placeholder, ...)");
        LoggerKt.a("SearchBarCursorAlignment", "          }");
        LoggerKt.a("SearchBarCursorAlignment", "          innerTextField()");
        LoggerKt.a("SearchBarCursorAlignment", "      }");
        LoggerKt.a("SearchBarCursorAlignment", "  )");
        LoggerKt.a("SearchBarCursorAlignment", "");
        LoggerKt.a("SearchBarCursorAlignment", "AFTER (Fixed):");
        LoggerKt.a("SearchBarCursorAlignment", "  BasicTextField(");
        LoggerKt.a("SearchBarCursorAlignment", "      modifier = Modifier");
        LoggerKt.a("SearchBarCursorAlignment", "          .weight(1f)");
        LoggerKt.a("SearchBarCursorAlignment", "          .padding(vertical = 4.dp),");
        LoggerKt.a("SearchBarCursorAlignment", "      textStyle = TextStyle(");
        LoggerKt.a("SearchBarCursorAlignment", "          fontSize = 14.sp,");
        LoggerKt.a("SearchBarCursorAlignment", "          color = CrossBorderAppColors.darkGray,");
        LoggerKt.a("SearchBarCursorAlignment", "          lineHeight = 20.sp");
        LoggerKt.a("SearchBarCursorAlignment", "      ),");
        LoggerKt.a("SearchBarCursorAlignment", "      decorationBox = { innerTextField ->");
        LoggerKt.a("SearchBarCursorAlignment", "          Box(");
        LoggerKt.a("SearchBarCursorAlignment", "              modifier = Modifier.fillMaxWidth(),");
        LoggerKt.a("SearchBarCursorAlignment", "              contentAlignment = Alignment.CenterStart");
        LoggerKt.a("SearchBarCursorAlignment", "          ) {");
        LoggerKt.a("SearchBarCursorAlignment", "              if (searchText.isEmpty()) {");
        LoggerKt.a("SearchBarCursorAlignment", "                  Text(");
        LoggerKt.a("SearchBarCursorAlignment", "                      text = placeholder,");
        LoggerKt.a("SearchBarCursorAlignment", "                      lineHeight = 20.sp");
        LoggerKt.a("SearchBarCursorAlignment", "                  )");
        LoggerKt.a("SearchBarCursorAlignment", "              }");
        LoggerKt.a("SearchBarCursorAlignment", "              innerTextField()");
        LoggerKt.a("SearchBarCursorAlignment", "          }");
        LoggerKt.a("SearchBarCursorAlignment", "      }");
        LoggerKt.a("SearchBarCursorAlignment", "  )");
        LoggerKt.a("SearchBarCursorAlignment", "");
    }

    /**
     * Prints three groups of four checked items (VISUAL IMPROVEMENTS, USER EXPERIENCE and
     * TECHNICAL BENEFITS), each closed by an "" call. It is the last section logFixReport calls,
     * so its final line ends the full report.
     */
    private final void logBenefits() {
        LoggerKt.a("SearchBarCursorAlignment", "=== Benefits ===");
        LoggerKt.a("SearchBarCursorAlignment", "VISUAL IMPROVEMENTS:");
        LoggerKt.a("SearchBarCursorAlignment", "  ✅ Cursor properly centered vertically");
        LoggerKt.a("SearchBarCursorAlignment", "  ✅ Consistent alignment with placeholder text");
        LoggerKt.a("SearchBarCursorAlignment", "  ✅ Better visual hierarchy");
        LoggerKt.a("SearchBarCursorAlignment", "  ✅ Professional appearance");
        LoggerKt.a("SearchBarCursorAlignment", "");
        LoggerKt.a("SearchBarCursorAlignment", "USER EXPERIENCE:");
        LoggerKt.a("SearchBarCursorAlignment", "  ✅ More intuitive cursor positioning");
        LoggerKt.a("SearchBarCursorAlignment", "  ✅ Better text input experience");
        LoggerKt.a("SearchBarCursorAlignment", "  ✅ Consistent with platform standards");
        LoggerKt.a("SearchBarCursorAlignment", "  ✅ Improved accessibility");
        LoggerKt.a("SearchBarCursorAlignment", "");
        LoggerKt.a("SearchBarCursorAlignment", "TECHNICAL BENEFITS:");
        LoggerKt.a("SearchBarCursorAlignment", "  ✅ Consistent line height across text elements");
        LoggerKt.a("SearchBarCursorAlignment", "  ✅ Proper content alignment");
        LoggerKt.a("SearchBarCursorAlignment", "  ✅ Better maintainability");
        LoggerKt.a("SearchBarCursorAlignment", "  ✅ Follows Compose best practices");
        LoggerKt.a("SearchBarCursorAlignment", "");
    }
}
