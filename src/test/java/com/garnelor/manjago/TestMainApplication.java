/*
 * The app as Robolectric runs it (picked by its "Test" name): MainApplication, with three things a
 * device's runtime supplies and the test JVM lacks. A default uncaught-exception handler (Android
 * always installs one; without it Crashlytics' handler ends the JVM when a Firebase background task
 * fails on this closed network), and Fresco set up on Java heap memory, since the JVM has none of
 * the native memory libraries a device loads for Fresco's default pools. The activities' own
 * Fresco.initialize calls then find it initialized, as they are written to. And the push token
 * that a device's Play services give FirebaseMessaging: the stand-in token source
 * (testing.DeviceTokenRegistrar) joins the app's Firebase components as a library's manifest
 * entry would, before the app initializes Firebase.
 */
package com.garnelor.manjago;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.garnelor.manjago.testing.DeviceTokenRegistrar;
import com.google.firebase.components.ComponentDiscoveryService;

public class TestMainApplication extends MainApplication {

    @Override
    public void onCreate() {
        if (Thread.getDefaultUncaughtExceptionHandler() == null) {
            Thread.setDefaultUncaughtExceptionHandler((thread, error) -> {
                System.err.println("Uncaught in " + thread.getName() + ":");
                error.printStackTrace();
            });
        }
        try {
            ServiceInfo components = getPackageManager().getServiceInfo(
                    new ComponentName(this, ComponentDiscoveryService.class), PackageManager.GET_META_DATA);
            components.metaData.putString("com.google.firebase.components:" + DeviceTokenRegistrar.class.getName(),
                    "com.google.firebase.components.ComponentRegistrar");
            components.metaData.putString("com.google.firebase.components:" + com.garnelor.manjago.testing.DeviceRemoteConfigRegistrar.class.getName(), "com.google.firebase.components.ComponentRegistrar");
            shadowOf(getPackageManager()).addOrUpdateService(components);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
        Fresco.initialize(this, ImagePipelineConfig.newBuilder(this)
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                .build());
    }
}
