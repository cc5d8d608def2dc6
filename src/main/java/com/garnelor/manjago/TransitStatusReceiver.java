/*
 * Copies each broadcast's "State" int extra into TransitStatusHelper, storing 4 when the extra is
 * absent.
 */
package com.garnelor.manjago;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class TransitStatusReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // 4 = unknown
        int status = intent.getIntExtra("State", 4);
        TransitStatusHelper.setTransitStatus(context, status);
    }
}
