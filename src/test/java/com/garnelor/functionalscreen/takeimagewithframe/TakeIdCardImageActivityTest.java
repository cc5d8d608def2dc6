/*
 * An ID-card photo as a user takes it on a server-driven screen: the image row shows its label on
 * one line beside its preview and its camera button with the whole caption; the button opens
 * TakeIdCardImageActivity for the card's front, whose CameraX preview runs on the phone's back
 * camera (the camera stand-in the app's start gives the device); the shutter takes a still, the
 * screen crops it to its card frame and shows the crop, and Confirm returns the cropped photo to
 * the screen, whose row shows it in its preview; its Send button uploads the photo with the form
 * to the stand-in screen server. Robolectric's native graphics draw the preview's pixels.
 */
package com.garnelor.functionalscreen.takeimagewithframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnelor.functionalscreen.FunctionalScreenActionsTest;
import com.garnelor.manjago.MyDeepLinkActivity;
import com.garnelor.manjago.R;
import com.garnelor.manjago.settings.UserSettings;
import com.garnelor.manjago.testing.AppRunner;

import java.io.InputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import standin.ScreenEndpoints;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TakeIdCardImageActivityTest {

    @Test
    public void idCardPhotoIsCroppedToTheFrameAndReturnedToTheScreen() throws Exception {
        Activity screen = openIdCheck();
        AppRunner.settleUntil(() -> AppRunner.find(screen.getWindow().getDecorView(), "Front of your ID card") != null, 20000);
        TextView label = (TextView) FunctionalScreenActionsTest.find(screen.getWindow().getDecorView(), "Front of your ID card");
        ImageView preview = (ImageView) AppRunner.inRow(screen, "Front of your ID card", R.id.selectedImage);
        assertEquals(1, label.getLineCount());
        assertTrue(label.getWidth() > preview.getWidth());
        Button takePhoto = (Button) FunctionalScreenActionsTest.find(screen.getWindow().getDecorView(), "Photograph ID card");
        assertTrue(takePhoto.getPaint().measureText("Photograph ID card")
                <= takePhoto.getWidth() - takePhoto.getTotalPaddingLeft() - takePhoto.getTotalPaddingRight());

        takePhoto.performClick();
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
        AppRunner.settle(2000);
        // the row's preview shows the photo (once its fade-in, started by the first frame, is over):
        // the light card in the middle of the cropped frame
        preview = (ImageView) AppRunner.inRow(screen, "Front of your ID card", R.id.selectedImage);
        Bitmap row = Bitmap.createBitmap(preview.getWidth(), preview.getHeight(), Bitmap.Config.ARGB_8888);
        preview.draw(new Canvas(row));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        preview.draw(new Canvas(row));
        int middle = row.getPixel(row.getWidth() / 2, row.getHeight() / 2);
        assertTrue(Integer.toHexString(middle), Color.alpha(middle) == 255 && Color.red(middle) > 180);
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
        return AppRunner.launch(new Intent(Intent.ACTION_VIEW, Uri.parse(
                "myapp://deeplink.example/internal/functionalscreen?sduName=id-sdu&botid=bot-1&screen=id-check"))
                .setClass(RuntimeEnvironment.getApplication(), MyDeepLinkActivity.class), 2000);
    }
}
