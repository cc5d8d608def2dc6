/*
 * Central table of shared values: durations in seconds (the *_SECS and *_SECONDS fields) and in
 * milliseconds (A_MIN and the *_INTERVAL and *_DURATION fields), distance and accuracy thresholds,
 * preference and bundle key strings, broadcast action names, and small integer codes for states,
 * activities and location quality. Nothing here holds state. Every member is a compile-time
 * constant, so Java inlines the value into each caller, and a changed value only reaches callers
 * that are recompiled. Keys and action strings are matched by their exact text, so renaming one
 * changes what is stored or matched.
 */
package com.garnelor.hugo.user.utils;

public class Constants {

    public static final int MINUTE_SECONDS = 60;
    /**
     * 60 * 60 = 3600 seconds; it is built from MINUTE_SECONDS so the two stay in step.
     */
    public static final int HOUR_SECONDS = MINUTE_SECONDS * 60;
    /**
     * Ten minutes in seconds (600). STILL_INTERVAL below is the same span in milliseconds
     * (600,000), so the two must change together.
     */
    public static final int STILL_SECONDS = 10 * 60;
    /**
     * Same value as MINUTE_SECONDS, in seconds, while A_MIN on the next line is one minute in
     * milliseconds (60,000).
     */
    public static final int A_MIN_SECS = 60;
    public static final int A_MIN = 60 * 1000;

    public static final int MAX_SPEED = 305; // to filter erroneous speeds
    public static final int MAX_ACCURACY = 150;
    public static final int MAX_WALK_DIST = 350;

    public static final double WALK_SPEED = 0.9;

    /**
     * The products are evaluated in int arithmetic and then widened to long; 24 * 3600 * 1000 =
     * 86,400,000 fits easily.
     */
    public static final long DAY_INTERVAL = 24 * 3600 * 1000;
    public static final long HALF_DAY_INTERVAL = 12 * 3600 * 1000;
    /**
     * Equals DAY_INTERVAL: 86,400,000 ms.
     */
    public static final long SENDING_LOCATION_PERMISSION_HOUR = 24 * 3600 * 1000;

    public static final int LOCATION_DIFF_DIST = 1; // metres
    public static final int LOCATION_DIFF_SECS = 1;

    //Shared preferences for service start time and service id
    public static final String GEOFENCE_STATUS_PREFERENCE = "GEOFENCE_STATUS_PREFERENCE";
    /**
     * Each of these key strings equals its own field name, so a value written under one key can
     * only be read back with the identical string.
     */
    public static final String LOCATION_STATUS_PREFERENCE = "LOCATION_STATUS_PREFERENCE";
    public static final String GPS_LOCATION_STATUS_PREFERENCE = "GPS_LOCATION_STATUS_PREFERENCE";
    public static final String TRANSIT_STATUS_PREFERENCE = "TRANSIT_STATUS_PREFERENCE";
    public static final String STATE_PREFERENCE = "STATE_PREFERENCE";
    public static final String LAST_ACITIVITY_PREFERENCE = "LAST_ACITIVITY_PREFERENCE";
    public static final String LOCATION_BUNDLE = "LOCATION_BUNDLE";
    public static final String CURRENT_LOCATIONS = "CURRENT_LOCATIONS";
    /**
     * 7 * 24 * 3600 * 1000 = 604,800,000 is computed as an int before widening and fits below
     * Integer.MAX_VALUE (2,147,483,647). A span of 25 days or more written the same way would
     * overflow unless one factor is made long, for example 1000L.
     */
    public static final long LOCATION_KEEP_INTERVAL = 7 * 24 * 3600 * 1000; // keep the locations for 7 days
    /**
     * Seven minutes, 420,000 ms.
     */
    public static final long IDLE_SAME_LOCATION_DURATION = 7 * 60 * 1000;
    /**
     * One minute, 60,000 ms.
     */
    public static final long IDLE_BROADCAST_DURATION = 1 * 60 * 1000;
    public static final long HOUR_INTERVAL = 60 * 60 * 1000;
    public static final long MINUTE_INTERVAL = 60 * 1000;
    public static final long HALF_HOUR_INTERVAL = 30 * 60 * 1000;
    public static final long STILL_INTERVAL = 10 * 60 * 1000;
    /**
     * Five minutes (300,000 ms); LOCATION_TIME_DIFF_INTERVAL below is ten minutes (600,000 ms).
     */
    public static final long LOCATION_TIME_ERROR_INTERVAL = 5 * 60 * 1000;
    public static final long LOCATION_TIME_DIFF_INTERVAL = 10 * 60 * 1000;
    /**
     * Twenty minutes, 1,200,000 ms.
     */
    public static final long HIGH_ACCURACY_PERIOD = 20 * 60 * 1000;
    /**
     * A count of entries, not a duration.
     */
    public static final int LATEST_LOCATION_SIZE = 10;
    public static final String USER_ID = "USER_ID";
    public static final String VERSION_ID = "VERSION";

