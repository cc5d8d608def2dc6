/*
 * An ID-card photo as a user takes it on a server-driven screen: the image row's camera button
 * opens TakeIdCardImageActivity for the card's front, the photo it returns is attached to the row,
 * and the screen's send button uploads it to the stand-in screen server with its form.
 */
package com.garnelor.functionalscreen.takeimagewithframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.garnelor.functionalscreen.FunctionalScreenActionsTest;
import com.garnelor.manjago.MyDeepLinkActivity;
import com.garnelor.manjago.settings.UserSettings;
import com.garnelor.manjago.testing.AppRunner;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class TakeIdCardImageActivityTest {

    @Test
    public void idCardPhotoIsAttachedAndUploadedWithTheForm() throws Exception {
        AppRunner.server();
        UserSettings.getInstance().setUserId(RuntimeEnvironment.getApplication(), "user-id-check");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Activity screen = AppRunner.launch(new Intent(Intent.ACTION_VIEW, Uri.parse(
                "myapp://deeplink.example/internal/functionalscreen?sduName=id-sdu&botid=bot-1&screen=id-check"))
                .setClass(RuntimeEnvironment.getApplication(), MyDeepLinkActivity.class), 2000);

        FunctionalScreenActionsTest.find(screen.getWindow().getDecorView(), "Photograph ID card").performClick();
        AppRunner.settle(1000);
        ShadowActivity.IntentForResult capture = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(TakeIdCardImageActivity.class.getName(), capture.intent.getComponent().getClassName());
        assertTrue(capture.intent.getBooleanExtra("isFrontID", false));

        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "id-front.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(64, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(screen).receiveResult(capture.intent, Activity.RESULT_OK, new Intent().putExtra("data", Uri.fromFile(photo)));
        AppRunner.settle(1000);
        FunctionalScreenActionsTest.find(screen.getWindow().getDecorView(), "Send ID card").performClick();
        AppRunner.settle(2000);

        assertEquals("Uploaded 1 file(s) for id-card", ShadowToast.getTextOfLatestToast());
    }
}
