/*
 * Writes a fixed reference description of the minute-rounding rule to the log at info level,
 * through LoggerKt.i with one shared tag. No method computes anything: every input, output and
 * code fragment is a string literal, so the examples stay accurate only if someone edits them by
 * hand when the rule changes. printMinuteRoundingExamples runs the three private sections in
 * order. printBenefits, printImplementationDetails and printUsageExample are separate public entry
 * points that a caller must invoke on their own. The class keeps no state, so the methods can be
 * called in any order and any number of times.
 */
package com.garnelor.crossbordertaxi.shared.utils;

import androidx.compose.runtime.internal.StabilityInferred;

/**
 * 时间分钟取整逻辑示例
 *
 * 新的取整逻辑：
 * 1. 个位数0-2分钟 → 取整到0分钟
 * 2. 个位数3-7分钟 → 取整到5分钟
 * 3. 个位数8-9分钟 → 取整到10分钟
 */
@StabilityInferred(parameters = 1)
public final class DateTimeUtilsRoundingExample {
  public static final int $stable = 0;

  /**
   * Emits the rules, the boundary values and the overflow cases, in that order, with each section
   * ending in an empty line as a separator; it does not include the benefits, implementation or
   * usage sections.
   */
  public final void printMinuteRoundingExamples() {
    LoggerKt.logInfo("DateTimeUtilsRounding", "=== Minute Rounding Examples ===");
    LoggerKt.logInfo("DateTimeUtilsRounding", "");
    this.printRoundingLogic();
    this.printEdgeCases();
    this.printHourOverflowCases();
  }

  /**
   * Lists the three last-digit bands and one example for each minute from 20 to 30. Traced through
   * the rule, 22 has last digit 2 and becomes 20, and 23 has last digit 3 and becomes 20+5=25. 27
   * has last digit 7, so it stays in the five band at 25, and 28 has last digit 8 and becomes
   * 20+10=30.
   */
  private final void printRoundingLogic() {
    LoggerKt.logInfo("DateTimeUtilsRounding", "=== Rounding Logic ===");
    LoggerKt.logInfo("DateTimeUtilsRounding", "ROUNDING RULES:");
    LoggerKt.logInfo("DateTimeUtilsRounding", "  • minute % 10 <= 2 → Round down to 0");
    LoggerKt.logInfo("DateTimeUtilsRounding", "  • minute % 10 <= 7 → Round to 5");
    LoggerKt.logInfo("DateTimeUtilsRounding", "  • minute % 10 > 7 → Round up to next 0");
    LoggerKt.logInfo("DateTimeUtilsRounding", "");

    LoggerKt.logInfo("DateTimeUtilsRounding", "EXAMPLES:");
    LoggerKt.logInfo("DateTimeUtilsRounding", "  Input: (3, 20) → Output: (3, 20) ✓");
    LoggerKt.logInfo("DateTimeUtilsRounding", "  Input: (3, 21) → Output: (3, 20) ✓");
    LoggerKt.logInfo("DateTimeUtilsRounding", "  Input: (3, 22) → Output: (3, 20) ✓");
    LoggerKt.logInfo("DateTimeUtilsRounding", "  Input: (3, 23) → Output: (3, 25) ✓");
    LoggerKt.logInfo("DateTimeUtilsRounding", "  Input: (3, 24) → Output: (3, 25) ✓");
    LoggerKt.logInfo("DateTimeUtilsRounding", "  Input: (3, 25) → Output: (3, 25) ✓");
    LoggerKt.logInfo("DateTimeUtilsRounding", "  Input: (3, 26) → Output: (3, 25) ✓");
    LoggerKt.logInfo("DateTimeUtilsRounding", "  Input: (3, 27) → Output: (3, 25) ✓");
    LoggerKt.logInfo("DateTimeUtilsRounding", "  Input: (3, 28) → Output: (3, 30) ✓");
    LoggerKt.logInfo("DateTimeUtilsRounding", "  Input: (3, 29) → Output: (3, 30) ✓");
    LoggerKt.logInfo("DateTimeUtilsRounding", "  Input: (3, 30) → Output: (3, 30) ✓");
    LoggerKt.logInfo("DateTimeUtilsRounding", "");
  }

