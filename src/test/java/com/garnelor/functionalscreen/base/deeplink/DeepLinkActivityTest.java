/*
 * The library's own deeplink as a user reaches it: DeepLinkActivity routes a functionalscreen link
 * to the app's screen activity, which loads the named screen from the stand-in screen server and
 * shows its rows.
 */
package com.garnelor.functionalscreen.base.deeplink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.garnelor.manjago.functionalscreen.MyFunctionalScreenActivity;
import com.garnelor.manjago.settings.UserSettings;
import com.garnelor.manjago.testing.AppRunner;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class DeepLinkActivityTest {

    @Test
    public void libraryLinkOpensTheAppsScreenActivity() throws Exception {
        AppRunner.server();
        // The screens open for a registered user: the fragment's presenter needs the stored user id.
        UserSettings.getInstance().setUserId(RuntimeEnvironment.getApplication(), "user-f");
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(
                "exampleapp://exampleapp.example/functionalscreen?screen=profile"))
                .setClass(RuntimeEnvironment.getApplication(), DeepLinkActivity.class);

        Activity front = AppRunner.launch(link, 2000);

        assertEquals(MyFunctionalScreenActivity.class, front.getClass());
        List<String> texts = AppRunner.visibleTexts(front);
        assertTrue(texts.toString(), texts.contains("Your name"));
    }
}
