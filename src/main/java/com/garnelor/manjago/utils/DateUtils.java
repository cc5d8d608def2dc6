/*
 * Static date and time helpers that build chat labels, relative "ago" text, formatted timestamps
 * and differences between times. The chat formatters turn an epoch-millisecond timestamp into a
 * LocalDateTime in the system default zone and compare it with LocalDateTime.now() to pick a
 * pattern. Each call creates its own SimpleDateFormat, while the java.time-style patterns are
 * shared constants. Other methods shift a Calendar to a fixed +8 hour offset or bucket an hour
 * into a named period of the day.
 */
package com.garnelor.manjago.utils;

import android.content.Context;

import com.garnelor.manjago.R;
import com.garnelor.manjago.publictransport.trip.ItineraryUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.threeten.bp.Instant;
import org.threeten.bp.LocalDateTime;
import org.threeten.bp.ZoneId;
import org.threeten.bp.format.DateTimeFormatter;
import org.threeten.bp.temporal.ChronoField;

public class DateUtils {

    /**
     * 8 hours × 3,600,000 ms per hour; toDefaultTimezoneDate adds this after removing the
     * calendar's own offset.
     */
    private static final int DEFAULT_TIMEZONE_OFFSET_MILLISEC = 28800000; // GMT+08:00
    public static String DATE_FORMAT_DD_MMM = "dd MMM";
    public static String DATE_FORMAT_DD_MMM_YYYY = "dd MMM yyyy";
    public static String DATE_FORMAT_YYYY_MM_DD = "yyyy-MM-dd";
    public static String DATE_FORMAT_HH_MM_A = "hh:mm a";

    /**
     * These formatters are immutable and use the default locale, so they can be shared as
     * constants. SimpleDateFormat is not thread-safe, which is why the methods below create a new
     * one on each call.
     */
    private static final DateTimeFormatter DATE_FORMATTER_CHAT_GROUP_SAME_YEAR = DateTimeFormatter.ofPattern("EEEE, dd MMM");
    private static final DateTimeFormatter DATE_FORMATTER_CHAT_GROUP_DIFFERENT_YEAR = DateTimeFormatter.ofPattern("EEEE, dd MMM yyyy");
    private static final DateTimeFormatter DATE_FORMATTER_CHAT_LABEL_SAME_YEAR_RESULT = DateTimeFormatter.ofPattern("EEE, dd MMM");
    private static final DateTimeFormatter DATE_FORMATTER_CHAT_LABEL_DIFFERENT_YEAR_RESULT = DateTimeFormatter.ofPattern("EEE, dd MMM yyyy");
    private static final DateTimeFormatter DATE_FORMATTER_CHAT_SEND_SAME_DAY = DateTimeFormatter.ofPattern("hh:mm a");
    private static final DateTimeFormatter DATE_FORMATTER_CHAT_SEND_SAME_WEEK = DateTimeFormatter.ofPattern("EEE, hh:mm a");
    private static final DateTimeFormatter DATE_FORMATTER_CHAT_SEND_SAME_YEAR = DateTimeFormatter.ofPattern("dd MMM, hh:mm a");
    private static final DateTimeFormatter DATE_FORMATTER_CHAT_SEND_DIFFERENT_YEAR = DateTimeFormatter.ofPattern("dd MMM yyyy, hh:mm a");

    public static long addSeconds(final long timeInMilliSec, final int seconds) {
        Calendar calen = Calendar.getInstance();
        calen.setTimeInMillis(timeInMilliSec);
        calen.add(Calendar.SECOND, seconds);
        return calen.getTimeInMillis();
    }

    /**
     * Both patterns are read with Locale.ENGLISH, so month and AM/PM text is English; for example,
     * "14:05" read as "HH:mm" and written as "hh:mm a" gives "02:05 PM". It returns null when
     * parsing fails, so callers must check for null.
     */
    public static String reformatDate(String pStrDate, String pFormatFrom, String pFormatTo) {
        DateFormat formatterFrom = new SimpleDateFormat(pFormatFrom, Locale.ENGLISH);
        DateFormat formatterTo = new SimpleDateFormat(pFormatTo, Locale.ENGLISH);
        String parsed = null;
        try {
            parsed = formatterTo.format(formatterFrom.parse(pStrDate));
        } catch (ParseException pe) {
            pe.printStackTrace();
        }
        return parsed;
    }