  /**
   * Shows that every multiple of five from 0 to 55 is left unchanged. A last digit of 0 falls in
   * the first band and gives (m/10)*10=m. A last digit of 5 falls in the second band and gives
   * (m/10)*10+5=m, so 35 gives 30+5=35.
   */
  private final void printEdgeCases() {
    LoggerKt.logInfo("DateTimeUtilsRounding", "=== Edge Cases ===");
    LoggerKt.logInfo("DateTimeUtilsRounding", "BOUNDARY VALUES:");
    LoggerKt.logInfo("DateTimeUtilsRounding", "  Input: (3, 0) → Output: (3, 0) ✓");
    LoggerKt.logInfo("DateTimeUtilsRounding", "  Input: (3, 5) → Output: (3, 5) ✓");
    LoggerKt.logInfo("DateTimeUtilsRounding", "  Input: (3, 10) → Output: (3, 10) ✓");
    LoggerKt.logInfo("DateTimeUtilsRounding", "  Input: (3, 15) → Output: (3, 15) ✓");
    LoggerKt.logInfo("DateTimeUtilsRounding", "  Input: (3, 20) → Output: (3, 20) ✓");
    LoggerKt.logInfo("DateTimeUtilsRounding", "  Input: (3, 25) → Output: (3, 25) ✓");
    LoggerKt.logInfo("DateTimeUtilsRounding", "  Input: (3, 30) → Output: (3, 30) ✓");
    LoggerKt.logInfo("DateTimeUtilsRounding", "  Input: (3, 35) → Output: (3, 35) ✓");
    LoggerKt.logInfo("DateTimeUtilsRounding", "  Input: (3, 40) → Output: (3, 40) ✓");
    LoggerKt.logInfo("DateTimeUtilsRounding", "  Input: (3, 45) → Output: (3, 45) ✓");
    LoggerKt.logInfo("DateTimeUtilsRounding", "  Input: (3, 50) → Output: (3, 50) ✓");
    LoggerKt.logInfo("DateTimeUtilsRounding", "  Input: (3, 55) → Output: (3, 55) ✓");
    LoggerKt.logInfo("DateTimeUtilsRounding", "");
  }

  /**
   * Covers the only minutes that can reach 60 after rounding: 58 and 59 have last digit 8 or 9 and
   * give 50+10=60, while every other minute rounds to at most 55. The carry then adds one hour
   * modulo 24, so (3, 59) gives (4, 0) and (23, 58) gives (24 % 24, 0) = (0, 0).
   */
  private final void printHourOverflowCases() {
    LoggerKt.logInfo("DateTimeUtilsRounding", "=== Hour Overflow Handling ===");
    LoggerKt.logInfo("DateTimeUtilsRounding", "HOUR OVERFLOW CASES:");
    LoggerKt.logInfo("DateTimeUtilsRounding", "  Input: (3, 58) → Output: (4, 0) ✓");
    LoggerKt.logInfo("DateTimeUtilsRounding", "  Input: (3, 59) → Output: (4, 0) ✓");
    LoggerKt.logInfo("DateTimeUtilsRounding", "  Input: (23, 58) → Output: (0, 0) ✓");
    LoggerKt.logInfo("DateTimeUtilsRounding", "  Input: (23, 59) → Output: (0, 0) ✓");
    LoggerKt.logInfo("DateTimeUtilsRounding", "");
    LoggerKt.logInfo("DateTimeUtilsRounding", "OVERFLOW LOGIC:");
    LoggerKt.logInfo("DateTimeUtilsRounding", "  if (roundedMinute >= 60) {");
    LoggerKt.logInfo("DateTimeUtilsRounding", "      finalHour = (hour + 1) % 24");
    LoggerKt.logInfo("DateTimeUtilsRounding", "      finalMinute = 0");
    LoggerKt.logInfo("DateTimeUtilsRounding", "  } else {");
    LoggerKt.logInfo("DateTimeUtilsRounding", "      finalHour = hour");
    LoggerKt.logInfo("DateTimeUtilsRounding", "      finalMinute = roundedMinute");
    LoggerKt.logInfo("DateTimeUtilsRounding", "  }");
    LoggerKt.logInfo("DateTimeUtilsRounding", "");
  }

