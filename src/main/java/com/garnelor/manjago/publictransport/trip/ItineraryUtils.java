/*
 * Formats trip data for display: epoch timestamps, distances, durations, ETAs, fares and titles
 * become short strings, and a local date-time string is re-expressed in UTC. Every method is
 * static and keeps no state, and a new SimpleDateFormat is built on each call, so no formatter is
 * shared between callers. Timestamp inputs may be in seconds or milliseconds. formatMonthYear,
 * formatClockTime and the until methods first pass them through toMillis, while formatTime and
 * formatDateTime expect milliseconds already. Clock and date patterns use the device's default
 * time zone and locale.
 */
package com.garnelor.manjago.publictransport.trip;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.garnelor.manjago.R;
import com.garnelor.manjago.placesearch.model.otp.v18.plan.Fare;
import com.garnelor.manjago.placesearch.model.otp.v18.plan.FareCurrency;
import com.garnelor.manjago.placesearch.model.otp.v18.plan.FareWrapper;
import com.garnelor.manjago.placesearch.model.otp.v18.plan.Itinerary;
import com.garnelor.manjago.placesearch.model.otp.v18.plan.RoleFare;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class ItineraryUtils {

    /**
     * A value with exactly 10 decimal digits is taken as epoch seconds and scaled, so 1700000000
     * becomes 1700000000000. Any other length is returned unchanged. A null argument throws from
     * toString.
     */
    public static Long toMillis(Long jsDate) {
        return jsDate.toString().length() == 10 // is seconds?
                ? jsDate * 1000
                : jsDate;
    }

    /**
     * Mirror of toMillis: more than 10 digits is read as milliseconds and divided with truncation,
     * so 1700000000999 becomes 1700000000. Values of 10 digits or fewer pass through.
     */
    public static Long toSeconds(Long jsDate) {
        return jsDate.toString().length() > 10 // is millis?
                ? jsDate / 1000
                : jsDate;
    }

    public static String convertLocalTimeToUTC(String timeZoneId, String dateString) throws Exception {
        // Go from local to UTC:
        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        // Parsing in the given zone yields the instant that the local wall-clock text denotes.
        // TimeZone.getTimeZone falls back to GMT for an unknown ID, and text that doesn't match
        // the pattern makes parse throw.
        format.setTimeZone(TimeZone.getTimeZone(timeZoneId));
        // Parse the input String into a Date object:
        Date date = format.parse(dateString);

        // Print the date in the local time zone:
        format = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss z'('Z')'");
        format.setTimeZone(TimeZone.getTimeZone(timeZoneId));
        System.out.println("convertLocalTimeToUTC: " + timeZoneId + ":  The Date in the local time zone " + format.format(date));

        // Print the date in UTC:
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        // The same pattern in UTC gives the returned text, with the zone name and offset appended.
        // For example, local 10:00:00 in a +0700 zone comes back as 03:00:00 UTC(+0000).
        String strUTCDate = format.format(date);
        System.out.println("convertLocalTimeToUTC: " + timeZoneId + ":  The Date in the UTC time zone " + strUTCDate);

        return strUTCDate;
    }

    public static String formatEtaMinutes(Activity pActivity, double eta, boolean isShort) {
        // Partial minutes round up, so 0.2 becomes 1 and gets the singular string. Only values
        // whose ceiling is 0, such as 0 or -0.5, give "Arr". isShort picks the short or the long
        // string resource.
        int minutes = (int) Math.ceil(eta);
        String minutesString = String.format("%d", minutes);
        if (minutes == 0) {
            return "Arr";
        }
        return minutesString + " " + ((minutes > 1)
                ? (isShort ? pActivity.getString(R.string.mins) : pActivity.getString(R.string.mins_away))
                : (isShort ? pActivity.getString(R.string.min) : pActivity.getString(R.string.min_away)));
    }

    public static String formatArrival(Activity pActivity, long eta) {
        // Goes through formatClockTime, so eta may be in epoch seconds or milliseconds.
        String etaString = formatClockTime(eta);
        return "Arrival: " + etaString;
    }

    /**
     * There is no toMillis step here, unlike formatClockTime, so a value in seconds would be read
     * as milliseconds.
     */
    public static String formatTime(long jsDate) {
        DateFormat format = new SimpleDateFormat("HH:mm");
        return format.format(new Date(jsDate));
    }

    public static String formatDateTime(long jsDate) {
        DateFormat format = new SimpleDateFormat("dd/MM/yyyy HH:mm");
        return format.format(new Date(jsDate));
    }

    public static int minutesUntil(long jsDate) {
        // The millisecond difference is divided as a long, so it is truncated toward zero before
        // rounding: 150000 ms ahead gives 2. Times in the past give negative counts.
        return Math.round((toMillis(jsDate) - System.currentTimeMillis()) / (1000 * 60));
    }

    public static int secondsUntil(long jsDate) {
        // Same as minutesUntil, but at second resolution: 2500 ms ahead gives 2.
        return Math.round((toMillis(jsDate) - System.currentTimeMillis()) / (1000));
    }

    public static String formatDistance(double distInMeters) {
        float dist = (float) (distInMeters / 1000d);

        // Below 100 m, whole meters are shown, so 42.6 gives "43 m", and the absolute value turns
        // -5 into "5 m". From 100 m on, kilometres are shown with one decimal, so 1234 gives "1.2
        // km", using the default locale's decimal separator.
        if (distInMeters < 100) {
            return Math.abs(Math.round(distInMeters)) + " m";
        } else {
            return String.format("%.1f", dist) + " km";
        }
    }

    @NonNull
    public static String formatDuration(double duration) {
        // Input is in seconds and is rounded up to whole minutes: 3661 s becomes 62 minutes, shown
        // as "1 hr 2 min", and 30 s becomes "1 min".
        int m = (int) Math.ceil(duration / 60);
        int hr = m / 60;
        int min = m % 60;

        StringBuilder text = new StringBuilder();

        if (hr > 0) {
            text.append(hr);
            text.append(" ");
            text.append("hr");
        }
        if (min > 0) {
            if (text.length() > 0) {
                text.append(" ");
            }
            text.append(min);
            text.append(" ");
            text.append("min");
        }

        // Text is still empty here only when m is 0 or below. Only a duration of exactly 0 gets "<
        // 1 min", and negative durations return an empty string.
        if (text.length() == 0 && duration >= 0) {
            text.append("< 1 min");
        }

        return text.toString();
    }

    public static String formatLongDuration(long duration) {
        // Both divisions are on longs, so Math.ceil receives an already truncated value. For 90061
        // s: 1 day, remainder 3661 gives 1 hr, and 61 % 3600 / 60 gives 1 min, so the result is "1
        // day 1 hr 1 min". Leftover seconds are dropped, and 0 yields an empty string.
        int day = (int) Math.ceil(duration / (60 * 60 * 24)); // day
        long remainder = duration % (60 * 60 * 24);

        int hr = (int) Math.ceil(remainder / (60 * 60)); // hour

        int min = (int) Math.ceil(remainder % 3600 / 60);

        StringBuilder text = new StringBuilder();

        if (day > 0) {
            if (day > 1) {
                text.append(day + " days");
            } else {
                text.append(day + " day");
            }
        }
        if (hr > 0) {
            if (text.length() > 0) {
                text.append(" ");
            }
            text.append(hr + " hr");
        }
        if (min > 0) {
            if (text.length() > 0) {
                text.append(" ");
            }
            text.append(min + " min");
        }

        return text.toString();
    }

    public static String formatMinutesUpper(long time) {
        // Seconds are rounded up to whole minutes, so 61 becomes "2 MIN" while 60 stays "1 MIN".
        double hms = time / 60.0;
        int min = (int) Math.ceil(hms);

        return min + " MIN";
    }

    public static String formatDurationInParentheses(double duration) {
        String text = formatDuration(duration);
        // formatDuration returns empty only for negative durations, and then no parentheses are
        // added.
        if (text.length() > 0) {
            return "( " + text + " )";
        } else {
            return text;
        }
    }

    public static String formatFare(Itinerary itinerary) {
        // Every link of the fare chain must be present, the total must be positive and the
        // currency code non-empty. A zero or missing fare shows "-".
        if (itinerary.fare != null && itinerary.fare.fare != null && itinerary.fare.fare.total != null
                && itinerary.fare.fare.total.cents > 0
                && itinerary.fare.fare.total.currency != null
                && itinerary.fare.fare.total.currency.currencyCode != null
                && !itinerary.fare.fare.total.currency.currencyCode.isEmpty()) {
            // cents is scaled down by the currency's fraction digits, so 250 with 2 digits prints
            // "EUR 2.50".
            return String.format("%s %.2f", itinerary.fare.fare.total.currency.currencyCode,
                    (itinerary.fare.fare.total.cents / Math.pow(10d, itinerary.fare.fare.total.currency.defaultFractionDigits)));
        } else {
            return "-";
        }
    }

    public static String formatMonthYear(long jsDate) {
        DateFormat format = new SimpleDateFormat("MMMM yyyy");
        return format.format(new Date(toMillis(jsDate)));
    }

    public static String formatClockTime(long jsDate) {
        DateFormat format = new SimpleDateFormat("HH:mm");
        return format.format(new Date(toMillis(jsDate)));
    }

    public static String toTitleCase(String text) {
        StringBuilder builder = new StringBuilder();
        boolean previousWhitespace = true;

        // A character is upper-cased when it starts the string or follows a space, apostrophe,
        // hyphen or slash, and lower-cased otherwise. So "NORTH-EAST road" becomes "North-East
        // Road", and "it's" becomes "It'S".
        for (char c : text.toCharArray()) {
            builder.append(previousWhitespace ? Character.toUpperCase(c) : Character.toLowerCase(c));
            previousWhitespace = " '-/".indexOf(c) >= 0;
        }
        return builder.toString();
    }
}
