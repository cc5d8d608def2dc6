/*
 * Holds the intent extra keys, return-type codes and intent action strings used by the preference
 * screens, several of them identical to those in PlanTripActivityKt.
 */
package com.garnelor.manjago.preference;

import org.jetbrains.annotations.NotNull;

public final class PreferenceActivityKt {
    @NotNull
    public static final String ARG_RETURN_TYPE = "arg_return_type";
    /**
     * Return-type codes under ARG_RETURN_TYPE; the values are not contiguous (3 is followed by 7),
     * so treat them as fixed codes rather than a range.
     */
    public static final int RETURN_TYPE_TRIP_ORIGIN = 0;
    public static final int RETURN_TYPE_TRIP_DESTINATION = 1;
    public static final int RETURN_TYPE_EDIT_HOME = 2;
    public static final int RETURN_TYPE_EDIT_WORK = 3;
    public static final int RETURN_TYPE_CHAT_PREFERENCE_TOPIC = 7;
    @NotNull
    public static final String ARG_PREFERENCE_TOPIC_RETURN_TYPE = "arg_preference_topic_return_type";
    @NotNull
    public static final String ARG_CURRENT_FRAGMENT_TYPE = "arg_current_fragment_type";
    /**
     * Same key string as PlanTripActivityKt.ARG_PLACE_SEARCH_RETURN_TYPE, which is a different key
     * from ARG_RETURN_TYPE above.
     */
    @NotNull
    public static final String ARG_PLACE_SEARCH_RETURN_TYPE = "arg_place_search_return_type";
    @NotNull
    public static final String ARG_PLACE_SEARCH_IS_FROM_ONBOARDING = "arg_place_search_is_from_onboarding";
    @NotNull
    public static final String INTENT_ACTION_OPEN_SETUP_COMMUTE = "lugo.intent.action.OPEN_SETUP_COMMUTE";
    @NotNull
    public static final String ARG_JOURNEY_ID = "arg_journey_id";
    /**
     * Same action and category strings as in PlanTripActivityKt; the two copies must be kept
     * equal.
     */
    @NotNull
    public static final String PLAN_TRIP_INTENT_ACTION = "lugo.intent.action.PLAN_TRIP";
    @NotNull
    public static final String PLAN_TRIP_INTENT_CATEGORY_SHOW_TRIP_DESTINATION_RETURN = "lugo.intent.category.PLAN_TRIP.DESTINATION_RETURN";
    @NotNull
    public static final String PLAN_TRIP_INTENT_CATEGORY_SHOW_TRIP_ORIGIN_RETURN = "lugo.intent.category.PLAN_TRIP.ORIGIN_RETURN";
    @NotNull
    public static final String ARG_PLACE = "arg_place";
}