    public static final String PLACE_INFO_LIST = "PLACE_INFO_LIST";
    public static final String PLACE_INFO = "PLACE_INFO";

    public static final String TRIGGER_LOCATION = "TRIGGER_LOCATION";
    public static final String STATE_BROADCAST_ACTION = "TransitStatus";
    public static final String STATE_BROADCAST_KEY = "State";
    public static final String LOCATION_STATE = "LOCATION_STATE";

    /**
     * Same 604,800,000 ms as LOCATION_KEEP_INTERVAL, with the same int-arithmetic limit.
     */
    public static final long STATIC_GEOFENCE_DURATION = 7 * 24 * 60 * 60 * 1000;// milli seconds; Validity is 7 days
    /**
     * GEOFENCE_ENTER_INTERVAL below holds the same 120,000 ms, but it is a separate constant, so
     * changing one leaves the other at two minutes.
     */
    public static final long GEOFENCE_IDLE_TIME = 2 * 60 * 1000;     // 2 minutes in milli seconds
    public static final long GEOFENCE_ENTER_INTERVAL = 2 * 60 * 1000;
    // To specify the distance in meters
    public static final float GEOFENCE_RADIUS = 100;
    /**
     * 150 against GEOFENCE_RADIUS's 100; both are floats.
     */
    public static final float STATIC_GEOFENCE_RADIUS = 150; // To specify the distance in meters

    /**
     * Geofence entering and exiting IDs
     */
    public static final String STATIC_GEOFENCE_IDS = "STATIC_GEOFENCE_IDS";
    public static final String GEOFENCE_IDS = "GEOFENCE_IDS";

    /**
     * Geofence event
     */
    public static final String GEOFENCE_TAG = "GEOFENCE_TAG";
    public static final String GEOFENCE_TRIGGER_INFO = "GEOFENCE_TRIGGER_INFO";
    /**
     * The action strings are written as fully qualified class-style names, and whatever matches
     * them must use exactly the same text.
     */
    public static final String GEOFENCE_TRANSITION_ACTION = "com.garnelor.hugo.user.geofence.detector_receiver.GeofenceTrasitionBroadcastReceiver";
    public static final String GEOFENCE_TRANSITION_EVENT = "GEOFENCE_TRANSITION_EVENT";

    public static final String STATIC_GEOFENCE_TRIGGER_LOCATION = "STATIC_GEOFENCE_TRIGGER_LOCATION";

    /**
     * Static Geofence event
     */
    public static final String STATIC_GEOFENCE_TRIGGER_INFO = "STATIC_GEOFENCE_TRIGGER_INFO";
    public static final String STATIC_GEOFENCE_TRANSITION_ACTION = "com.garnelor.hugo.user.geofence.detector_receiver.StaticGeofenceTransitionBroadcastReceiver";
    public static final String STATIC_GEOFENCE_TRANSITION_EVENT = "STATIC_GEOFENCE_TRANSITION_EVENT";

    public static final String STATIC_GEOFENCE_ACTION = "com.garnelor.hugo.user.geofence.detector_receiver.StaticGeofenceBroadcastReceiver";

