/*
 * Job M38: the transit-state detector's "TransitStatus" broadcast reaches the receiver the
 * application registers, and the state it carries is what the app then reports.
 */
package com.garnelor.manjago;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class TransitStatusReceiverTest {

    @Test
    public void transitStateBroadcastIsKept() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("unknown", TransitStatusHelper.getTransitStatusName(app));

        app.sendBroadcast(new Intent("TransitStatus").putExtra("State", 2));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("moving", TransitStatusHelper.getTransitStatusName(app));

        app.sendBroadcast(new Intent("TransitStatus").putExtra("State", 1));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("idle", TransitStatusHelper.getTransitStatusName(app));
    }
}