  /**
   * Public and not called by printMinuteRoundingExamples; it logs three groups of fixed claims
   * under the same tag, with an empty line after each group.
   */
  public final void printBenefits() {
    LoggerKt.logInfo("DateTimeUtilsRounding", "=== Benefits ===");
    LoggerKt.logInfo("DateTimeUtilsRounding", "USER EXPERIENCE:");
    LoggerKt.logInfo("DateTimeUtilsRounding", "  ✅ More intuitive time selection");
    LoggerKt.logInfo("DateTimeUtilsRounding", "  ✅ Consistent 5-minute intervals");
    LoggerKt.logInfo("DateTimeUtilsRounding", "  ✅ Easier to remember and select");
    LoggerKt.logInfo("DateTimeUtilsRounding", "  ✅ Matches common scheduling patterns");
    LoggerKt.logInfo("DateTimeUtilsRounding", "");

    LoggerKt.logInfo("DateTimeUtilsRounding", "DEVELOPER BENEFITS:");
    LoggerKt.logInfo("DateTimeUtilsRounding", "  ✅ Predictable time values");
    LoggerKt.logInfo("DateTimeUtilsRounding", "  ✅ Easier testing and validation");
    LoggerKt.logInfo("DateTimeUtilsRounding", "  ✅ Consistent behavior across app");
    LoggerKt.logInfo("DateTimeUtilsRounding", "  ✅ Reduced edge cases");
    LoggerKt.logInfo("DateTimeUtilsRounding", "");

    LoggerKt.logInfo("DateTimeUtilsRounding", "BUSINESS BENEFITS:");
    LoggerKt.logInfo("DateTimeUtilsRounding", "  ✅ Better user experience");
    LoggerKt.logInfo("DateTimeUtilsRounding", "  ✅ More professional appearance");
    LoggerKt.logInfo("DateTimeUtilsRounding", "  ✅ Easier for users to select times");
    LoggerKt.logInfo("DateTimeUtilsRounding", "  ✅ Consistent with industry standards");
    LoggerKt.logInfo("DateTimeUtilsRounding", "");
  }

  /**
   * Logs the rounding expression and two traced inputs. Integer division drops the last digit, so
   * (minute / 10) * 10 is the start of the current ten-minute block: for 47, 47 / 10 = 4, and 4
   * times 10 = 40. The matching band then adds 0, 5 or 10 to that base.
   */
  public final void printImplementationDetails() {
    LoggerKt.logInfo("DateTimeUtilsRounding", "=== Implementation Details ===");
    LoggerKt.logInfo("DateTimeUtilsRounding", "ROUNDING ALGORITHM:");
    LoggerKt.logInfo("DateTimeUtilsRounding", "  val roundedMinute = when {");
    LoggerKt.logInfo("DateTimeUtilsRounding", "      minute % 10 <= 2 -> (minute / 10) * 10");
    LoggerKt.logInfo("DateTimeUtilsRounding", "      minute % 10 <= 7 -> (minute / 10) * 10 + 5");
    LoggerKt.logInfo("DateTimeUtilsRounding", "      else -> (minute / 10) * 10 + 10");
    LoggerKt.logInfo("DateTimeUtilsRounding", "  }");
    LoggerKt.logInfo("DateTimeUtilsRounding", "");

    LoggerKt.logInfo("DateTimeUtilsRounding", "EXPLANATION:");
    LoggerKt.logInfo("DateTimeUtilsRounding", "  • minute % 10 gets the last digit (0-9)");
    LoggerKt.logInfo("DateTimeUtilsRounding", "  • (minute / 10) * 10 gets the tens digit");
    LoggerKt.logInfo("DateTimeUtilsRounding", "  • + 5 adds 5 minutes for middle range");
    LoggerKt.logInfo("DateTimeUtilsRounding", "  • + 10 adds 10 minutes for upper range");
    LoggerKt.logInfo("DateTimeUtilsRounding", "");

    LoggerKt.logInfo("DateTimeUtilsRounding", "EXAMPLES:");
    LoggerKt.logInfo("DateTimeUtilsRounding", "  minute = 23:");
    LoggerKt.logInfo("DateTimeUtilsRounding", "    minute % 10 = 3 (<= 7)");
    LoggerKt.logInfo("DateTimeUtilsRounding", "    (23 / 10) * 10 + 5 = 2 * 10 + 5 = 25");
    LoggerKt.logInfo("DateTimeUtilsRounding", "");

    LoggerKt.logInfo("DateTimeUtilsRounding", "  minute = 28:");
    LoggerKt.logInfo("DateTimeUtilsRounding", "    minute % 10 = 8 (> 7)");
    LoggerKt.logInfo("DateTimeUtilsRounding", "    (28 / 10) * 10 + 10 = 2 * 10 + 10 = 30");
    LoggerKt.logInfo("DateTimeUtilsRounding", "");
  }

