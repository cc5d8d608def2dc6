/*
 * Saves and reads a transit status int under "TransitStatus" in the default shared preferences and
 * maps it to a name; reads return 4 when nothing was saved.
 */
package com.garnelor.manjago;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class TransitStatusHelper {

    public static int getTransitStatus(Context context) {
        Context appContext = context.getApplicationContext();
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(appContext);
        // 4 = unknown
        return sharedPref.getInt("TransitStatus", 4);
    }

    public static String getTransitStatusName(Context context) {
        int transitStatus = TransitStatusHelper.getTransitStatus(context);
        String transitStatusName;
        // Only 2 and 1 have names; 4 and any other value, such as 0 or 3, give "unknown".
        switch (transitStatus) {
            case 2:
                transitStatusName = "moving";
                break;
            case 1:
                transitStatusName = "idle";
                break;
            default:
                transitStatusName = "unknown";
        }
        return transitStatusName;
    }

    public static void setTransitStatus(Context context, int transitStatus) {
        Context appContext = context.getApplicationContext();
        SharedPreferences sharedPref =
                PreferenceManager.getDefaultSharedPreferences(appContext);
        SharedPreferences.Editor sharedEditor = sharedPref.edit();
        sharedEditor.putInt("TransitStatus", transitStatus);
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // an immediate read already sees the new value.
        sharedEditor.apply();
    }

}
