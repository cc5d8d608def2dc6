/*
 * Logs an analytics event named after the action for "StatesUploaded" and "FailedToUploadStates",
 * carrying the count, then stops the broadcast; other actions only trigger the init.
 */
package com.garnelor.manjago;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class StateBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Analytic.initFromContext(context);
        if (intent.getAction().equals("StatesUploaded")) {
            // -1 marks a broadcast that arrived without a "count" extra.
            int stateCount = intent.getIntExtra("count", -1);
            Bundle params = new Bundle();
            params.putInt("StateCount", stateCount);
            Analytic.logGlobalEvent("StatesUploaded", params);
            // abortBroadcast only takes effect on ordered broadcasts, where it keeps
            // lower-priority receivers from getting this one.
            abortBroadcast();
        } else if (intent.getAction().equals("FailedToUploadStates")) {
            int stateCount = intent.getIntExtra("count", -1);
            Bundle params = new Bundle();
            params.putInt("StateCount", stateCount);
            Analytic.logGlobalEvent("FailedToUploadStates", params);
            abortBroadcast();
        }
    }
}