  /**
   * Prints two versions of a getDefaultTime function as text. Both take the time sixty minutes
   * from now in the system default time zone, and the second adds the rounding and the hour carry
   * before returning the pair. Nothing here calls that function.
   */
  public final void printUsageExample() {
    LoggerKt.logInfo("DateTimeUtilsRounding", "=== Usage Example ===");
    LoggerKt.logInfo("DateTimeUtilsRounding", "BEFORE (original getDefaultTime):");
    LoggerKt.logInfo("DateTimeUtilsRounding", "  fun getDefaultTime(): Pair<Int, Int> {");
    LoggerKt.logInfo("DateTimeUtilsRounding", "      val now = Clock.System.now()");
    LoggerKt.logInfo("DateTimeUtilsRounding", "      val sixTyMinutesLater = now.plus(60, DateTimeUnit.MINUTE)");
    LoggerKt.logInfo("DateTimeUtilsRounding", "      val localDateTime = sixTyMinutesLater.toLocalDateTime(TimeZone.currentSystemDefault())");
    LoggerKt.logInfo("DateTimeUtilsRounding", "      return Pair(localDateTime.hour, localDateTime.minute)");
    LoggerKt.logInfo("DateTimeUtilsRounding", "  }");
    LoggerKt.logInfo("DateTimeUtilsRounding", "");

    LoggerKt.logInfo("DateTimeUtilsRounding", "AFTER (with minute rounding):");
    LoggerKt.logInfo("DateTimeUtilsRounding", "  fun getDefaultTime(): Pair<Int, Int> {");
    LoggerKt.logInfo("DateTimeUtilsRounding", "      val now = Clock.System.now()");
    LoggerKt.logInfo("DateTimeUtilsRounding", "      val sixTyMinutesLater = now.plus(60, DateTimeUnit.MINUTE)");
    LoggerKt.logInfo("DateTimeUtilsRounding", "      val localDateTime = sixTyMinutesLater.toLocalDateTime(TimeZone.currentSystemDefault())");
    LoggerKt.logInfo("DateTimeUtilsRounding", "      ");
    LoggerKt.logInfo("DateTimeUtilsRounding", "      val hour = localDateTime.hour");
    LoggerKt.logInfo("DateTimeUtilsRounding", "      val minute = localDateTime.minute");
    LoggerKt.logInfo("DateTimeUtilsRounding", "      ");
    LoggerKt.logInfo("DateTimeUtilsRounding", "      // Round minutes to nearest 5-minute interval");
    LoggerKt.logInfo("DateTimeUtilsRounding", "      val roundedMinute = when {");
    LoggerKt.logInfo("DateTimeUtilsRounding", "          minute % 10 <= 2 -> (minute / 10) * 10");
    LoggerKt.logInfo("DateTimeUtilsRounding", "          minute % 10 <= 7 -> (minute / 10) * 10 + 5");
    LoggerKt.logInfo("DateTimeUtilsRounding", "          else -> (minute / 10) * 10 + 10");
    LoggerKt.logInfo("DateTimeUtilsRounding", "      }");
    LoggerKt.logInfo("DateTimeUtilsRounding", "      ");
    LoggerKt.logInfo("DateTimeUtilsRounding", "      // Handle hour overflow");
    // The printed hour and minute lines each test roundedMinute >= 60 on their own, so both always
    // come from the same branch; a local time of 13:58 yields roundedMinute 60 and returns (14,
    // 0).
    LoggerKt.logInfo("DateTimeUtilsRounding", "      val finalHour = if (roundedMinute >= 60) (hour + 1) % 24 else hour");
    LoggerKt.logInfo("DateTimeUtilsRounding", "      val finalMinute = if (roundedMinute >= 60) 0 else roundedMinute");
    LoggerKt.logInfo("DateTimeUtilsRounding", "      ");
    LoggerKt.logInfo("DateTimeUtilsRounding", "      return Pair(finalHour, finalMinute)");
    LoggerKt.logInfo("DateTimeUtilsRounding", "  }");
    LoggerKt.logInfo("DateTimeUtilsRounding", "");
  }
}
