/*
 * A server-driven screen as a user reaches it through the functionalscreen deeplink: the route
 * starts MyFunctionalScreenActivity, whose fragment loads the named screen from the stand-in
 * screen server and shows its rows; the form it shows is submitted with what was typed and the
 * server's answer is shown, and a value the server's rule refuses shows the server's message.
 * A screen asked for in pages of two rows loads its next pages as the end of its list comes into
 * view.
 */
package com.garnelor.manjago.functionalscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.epoxy.EpoxyViewHolder;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.garnelor.functionalscreen.FunctionalScreenActionsTest;
import com.garnelor.functionalscreen.model.CustomRow;
import com.garnelor.functionalscreen.model.TabContent;
import com.garnelor.manjago.MyDeepLinkActivity;
import com.garnelor.manjago.R;
import com.garnelor.manjago.functionalscreen.modelview.row.PublicTransportServiceEtaRowModel_;
import com.garnelor.manjago.settings.UserSettings;
import com.garnelor.manjago.testing.AppRunner;
import com.google.android.material.tabs.TabLayout;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

/**
 * Drives the functionalscreen route from the deeplink activity down to single rows. Before every
 * test, openProfile opens the profile screen and keeps the resulting activity in front. Most tests
 * search front's view tree, or use it as a context. Form tests type with setText, advance the main
 * looper past the validation debounce, then click Save and read the latest toast. Other tests
 * force the list to rebind its rows with swapAdapter, or bind one eta row model into a hand-made
 * EpoxyViewHolder to check which listener its views get. listOf walks up the view tree and
 * firstEditText walks down it.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class FunctionalScreenDeeplinkTest {

    /**
     * Assigned in openProfile before each test; always the activity the profile link ends on.
     */
    private Activity front;

    @Before
    public void openProfile() throws Exception {
        // The server comes up before the link is launched, since the fragment loads the named
        // screen as soon as it opens.
        AppRunner.server();
        // The screens open for a registered user: the fragment's presenter needs the stored user id.
        UserSettings.getInstance().setUserId(RuntimeEnvironment.getApplication(), "user-f1");
        // setClass makes the intent explicit, so MyDeepLinkActivity receives it and routes on its
        // path and query values (sduName, botid, screen).
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(
                "myapp://deeplink.example/internal/functionalscreen?sduName=profile-sdu&botid=bot-1&screen=profile"))
                .setClass(RuntimeEnvironment.getApplication(), MyDeepLinkActivity.class);
        front = AppRunner.launch(link, 2000);
        // Setup goes on only once "Save" is among the visible texts, so each test starts on a
        // loaded profile form rather than an empty list.
        AppRunner.settleUntil(() -> AppRunner.visibleTexts(front).contains("Save"), 20000);
    }

    @Test
    public void functionalscreenLinkShowsTheServersScreenAndSubmitsItsForm() {
        // The route must have moved on to MyFunctionalScreenActivity, not left the deeplink
        // activity in front.
        assertEquals(MyFunctionalScreenActivity.class, front.getClass());
        List<String> texts = AppRunner.visibleTexts(front);
        assertTrue(texts.toString(), texts.contains("Your name"));

        // The quotes inside the name check that the value comes back unchanged: typing Ann "Nan"
        // Lee must give the toast Saved Ann "Nan" Lee.
        firstEditText(front.getWindow().getDecorView()).setText("Ann \"Nan\" Lee");
        // Save is clicked only after the debounce, so the typed value has been through validation
        // first.
        afterTheValidationDebounce();
        FunctionalScreenActionsTest.find(front.getWindow().getDecorView(), "Save").performClick();
        AppRunner.settle(2000);

        assertEquals("Saved Ann \"Nan\" Lee", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void typedNameSurvivesTheRowLeavingTheListAndComingBack() {
        EditText name = firstEditText(front.getWindow().getDecorView());
        name.setText("Ann Lee");
        afterTheValidationDebounce();
        // The list lets go of every row view and binds them again, as when the row scrolls out
        // of view and back.
        RecyclerView list = listOf(name);
        // Giving RecyclerView the same adapter with true recycles every existing row view and
        // binds the rows again, so the field shows whatever its binding restores.
        list.swapAdapter(list.getAdapter(), true);
        // Lets the rebinding and layout run before the field is read.
        AppRunner.settle(500);

        // The field is looked up again instead of reusing name, since after rebinding the first
        // EditText in the tree need not be the old view.
        assertEquals("Ann Lee", firstEditText(front.getWindow().getDecorView()).getText().toString());
        FunctionalScreenActionsTest.find(front.getWindow().getDecorView(), "Save").performClick();
        AppRunner.settle(2000);
        assertEquals("Saved Ann Lee", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void typedPhoneNumberSurvivesTheRowLeavingTheListAndComingBack() {
        // Found by id, because firstEditText would return the name field, which comes first in the
        // form.
        EditText phone = front.findViewById(R.id.etPhoneNumber);
        // No debounce wait follows, so this test covers only the rebinding, not validation.
        phone.setText("123456789");
        RecyclerView list = listOf(phone);
        list.swapAdapter(list.getAdapter(), true);
        AppRunner.settle(500);

        assertEquals("123456789", ((EditText) front.findViewById(R.id.etPhoneNumber)).getText().toString());
    }

    @Test
    public void serverValidationShowsTheServersMessage() {
        // A single digit is outside the rule the server's message states, 2 to 40 letters, so
        // validation must fail.
        firstEditText(front.getWindow().getDecorView()).setText("4");
        afterTheValidationDebounce();

        List<String> texts = AppRunner.visibleTexts(front);
        // The message comes from the server's validation answer, which is only shown after the
        // debounce wait above.
        assertTrue(texts.toString(), texts.contains("Enter a name of 2 to 40 letters"));
    }

    @Test
    public void nextPagesLoadWhenTheListsEndIsInView() throws Exception {
        // A launch of its own, separate from the profile set up in openProfile; pagesize=2 in the
        // link asks for pages of two rows.
        Activity departures = AppRunner.launch(new Intent(Intent.ACTION_VIEW, Uri.parse(
                "myapp://deeplink.example/internal/functionalscreen?sduName=departures-sdu&botid=bot-1&screen=departures&pagesize=2"))
                .setClass(RuntimeEnvironment.getApplication(), MyDeepLinkActivity.class), 2000);

        List<String> texts = AppRunner.visibleTexts(departures);
        assertTrue(texts.toString(), texts.contains("Bus 12 to Central Station at 08:05"));
        assertTrue(texts.toString(), texts.contains("Bus 7 to Harbour at 08:40"));
    }

    @Test
    public void paginateLoadFooterFromTheLinkReachesTheScreen() throws Exception {
        // Same departures link plus paginateloadfooter=true.
        Activity departures = AppRunner.launch(new Intent(Intent.ACTION_VIEW, Uri.parse(
                "myapp://deeplink.example/internal/functionalscreen?sduName=departures-sdu&botid=bot-1&screen=departures&pagesize=2&paginateloadfooter=true"))
                .setClass(RuntimeEnvironment.getApplication(), MyDeepLinkActivity.class), 2000);

        // The screen activity must be in front for its intent to carry the flag.
        assertEquals(MyFunctionalScreenActivity.class, departures.getClass());
        // getBooleanExtra defaults to false here, so this passes only if the route copied the
        // lowercase query value into the camel-case extra paginateLoadFooter as true.
        assertTrue(departures.getIntent().getBooleanExtra("paginateLoadFooter", false));
    }

    @Test
    public void tabsShowTheirLabels() throws Exception {
        // The profile screen's fragment in R.id.container serves only as the host whose setupTabs
        // is called directly.
        MyFunctionalScreenFragment screen = (MyFunctionalScreenFragment) ((FragmentActivity) front).getSupportFragmentManager().findFragmentById(R.id.container);
        // The JSON gives one tab whose unselectedLabel is a label field with text description
        // Upcoming; Jackson maps it onto TabContent.
        TabContent content = new ObjectMapper().readValue("{\"id\": \"t\", \"type\": \"content:tabs\", \"version\": 1, \"tabs\": [{\"id\": \"a\", \"type\": \"tab\", \"version\": 1, "
                + "\"screenParams\": {\"screen\": \"departures\"}, \"unselectedLabel\": {\"id\": \"l\", \"type\": \"field:label\", \"version\": 1, \"text\": {\"description\": \"Upcoming\"}}}]}", TabContent.class);
        TabLayout tabs = screen.requireView().findViewById(R.id.tab_layout);
        // Calls setupTabs with hand-made content and the fragment's own tab_layout, without any
        // server round trip.
        screen.setupTabs(content, tabs);
        // The first tab's text must be the unselected label's description.
        assertEquals("Upcoming", String.valueOf(tabs.getTabAt(0).getText()));
    }

    @Test
    public void carpoolRowSendsInfoAndBookingFromTheirOwnViews() {
        // carpool turns the carpool views on; each action carries a deeplinkUrl and empty params.
        HashMap<String, Object> values = new HashMap<>();
        values.put("carpool", true);
        values.put("carpoolInfoAction", Map.of("deeplinkUrl", "app://carpool/info", "params", Map.of()));
        values.put("carpoolBookingAction", Map.of("deeplinkUrl", "app://carpool/book", "params", Map.of()));
        // Collects the id each click passes to the listener, in click order.
        List<String> clicks = new ArrayList<>();
        PublicTransportServiceEtaRowModel_ model = new PublicTransportServiceEtaRowModel_().screenName("departures")
                .row(new CustomRow("publicTransportServiceEta", values, "eta-1", "custom", 1, new ArrayList<>(), null, null, null, null, null, null, true))
                .onClickListener((id, action, trackClickEvent, tracking) -> clicks.add(id));
        // Inflated with no parent, so the row stands alone outside any list.
        View row = LayoutInflater.from(front).inflate(R.layout.functional_screen_row_service_eta, null);
        // Binding through an EpoxyViewHolder by hand runs the model's bind on this view with no
        // adapter or RecyclerView.
        new EpoxyViewHolder(null, row, false).bind(model, null, new ArrayList<>(), 0);

        // Info is clicked before booking, matching the order of the expected list.
        row.findViewById(R.id.clCarpoolInfoLayout).performClick();
        row.findViewById(R.id.tvCarpoolBookNow).performClick();

        // Each id is the value key followed by -click-action:id, for example carpoolInfoAction
        // gives carpoolInfoAction-click-action:id, which ties each click to its own view's action.
        assertEquals(Arrays.asList("carpoolInfoAction-click-action:id", "carpoolBookingAction-click-action:id"), clicks);
    }

    @Test
    public void routeRowWithoutMenuOnARecycledHolderOpensNoOtherRoutesMenu() {
        // The first row carries one menu item.
        HashMap<String, Object> withMenu = new HashMap<>();
        withMenu.put("menuItems", List.of(Map.of("name", "Save stop", "deeplinkUrl", "app://stops/save", "params", Map.of())));
        View row = LayoutInflater.from(front).inflate(R.layout.functional_screen_row_service_eta, null);
        EpoxyViewHolder holder = new EpoxyViewHolder(null, row, false);
        holder.bind(new PublicTransportServiceEtaRowModel_().screenName("departures").onClickListener((id, action, trackClickEvent, tracking) -> { })
                .row(new CustomRow("publicTransportServiceEta", withMenu, "eta-1", "custom", 1, new ArrayList<>(), null, null, null, null, null, null, true)), null, new ArrayList<>(), 0);
        // Unbinding and then binding another row on the same holder and view imitates a holder
        // that the list recycles for a different row.
        holder.unbind();
        // The second row's values map is empty, so it has no menuItems.
        holder.bind(new PublicTransportServiceEtaRowModel_().screenName("departures").onClickListener((id, action, trackClickEvent, tracking) -> { })
                .row(new CustomRow("publicTransportServiceEta", new HashMap<>(), "eta-2", "custom", 1, new ArrayList<>(), null, null, null, null, null, null, true)), null, new ArrayList<>(), 0);

        // Any listener still on the icon could only be left over from the first row's bind.
        assertFalse(row.findViewById(R.id.ivMenuIcon).hasOnClickListeners());
    }

    /** The field asks the server to validate what was typed once its 300 ms debounce has passed. */
    private static void afterTheValidationDebounce() {
        // 400 ms of main-looper time passes the 300 ms debounce, so the delayed validation request
        // fires; settle then gives the server's answer time to arrive.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        AppRunner.settle(1500);
    }

    /**
     * Precondition: the view must sit somewhere inside a RecyclerView, because the recursion only
     * stops on one.
     */
    private static RecyclerView listOf(View view) {
        View parent = (View) view.getParent();
        return parent instanceof RecyclerView ? (RecyclerView) parent : listOf(parent);
    }

    /**
     * Depth-first in child order. It returns the view itself if it is an EditText, otherwise the
     * first EditText found in a child's subtree, otherwise null. On the profile form that is the
     * name field.
     */
    public static EditText firstEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = firstEditText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
