/*
 * The program's start under Robolectric (README: "Start the app"): the stand-in server, then
 * MainApplication and the launcher SplashActivity; or, after that first start, the link given by
 * -Ddeeplink=myapp://deeplink.example/<route> through MyDeepLinkActivity; or with -Dactivity=<class>
 * that activity of the app (such as com.garnelor.crossbordertaxi.FunctionsActivity, the taxi and
 * charter functions menu, which no other activity starts). The user taps Allow on each permission
 * prompt. It follows the app to the screen it settles on, prints that screen's visible texts (views
 * and Compose content) and writes it to target/screen.png (or -Dscreen=<file>).
 */
package com.garnelor.manjago;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import java.time.Duration;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import com.garnelor.crossbordertaxi.testing.ComposeScreen;
import com.garnelor.manjago.testing.AppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        AppRunner.server();
        String deeplink = System.getProperty("deeplink", "");
        String activity = System.getProperty("activity", "");
        Intent intent;
        if (!activity.isEmpty()) {
            intent = new Intent(Intent.ACTION_MAIN).setClassName(RuntimeEnvironment.getApplication(), activity);
        } else if (deeplink.isEmpty()) {
            intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setClassName(RuntimeEnvironment.getApplication(), "com.garnelor.manjago.splash.SplashActivity");
        } else {
            // The link opens on a device where the user has started the app once (its screens
            // need the user id that the launcher registers).
            AppRunner.launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setClassName(RuntimeEnvironment.getApplication(), "com.garnelor.manjago.splash.SplashActivity"),
                    Long.getLong("wait", 3000), true);
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(deeplink))
                    .setClassName(RuntimeEnvironment.getApplication(), "com.garnelor.manjago.MyDeepLinkActivity");
        }
        Activity screen;
        try {
            screen = AppRunner.launch(intent, Long.getLong("wait", 3000), true);
        } catch (ClassNotFoundException e) {
            // The build reaches only as far as build-excludes.txt lets it: say where it stops.
            System.out.println("== " + RuntimeEnvironment.getApplication().getClass().getName()
                    + " started; " + e.getMessage() + " is left out of the build (build-excludes.txt)");
            return;
        }
        // The device's clock moves on while the user looks, so what the screen posts for later
        // (a link's search text filled in after a short delay) runs too.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Long.getLong("wait", 3000)));
        AppRunner.settle(Long.getLong("wait", 3000));
        String file = System.getProperty("screen", "target/screen.png");
        AppRunner.screenshot(screen, file);
        System.out.println("== " + screen.getClass().getName() + " (" + file + ")");
        for (String text : AppRunner.visibleTexts(screen)) {
            System.out.println(text);
        }
        for (String text : ComposeScreen.texts(screen)) {
            System.out.println(text);
        }
    }
}
