/*
 * The app as Robolectric runs it (picked by its "Test" name): MainApplication, with what a
 * device's runtime supplies and the test JVM lacks. A default uncaught-exception handler (Android
 * always installs one; without it Crashlytics' handler ends the JVM when a Firebase background task
 * fails on this closed network), and Fresco set up on Java heap memory, since the JVM has none of
 * the native memory libraries a device loads for Fresco's default pools, and with Fresco's Java image
 * transcoder (a device loads the native one's library; it does not load here). The activities' own
 * Fresco.initialize calls then find it initialized, as they are written to. And the push token
 * that a device's Play services give FirebaseMessaging: the stand-in token source
 * (testing.DeviceTokenRegistrar) joins the app's Firebase components as a library's manifest
 * entry would, before the app initializes Firebase. Before the app's onCreate, as on a device: the
 * device's ANDROID_ID, which MainApplication reads there, and the manifest's androidx.startup
 * InitializationProvider (it starts WorkManager) and ML Kit's MlKitInitProvider, which Robolectric
 * creates only when their authority is queried; a device's process starts with no startup
 * component, WorkManager or ML Kit context of an earlier test's application in it. And the phone's
 * back and front cameras (takeimagewithframe.CameraDevices), in its camera service from the start.
 */
package com.garnelor.manjago;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.provider.Settings;

import androidx.startup.AppInitializer;
import androidx.startup.InitializationProvider;
import androidx.work.impl.WorkManagerImpl;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImageTranscoderType;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.garnelor.functionalscreen.takeimagewithframe.CameraDevices;
import com.garnelor.manjago.testing.DeviceTokenRegistrar;
import com.google.firebase.components.ComponentDiscoveryService;
import com.google.mlkit.common.internal.MlKitInitProvider;
import com.google.mlkit.common.sdkinternal.MlKitContext;

import java.lang.reflect.Field;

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
        Settings.Secure.putString(getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        CameraDevices.install(this);
        try {
            for (String name : new String[]{"sDefaultInstance", "sDelegatedInstance"}) {
                Field instance = WorkManagerImpl.class.getDeclaredField(name);
                instance.setAccessible(true);
                instance.set(null, null);
            }
            Field startup = AppInitializer.class.getDeclaredField("sInstance");
            startup.setAccessible(true);
            startup.set(null, null);
            new InitializationProvider().attachInfo(this, getPackageManager().getProviderInfo(
                    new ComponentName(this, InitializationProvider.class), PackageManager.GET_META_DATA));
            for (Field mlKit : MlKitContext.class.getDeclaredFields()) {
                if (mlKit.getType() == MlKitContext.class) {
                    mlKit.setAccessible(true);
                    mlKit.set(null, null);
                }
            }
            new MlKitInitProvider().attachInfo(this, getPackageManager().getProviderInfo(
                    new ComponentName(this, MlKitInitProvider.class), 0));
        } catch (ReflectiveOperationException | PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
        Fresco.initialize(this, ImagePipelineConfig.newBuilder(this)
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                .setImageTranscoderType(ImageTranscoderType.JAVA_TRANSCODER)
                .build());
    }
}
