/*
 * The actions a server-driven screen's buttons run, as a user reaches them: the trip-tools screen
 * opened by the functionalscreen deeplink, with its title and action icon in the screen's bar, one
 * button tapped per job - the QR scanner whose code is submitted (ScanQrCodeActivity), sharing
 * text, the trip rating dialog (TripFeedbackDialog) whose answer also loads the footer, a timer
 * whose submit runs later and releases the action queue for the next, a help page in the in-app
 * web view (WebViewFragment), and the phone verification: the sign-in service (a stand-in) sends
 * a code by SMS, the code screen signs in with it and refuses a wrong one. Also two input rows as
 * the list recycles them: a checkbox row with its own images, and an images row, whose add cell on
 * a photo's recycled cell clears no photo. A disabled checkbox or toggle row stays as it is when
 * tapped, and both images rows send each photo they show as its own file.
 */
package com.garnelor.functionalscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.RatingBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.garnelor.functionalscreen.base.BaseActivity;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.garnelor.functionalscreen.model.CheckBoxField;
import com.garnelor.functionalscreen.model.ImagesInputRow;
import com.garnelor.functionalscreen.model.ImagesInputRowV2;
import com.garnelor.functionalscreen.model.Row;
import com.garnelor.functionalscreen.model.ToggleField;
import com.garnelor.functionalscreen.modelview.input.CheckBoxInputModel_;
import com.garnelor.functionalscreen.modelview.input.ToggleInputModel_;
import com.garnelor.functionalscreen.modelview.listener.ImageSource;
import com.garnelor.functionalscreen.modelview.listener.OnPickImageListener;
import com.garnelor.functionalscreen.modelview.row.ImagesInputRowModel;
import com.garnelor.functionalscreen.modelview.row.ImagesInputRowModel_;
import com.garnelor.functionalscreen.modelview.row.ImagesInputRowV2Model_;
import com.garnelor.functionalscreen.qrcode.ScanQrCodeActivity;
import com.garnelor.functionalscreen.view.TimePickerFragment;
import com.garnelor.functionalscreen.view.WebAppInterface;
import com.garnelor.manjago.MyDeepLinkActivity;
import com.garnelor.manjago.R;
import com.garnelor.manjago.functionalscreen.FunctionalScreenDeeplinkTest;
import com.garnelor.manjago.settings.UserSettings;
import com.garnelor.manjago.testing.AppRunner;

