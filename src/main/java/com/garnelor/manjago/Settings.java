/*
 * Holds process-wide mutable state, the selected City and the user id, plus string key names used
 * for stored values. All fields are plain non-final statics: CITY and USER_ID stay null until set
 * and are lost when the process ends, and the key names could be reassigned at runtime, which
 * would change every later lookup that reads them.
 */
package com.garnelor.manjago;

import com.garnelor.manjago.placesearch.model.City;

public class Settings {
    public static City CITY;
    public static String USER_ID;
    public static String KEY_USER_ID = "USER_ID";
    public static String KEY_USER_EMAIL = "USER_EMAIL";
    public static String KEY_USER_PENDING_EMAIL = "USER_PENDING_EMAIL";
    public static String KEY_USER_TUTORIAL_COMPLETED = "USER_TUTORIAL_COMPLETED";
    public static String KEY_USER_MESSAGE_PANEL_COMPLETED = "USER_MESSAGE_PANEL_COMPLETED";
    public static String VERSION_NO = "VERSION_NO";
    public static String KEY_USER_REGISTERED_STATE = "USER_REGISTERED_STATE";
    public static String KEY_USER_MIGRATED_FAVOURITE_TO_PREFERENCE_STATE = "KEY_USER_MIGRATED_FAVOURITE_TO_PREFERENCE_STATE";
    public static String KEY_PLACES_SYNC_TIMESTAMP = "KEY_PLACES_SYNC_TIMESTAMP";
    public static String KEY_TIMELINE_DETAIL_MESSAGE_ID = "TIMELINE_DETAIL_MESSAGE_ID";
    public static String PREVIOUS_PREFERENCE_NAME = "my_preferences";
    public static String KEY_FAVOURITE_STOP_SYNC_TIMESTAMP = "FAVOURITE_STOP_SYNC_TIMESTAMP";
    public static String KEY_KUMPOOL_ONBOARDING_STATE = "KUMPOOL_ONBOARDING_STATE";
    public static String KEY_ONBOARDING_STATE = "ONBOARDING_STATE";
}
