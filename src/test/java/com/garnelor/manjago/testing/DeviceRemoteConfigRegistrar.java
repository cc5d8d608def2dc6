/*
 * Stand-in for Remote Config's server (which this closed machine can't reach): a Firebase
 * component registrar whose component, made when the app initializes Firebase, gives the device
 * the answer of a fetch just done, as Remote Config keeps it on a device: the fetched values in
 * its fetch cache and the fetch's time as the last successful one. The app's own
 * fetchAndActivate then finds that answer fresh, activates it and reads it. The values are the
 * system properties named "remoteconfig.<key>", so the start command
 * (-Dremoteconfig.<key>=<value>) and the tests give the answer; without any, the server has no
 * values set for the app.
 */
package com.garnelor.manjago.testing;

import android.content.Context;

import com.google.firebase.FirebaseApp;
import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentRegistrar;
import com.google.firebase.components.Dependency;
import com.google.firebase.remoteconfig.RemoteConfigComponent;
import com.google.firebase.remoteconfig.internal.ConfigCacheClient;
import com.google.firebase.remoteconfig.internal.ConfigContainer;
import com.google.firebase.remoteconfig.internal.ConfigStorageClient;

import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeviceRemoteConfigRegistrar implements ComponentRegistrar {

    private static final String PREFIX = "remoteconfig.";

    @Override
    public List<Component<?>> getComponents() {
        return Collections.singletonList(Component.builder(DeviceRemoteConfigRegistrar.class)
                .add(Dependency.required(Context.class))
                .add(Dependency.required(FirebaseApp.class))
                // made first, so the fetch cache below is the one the app's Remote Config reads
                .add(Dependency.required(RemoteConfigComponent.class))
                .factory(c -> answer(c.get(Context.class), c.get(FirebaseApp.class)))
                .eagerInDefaultApp()
                .build());
    }

    private static DeviceRemoteConfigRegistrar answer(Context context, FirebaseApp app) {
        Map<String, String> values = new HashMap<>();
        for (String name : System.getProperties().stringPropertyNames()) {
            if (name.startsWith(PREFIX)) {
                values.put(name.substring(PREFIX.length()), System.getProperty(name));
            }
        }
        String appId = app.getOptions().getApplicationId();
        Date now = new Date();
        try {
            ConfigCacheClient fetched = ConfigCacheClient.getInstance(Runnable::run,
                    ConfigStorageClient.getInstance(context, String.format("frc_%s_firebase_fetch.json", appId)));
            fetched.put(ConfigContainer.newBuilder().replaceConfigsWith(values).withFetchTime(now).build());
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
        // last_fetch_status -1: success
        context.getSharedPreferences(String.format("frc_%s_firebase_settings", appId), Context.MODE_PRIVATE).edit()
                .putInt("last_fetch_status", -1)
                .putLong("last_fetch_time_in_millis", now.getTime())
                .commit();
        return new DeviceRemoteConfigRegistrar();
    }
}
