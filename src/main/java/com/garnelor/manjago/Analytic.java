/*
 * The app's analytics facade. Screens log named events, with their parameters, through these
 * statics; each event is stored by AnalyticsController under the current analytics session and
 * later uploaded by the analytics job. init* hand in a context once (the application context is
 * kept); before that, events are dropped. Sessions follow the activities: started on resume,
 * ended on pause.
 */
package com.garnelor.manjago;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.garnelor.manjago.analytics.controller.AnalyticsController;
import com.garnelor.manjago.analytics.model.AnalyticsParam;

import java.util.ArrayList;

public final class Analytic {

    /** Screen name given to events that belong to no screen. */
    private static final String GLOBAL_SCREEN = "Global";

    private static Context appContext;

    private Analytic() {
    }

    public static void init(Context context) {
        if (context != null) {
            appContext = context.getApplicationContext();
        }
    }

    public static void initFromContext(Context context) {
        init(context);
    }

    public static void initFromActivity(Activity activity) {
        init(activity);
    }

    /** Keeps the call sites that only need the facade loaded; does nothing. */
    public static void noOp() {
    }

    public static void startSession(Context context) {
        init(context);
        if (appContext != null) {
            AnalyticsController.getInstance(appContext).startSession();
        }
    }

    public static void endSession(Context context) {
        init(context);
        if (appContext != null) {
            AnalyticsController.getInstance(appContext).endSession();
        }
    }

    /** The id of the analytics session in progress, or null when none is. */
    public static String getSessionId() {
        return appContext == null ? null : AnalyticsController.getInstance(appContext).getCurrentSessionId();
    }

    public static void logEvent(String screen, String event) {
        track(screen, event, new ArrayList<>());
    }

    public static void logEvent(String screen, String event, Bundle params) {
        logEventWithParams(screen, event, params);
    }

    public static void logEventWithParams(String screen, String event, Bundle params) {
        ArrayList<AnalyticsParam> list = new ArrayList<>();
        if (params != null) {
            for (String key : params.keySet()) {
                list.add(param(key, params.get(key)));
            }
        }
        track(screen, event, list);
    }

    public static void logGlobalEvent(String event, Bundle params) {
        logEventWithParams(GLOBAL_SCREEN, event, params);
    }

    public static void logDetailsEvent(String screen, String event, String details) {
        track(screen, event, single("details", details));
    }

    public static void logTripEvent(String screen, String event, Object trip) {
        track(screen, event, single("trip", trip));
    }

    public static void logStopEvent(String screen, String event, Object stop) {
        track(screen, event, single("stop", stop));
    }

    public static void logPlaceEvent(String screen, String event, Object place) {
        track(screen, event, single("place", place));
    }

    public static void logPatternEvent(String screen, String event, Object pattern) {
        track(screen, event, single("pattern", pattern));
    }

    public static void logRouteEvent(String screen, String event, Object route) {
        track(screen, event, single("route", route));
    }

    private static ArrayList<AnalyticsParam> single(String key, Object value) {
        ArrayList<AnalyticsParam> list = new ArrayList<>();
        if (value != null) {
            list.add(param(key, value));
        }
        return list;
    }

    private static AnalyticsParam param(String key, Object value) {
        AnalyticsParam p = new AnalyticsParam();
        p.key = key;
        p.value = String.valueOf(value);
        return p;
    }

    private static void track(String screen, String event, ArrayList<AnalyticsParam> params) {
        if (appContext == null || event == null) {
            return;
        }
        AnalyticsController.getInstance(appContext).trackEvent(screen, event, params);
    }
}