    /**
     * Activity recognition event received
     */
    public static final String ACTIVITY_UPDATING_ACTION = "com.garnelor.hugo.user.geofence.detector_receiver.ActivityBroadcastReceiver";

    public static final String LOCATION_UPDATING_ACTION = "com.garnelor.hugo.user.geofence.detector_receiver.LocationUpdatingBroadcastReceiver";
    public static final String APP_LAUNCH_ACTION = "com.garnelor.hugo.user.geofence.detector_receiver.AppLaunchBroadcastReceiver";
    /**
     * GPS receiver
     */
    public static final String GPS_LOCATION_UPDATE_ACTION = "com.garnelor.hugo.user.geofence.detector_receiver.GPSLocationUpdateBroadcastReceiver";
    public static final String FUSED_LOCATION_UPDATE_ACTION = "com.garnelor.hugo.user.geofence.detector_receiver.FusedLocationUpdateBroadcastReceiver";
    /**
     * Unlike the action strings above, these two values equal their field names.
     */
    public static final String START_ACTIVITY_UPDATING = "START_ACTIVITY_UPDATING";
    public static final String START_GPS_HIGH_ACCURACY_UPDATING = "START_GPS_HIGH_ACCURACY_UPDATING";

    /**
     * Location array
     */
    public static final String LOCATIONS_TYPE = "LOCATIONS_TYPE";

    public static final String APP_EVENT = "APP_EVENT";
    public static final String APP_EVENT_KEY = "APP_EVENT_KEY";

    public static final String APP_LOCATION = "APP_LOCATION";
    public static final String APP_LOCATION_KEY = "APP_LOCATION_KEY";

    /**
     * Location and activity request settings
     */
    public static final float LOC_REQ_SMALLEST_DISPLACEMENT = 0;
    /**
     * 60,000 ms fastest against a 90,000 ms regular interval, so the fastest value is the smaller
     * of the two.
     */
    public static final int LOC_REQ_FASTEST_UPDATE_INTERVAL = 60 * 1000;
    public static final int LOC_REQ_UPDATE_INTERVAL = 90 * 1000;
    public static final int ACTIVITY_REQ_SECONDS = 40;

    // meters
    public static final int MAX_WALK_STATE_DIST = 2500;

    /**
     * The state codes 1, 2 and 4 each set a different single bit. The activity codes further down
     * reuse some of the same numbers (TRAVELLING is also 1, UNKNOWN is also 4), so a state and an
     * activity code cannot be told apart by value alone.
     */
    public static final int IDLE_STATE = 1;
    public static final int TRAVEL_STATE = 2;
    public static final int UNKNOWN_STATE = 4;
    public static final int TRAVELLING = 1;

    public static final String TRANSIT_STATE_JOB = "TRANSIT_STATE_JOB";
    public static final String GPS_LOCATION_JOB = "GPS_LOCATION_JOB";
    public static final String ANALYTICS_JOB = "ANALYTICS_JOB";

    /**
     * MINUTE_SECONDS * 1000 = 60,000 ms, held in an int.
     */
    public static final int DEFAULT_IDLE_DURATION = MINUTE_SECONDS * 1000; // 1 minute

    /**
     * The activity codes run 0 to 4 with no gaps.
     */
    public static final int VEHICLE = 0;
    public static final int BIKE = 1;
    public static final int WALK = 2;
    public static final int STILL = 3;
    public static final int UNKNOWN = 4;

    /**
     * Location Quality
     */
    public static final int GOOD_QUALITY = 1;
    /**
     * The quality codes start at 1, so a value of 0 matches neither.
     */
    public static final int BAD_QUALITY = 2;

    public static final int LOCATION_TYPE_COMMON = 0;
    public static final int LOCATION_TYPE_GPS = 1;
    public static final int LOCATION_TYPE_LOGICAL = 1;

    public static final int HAS_ARRIVED = 2;

    // Activity distance radius
    public static final int ACTIVITY_DIST_RADIUS = 75;

    public static final double VEHICLE_SPEED = 4.7;

    // Location type
    public static final int NORMAL_GPS = 0;

    public static final int MAX_SSID_SIZE = 5;
}
