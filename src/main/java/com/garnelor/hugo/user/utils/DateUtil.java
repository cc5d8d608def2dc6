/*
 * Converts between epoch-millisecond timestamps, Date objects and text in the "yyyy-MM-dd
 * HH:mm:ss" pattern, and reads calendar fields such as the day of the week and the minute of the
 * day. Every method builds its own SimpleDateFormat or Calendar, so no formatter is shared between
 * calls or threads. Unless a zone is passed, all work uses the device's default time zone, so the
 * same timestamp can give different text on devices in different zones.
 */
package com.garnelor.hugo.user.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DateUtil {

    public static final String DEFAULT_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /**
     * Calendar arithmetic in the default zone; negative seconds move backwards, and the Date
     * returned is separate from the one passed in.
     */
    public static Date addSeconds(final Date date, final int seconds) {

        final Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.add(Calendar.SECOND, seconds);
        return cal.getTime();
    }

    /**
     * Format.format accepts a Number and reads it as epoch milliseconds. Setting the default zone
     * explicitly gives the same output as a fresh formatter, so this method matches
     * formatTimestampInDefaultZone.
     */
    public static String formatTimestamp(long timestamp) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(DEFAULT_DATE_FORMAT);
        simpleDateFormat.setTimeZone(TimeZone.getDefault());
        return simpleDateFormat.format(timestamp);
    }

    /**
     * Subtracts calendar days rather than fixed 86,400,000 ms blocks, so across a daylight-saving
     * change the wall-clock time is kept and one day spans 23 or 25 hours. A negative noOfDays
     * adds days instead.
     */
    public static long minusDays(long timestamp, int noOfDays) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(TimeZone.getDefault());
        calendar.setTimeInMillis(timestamp);
        calendar.add(Calendar.DATE, -noOfDays);
        return calendar.getTimeInMillis();
    }

    /**
     * This takes a timestamp and returns its date
     *
     * @param timestamp in millisecond unit
     * @return date in yyyy-MM-dd format
     */
    public static String formatDate(long timestamp) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(DEFAULT_DATE_FORMAT);
        // The timestamp goes to text and back, which drops the milliseconds, and then only the
        // date part is formatted. For example, 14:30:05.750 local time ends up as just that day's
        // yyyy-MM-dd.
        String dateString = formatTimestamp(timestamp);
        Date date = null;
        try {
            date = simpleDateFormat.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return simpleDateFormat.format(date);
    }

    /**
     * This takes a timestamp and formats it with the given pattern
     *
     * @param timestamp in millisecond unit
     * @return date in the given pattern
     */
    public static String formatDateWithPattern(long timestamp, String pattern) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(DEFAULT_DATE_FORMAT);
        String dateString = formatTimestamp(timestamp);
        Date date = null;
        try {
            date = simpleDateFormat.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Because the round trip above dropped the milliseconds, a pattern containing SSS always
        // prints 000 here. An invalid pattern makes the SimpleDateFormat constructor throw
        // IllegalArgumentException.
        simpleDateFormat = new SimpleDateFormat(pattern);
        return simpleDateFormat.format(date);
    }

    public static String formatTimestampInDefaultZone(long timestamp) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(DEFAULT_DATE_FORMAT);
        simpleDateFormat.setTimeZone(TimeZone.getDefault());
        return simpleDateFormat.format(timestamp);
    }

    public static String formatDateTime(Date date) {
        // A null zone makes formatDateInZone keep the formatter's default zone.
        return formatDateInZone(date, null, DEFAULT_DATE_FORMAT);
    }

    public static String formatDateInZone(Date date, String timeZone, String format) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
        // A null or empty zone keeps the default zone. TimeZone.getTimeZone returns GMT for an ID
        // it does not recognise, so a misspelled zone silently formats in GMT.
        if (!CommonUtil.isNullOrEmpty(timeZone)) {
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone(timeZone));
        }
        return simpleDateFormat.format(date);
    }

    public static long parseTimestamp(String stringDate) {
        return parseTimestampInZone(stringDate, null);
    }

    public static long parseTimestampInZone(String stringDate, String timeZone) {

        Date date = null;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(DEFAULT_DATE_FORMAT);
        if (!CommonUtil.isNullOrEmpty(timeZone)) {
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone(timeZone));
        }
        try {
            date = simpleDateFormat.parse(stringDate);
        } catch (ParseException e) {
            e.printStackTrace();
            // -1 marks a failed parse, so callers must test for it before using the value as a
            // time.
            return -1;
        }
        return date.getTime();
    }

    public static int getDayOfWeek(long timestamp) {

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp);
        // Returns 1 for Sunday through 7 for Saturday, in the default zone.
        return calendar.get(Calendar.DAY_OF_WEEK);
    }

    /**
     * For example, 545 gives 545 / 60 = 9 and 545 % 60 = 5, so the result is "9:5"; neither part
     * is zero-padded.
     */
    public static String minutesToClock(int minutes) {
        // need to change this function for any format
        return (minutes / 60) + ":" + (minutes % 60);
    }

    public static int getMinuteOfDay(long timestamp) {

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp);
        // The range is 0 to 1439 in the default zone. For example, 14:30 gives 14 * 60 + 30 = 870,
        // which minutesToClock turns back into "14:30".
        return calendar.get(Calendar.HOUR_OF_DAY) * 60
                + calendar.get(Calendar.MINUTE);
    }

    public static Date parseDateTime(String date) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(DEFAULT_DATE_FORMAT);
        Date dateTime = null;
        try {
            dateTime = simpleDateFormat.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Returns null when parsing fails, unlike parseTimestamp, which signals failure with -1.
        return dateTime;
    }
}
