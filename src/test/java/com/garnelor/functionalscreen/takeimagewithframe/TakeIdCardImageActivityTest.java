/*
 * An ID-card photo as a user takes it on a server-driven screen: the image row's camera button
 * opens TakeIdCardImageActivity for the card's front, whose CameraX preview runs on the phone's
 * back camera (the test's camera stand-in); the shutter takes a still, the screen crops it to its
 * card frame and shows the crop, and Confirm returns the cropped photo to the screen; its Send
 * button uploads the photo with the form to the stand-in screen server.
 */
package com.garnelor.functionalscreen.takeimagewithframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.garnelor.functionalscreen.FunctionalScreenActionsTest;
import com.garnelor.manjago.MyDeepLinkActivity;
import com.garnelor.manjago.R;
import com.garnelor.manjago.settings.UserSettings;
import com.garnelor.manjago.testing.AppRunner;

import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import standin.ScreenEndpoints;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = CameraDevices.class)
public class TakeIdCardImageActivityTest {

    @Test
    public void idCardPhotoIsCroppedToTheFrameAndReturnedToTheScreen() throws Exception {
        Activity screen = openIdCheck();

        FunctionalScreenActionsTest.find(screen.getWindow().getDecorView(), "Photograph ID card").performClick();
        AppRunner.settle(1000);
        ShadowActivity.IntentForResult capture = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(TakeIdCardImageActivity.class.getName(), capture.intent.getComponent().getClassName());
        Activity camera = AppRunner.launch(capture.intent, 2000);
        assertTrue(AppRunner.visibleTexts(camera).toString(), AppRunner.visibleTexts(camera).contains("Front of the ID card"));

        camera.findViewById(R.id.img_camera_capture).performClick();
        AppRunner.settle(1000);
        ImageView shown = camera.findViewById(R.id.captured_image_view);
        assertEquals(View.VISIBLE, shown.getVisibility());
        Bitmap crop = ((BitmapDrawable) shown.getDrawable()).getBitmap();
        View frame = camera.findViewById(R.id.frame_view);
        // the crop is the frame's part of the still, scaled from the preview to the frame's pixels
        assertEquals((double) frame.getWidth() / frame.getHeight(), (double) crop.getWidth() / crop.getHeight(), 0.05);

        FunctionalScreenActionsTest.find(camera.getWindow().getDecorView(), "Confirm").performClick();
        assertTrue(camera.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
        Uri photo = shadowOf(camera).getResultIntent().getParcelableExtra("data");
        assertEquals(RuntimeEnvironment.getApplication().getPackageName() + ".provider", photo.getAuthority());

        long photoSize;
        try (InputStream in = RuntimeEnvironment.getApplication().getContentResolver().openInputStream(photo)) {
            photoSize = in.readAllBytes().length;
        }
        shadowOf(screen).receiveResult(capture.intent, Activity.RESULT_OK, shadowOf(camera).getResultIntent());
        AppRunner.settle(1000);
        FunctionalScreenActionsTest.find(screen.getWindow().getDecorView(), "Send ID card").performClick();
        AppRunner.settle(2000);
        assertEquals("Uploaded 1 file(s) for id-card", ShadowToast.getTextOfLatestToast());
        String upload = ScreenEndpoints.UPLOADS.get(ScreenEndpoints.UPLOADS.size() - 1);
        // the server got the photo's bytes: "user/form/part/file.jpg (n bytes)"
        assertTrue(upload, upload.startsWith("user-id-check/id-card/") && upload.endsWith(".jpg (" + photoSize + " bytes)"));
    }

    private static Activity openIdCheck() throws Exception {
        AppRunner.server();
        UserSettings.getInstance().setUserId(RuntimeEnvironment.getApplication(), "user-id-check");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        CameraDevices.install(RuntimeEnvironment.getApplication());
        return AppRunner.launch(new Intent(Intent.ACTION_VIEW, Uri.parse(
                "myapp://deeplink.example/internal/functionalscreen?sduName=id-sdu&botid=bot-1&screen=id-check"))
                .setClass(RuntimeEnvironment.getApplication(), MyDeepLinkActivity.class), 2000);
    }
}
