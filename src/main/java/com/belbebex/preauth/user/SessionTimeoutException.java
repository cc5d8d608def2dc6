/*
 * Signals an expired session by carrying the session and expiry timestamps, with the session time
 * written as text into the message.
 */
package com.belbebex.preauth.user;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class SessionTimeoutException extends Exception {
    public long sessionTime;
    public long expiryTime;

    public SessionTimeoutException(long sessionTime, long expiryTime){
        super("Session on " + formatTime(sessionTime, "yyyy-MM-dd HH:mm:ss") + " is expired.");
        this.sessionTime = sessionTime;
        this.expiryTime = expiryTime;
    }

    /**
     * Formats epoch milliseconds in the device's default time zone, which Calendar.getInstance
     * uses, and Locale.US fixes the digits; a new SimpleDateFormat is built on each call because
     * that class is not thread-safe.
     */
    public static String formatTime(long time, String format){
        DateFormat dateFormat = new SimpleDateFormat(format, Locale.US);
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(time);
        return dateFormat.format(cal.getTime());
    }

    public long getExpiryTime() {
        return expiryTime;
    }

    public long getSessionTime() {
        return sessionTime;
    }
}
