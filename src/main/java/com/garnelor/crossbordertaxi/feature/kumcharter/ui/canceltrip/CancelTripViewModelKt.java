/*
 * Turns an optional Instant into the cancel-trip screen's date text. A null gives an empty string;
 * anything else is converted to a local date-time and laid out as day-month-year, followed by a
 * 12-hour time with AM or PM.
 */
package com.garnelor.crossbordertaxi.feature.kumcharter.ui.canceltrip;

import kotlin.text.StringsKt;

import kotlinx.datetime.Instant;
import kotlinx.datetime.LocalDate;
import kotlinx.datetime.LocalDateTime;
import kotlinx.datetime.TimeZone;
import kotlinx.datetime.TimeZoneKt;

public final class CancelTripViewModelKt {
    public static final String formatTripDate(Instant instant) {
        return formatDisplayDateTime(instant);
    }

    private static final String formatDisplayDateTime(Instant instant) {
        if (instant == null) {
            return "";
        }
        LocalDateTime localDateTime = TimeZoneKt.f(instant, TimeZone.Companion.a());
        LocalDate currentDate = localDateTime.d();
        String day = StringsKt.padStart(String.valueOf(currentDate.d()), 2, '0');
        // Month comes from the enum's ordinal plus one, so the first constant prints as 01. Day,
        // hour and minute are zero-padded to two digits, while the year is printed as is.
        String month = StringsKt.padStart(String.valueOf(currentDate.g().ordinal() + 1), 2, '0');
        int year = currentDate.j();
        int currentHour = localDateTime.h();
        int minute = localDateTime.i();
        // Hours 0 to 11 are AM and 12 to 23 are PM. With the conversion below, hour 12 stays 12
        // PM, and hour 15 with minute 7 prints 03:07 PM.
        String amPm = currentHour < 12 ? "AM" : "PM";
        // 12-hour clock: midnight shows as 12
        int hour12 = currentHour == 0 ? 12 : currentHour > 12 ? currentHour - 12 : currentHour;
        return day + "-" + month + "-" + year + ", " + StringsKt.padStart(String.valueOf(hour12), 2, '0') + ":" + StringsKt.padStart(String.valueOf(minute), 2, '0') + " " + amPm;
    }
}