    public static Date toDefaultTimezoneDate(Calendar localDate) {
        // Adds the zone offset and the DST offset to get the calendar's full offset from UTC. For
        // a calendar at UTC+1 without DST this is 3,600,000, so the result is t − 3,600,000 +
        // 28,800,000, which is t + 7 h.
        int timezoneOffset = localDate.get(Calendar.ZONE_OFFSET) + localDate.get(Calendar.DST_OFFSET);   //check daylight saving timing
        Date defaultTimeZonedDate = new Date(localDate.getTime().getTime() - timezoneOffset + DEFAULT_TIMEZONE_OFFSET_MILLISEC);
        return defaultTimeZonedDate;
    }

    public static String formatChatGroupDate(long timeStampSent) {
        // A zero timestamp is treated as missing and gives an empty string; the other chat
        // formatters have no such guard.
        if (timeStampSent == 0) {
            return "";
        }
        LocalDateTime eventTime = LocalDateTime.ofInstant(Instant.ofEpochMilli(timeStampSent),ZoneId.systemDefault());
        LocalDateTime current = LocalDateTime.now();

        // group days into "Today", and each calendar day
        if (current.toLocalDate().isEqual(eventTime.toLocalDate())) {
            return "Today";
        }
        // When the "Today" check fails, equal Q() values choose the pattern without the year;
        // otherwise the pattern with the year is used.
        if (current.getYear() == eventTime.getYear()) return eventTime.format(DATE_FORMATTER_CHAT_GROUP_SAME_YEAR);
        return eventTime.format(DATE_FORMATTER_CHAT_GROUP_DIFFERENT_YEAR);
    }

    public static String formatChatLabelDate(long timeStampSent) {
        // Follows the same branches as formatChatGroupDate but uses the short weekday patterns
        // ("EEE").
        LocalDateTime eventTime = LocalDateTime.ofInstant(Instant.ofEpochMilli(timeStampSent), ZoneId.systemDefault());
        LocalDateTime current = LocalDateTime.now();

        // group days into "Today", and each calendar day
        if (current.toLocalDate().isEqual(eventTime.toLocalDate())) {
            return "Today";
        }
        if (current.getYear() == eventTime.getYear()) return eventTime.format(DATE_FORMATTER_CHAT_LABEL_SAME_YEAR_RESULT);
        return eventTime.format(DATE_FORMATTER_CHAT_LABEL_DIFFERENT_YEAR_RESULT);
    }

    public static String formatChatSendTime(long timeStampSent) {
        LocalDateTime eventTime = LocalDateTime.ofInstant(Instant.ofEpochMilli(timeStampSent), ZoneId.systemDefault());
        LocalDateTime current = LocalDateTime.now();

        if (current.toLocalDate().isEqual(eventTime.toLocalDate())) {
            return eventTime.format(DATE_FORMATTER_CHAT_SEND_SAME_DAY);
        }
        // ALIGNED_WEEK_OF_YEAR counts fixed 7-day blocks from the first day of the year, whatever
        // the weekday. Day-of-year 7 and day-of-year 8 are therefore in different weeks even
        // though they are consecutive days.
        if (current.get(ChronoField.ALIGNED_WEEK_OF_YEAR) == eventTime.get(ChronoField.ALIGNED_WEEK_OF_YEAR) && current.getYear() == eventTime.getYear())
            return eventTime.format(DATE_FORMATTER_CHAT_SEND_SAME_WEEK);

        if (current.getYear() == eventTime.getYear()) return eventTime.format(DATE_FORMATTER_CHAT_SEND_SAME_YEAR);
        return eventTime.format(DATE_FORMATTER_CHAT_SEND_DIFFERENT_YEAR);
    }

    public static Long getCurrentTimeMillis() {
        return Calendar.getInstance().getTimeInMillis();
    }
    public static String formatTimestamp(String pattern , Long fromTimeStamp) {
        SimpleDateFormat format1 = new SimpleDateFormat(pattern);
        // The Long is unboxed, so a null timestamp throws NullPointerException. The Date comes
        // from whatever ItineraryUtils.toMillis returns, and the text uses the default locale.
        Date dt1 = new Date(ItineraryUtils.toMillis(fromTimeStamp));
        String formatedTime = format1.format(dt1);
        return formatedTime;
    }

