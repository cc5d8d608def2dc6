/*
 * Holds the string names of broadcasts and the keys of their parameters: four broadcast names, the
 * latitude and longitude parameter keys, and the usual-stops key. All are compile-time constants,
 * matched by their exact text.
 */
package com.garnelor.hugo.user.utils;

public class ConstantsAction {

    public static final String BROADCAST_IDLE_LOCATION = "IdleLocation";
    public static final String BROADCAST_PREDICTED_DESTINATION = "PredictedDestinationResponse";
    public static final String BROADCAST_NAVIGATION = "Navigation";
    public static final String BROADCAST_ACTION_NAVIGATION = "NavigationResponse";
    public static final String BROADCAST_USUAL_STOPS = "UsualStopsResponse";
    public static final String INTENT_PARAM_CUR_LAT = "Latitude";
    public static final String INTENT_PARAM_CUR_LNG = "Longitude";
    public static final String USUAL_STOPS = "Stops";
}
