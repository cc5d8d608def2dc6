/*
 * Holds constants for place search: request codes for activity results, values for the return
 * type, keys for intent extras and arguments, and the action and categories of the plan-trip
 * intent. Only static final fields are declared, so the class has no state or behaviour.
 */
package com.garnelor.manjago.placesearch;

import org.jetbrains.annotations.NotNull;

public final class PlaceSearchActivityKt {
  /**
   * Distinct request codes let a result handler tell which launch a returned result belongs to;
   * each must stay unique among the codes handled by the same component.
   */
  public static final int REQUEST_CODE_PLAN_TRIP_FROM_PLACE_SEARCH = 10011;
  public static final int REQUEST_CODE_PLAN_TRIP_ORIGIN = 10012;
  public static final int REQUEST_CODE_PLAN_TRIP_DESTINATION = 10013;
  public static final int REQUEST_CODE_SELECT_STOP_FROM_PLACE_SEARCH = 10014;
  public static final int REQUEST_CODE_FUNCTIONAL_SCREEN_PLACE_PICK = 10015;
  /**
   * Values saying whether a picked place is the trip origin or the destination.
   */
  public static final int RETURN_TYPE_TRIP_ORIGIN = 0;
  public static final int RETURN_TYPE_TRIP_DESTINATION = 1;
  /**
   * Keys for extras and arguments. The sender and the receiver must use the same string, so
   * changing a value breaks the lookup on the other side.
   */
  @NotNull
  public static final String ARG_PLACE = "arg_place";
  @NotNull
  public static final String ARG_RETURN_TYPE = "arg_return_type";
  @NotNull
  public static final String ARG_PLACE_SEARCH_CITY_ID = "arg_place_search_city_id";
  @NotNull
  public static final String ARG_PLACE_SEARCH_ACTIONBAR_TEXT = "arg_place_search_actionbar_text";
  @NotNull
  public static final String ARG_PLACE_SEARCH_ZONE_POLYGON = "arg_place_search_zone_polygon";
  @NotNull
  public static final String ARG_PLACE_SEARCH_USE_LOCATION_RESTRICTION = 
      "arg_place_search_use_location_restriction";
  @NotNull
  public static final String ARG_PLACE_SEARCH_RETURN_TYPE = "arg_place_search_return_type";
  @NotNull
  public static final String ARG_PLACE_SEARCH_IS_FROM_ONBOARDING = "arg_place_search_is_from_onboarding";
  @NotNull
  public static final String ARG_PLACE_SEARCH_SEARCH_STRING = "arg_place_search_search_string";

  /**
   * The constant's name and its string value differ in the last word; lookups match on the value,
   * so both sides must use this constant.
   */
  @NotNull
  public static final String ARG_PLACE_SEARCH_HAS_PLANTRIP_LAUNCHED = 
      "arg_place_search_has_plantrip_launch";
  @NotNull
  public static final String ARG_PLACE_SEARCH_USE_LOAD_STOP = "arg_place_search_use_load_stop";
  @NotNull
  public static final String ARG_PLACE_ID = "arg_place_id";
  @NotNull
  public static final String ARG_PLACE_TYPE = "arg_place_type";
  @NotNull
  public static final String ARG_PLACE_NAME = "arg_place_name";
  @NotNull
  public static final String ARG_PLACE_ADDRESS = "arg_place_address";
  @NotNull
  public static final String ARG_PLACE_LAT = "arg_place_lat";
  @NotNull
  public static final String ARG_PLACE_LON = "arg_place_lon";
  @NotNull
  public static final String ARG_ROUTE_MODEL = "arg_route_model";
  @NotNull
  public static final String ARG_STOP_MODEL = "arg_stop_model";
  @NotNull
  public static final String ARG_PATTERN_ID = "arg_pattern_id";
  /**
   * Action and categories for an implicit intent. It resolves only to a component whose intent
   * filter declares the same action and every category added.
   */
  @NotNull
  public static final String PLAN_TRIP_INTENT_ACTION = "lugo.intent.action.PLAN_TRIP";
  @NotNull
  public static final String PLAN_TRIP_INTENT_CATEGORY_SHOW_PLAN_TRIP = 
      "lugo.intent.category.PLAN_TRIP.MAIN";
  @NotNull
  public static final String PLAN_TRIP_INTENT_CATEGORY_SHOW_MULTI_MODAL = 
      "lugo.intent.category.PLAN_TRIP.MULTI_MODAL";
  @NotNull
  public static final String PLAN_TRIP_INTENT_CATEGORY_SHOW_PREJOURNEY = 
      "lugo.intent.category.PLAN_TRIP.PREJOURNEY";
  @NotNull
  public static final String PLAN_TRIP_INTENT_CATEGORY_SHOW_TRIP_ORIGIN_RETURN = 
      "lugo.intent.category.PLAN_TRIP.ORIGIN_RETURN";
  @NotNull
  public static final String PLAN_TRIP_INTENT_CATEGORY_SHOW_TRIP_DESTINATION_RETURN = 
      "lugo.intent.category.PLAN_TRIP.DESTINATION_RETURN";
}
