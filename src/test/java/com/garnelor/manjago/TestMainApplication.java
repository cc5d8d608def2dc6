/*
 * The app as Robolectric runs it (picked by its "Test" name): MainApplication, with two things a
 * device's runtime supplies and the test JVM lacks. A default uncaught-exception handler (Android
 * always installs one; without it Crashlytics' handler ends the JVM when a Firebase background task
 * fails on this closed network), and Fresco set up on Java heap memory, since the JVM has none of
 * the native memory libraries a device loads for Fresco's default pools. The activities' own
 * Fresco.initialize calls then find it initialized, as they are written to.
 */
package com.garnelor.manjago;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;

public class TestMainApplication extends MainApplication {

    @Override
    public void onCreate() {
        if (Thread.getDefaultUncaughtExceptionHandler() == null) {
            Thread.setDefaultUncaughtExceptionHandler((thread, error) -> {
                System.err.println("Uncaught in " + thread.getName() + ":");
                error.printStackTrace();
            });
        }
        super.onCreate();
        Fresco.initialize(this, ImagePipelineConfig.newBuilder(this)
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                .build());
    }
}
