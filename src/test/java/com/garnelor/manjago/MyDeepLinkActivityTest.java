/*
 * Deeplink routing: a link in one of the app's schemes goes through MyDeepLinkActivity and the
 * module registry to the screen its path names; the manjapay path opens the fare payment screen.
 */
package com.garnelor.manjago;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.belbebex.preauth.user.ManjaPayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MyDeepLinkActivityTest {

    @Test
    public void manjapayLinkOpensThePaymentScreen() {
        Application app = RuntimeEnvironment.getApplication();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("myapp://deeplink.example/manjapay"))
                .setClass(app, MyDeepLinkActivity.class);

        Robolectric.buildActivity(MyDeepLinkActivity.class, link).setup();

        List<String> started = new ArrayList<>();
        for (Intent next = shadowOf(app).getNextStartedActivity(); next != null; next = shadowOf(app).getNextStartedActivity()) {
            started.add(next.getComponent().getClassName());
        }
        assertTrue(started.toString(), started.contains(ManjaPayActivity.class.getName()));
    }
}
