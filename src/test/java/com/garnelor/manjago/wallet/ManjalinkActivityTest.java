/*
 * The ManjaLink wallet as a user reaches it through the deeplinks manjalink/wallet and
 * manjalink/transactions: linking an account by logging in, the card list, a card's history, and
 * the online and reload-card top-ups, against the stand-in ManjaLink, order and bot servers.
 */
package com.garnelor.manjago.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.garnelor.manjago.MyDeepLinkActivity;
import com.garnelor.manjago.R;
import com.garnelor.manjago.settings.UserSettings;
import com.garnelor.manjago.testing.AppRunner;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.List;

import standin.WalletEndpoints;

/**
 * In PAUSED looper mode, work posted to the main thread runs only when a test idles the main
 * looper. That is why each step below is followed by AppRunner.settle.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ManjalinkActivityTest {

    /**
     * The printed serial that WalletEndpoints.card looks up; the tests further down treat it as
     * the first card of the linked account and as the card an online order credits.
     */
    private static final String SERIAL = "6018200000012001";

    @Before
    public void setUp() throws Exception {
        AppRunner.server();
        // a device the app has registered, with no ManjaLink account linked yet
        UserSettings.getInstance().setUserId(RuntimeEnvironment.getApplication(), "user-e1");
        // Without this, an account linked by an earlier test would skip the login screen that
        // logIn and expiredSessionOffersToLogInAgain start from.
        UserSettings.getInstance().clearManjalinkAccount(RuntimeEnvironment.getApplication());
    }

    private static Activity open(String route) throws Exception {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("myapp://deeplink.example/internal/" + route))
                .setClass(RuntimeEnvironment.getApplication(), MyDeepLinkActivity.class);
        return AppRunner.launch(intent, 1500);
    }

    /** Opens the wallet and links the account through the login dialog. */
    private static Activity logIn(String email, String password) throws Exception {
        Activity wallet = open("manjalink/wallet");
        // The login button belongs to the fragment shown in the container, not to the activity's
        // own layout.
        screen(wallet).findViewById(R.id.btnLogin).performClick();
        // The dialog's fragment transaction commits only when the looper runs, so
        // findFragmentByTag would return null without this wait.
        AppRunner.settle(300);
        DialogFragment dialog = (DialogFragment) ((FragmentActivity) wallet).getSupportFragmentManager()
                .findFragmentByTag("LoginDialogFragment");
        View form = dialog.getView();
        ((EditText) form.findViewById(R.id.editTextEmailAddress)).setText(email);
        ((EditText) form.findViewById(R.id.editTextPassword)).setText(password);
        form.findViewById(R.id.btnLogin).performClick();
        // The longer wait lets both the login reply and the card list that follows it reach the
        // main looper.
        AppRunner.settle(2000);
        return wallet;
    }

    /** Taps a view of the wallet screen in front (the fragment shown last in the container). */
    private static void click(Activity activity, int id) {
        // performClick calls the view's listener directly, unlike AppRunner.tap, so a view
        // covering it does not intercept the click.
        screen(activity).findViewById(id).performClick();
        AppRunner.settle(1500);
    }

    /** From the card list, opens the reload-card page and its four code boxes. */
    private static EditText[] openReloadCodeBoxes(Activity wallet) {
        // Top-up card, then the reload-card option, then Continue: each step waits for the next
        // page before the next id is looked up.
        click(wallet, R.id.textViewTopUpCard);
        click(wallet, R.id.layoutReloadCard);
        click(wallet, R.id.btnContinue);
        // The order matters: box i receives part i of a code split on its dashes.
        int[] ids = {R.id.editText1, R.id.editText2, R.id.editText3, R.id.editText4};
        EditText[] boxes = new EditText[ids.length];
        for (int i = 0; i < ids.length; i++) {
            boxes[i] = screen(wallet).findViewById(ids[i]);
        }
        return boxes;
    }

    private static View screen(Activity activity) {
        // findFragmentById returns the fragment added last to the container, so after each
        // navigation step lookups reach the new page.
        return ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.container).getView();
    }

    @Test
    public void loginLinksAccountAndShowsCards() throws Exception {
        // The address is capitalised here, while the other tests use lower case; linking still has
        // to succeed.
        Activity wallet = logIn("Aina@cardmember.example", "transit123");

        List<String> texts = AppRunner.visibleTexts(wallet);
        assertTrue(texts.toString(), texts.contains(SERIAL));
        assertTrue(texts.toString(), texts.contains("12.40"));
        // the terminated card is not listed
        assertTrue(texts.toString(), !texts.contains("6018200000012003"));
        assertEquals("ML1001", WalletEndpoints.linkedManjalinkId("user-e1"));
    }

    @Test
    public void tappingACardUnderTheCreditCardHeaderExpandsIt() throws Exception {
        // the first card is a credit card, so the list opens with the credit card header
        JsonObject card = WalletEndpoints.card(SERIAL);
        card.addProperty("CardType", "CREDITCARD");
        try {
            Activity wallet = logIn("aina@cardmember.example", "transit123");

            // inRow starts at the text view showing this serial and climbs to the nearest ancestor
            // holding a collapsed-item layout.
            View row = AppRunner.inRow(wallet, "6018200000012002", R.id.layoutCollapsedCardItem);
            row.performClick();
            AppRunner.settle(1000);

            // A height above zero after the wait shows the expandable part was laid out, which a
            // collapsed row's hidden part is not.
            assertTrue(((View) row.getParent()).findViewById(R.id.layoutExpandable).getHeight() > 0);
        } finally {
            card.addProperty("CardType", "MANJALINK");
        }
    }

    @Test
    public void wrongPasswordLinksNothing() throws Exception {
        Activity wallet = logIn("aina@cardmember.example", "wrong");

        assertEquals(wallet.getString(R.string.fragment_login_invalid_email_or_password), ShadowToast.getTextOfLatestToast());
        assertNull(UserSettings.getInstance().getManjalinkAccount());
    }

    @Test
    public void transactionsDeeplinkShowsCardHistory() throws Exception {
        logIn("aina@cardmember.example", "transit123");

        // This is opened after logIn, so the card-history deeplink finds a linked account.
        Activity history = open("manjalink/transactions?cardid=CU-2001");

        List<String> texts = AppRunner.visibleTexts(history);
        assertTrue(texts.toString(), texts.contains("Fare deduction"));
        assertTrue(texts.toString(), texts.contains("-1.60"));
        assertTrue(texts.toString(), texts.contains("+10.00"));
        // another card's transaction is not in this card's history
        assertTrue(texts.toString(), !texts.contains("-1.20"));
    }

    @Test
    public void pullingACreditCardHistoryDownListsEachTransactionOnce() throws Exception {
        JsonObject card = WalletEndpoints.card(SERIAL);
        card.addProperty("CardType", "CREDITCARD");
        try {
            logIn("aina@cardmember.example", "transit123");
            Activity history = open("manjalink/transactions?cardid=CU-2001");
            // The baseline count before the refresh, so a later count of 2 can only come from the
            // refresh.
            assertEquals(1, Collections.frequency(AppRunner.visibleTexts(history), "-1.60"));

            // the user pulls the list down and lets go: the layout calls its refresh listener
            SwipeRefreshLayout list = (SwipeRefreshLayout) history.findViewById(R.id.recycler_view).getParent().getParent();
            // The listener is a private field with no public trigger. Calling onRefresh on it does
            // what a finished pull gesture does, and a missing field fails the test with
            // NoSuchFieldException.
            Field pulled = SwipeRefreshLayout.class.getDeclaredField("mListener");
            pulled.setAccessible(true);
            ((SwipeRefreshLayout.OnRefreshListener) pulled.get(list)).onRefresh();
            AppRunner.settle(2000);

            List<String> texts = AppRunner.visibleTexts(history);
            // A refresh that appended the reloaded rows instead of replacing them would show each
            // amount twice.
            assertEquals(texts.toString(), 1, Collections.frequency(texts, "-1.60"));
            assertEquals(texts.toString(), 1, Collections.frequency(texts, "+10.00"));
        } finally {
            card.addProperty("CardType", "MANJALINK");
        }
    }

    @Test
    public void historyFilterShowsOnlyTheChosenDates() throws Exception {
        logIn("aina@cardmember.example", "transit123");
        Activity history = open("manjalink/transactions?cardid=CU-2001");
        // Checked before filtering, so its absence afterwards can only come from the filter.
        assertTrue(AppRunner.visibleTexts(history).toString(), AppRunner.visibleTexts(history).contains("-2.30"));

        // clickMenuItem calls the activity's options-item handler as a tap on that toolbar item
        // would.
        shadowOf(history).clickMenuItem(R.id.transaction_history_filter);
        AppRunner.settle(300);
        View filter = ((DialogFragment) ((FragmentActivity) history).getSupportFragmentManager()
                .findFragmentByTag("dialog")).getView();
        // Calendar months count from 0, so 10 is November: the range is 1 to 30 November 2026.
        pickDate(filter.findViewById(R.id.textViewFromDate), 2026, 10, 1);
        pickDate(filter.findViewById(R.id.textViewToDate), 2026, 10, 30);
        // The dialog applies the two picked dates only when OK is pressed.
        filter.findViewById(R.id.textViewOk).performClick();
        AppRunner.settle(1500);

        // November's fare and top-up stay; October's fare is outside the range
        List<String> texts = AppRunner.visibleTexts(history);
        assertTrue(texts.toString(), texts.contains("-1.60"));
        assertTrue(texts.toString(), texts.contains("+10.00"));
        assertTrue(texts.toString(), !texts.contains("-2.30"));
    }

    @Test
    public void historyFilterStillLoadsAfterTheScreenIsRecreated() throws Exception {
        logIn("aina@cardmember.example", "transit123");
        // The action and card-id extra open the card history directly, without the deeplink, so
        // the test keeps the controller it needs for recreate.
        Intent cardHistory = new Intent(RuntimeEnvironment.getApplication(), ManjalinkActivity.class)
                .setAction("openCardTransactions").putExtra("intentKeyCardId", "CU-2001");
        ActivityController<ManjalinkActivity> screen = Robolectric.buildActivity(ManjalinkActivity.class, cardHistory).setup();
        AppRunner.settle(1500);

        // the device is rotated, then the user filters the history to November
        screen.recreate();
        AppRunner.settle(1500);
        // screen.get() returns the new instance after recreate, and the call stands in for the
        // dialog's OK. The point is that the recreated screen, not the old one, loads the filtered
        // list.
        screen.get().onDateRangeSelected(null, new GregorianCalendar(2026, 10, 1).getTime(), new GregorianCalendar(2026, 10, 30).getTime());
        AppRunner.settle(1500);

        assertTrue(AppRunner.visibleTexts(screen.get()).toString(), AppRunner.visibleTexts(screen.get()).contains("-1.60"));
    }

    /**
     * The month is 0-based, as in Calendar; the picked date reaches the screen only through the
     * positive button's date-set listener.
     */
    private static void pickDate(View label, int year, int month, int day) {
        label.performClick();
        AppRunner.settle(200);
        // The latest dialog is the picker that the label's click just opened.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRunner.settle(200);
    }

    @Test
    public void onlineTopUpCreditsOnlyWhatThePaymentPagePaid() throws Exception {
        Activity wallet = logIn("aina@cardmember.example", "transit123");
        double before = Double.parseDouble(WalletEndpoints.card(SERIAL).get("AmountInRedemption").getAsString());

        click(wallet, R.id.textViewTopUpCard);
        click(wallet, R.id.layoutOnlinePayment);
        // The first amount option is the one that produces the 50.00 order checked below.
        click(wallet, R.id.layoutMYRAmount1);
        click(wallet, R.id.btnProceed);

        // The order waits at the order host and the payment page is on screen; nothing is credited yet.
        String url = shadowOf((WebView) screen(wallet).findViewById(R.id.webView)).getLastLoadedUrl();
        // The order id is the last path segment of the payment page's URL: for a URL ending in
        // /abc123, the id is abc123.
        JsonObject order = WalletEndpoints.order(url.substring(url.lastIndexOf('/') + 1));
        assertEquals("PENDING", order.get("Status").getAsString());
        assertEquals("50.00", order.get("Amount").getAsString());
        assertEquals(SERIAL, order.get("PrintedSerial").getAsString());
        // The tolerance of 0.001 absorbs double rounding of the two parsed amounts.
        assertEquals(before, Double.parseDouble(WalletEndpoints.card(SERIAL).get("AmountInRedemption").getAsString()), 0.001);

        // The user presses Pay on the page (its form posts to <page>/pay).
        HttpURLConnection pay = (HttpURLConnection) new URL(url + "/pay").openConnection();
        // Robolectric's WebView loads nothing, so the test posts the page's pay form itself.
        pay.setRequestMethod("POST");
        assertEquals(200, pay.getResponseCode());

        Activity reopened = open("manjalink/wallet");
        // Formatted with the JVM's default locale: a before of 12.4 gives "62.40 TCR".
        String online = String.format("%.2f", before + 50) + " TCR";
        assertTrue(AppRunner.visibleTexts(reopened).toString(), AppRunner.visibleTexts(reopened).contains(online));
    }

    @Test
    public void topUpResultWithoutACardShowsTheTopUpError() throws Exception {
        // No login takes place here, so the wallet has no linked account when the failure arrives.
        ManjalinkActivity wallet = (ManjalinkActivity) open("manjalink/wallet");

        // the payment ends with no card to show, as a failed top-up answer
        wallet.onTopUpFailed(null, null, Ipay88ResultListener.Result.UNKNOWN);
        // The error title is posted to the main looper and shows only after this wait.
        AppRunner.settle(1500);

        assertTrue(AppRunner.visibleTexts(wallet).toString(), AppRunner.visibleTexts(wallet)
                .contains(wallet.getString(R.string.fragment_online_top_up_error_title)));
    }

    @Test
    public void reloadCardCodeTopsUpTheCard() throws Exception {
        Activity wallet = logIn("aina@cardmember.example", "transit123");

        // Splitting on dashes gives four four-digit parts, one for each code box.
        String[] parts = "5590-1184-3307-2281".split("-");
        EditText[] boxes = openReloadCodeBoxes(wallet);
        for (int i = 0; i < boxes.length; i++) {
            boxes[i].setText(parts[i]);
        }
        click(wallet, R.id.btnContinue);

        assertTrue(AppRunner.visibleTexts(wallet).toString(),
                AppRunner.visibleTexts(wallet).contains("You have successfully topped up 20.00."));
        // the code boxes show their success state and the loading screen is gone
        assertFalse(screen(wallet).findViewById(R.id.viewLoading).isShown());

        // continuing tells how to move the credit onto the card
        click(wallet, R.id.btnContinue);
        // The second Continue leaves the success state for the page that explains how to move the
        // credit onto the card.
        assertTrue(AppRunner.visibleTexts(wallet).toString(),
                AppRunner.visibleTexts(wallet).contains(wallet.getString(R.string.transfer_credit_option_1_header)));
    }

    @Test
    public void reloadCardAnswerShowsWhenTheUserLeavesBeforeIt() throws Exception {
        Activity link = logIn("aina@cardmember.example", "transit123");
        // The deeplink's intent is reused to build a second screen under the test's own
        // controller, because pause, stop and restart must be driven by hand.
        ActivityController<ManjalinkActivity> screen = Robolectric.buildActivity(ManjalinkActivity.class, link.getIntent()).setup();
        Activity wallet = screen.get();
        AppRunner.settle(1500);

        // a mistyped code, sent just before the user switches away and comes back
        for (EditText box : openReloadCodeBoxes(wallet)) {
            box.setText("1234");
        }
        // There is no settle here, so the request is still unanswered when the screen pauses and
        // stops.
        screen(wallet).findViewById(R.id.btnContinue).performClick();
        // The wait after stopping lets the answer arrive while the screen is stopped.
        screen.pause().stop();
        AppRunner.settle(1500);
        // Restart, start and resume follow a stop in this order, as the system calls them when the
        // user returns.
        screen.restart().start().resume();
        AppRunner.settle(1500);

        // the answer is on screen: no loading view, and the button offers to try again
        assertFalse(screen(wallet).findViewById(R.id.viewLoading).isShown());
        assertTrue(AppRunner.visibleTexts(wallet).toString(), AppRunner.visibleTexts(wallet)
                .contains(wallet.getString(R.string.fragment_wallet_top_up_try_again_button)));
    }

    @Test
    public void reloadCodePastedIntoTheFirstBoxFillsTheFourBoxes() throws Exception {
        Activity wallet = logIn("aina@cardmember.example", "transit123");

        // the whole code, without its dashes, pasted into the first box
        EditText[] boxes = openReloadCodeBoxes(wallet);
        // The 16 digits go into the first box only; the wait lets the app's text handling spread
        // them 4-4-4-4 across the boxes.
        boxes[0].setText("9014665244793318");
        AppRunner.settle(300);

        String[] parts = {"9014", "6652", "4479", "3318"};
        for (int i = 0; i < boxes.length; i++) {
            assertEquals(parts[i], boxes[i].getText().toString());
        }
    }

    @Test
    public void addCardOpensTheManjaLinkCardTypePage() throws Exception {
        Activity wallet = logIn("aina@cardmember.example", "transit123");

        click(wallet, R.id.btnAddCard);

        // of the card types the API lists, the ManjaLink one's page opens in the wallet's web view
        assertEquals("https://www.cardportal.example/link-manjalink-card.php",
                shadowOf((WebView) screen(wallet).findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void logoutUnlinksAccountAndAsksToLinkAgain() throws Exception {
        Activity wallet = logIn("aina@cardmember.example", "transit123");

        // The logout item asks for confirmation first, and its positive button confirms.
        shadowOf(wallet).clickMenuItem(R.id.action_logout);
        AppRunner.settle(300);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRunner.settle(1500);

        assertNull(WalletEndpoints.linkedManjalinkId("user-e1"));
        assertNull(UserSettings.getInstance().getManjalinkAccount());
        assertTrue(screen(wallet).findViewById(R.id.btnLogin).isShown());
    }

    @Test
    public void expiredSessionOffersToLogInAgain() throws Exception {
        // an account stored on the device whose session the ManjaLink API no longer knows
        UserSettings.getInstance().setManjalinkAccount(RuntimeEnvironment.getApplication(),
                "ML1001", "Aina", "aina@cardmember.example", "", "expired-session");

        // A stored account skips the login screen, so the wallet calls the API with the expired
        // session at once.
        Activity wallet = open("manjalink/wallet");

        List<String> texts = AppRunner.visibleTexts(wallet);
        assertTrue(texts.toString(), texts.contains(wallet.getString(R.string.fragment_card_list_session_expired_title)));
        // The card list must not show behind the expired-session message.
        assertTrue(texts.toString(), !texts.contains(SERIAL));
    }
}
