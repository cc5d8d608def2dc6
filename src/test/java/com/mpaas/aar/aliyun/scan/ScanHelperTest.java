/*
 * Scan a QR code with the scanner wrapper. ScanHelper.startScan opens CustomScanActivity with
 * the action's title and description; a QR image picked from the gallery is decoded and its text
 * reaches the caller's callback. A user who denies the camera is asked once, not again each time the
 * screen resumes after the prompt.
 */
package com.mpaas.aar.aliyun.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import com.garnelor.manjago.testing.AppRunner;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * In PAUSED looper mode, tasks posted to the main looper wait until the test advances it. NATIVE
 * graphics mode gives Bitmap real pixel data, so the PNG written below really holds the QR code
 * for the scanner to decode.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanHelperTest {

    @Test
    public void galleryQrCodeReachesCallback() throws Exception {
        // The caller goes through its whole lifecycle. The activity that startScan launches is
        // only recorded by the shadow, so the test fetches that Intent and builds
        // CustomScanActivity from it by hand.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> results = new ArrayList<>();
        // Each callback adds one "success content" string, where content is the "Content" extra.
        // Missing data gives "null", so a failed scan still shows up in the list.
        ScanHelper.getInstance().startScan(caller, (success, data) ->
                results.add(success + " " + (data == null ? null : data.getStringExtra("Content"))), null);

        Intent started = shadowOf(caller).getNextStartedActivity();
        Activity scan = Robolectric.buildActivity(CustomScanActivity.class, started).setup().get();
        AppRunner.settle(100);
        assertTrue(AppRunner.visibleTexts(scan).contains("Scan QR code"));

        // Each true module of the 240 by 240 matrix becomes a black pixel, and every other pixel
        // white. The loop indexes the matrix as (x, y), the same order setPixel uses.
        BitMatrix matrix = new QRCodeWriter().encode("manjapay://stop/100/7", BarcodeFormat.QR_CODE, 240, 240);
        Bitmap image = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 240; x++) {
            for (int y = 0; y < 240; y++) image.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
        }
        // PNG is lossless, so the quality value of 100 has no effect on the bytes written.
        File file = new File(scan.getCacheDir(), "qr.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The gallery button starts a pick for result. The shadow captures that request, and
        // receiveResult answers it with RESULT_OK and the file's Uri, as a gallery app would.
        scan.findViewById(R.id.gallery).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(scan).getNextStartedActivityForResult();
        shadowOf(scan).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        AppRunner.settle(100);

        // Exact equality with a one-element list proves the callback ran once, with success true
        // and the encoded text.
        assertEquals(List.of("true manjapay://stop/100/7"), results);
    }

    @Test
    public void deniedCameraIsNotAskedAgainOnResume() {
        // setup runs create, start and resume. The camera permission request made during those
        // steps is recorded by the shadow and captured below.
        ActivityController<CustomScanActivity> controller = Robolectric.buildActivity(CustomScanActivity.class).setup();
        CustomScanActivity scan = controller.get();
        ShadowActivity.PermissionsRequest asked = shadowOf(scan).getLastRequestedPermission();

        // the prompt pauses the screen; the user taps Deny and the screen resumes
        controller.pause();
        // The result is delivered directly, as the system does after the user taps Deny on the
        // dialog.
        scan.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        controller.resume();

        // assertSame passes only if resume made no new request, because any new request would
        // replace the recorded one.
        assertSame(asked, shadowOf(scan).getLastRequestedPermission());
        assertTrue(AppRunner.visibleTexts(scan).contains("Camera permission is needed to scan."));
    }
}
