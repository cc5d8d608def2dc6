/*
 * JSON commands from a server-driven screen. A token command stores the fare service's
 * credentials; a status command then reports, at the callback URL it names, that the user is
 * logged in with that token.
 */
package com.belbebex.mtblemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.belbebex.common.ringo.RingoBleService;

import com.garnelor.manjago.testing.AppRunner;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.util.List;

import standin.MobilityEndpoints;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MTBleManagerHandleJsonRequestTest {

    static {
        // Retrofit answers on the main thread on a device; it tells a device by this property.
        System.setProperty("java.vm.name", "Dalvik");
    }

    /** The system binds RingoBleService for RingoModule (Robolectric hands bindService the binder it is given). */
    public static void systemBindsRingoService(Application app) {
        Intent intent = new Intent(app, RingoBleService.class);
        RingoBleService service = Robolectric.buildService(RingoBleService.class, intent).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, RingoBleService.class), service.onBind(intent));
    }

    static String raw(String content) {
        JsonObject message = new JsonObject();
        message.addProperty("type", 2);
        message.addProperty("content", content);
        return message.toString();
    }

    static List<JsonElement> await(String key, int count) {
        for (int i = 0; i < 250; i++) {
            List<JsonElement> held = MobilityEndpoints.hugo.get(key);
            if (held != null && held.size() >= count) return held;
            AppRunner.settle(20);
        }
        throw new AssertionError("stand-in server never received " + key);
    }

    @Test
    public void tokenThenStatusCommandReportsLoggedInUserAtCallback() throws Exception {
        AppRunner.server();
        MobilityEndpoints.hugo.remove("mtble/results");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        systemBindsRingoService(activity.getApplication());
        MTBleManager manager = new MTBleManager(activity);

        manager.handleJsonRequest(raw("{\"type\":1002,\"access_token\":\"tok-aisyah\",\"token_type\":\"Bearer\","
                + "\"expires_in\":604800,\"refresh_token\":\"ref-aisyah\"}"), activity);
        AppRunner.settle(200);
        manager.handleJsonRequest(raw("{\"type\":1000,\"reference_id\":\"status-1\",\"token\":\"Bearer screen\","
                + "\"callback\":\"http://127.0.0.1:8765/mtble.example/results\"}"), activity);

        JsonObject result = await("mtble/results", 1).get(0).getAsJsonObject();
        assertEquals("Bearer screen", result.get("authorization").getAsString());
        String text = result.toString();
        assertTrue(text, text.contains("\"logged_in\":true"));
        assertTrue(text, text.contains("\"reference_id\":\"status-1\""));
        manager.dispose();
    }
}