    public static String formatTimestampWithFallback(String pattern , Long fromTimeStamp,String fallBackPattern ) {
        // Only a null pattern switches to the fallback; an empty pattern is passed on as given.
        if (pattern == null)
                pattern = fallBackPattern;
        SimpleDateFormat format1 = new SimpleDateFormat(pattern);
        Date dt1 = new Date(ItineraryUtils.toMillis(fromTimeStamp));
        String formatedTime = format1.format(dt1);
        return formatedTime;
    }

    public static String formatMillis(String pattern, Long milliSeconds) {
        SimpleDateFormat format1 = new SimpleDateFormat(pattern, Locale.getDefault());
        String formatTime = format1.format(new Date(milliSeconds));
        return formatTime;
    }
    public static String formatSeconds(String pattern, Long timeStamp) {
        // Multiplies by 1000L so the product is computed as a long; for example, 90 seconds
        // becomes 90,000 ms.
        return formatMillis(pattern, timeStamp * 1000L);
    }

    public static int daysBetween(Date startDate, Date endDate) {
        if (startDate == null || endDate == null) {
            return 0;
        }
        // Divides the raw millisecond difference by 86,400,000, and integer division truncates
        // toward zero. For example, 47 hours gives 1 day, and −23 hours gives 0.
        return (int) ((endDate.getTime() - startDate.getTime()) / (1000 * 60 * 60 * 24));
    }

    public static int minutesBetween(Date startTime,Date endTime){
        if (startTime == null || endTime == null) {
            return 0;
        }
        // Rounds partial minutes up: 61 seconds gives 2, and −30 seconds gives ceil(−0.5), which
        // is 0.
        return (int) Math.ceil(((endTime.getTime()-startTime.getTime())/(1000*60.0)));
    }

    /*
    morning: 1-12 hrs
    afternoon: 13-16 hrs
    evening: 17-21 hrs
    night: 22-0 hrs
     */
    public  static String getDayPeriod(long time){
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        // Reads the hour in the system default time zone. Each else-if relies on the branch above
        // it having already handled the lower hours from 1; hour 0 falls through to night.
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        String dayPeriod = "";
        if(hour >= 1 && hour <= 12){
            dayPeriod = "morning";
        }else if(hour != 0 && hour <= 16 ){
            dayPeriod = "afternoon";
        }else if(hour != 0 && hour <= 21){
            dayPeriod = "evening";
        }else{
            dayPeriod = "night";
        }
        return dayPeriod;

    }

    public static String getRelativeTimeAgo(final Context mContext,long rawJsonDate) {
        String relativeDate = "";
        // Measures the age from the current clock in milliseconds. A timestamp in the future gives
        // negative counts and falls through to the "just now" text.
        long dateMillis = System.currentTimeMillis() - rawJsonDate;
        long minutes = dateMillis/ (60*1000 );
        long hours = dateMillis/ (60*60*1000 );
        long days = dateMillis/ (24*60*60*1000 );
        // The week count is at least 1 once 7 whole days have passed, so the days branch only ever
        // sees values from 1 to 6.
        long week = (long) (days/7.0);

        if(week > 0){
            if(week > 1){
                relativeDate = String.format(mContext.getString(R.string.string_weeks_ago),week);
            }else {
                relativeDate = String.format(mContext.getString(R.string.string_week_ago),week);
            }
        }else if(days > 0) {
            if (days < 7){
                if(days > 1){
                    relativeDate = String.format(mContext.getString(R.string.string_days_ago),days);
                }else {
                    relativeDate = String.format(mContext.getString(R.string.string_day_ago),days);
                }
            }
        }else if(hours > 0){
            // For example, 90 minutes gives hours = 1, so the singular hour string is formatted
            // with 1.
            if(hours > 1){
                relativeDate = String.format(mContext.getString(R.string.string_hours_ago),hours);
            }else {
                relativeDate = String.format(mContext.getString(R.string.string_hour_ago),hours);
            }
        }else if(minutes > 0){
            // A count of exactly one minute skips the plural branch and uses the singular string.
            if(minutes > 1){
                relativeDate = String.format(mContext.getString(R.string.string_mins_ago),minutes);
            }else if(minutes < 60){
                relativeDate = String.format(mContext.getString(R.string.string_min_ago),minutes);
            }
        }else{
            relativeDate = mContext.getString(R.string.string_just_now);
        }
        return relativeDate;
    }

    public static String formatShortDate(final Long timestampInSec) {
        // Takes the timestamp in seconds and formats it with the "dd MMM" pattern in the default
        // locale.
        return formatSeconds(DATE_FORMAT_DD_MMM, timestampInSec);
    }
}
