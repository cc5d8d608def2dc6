/*
 * Reads the current instant from kotlinx.datetime's system clock and returns it as a long.
 */
package com.garnelor.crossbordertaxi.shared.utils;

import kotlinx.datetime.Clock;

public final class TimeUtils_androidKt {
  public static final long getCurrentTimeMillis() {
      return Clock.System.INSTANCE.now().toEpochMilliseconds();
  }
}
