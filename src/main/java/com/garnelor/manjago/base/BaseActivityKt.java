/*
 * Holds app-wide integer request codes and string argument keys as static constants, so that every
 * place comparing them uses the same values.
 */
package com.garnelor.manjago.base;

import org.jetbrains.annotations.NotNull;

public final class BaseActivityKt {

    /**
     * Each code differs from the others here: the 10001 to 10044 and 10051 codes are kept apart
     * from 1, 1288 and 9999, so comparisons against them can tell them apart.
     */
    public static final int REQUEST_SEND_EMAIL = 1288;
    public static final int REQUEST_CODE_TOBE_IGNORE = 9999;
    public static final int REQUEST_CODE_CHECK_LOCATION_SETTINGS = 10001;
    public static final int REQUEST_CODE_SHOW_ROUTE_FRAGMENT = 10031;
    public static final int REQUEST_CODE_SHOW_STOP_FRAGMENT = 10032;
    public static final int REQUEST_CODE_SHOW_PREFERENCE_PLACE_FRAGMENT = 10021;
    public static final int REQUEST_CODE_RECOVER_PLAY_SERVICES = 10002;
    public static final int REQUEST_CODE_PERMISSION_CALL = 10005;
    public static final int REQUEST_CODE_LOCATION_PERMISSION = 10003;
    public static final int REQUEST_CODE_CAMERA_PERMISSION = 10007;
    public static final int REQUEST_CODE_EXTERNAL_STORAGE_PERMISSION = 10008;
    public static final int REQUEST_CODE_BLUETOOTH_PERMISSION = 10006;
    public static final int REQUEST_CODE_PERMISSION_SETTING = 10004;
    public static final int ERROR_DIALOG_REQUEST_CODE = 1;
    public static final int REQUEST_CODE_SHOW_KUMPOOL_TRIP_DETAIL_FROM_LIVE_FEED = 10041;
    public static final int REQUEST_CODE_SHOW_KUMPOOL_TRIP_DETAIL_FROM_TIMELINE = 10042;
    public static final int REQUEST_CODE_SHOW_KUMPOOL_TRIP_DETAIL_FROM_TRIP_END = 10043;
    public static final int REQUEST_CODE_SHOW_KUMPOOL_TRIP_FROM_DASHBOARD = 10044;

    public static final int REQUEST_TYPE_SHOW_KUMPOOL_TRIP_FROM_DASHBOARD = 10051;

    /**
     * The keys are matched by their exact string value, so a sender and a receiver must use the
     * same constant for a value to be found.
     */
    @NotNull
    public static final String ARG_TRIP_ID = "arg_trip_id";
    @NotNull
    public static final String ARG_ZONE_ID = "arg_zone_id";
    @NotNull
    public static final String ARG_REQUEST_TYPE = "arg_request_type";


}
