/*
 * A selfie as a user takes it on a server-driven screen: the ID check's selfie row opens
 * TakeSelfieImageActivity on the phone's front camera (the camera stand-in the app's start gives,
 * whose front camera sees a face); the screen's face check on the camera's analysis frames enables
 * the shutter, the shutter's still is cropped to the face frame and shown, and Confirm returns the
 * photo.
 * Once the lens is covered no frame holds a face, and the shutter turns off. Robolectric's native
 * graphics draw the camera's frames, so the face check reads their pixels. The phone is a tall one,
 * whose screen asks the camera for 16:9 frames.
 */
package com.garnelor.functionalscreen.takeimagewithframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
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

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class TakeSelfieImageActivityTest {

    @After
    public void uncoverLens() {
        CameraDevices.cover(false);
    }

    @Test
    public void faceInViewEnablesTheShutterAndTheStillIsCroppedAndReturned() throws Exception {
        Activity camera = openSelfieCamera();
        View shutter = camera.findViewById(R.id.img_camera_capture);
        assertTrue(AppRunner.visibleTexts(camera).toString(), AppRunner.visibleTexts(camera).contains("Face detected"));
        assertTrue(shutter.isEnabled());

        shutter.performClick();
        AppRunner.settle(1000);
        ImageView shown = camera.findViewById(R.id.captured_image_view);
        assertEquals(ShadowToast.getTextOfLatestToast(), View.VISIBLE, shown.getVisibility());
        Bitmap crop = ((BitmapDrawable) shown.getDrawable()).getBitmap();
        View frame = camera.findViewById(R.id.frame_view);
        // the still is cut to the frame's part of the preview
        assertEquals((double) frame.getWidth() / frame.getHeight(), (double) crop.getWidth() / crop.getHeight(), 0.05);
        FunctionalScreenActionsTest.find(camera.getWindow().getDecorView(), "Confirm").performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
        assertNotNull(shadowOf(camera).getResultIntent().getParcelableExtra("data"));
    }

    @Test
    public void coveringTheLensTurnsTheShutterOff() throws Exception {
        Activity camera = openSelfieCamera();
        View shutter = camera.findViewById(R.id.img_camera_capture);
        assertTrue(shutter.isEnabled());
        CameraDevices.cover(true);
        AppRunner.settle(1000);
        List<String> texts = AppRunner.visibleTexts(camera);
        assertTrue(texts.toString(), texts.contains("No face detected, keep your face in the designated area."));
        assertFalse(shutter.isEnabled());
    }

    private static Activity openSelfieCamera() throws Exception {
        AppRunner.server();
        UserSettings.getInstance().setUserId(RuntimeEnvironment.getApplication(), "user-id-check");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Activity screen = AppRunner.launch(new Intent(Intent.ACTION_VIEW, Uri.parse(
                "myapp://deeplink.example/internal/functionalscreen?sduName=id-sdu&botid=bot-1&screen=id-check"))
                .setClass(RuntimeEnvironment.getApplication(), MyDeepLinkActivity.class), 2000);
        AppRunner.settleUntil(() -> FunctionalScreenActionsTest.find(screen.getWindow().getDecorView(), "Take a selfie") != null, 20000);
        View selfieButton = FunctionalScreenActionsTest.find(screen.getWindow().getDecorView(), "Take a selfie");
        assertNotNull(AppRunner.visibleTexts(screen).toString(), selfieButton);
        selfieButton.performClick();
        AppRunner.settle(1000);
        ShadowActivity.IntentForResult capture = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(TakeSelfieImageActivity.class.getName(), capture.intent.getComponent().getClassName());
        return AppRunner.launch(capture.intent, 2000);
    }
}
