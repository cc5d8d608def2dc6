/*
 * Attaching a document as a user does on a server-driven screen: tapping the files row of the
 * refund claim screen (opened by the functionalscreen deeplink) opens the system file picker for
 * PDF files; the picked document is listed in the row by its name, the screen's send button stays
 * in view and uploads it to the stand-in screen server with its form.
 */
package com.garnelor.functionalscreen.functionalScreenFragmentExtensions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.garnelor.functionalscreen.FunctionalScreenActionsTest;
import com.garnelor.manjago.MyDeepLinkActivity;
import com.garnelor.manjago.R;
import com.garnelor.manjago.settings.UserSettings;
import com.garnelor.manjago.testing.AppRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class FilesInputTest {

    @Test
    public void pickedDocumentIsListedAndUploadedWithTheForm() throws Exception {
        AppRunner.server();
        UserSettings.getInstance().setUserId(RuntimeEnvironment.getApplication(), "user-claim");
        Activity screen = AppRunner.launch(new Intent(Intent.ACTION_VIEW, Uri.parse(
                "myapp://deeplink.example/internal/functionalscreen?sduName=claim-sdu&botid=bot-1&screen=documents"))
                .setClass(RuntimeEnvironment.getApplication(), MyDeepLinkActivity.class), 2000);

        View filesRow = clickableRow(screen.getWindow().getDecorView());
        assertNotNull(AppRunner.visibleTexts(screen).toString(), filesRow);
        filesRow.performClick();
        AppRunner.settle(1000);
        ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        assertEquals("application/pdf", picker.intent.getType());

        File receipt = new File(RuntimeEnvironment.getApplication().getFilesDir(), "receipt-T100.pdf");
        Files.write(receipt.toPath(), "%PDF-1.4 ticket T-100 receipt".getBytes(StandardCharsets.US_ASCII));
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(receipt)));
        AppRunner.settle(1000);
        List<String> texts = AppRunner.visibleTexts(screen);
        assertTrue(texts.toString(), texts.contains("receipt-T100.pdf"));
        assertTrue(texts.toString(), texts.contains("Send receipts"));

        FunctionalScreenActionsTest.find(screen.getWindow().getDecorView(), "Send receipts").performClick();
        AppRunner.settle(2000);

        assertEquals("Uploaded 1 file(s) for refund-claim", ShadowToast.getTextOfLatestToast());
    }

    /** The files row: the one row container that takes taps itself. */
    private static View clickableRow(View view) {
        if (view.getId() == R.id.row && view.hasOnClickListeners()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = clickableRow(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
