/*
 * Holds the shared keys and codes used to launch the plan-trip screen and its place search: a
 * request code, intent extra keys, the two return-type values, and the intent action with its
 * categories.
 */
package com.garnelor.manjago.plantrip;

import org.jetbrains.annotations.NotNull;

public final class PlanTripActivityKt {
    /**
     * Fixed request code; it must stay distinct from other request codes handled by the same
     * activity, or results from different screens could be mixed up.
     */
    public static final int REQUEST_CODE_PLAN_TRIP_GET_PLACE = 10010;
    @NotNull
    public static final String ARG_PLACE_SEARCH_RETURN_TYPE = "arg_place_search_return_type";
    /**
     * Values carried under ARG_PLACE_SEARCH_RETURN_TYPE; the key string and these 0 and 1 values
     * match those in PreferenceActivityKt, so changing only one side makes them disagree.
     */
    public static final int RETURN_TYPE_TRIP_ORIGIN = 0;
    public static final int RETURN_TYPE_TRIP_DESTINATION = 1;
    @NotNull
    public static final String ARG_PLACE_SEARCH_CITY_ID = "arg_place_search_city_id";
    @NotNull
    public static final String ARG_PLACE_SEARCH_HAS_PLANTRIP_LAUNCHED = "arg_place_search_has_plantrip_launch";
    @NotNull
    public static final String ARG_PLACE_SEARCH_IS_FROM_ONBOARDING = "arg_place_search_is_from_onboarding";
    @NotNull
    public static final String ARG_PLACE = "arg_place";
    @NotNull
    public static final String ARG_TRIP = "arg_trip";
    @NotNull
    public static final String ARG_ITINERARY_ID = "arg_itinerary_id";
    /**
     * Same action string as PreferenceActivityKt.PLAN_TRIP_INTENT_ACTION; the categories below
     * share its "lugo.intent.category.PLAN_TRIP" prefix.
     */
    @NotNull
    public static final String PLAN_TRIP_INTENT_ACTION = "lugo.intent.action.PLAN_TRIP";
    @NotNull
    public static final String PLAN_TRIP_INTENT_CATEGORY_SHOW_MULTI_MODAL = "lugo.intent.category.PLAN_TRIP.MULTI_MODAL";
    @NotNull
    public static final String PLAN_TRIP_INTENT_CATEGORY_SHOW_TRIP_DESTINATION_RETURN = "lugo.intent.category.PLAN_TRIP.DESTINATION_RETURN";
    @NotNull
    public static final String PLAN_TRIP_INTENT_CATEGORY_SHOW_TRIP_ORIGIN_RETURN = "lugo.intent.category.PLAN_TRIP.ORIGIN_RETURN";
    @NotNull
    public static final String PLAN_TRIP_INTENT_CATEGORY_SHOW_PLAN_TRIP = "lugo.intent.category.PLAN_TRIP.MAIN";
    @NotNull
    public static final String PLAN_TRIP_INTENT_CATEGORY_SHOW_PREJOURNEY = "lugo.intent.category.PLAN_TRIP.PREJOURNEY";
}