import com.google.firebase.auth.PhoneAuthProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Each test starts from the trip-tools screen opened in openTripTools, taps one button by its
 * shown text through find, and checks what the action left behind: a started activity, a toast, a
 * dialog or a web page. The input-row tests bind Epoxy models straight onto inflated row layouts,
 * with no list around them, so they can bind, unbind and rebind a holder as a recycling list
 * would.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class FunctionalScreenActionsTest {

    /**
     * The activity the link opened; set before each test, since JUnit makes a new instance of this
     * class for every test.
     */
    private Activity screen;

    @Before
    public void openTripTools() throws Exception {
        AppRunner.server();
        // The user id is stored before the launch, so it is already in place when the screen
        // starts.
        UserSettings.getInstance().setUserId(RuntimeEnvironment.getApplication(), "user-tools");
        // An internal link that MyDeepLinkActivity hands on to the functional screen; its sduName,
        // botid and screen parameters pick the trip-tools screen.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(
                "myapp://deeplink.example/internal/functionalscreen?sduName=tools-sdu&botid=bot-1&screen=trip-tools"))
                .setClass(RuntimeEnvironment.getApplication(), MyDeepLinkActivity.class);
        screen = AppRunner.launch(link, 2000);
    }

    /**
     * Finds the clickable view for the exact text, fails with every visible text when there is
     * none, clicks it, and lets the app run for one second so the action's work and any toast can
     * finish.
     */
    private void tap(String text) {
        View button = find(screen.getWindow().getDecorView(), text);
        assertNotNull(AppRunner.visibleTexts(screen).toString(), button);
        button.performClick();
        AppRunner.settle(1000);
    }

    @Test
    public void scanQrCodeActionOpensTheScannerAndSubmitsTheCode() {
        // Granted before the tap, because the test expects the tap to start the scanner for a
        // result.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        tap("Scan ticket");

        // The scanner is started for a result, so it is read from the list of started-for-result
        // intents, not from the plain started activities.
        ShadowActivity.IntentForResult scan = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(ScanQrCodeActivity.class.getName(), scan.intent.getComponent().getClassName());
        assertEquals("Scan your ticket", scan.intent.getStringExtra(ScanQrCodeActivity.Companion.getTitleKey()));
        // Stands in for the scanner returning: RESULT_OK with the code under "Content" goes to the
        // screen's result handler, and the settle lets the submission finish before the toast is
        // checked.
        shadowOf(screen).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("Content", "TCK-42"));
        AppRunner.settle(1500);

        assertEquals("Ticket TCK-42 checked", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareActionOffersTheTextToOtherApps() {
        tap("Share trip");

        // The share action wraps its send intent in a system chooser; the text to share sits on
        // the inner intent under EXTRA_INTENT.
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("I am on trip T-100 to Central Station", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void ratingFeedbackActionSubmitsTheRatingFromTripFeedbackDialog() {
        tap("Rate trip");

        // The latest dialog Robolectric saw is the one the tap opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        ((RatingBar) dialog.findViewById(R.id.ratingFeedbackRatingBar)).setRating(4f);
        dialog.findViewById(R.id.btnRatingFeedbackSubmit).performClick();
        AppRunner.settle(1500);

        // The rating is a float, so 4f shows as "4.0" in both the toast and the footer row the
        // answer loads.
        assertEquals("Thanks for rating 4.0 stars", ShadowToast.getTextOfLatestToast());
        assertTrue(AppRunner.visibleTexts(screen).toString(), AppRunner.visibleTexts(screen).contains("Your rating: 4.0 stars"));
    }

    @Test
    public void timerTriggerActionsSubmitOneAfterAnother() {
        tap("Remind me");
        AppRunner.settle(1500);
        // The second tap yields a toast only once the first timer's submit has run and freed the
        // action queue; a count of exactly 2 shows both actions ran, one after the other.
        tap("Remind me");
        AppRunner.settle(1500);

        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("Your bus leaves in 5 minutes", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void screenBarShowsTheTitleAndRunsItsActionIcon() {
        // The title is checked before any tap, as the screen's bar shows it on opening.
        assertTrue(AppRunner.visibleTexts(screen).toString(), AppRunner.visibleTexts(screen).contains("Trip tools"));
        tap("Timetable");

        assertEquals("Next bus at 08:05", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deeplinkActionShowsTheWebPageInWebViewFragment() {
        tap("Trip help");

        // The web view is looked up on the activity, since the help page is shown inside it rather
        // than handed to another app.
        WebView webView = screen.findViewById(R.id.webView);
        assertNotNull(webView);
        assertEquals("https://help.example/trips", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void timePickerShownAtRotationClosesInsteadOfCrashing() {
        // A second copy of the screen, built from the same intent through a controller, so the
        // test can recreate it the way a rotation would.
        ActivityController<? extends Activity> tools = Robolectric.buildActivity(screen.getClass(), screen.getIntent()).setup();
        AppRunner.settle(2000);
        ((BaseActivity) tools.get()).showDialogFragment(new TimePickerFragment(values -> { }, null));
        AppRunner.settle(500);
        assertNotNull(((BaseActivity) tools.get()).getSupportFragmentManager().findFragmentByTag("dialog"));

        // the screen rotates while the picker shows; its answer would have nowhere to go
        tools.recreate();
        AppRunner.settle(2000);
        // After the recreate, no fragment with that tag is left, so the picker was dismissed and
        // not restored.
        assertNull(((BaseActivity) tools.get()).getSupportFragmentManager().findFragmentByTag("dialog"));
    }

    @Test
    public void webPageBackCallClosesTheWebViewOnlyFromTheOpenedSite() {
        tap("Trip help");
        WebView webView = screen.findViewById(R.id.webView);
        // The bridge the web view exposes to its pages' JavaScript; calling it directly stands in
        // for a page's script.
        WebAppInterface bridge = (WebAppInterface) shadowOf(webView).getJavascriptInterface("");

        // the user follows a link to another site, whose page calls the bridge
        webView.loadUrl("https://other.example/");
        // The page now comes from another site, so the back call must leave the web view open.
        bridge.onBackClicked();
        AppRunner.settle(1000);
        assertNotNull(screen.findViewById(R.id.webView));

        // A page under the site the help action opened; the back call from here removes the web
        // view.
        webView.loadUrl("https://help.example/trips/done");
        bridge.onBackClicked();
        AppRunner.settle(1000);
        assertNull(screen.findViewById(R.id.webView));
    }

    @Test
    public void phoneVerificationSignsInWithTheSmsCodeAndRefusesAWrongOne() throws Exception {
        // the last row, below the others
        ((RecyclerView) screen.findViewById(R.id.functional_screen_recycler)).scrollToPosition(5);
        // Lets the list lay out the scrolled-to row before find looks for its button.
        AppRunner.settle(500);
        tap("Verify my phone");
        // The tap starts the code screen; it is launched from that intent and run for two seconds
        // so it is ready for input.
        Activity codeScreen = AppRunner.launch(shadowOf(screen).getNextStartedActivity(), 2000);
        // The code sent by SMS, keyed by the phone number the action verifies.
        String sms = PhoneAuthProvider.SMS.get("+447700900123");
        assertNotNull(sms);

        // The wrong code is chosen to differ from the sent one: a sent "000000" gives "111111",
        // any other code gives "000000".
        enterCode(codeScreen, sms.equals("000000") ? "111111" : "000000");
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("Verify PIN failed"));
        enterCode(codeScreen, sms);
        assertEquals("Phone +447700900123 verified", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void checkBoxImagesLoadedAfterTheRowIsRecycledStayOffTheNextRow() throws Exception {
        String image = "{\"id\": \"tick\", \"type\": \"field:image\", \"version\": 1, \"url\": "
                + "\"data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAAgAAAAICAYAAADED76LAAAAEklEQVR4nGMQTT3wHx9mGBkKAPsgjkF4hUtOAAAAAElFTkSuQmCC\"}";
        // One checkbox field with checked and unchecked images, and one with neither, bound in
        // turn to the same holder.
        CheckBoxInputModel_ withImages = new CheckBoxInputModel_().field(new ObjectMapper().readValue("{\"id\": \"a\", "
                + "\"type\": \"field:checkbox\", \"version\": 1, \"checkedImage\": " + image + ", \"uncheckedImage\": " + image + "}", CheckBoxField.class));
        CheckBoxInputModel_ plain = new CheckBoxInputModel_().field(new ObjectMapper().readValue(
                "{\"id\": \"b\", \"type\": \"field:checkbox\", \"version\": 1}", CheckBoxField.class));
        // Inflated into a ConstraintLayout parent and attached, so the layout's parameters
        // resolve; the returned root still holds the checkbox.
        View view = LayoutInflater.from(screen).inflate(R.layout.functional_screen_input_checkbox, new ConstraintLayout(screen), true);
        CheckBox box = view.findViewById(R.id.checkbox);
        EpoxyViewHolder holder = new EpoxyViewHolder(null, view, false);

        // Bind, unbind and bind again on one holder is how the list reuses a row for another
        // field.
        holder.bind(withImages, null, Collections.emptyList(), 0);
        holder.unbind();
        holder.bind(plain, null, Collections.emptyList(), 0);
        // The drawable shown right after binding the plain field; the three-second settle lets any
        // image load begun for the first field finish, and assertSame shows that load did not
        // replace it.
        Object shown = box.getButtonDrawable();
        AppRunner.settle(3000);

        assertSame(shown, box.getButtonDrawable());
    }

    @Test
    public void imagesRowBoundAgainOnAnotherHolderShowsItsOwnImages() throws Exception {
        String icon = "{\"id\": \"icon\", \"type\": \"field:image\", \"version\": 1, \"url\": \"\"}";
        ImagesInputRowModel_ model = new ImagesInputRowModel_().row(new ObjectMapper().readValue("{\"id\": \"photos\", \"type\": \"row:images-input-d\", \"version\": 1, "
                        + "\"selectedImage\": " + icon + ", \"selectImageIcon\": " + icon + ", \"clearImageIcon\": " + icon + "}", ImagesInputRow.class))
                .onClickListener((id, action, click, tracking) -> { })
                .onClearImageListener((imageId, id) -> { })
                .onPickImageListener(new OnPickImageListener() {
                    public void pickImage(ImageSource source, Row row) { }
                    public void updateFiles(String rowId, HashMap<String, Uri> files) { }
                });
        // Two separate row views, so the second binding happens on a holder the model has never
        // seen.
        EpoxyViewHolder first = new EpoxyViewHolder(null, LayoutInflater.from(screen).inflate(R.layout.functional_screen_row_images_input, null), false);
        View second = LayoutInflater.from(screen).inflate(R.layout.functional_screen_row_images_input, null);

        first.bind(model, null, Collections.emptyList(), 0);
        first.unbind();
        new EpoxyViewHolder(null, second, false).bind(model, null, Collections.emptyList(), 0);

        // The model keeps its image adapter across bindings, and the new holder's list must show
        // that same adapter, not one left on the first view.
        assertSame(model.imageAdapter, ((RecyclerView) second.findViewById(R.id.recyclerView)).getAdapter());
    }

    @Test
    public void imagesRowAddCellOnAPhotosRecycledCellClearsNoPhoto() throws Exception {
        String icon = "{\"id\": \"icon\", \"type\": \"field:image\", \"version\": 1, \"url\": \"\"}";
        // Collects every image id the row asks to clear; it must stay empty.
        List<String> cleared = new ArrayList<>();
        ImagesInputRowModel_ model = new ImagesInputRowModel_().row(new ObjectMapper().readValue("{\"id\": \"photos\", \"type\": \"row:images-input-d\", \"version\": 1, "
                        + "\"images\": [{\"id\": \"photo\", \"type\": \"field:image\", \"version\": 1, \"url\": \"\"}], "
                        + "\"selectedImage\": " + icon + ", \"selectImageIcon\": " + icon + ", \"clearImageIcon\": " + icon + "}", ImagesInputRow.class))
                .onClickListener((id, action, click, tracking) -> { })
                .onClearImageListener((rowId, imageId) -> cleared.add(imageId))
                .onPickImageListener(new OnPickImageListener() {
                    public void pickImage(ImageSource source, Row row) { }
                    public void updateFiles(String rowId, HashMap<String, Uri> files) { }
                });
        View view = LayoutInflater.from(screen).inflate(R.layout.functional_screen_row_images_input, null);
        new EpoxyViewHolder(null, view, false).bind(model, null, Collections.emptyList(), 0);
        // One cell built by the row's own adapter, bound to two positions in turn as a recycled
        // cell would be.
        ImagesInputRowModel.ImagesInputRowAdapter.ImageFieldViewHolder cell =
                model.imageAdapter.createViewHolder(view.findViewById(R.id.recyclerView), 0);

        // Bound first to the photo at position 1, then reused for the add cell at position 0;
        // clicking its clear button afterwards must reach no photo.
        model.imageAdapter.bindViewHolder(cell, 1);
        model.imageAdapter.bindViewHolder(cell, 0);
        cell.itemView.findViewById(R.id.imageClear).performClick();

        assertEquals(Collections.emptyList(), cleared);
    }

    @Test
    public void disabledCheckBoxStaysAsItIsWhenItsRowIsTapped() throws Exception {
        List<Object> changes = new ArrayList<>();
        // The field is disabled; the listener records any value change the row would report.
        CheckBoxInputModel_ model = new CheckBoxInputModel_().inputRowId("consents").onValueChangedListener((id, value, row) -> changes.add(value))
                .field(new ObjectMapper().readValue("{\"id\": \"terms\", \"type\": \"field:checkbox\", \"version\": 1, \"disabled\": true}", CheckBoxField.class));
        View view = LayoutInflater.from(screen).inflate(R.layout.functional_screen_input_checkbox, new ConstraintLayout(screen), true);
        View row = view.findViewById(R.id.layoutCheckbox);
        CheckBox box = view.findViewById(R.id.checkbox);
        new EpoxyViewHolder(null, view, false).bind(model, null, Collections.emptyList(), 0);

        // The tap goes to the row layout, not the box itself, which is how a user taps the whole
        // row.
        row.performClick();

        assertFalse(box.isChecked());
        assertEquals(Collections.emptyList(), changes);
    }

    @Test
    public void disabledToggleStaysAsItIsWhenItsRowIsTapped() throws Exception {
        List<Object> changes = new ArrayList<>();
        ToggleInputModel_ model = new ToggleInputModel_().inputRowId("settings").onValueChangedListener((id, value, row) -> changes.add(value))
                .field(new ObjectMapper().readValue("{\"id\": \"alerts\", \"type\": \"field:toggle\", \"version\": 1, \"disabled\": true}", ToggleField.class));
        // Inflated with no parent; unlike the checkbox layout, the toggle's views are found on the
        // returned view directly.
        View view = LayoutInflater.from(screen).inflate(R.layout.functional_screen_input_toggle, null);
        new EpoxyViewHolder(null, view, false).bind(model, null, Collections.emptyList(), 0);

        view.findViewById(R.id.layoutToggle).performClick();

        assertFalse(((Switch) view.findViewById(R.id.switchToggle)).isChecked());
        assertEquals(Collections.emptyList(), changes);
    }

    @Test
    public void imagesRowSendsEachShownImageAsItsOwnFile() throws Exception {
        // The same check runs for both row models, each with its own row class and type string.
        assertEachImageSentAsItsOwnFile(new ImagesInputRowModel_(), ImagesInputRow.class, "row:images-input-d");
    }

    @Test
    public void imagesRowV2SendsEachShownImageAsItsOwnFile() throws Exception {
        assertEachImageSentAsItsOwnFile(new ImagesInputRowV2Model_(), ImagesInputRowV2.class, "row:images-input");
    }

    /** A row holding a photo of 40 by 30 from the server, beside the 80 by 80 add cell: the user taps the add cell and picks the camera. */
    private void assertEachImageSentAsItsOwnFile(EpoxyModel<?> model, Class<? extends Row> type, String rowType) throws Exception {
        String icon = "{\"id\": \"icon\", \"type\": \"field:image\", \"version\": 1, \"url\": \"\"}";
        // The server photo declares a size of 40 by 30 in its dimension, in the units the row
        // scales by the display density.
        String photo = "{\"id\": \"photo\", \"type\": \"field:image\", \"version\": 1, \"dimension\": {\"width\": 40.0, \"height\": 30.0}, \"url\": "
                + "\"data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAAgAAAAICAIAAABLbSncAAAAEUlEQVR42mP4z8CAFTEMLQkAKP8/wc53yE8AAAAASUVORK5CYII=\"}";
        Row row = new ObjectMapper().readValue("{\"id\": \"photos\", \"type\": \"" + rowType + "\", \"version\": 1, \"images\": [" + photo + "], "
                + "\"selectedImage\": " + icon + ", \"selectImageIcon\": " + icon + ", \"clearImageIcon\": " + icon + "}", type);
        // Collects the files the row hands over through updateFiles, keyed by image id.
        HashMap<String, Uri> sent = new HashMap<>();
        OnPickImageListener picks = new OnPickImageListener() {
            public void pickImage(ImageSource source, Row row) { }
            public void updateFiles(String rowId, HashMap<String, Uri> files) { sent.putAll(files); }
        };
        // The two generated model classes share no setter type, so each is configured by its own
        // cast; both need a row and all three listeners before they can bind.
        if (model instanceof ImagesInputRowModel_) {
            ((ImagesInputRowModel_) model).row((ImagesInputRow) row).onPickImageListener(picks)
                    .onClickListener((id, action, click, tracking) -> { }).onClearImageListener((imageId, id) -> { });
        } else {
            ((ImagesInputRowV2Model_) model).row((ImagesInputRowV2) row).onPickImageListener(picks)
                    .onClickListener((id, action, click, tracking) -> { }).onClearImageListener((imageId, id) -> { });
        }
        View view = LayoutInflater.from(screen).inflate(R.layout.functional_screen_row_images_input, null);
        new EpoxyViewHolder(null, view, false).bind(model, null, Collections.emptyList(), 0);
        // Measured at an exact width of 320 with free height and then laid out, so the inner
        // RecyclerView creates its cells and findViewHolderForAdapterPosition(0) is not null.
        view.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, 320, view.getMeasuredHeight());
        AppRunner.settle(1000);

        RecyclerView images = view.findViewById(R.id.recyclerView);
        // Tapping the image of the cell at position 0 opens a source-picking dialog.
        images.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.image).performClick();
        // The first item of that dialog is chosen, and the settle lets the row write out its
        // files.
        shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        AppRunner.settle(500);

        // Each shown image must arrive as a file of its own, found here under the photo's id
        // "photo".
        Bitmap file = BitmapFactory.decodeFile(sent.get("photo").getPath());
        // The file keeps the photo's declared size scaled by density, within one pixel: at density
        // 2 it would be 80 by 60.
        assertEquals(40 * screen.getResources().getDisplayMetrics().density, file.getWidth(), 1);
        assertEquals(30 * screen.getResources().getDisplayMetrics().density, file.getHeight(), 1);
    }

    /**
     * Fills the code screen's first text field, presses "Confirm code" and lets the sign-in run
     * before the toast is read.
     */
    private static void enterCode(Activity codeScreen, String code) {
        FunctionalScreenDeeplinkTest.firstEditText(codeScreen.getWindow().getDecorView()).setText(code);
        find(codeScreen.getWindow().getDecorView(), "Confirm code").performClick();
        AppRunner.settle(1500);
    }

    /** The clickable view that shows the text, or holds a view that shows it. */
    public static View find(View view, String text) {
        // contentEquals compares the TextView's CharSequence directly, so styled text also
        // matches; only an exact, whole-text match counts.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    // A text view that is not clickable is replaced by its nearest clickable
                    // ancestor as the search unwinds; if no ancestor is clickable, the text view
                    // itself comes back, and the first match in tree order wins.
                    return found.isClickable() || !group.isClickable() ? found : group;
                }
            }
        }
        return null;
    }
}
