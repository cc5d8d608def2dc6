/*
 * Lets the user pick one of a fixed set of top-up amounts for a card, starts an online payment
 * order for it, and completes the card top-up once the payment screen returns. Clicking an amount
 * view records its amount, currency and position and enables the proceed button. Proceeding sends
 * a SenangPay order request whose payment URL is passed to the host activity through Listener.
 * When onActivityResult sees a successful payment result, the top-up is sent through
 * CardController and its outcome is reported to the host. The selection, card and loading flag are
 * saved with the instance state and replayed on restore, and the RxJava subscriptions are kept in
 * disposeBag, which is disposed when the fragment detaches.
 */
package com.garnelor.manjago.wallet;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;

import com.garnelor.manjago.Analytic;
import com.garnelor.manjago.R;
import com.garnelor.manjago.base.AlertDialogFragment;
import com.garnelor.manjago.base.BaseFragment;
import com.garnelor.manjago.base.view.ErrorView;
import com.garnelor.manjago.settings.UserSettings;
import com.garnelor.manjago.wallet.api.senangpay.model.TopupOrderRequestBody;
import com.garnelor.manjago.wallet.model.Card;
import com.garnelor.manjago.wallet.model.MemberInfo;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.Calendar;
import java.util.Date;

public class OnlineTopUpFragment extends BaseOnlineTopUpFragment implements View.OnClickListener {

    private final String TAG = "iPay88";
    private static final String MERCHANT_CODE = "YOUR_MERCHANT_CODE";
    private static final String MERCHANT_KEY = "YOUR_MERCHANT_KEY";
    /**
     * Bundle keys for the selection and loading flag, written in onSaveInstanceState and read back
     * in onViewStateRestored.
     */
    private static final String KEY_INDEX_SELECTED_AMOUNT = "SelectedAmountIndex";
    private static final String KEY_IS_LOADING_WS = "IsLoading";
    private static final String KEY_SELECTED_AMOUNT = "Amount";
    private static final String KEY_SELECTED_CURRENCY = "Currency";
    /**
     * Key used both for the card in the fragment arguments and for the card in saved instance
     * state.
     */
    private static final String CARD_TO_TOPUP = "Card";

    /**
     * Host activity, cast in onAttach; receives the payment URL and the final top-up outcome.
     */
    private Listener mListener;

    private Card mTopUpCard;
    /**
     * Holds the payment result, reference number, currency, amount and error text that
     * onActivityResult and startIpay88Payment read.
     */
    private Ipay88ResultListener ipay88Listener = new Ipay88ResultListener();
    /**
     * Created in onCreate, filled by startIpay88Payment and requestSenangPayOrder, and disposed in
     * onDetach.
     */
    private CompositeDisposable disposeBag;

    /**
     * The amount view last clicked; proceedToPayment reads its Currency and Amount from it.
     */
    private TopUpAmountView selectedAmount;
    private TopUpAmountView ringgitAmountForTesting;
    private TopUpAmountView ringgitAmount1;
    private TopUpAmountView ringgitAmount2;
    private TopUpAmountView ringgitAmount3;

    private String mSelectedAmount;
    private String mSelectedCurrency = "MYR";
    /**
     * Position of the selected view in amountViews, or -1 when nothing has been picked; saved so
     * the selection can be replayed after recreation.
     */
    private int idxSelectedAmountView = -1;


    private TopUpAmountView[] amountViews;
    private Button btnProceed;
    /**
     * Set when startIpay88Payment sends the top-up and cleared by every mTopUpListener callback;
     * drives the loading overlay in onResume and survives recreation.
     */
    private boolean isLoading = false;

    private ViewGroup mlayoutLoadingView;
    private ErrorView mLoadingView;
    private static final int REF_NO_LEN = 20;
    /**
     * onActivityResult reacts only to this request code.
     */
    private static final int REQUEST_CODE = 1;

    public OnlineTopUpFragment() {}

    /**
     * Creates a payment reference.
     *
     * @return a reference no. of at most {@link #REF_NO_LEN} characters
     */
    private String createRefNo() {
        // Joins the printed serial and the current time in milliseconds, then keeps the rightmost
        // 20 characters so the time digits are kept; e.g. a 10-character serial plus a 13-digit
        // time gives 23 characters, and the first 3 serial characters are dropped.
        String refNo = mTopUpCard.getPrintedSerial() + new Date().getTime();
        if (refNo.length() > REF_NO_LEN) {
            refNo = refNo.substring(refNo.length() - REF_NO_LEN);
        }
        return refNo;
    }

    /**
     * Builds card owner key.
     *
     * @return the card owner key
     */
    private String buildCardOwnerKey() {
        // Produces "<ManjaLink ID>,<printed serial>", e.g. ID "M1" and serial "S2" give "M1,S2";
        // needs both a stored account and a card.
        return UserSettings.getInstance().getManjalinkAccount().getManjaLinkID() + "," + mTopUpCard.getPrintedSerial();
    }

    /**
     * Performs top up request
     */
    private void startIpay88Payment() {

        // Loading is flagged first so onResume shows the overlay again if the fragment is paused
        // before a callback arrives, and proceed is disabled to block a second submission.
        isLoading = true;
        mlayoutLoadingView.setVisibility(View.VISIBLE);

        btnProceed.setEnabled(false);
        // Sends the top-up for the card with the reference, currency and amount held by
        // ipay88Listener; mTopUpListener receives the outcome.
        Disposable disposable = CardController.getInstance()
                .topUpOnline(
                        mTopUpCard.getPrintedSerial(),
                        ipay88Listener.getRefNo(),
                        ipay88Listener.getCurrency(),
                        ipay88Listener.getAmount(),
                        mTopUpListener);
        disposeBag.add(disposable);
    }

    /**
     * Each callback clears isLoading so the next onResume hides the overlay. Success calls
     * sendTopUpSuccessBroadcast and hands the returned card to the host, failure reports the
     * original card with an UNKNOWN result, and onComplete (no result) only hides the overlay.
     */
    private CardController.TopUpCardListener mTopUpListener = new CardController.TopUpCardListener() {
        @Override
        public void onTopUpSuccess(Card pCard) {

            isLoading = false;
            sendTopUpSuccessBroadcast();

            mListener.onTopUpFinished(OnlineTopUpFragment.this, pCard, Ipay88ResultListener.Result.SUCCESS);
        }

        @Override
        public void onComplete() {
            isLoading = false;
            mlayoutLoadingView.setVisibility(View.GONE);
        }

        @Override
        public void onTopUpFailed(String pMessage) {
            isLoading = false;
            mListener.onTopUpFailed(OnlineTopUpFragment.this, mTopUpCard, Ipay88ResultListener.Result.UNKNOWN);
        }
    };

    /**
     * Returns a new created fragment.
     *
     * @param cardToTopup The card to top up
     *
     * @return the newly created fragment
     */
    public static OnlineTopUpFragment newInstance(Card cardToTopup) {
        // Arguments are set only when a card is given, and onViewCreated reads the card from them.
        OnlineTopUpFragment fragment = new OnlineTopUpFragment();
        Bundle bundle = new Bundle ();

        if (cardToTopup != null) {
            bundle.putParcelable(CARD_TO_TOPUP, cardToTopup);
            fragment.setArguments(bundle);
        }
        return fragment;
    }


    /**
     * Returning true consumes every touch on the root view, so touches do not pass through to
     * views behind the fragment.
     */
    private static boolean consumeTouch(View view, MotionEvent event) { return true; }

    /**
     * Uses the clicked view's own currency and amount rather than mSelectedAmount and
     * mSelectedCurrency.
     */
    private void proceedToPayment() { requestSenangPayOrder(selectedAmount.Currency, selectedAmount.Amount); }

    /**
     * Highlights TopUpAmountView that has been selected.
     *
     * @param amountView The view to highlight
     */
    private void highlightAmountView(TopUpAmountView amountView) {

        // Compares by view id so only the matching view is marked selected and every other view is
        // cleared.
        for (TopUpAmountView view : amountViews) {

            if (view.getId() == amountView.getId()) {
                view.setViewSelected(true);
            } else { view.setViewSelected(false); }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK for REQUEST_CODE is handled; other codes and results do nothing. The
        // outcome itself is read from ipay88Listener, not from the returned Intent.
        switch (requestCode) {
            case REQUEST_CODE:
                switch (resultCode) {
                    case Activity.RESULT_OK:

                        switch (ipay88Listener.getResult()) {
                            case SUCCESS:
                                // A successful payment is logged with the card's top-up amount
                                // and, when an account exists, its ManjaLink ID, and only then is
                                // the card top-up sent.
                                Bundle analyticParams = new Bundle();
                                analyticParams.putString("topUpAmount", mTopUpCard.getTopUpAmount());
                                if(UserSettings.getInstance().getManjalinkAccount() != null){
                                    analyticParams.putString("manjalinkId", UserSettings.getInstance().getManjalinkAccount().getManjaLinkID());
                                }
                                Analytic.logEventWithParams(getFragmentName(), "MyWallet_TopUpCard_iPay88_Successful", analyticParams);
                                startIpay88Payment();
                                break;

                            case FAILED:
                                Analytic.logEvent(getFragmentName(), "MyWallet_TopUpCard_iPay88_Failed");
                                String stringDesc = getString(R.string.fragment_online_top_up_fail_desc);
                                String errorDesc = ipay88Listener.getErrorDescription();
                                String strDesc = null;

                                // A null or blank error description falls back to the generic
                                // text; otherwise the trimmed reason is appended, e.g. "<fail
                                // text> Reason: Declined".
                                if ((errorDesc == null) || (errorDesc.trim().isEmpty())) {
                                    strDesc = stringDesc;

                                } else { strDesc = stringDesc + " Reason: " + errorDesc.trim(); }

                                AlertDialogFragment.newInstance(
                                        getString(R.string.fragment_online_top_up_fail_header),
                                        strDesc
                                ).show(getActivity().getSupportFragmentManager(), "payment failed");
                                break;

                            case CANCELED:
                                Analytic.logEvent(getFragmentName(), "MyWallet_TopUpCard_iPay88_Cancelled");
                                AlertDialogFragment.newInstance(
                                        getString(R.string.fragment_online_top_up_cancelled_header),
                                        getString(R.string.fragment_online_top_up_cancelled_desc)
                                ).show(getActivity().getSupportFragmentManager(), "payment cancelled");

                                break;

                            // Connection errors reuse the failure header with a
                            // connection-specific message and, unlike the other cases, log no
                            // analytics event.
                            case CONNECTION_ERROR:
                                AlertDialogFragment.newInstance(
                                        getString(R.string.fragment_online_top_up_fail_header),
                                        getString(R.string.fragment_online_top_up_connection_error)
                                ).show(getActivity().getSupportFragmentManager(), "payment failed");
                                break;
                        }
                        break;
                }
                break;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The host activity must implement Listener; otherwise the cast error is rethrown with
            // a message naming the interface it needs.
            mListener = (Listener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement " + this.getClass().getName() + ".Listener");
        }
    }

    @Override
    public void onClick(View v) {

        // Each amount case stores the view, its amount, currency and position, highlights it and
        // enables proceed; the stored position must match the order of amountViews built in
        // onViewCreated.
        switch (v.getId()) {
            case R.id.layoutMYRAmountForTesting:
                // SENANGPAY MYR 1.00
                Analytic.logEvent(getFragmentName(), "MyWallet_TopUp_SenangPay_1");
                idxSelectedAmountView = 0;
                selectedAmount = ringgitAmountForTesting;
                mSelectedAmount = ringgitAmountForTesting.Amount;
                mSelectedCurrency = ringgitAmountForTesting.Currency;
                highlightAmountView(ringgitAmountForTesting);

                btnProceed.setEnabled(true);
                break;

            case R.id.layoutMYRAmount1:
                // SENANGPAY MYR 50.00
                Analytic.logEvent(getFragmentName(), "MyWallet_TopUp_SenangPay_50");
                idxSelectedAmountView = 1;
                selectedAmount = ringgitAmount1;
                mSelectedAmount = ringgitAmount1.Amount;
                mSelectedCurrency = ringgitAmount1.Currency;
                highlightAmountView(ringgitAmount1);

                btnProceed.setEnabled(true);
                break;

            case R.id.layoutMYRAmount2:
                // SENANGPAY MYR 150.00
                Analytic.logEvent(getFragmentName(), "MyWallet_TopUp_SenangPay_150");
                idxSelectedAmountView = 2;
                selectedAmount = ringgitAmount2;
                mSelectedAmount = ringgitAmount2.Amount;
                mSelectedCurrency = ringgitAmount2.Currency;
                highlightAmountView(ringgitAmount2);

                btnProceed.setEnabled(true);
                break;

            case R.id.layoutMYRAmount3:
                // SENANGPAY MYR 300.00
                Analytic.logEvent(getFragmentName(), "MyWallet_TopUp_SenangPay_300");
                idxSelectedAmountView = 3;
                selectedAmount = ringgitAmount3;
                mSelectedAmount = ringgitAmount3.Amount;
                mSelectedCurrency = ringgitAmount3.Currency;
                highlightAmountView(ringgitAmount3);

                btnProceed.setEnabled(true);
                break;

            case R.id.btnProceed:
                Analytic.logEvent(getFragmentName(), "MyWallet_TopUp_ProceedToPayment");
                proceedToPayment();
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here, before the view exists, so the bag is ready for any request the fragment
        // starts.
        disposeBag = new CompositeDisposable();
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View viewLayout = inflater.inflate(R.layout.fragment_online_top_up,
                container, false);

        return viewLayout;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Disposes every subscription still held, so no request stays tied to a detached fragment.
        disposeBag.dispose();
    }

    @Override
    public void onPause() {
        super.onPause();
        disposeBag.clear();
    }

    @Override
    public void onResume() {
        super.onResume();
        // isLoading may have come from saved state, so the overlay visibility is derived from it
        // again on every resume; a top-up that onPause or a recreation cancelled is sent again.
        if (isLoading && disposeBag.size() == 0) {
            startIpay88Payment();
        } else if (isLoading) {
            mlayoutLoadingView.setVisibility(View.VISIBLE);
        } else {
            mlayoutLoadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The card and loading flag are saved with the selection so a recreated fragment can
        // restore the overlay and replay the chosen amount.
        outState.putString(KEY_SELECTED_AMOUNT, mSelectedAmount);
        outState.putString(KEY_SELECTED_CURRENCY, mSelectedCurrency);
        outState.putInt(KEY_INDEX_SELECTED_AMOUNT, idxSelectedAmountView);
        outState.putParcelable(CARD_TO_TOPUP, mTopUpCard);
        outState.putBoolean(KEY_IS_LOADING_WS, isLoading);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);

        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowHomeEnabled(true);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        applyToolbarTheme(toolbar, BaseFragment.FragmentCategory.MANJALINK);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.fragment_online_top_up_actionbar_title));

        // The loading overlay's content is set once here; its visibility is controlled by
        // isLoading and the top-up callbacks.
        mlayoutLoadingView = view.findViewById(R.id.layoutLoadingView);
        mLoadingView = mlayoutLoadingView.findViewById(R.id.loadingView);
        mLoadingView.setIcon(R.drawable.img_loading);
        mLoadingView.setTitle(R.string.fragment_online_top_up_loading);
        mLoadingView.setMessage(R.string.fragment_online_top_up_loading_message);

        btnProceed = (Button) view.findViewById(R.id.btnProceed);
        btnProceed.setOnClickListener(this);
        // Proceed starts disabled and is enabled only by onClick after selectedAmount has been
        // set.
        btnProceed.setEnabled(false);

        ringgitAmountForTesting = (TopUpAmountView) view.findViewById(R.id.layoutMYRAmountForTesting);
        ringgitAmount1 = (TopUpAmountView) view.findViewById(R.id.layoutMYRAmount1);
        ringgitAmount2 = (TopUpAmountView) view.findViewById(R.id.layoutMYRAmount2);
        ringgitAmount3 = (TopUpAmountView) view.findViewById(R.id.layoutMYRAmount3);

        ringgitAmountForTesting.setOnClickListener(this);
        ringgitAmount1.setOnClickListener(this);
        ringgitAmount2.setOnClickListener(this);
        ringgitAmount3.setOnClickListener(this);

        // The array order defines idxSelectedAmountView: 0 is the testing amount, 1 to 3 are the
        // three regular amounts.
        amountViews = new TopUpAmountView[] {
            ringgitAmountForTesting,
            ringgitAmount1,
            ringgitAmount2,
            ringgitAmount3
        };

        footerView = (TopUpFooterView) view.findViewById(R.id.footerView);
        setupFooter(footerView);

        // Needs fragment arguments, which newInstance sets only for a non-null card.
        mTopUpCard = (Card) getArguments().getParcelable(CARD_TO_TOPUP);
        view.setOnTouchListener((touchedView, event) -> consumeTouch(touchedView, event));

        /**
         * Amount for testing purposes will only be displayed for the following user
         */
        MemberInfo member = UserSettings.getInstance().getManjalinkAccount();
        // A missing account or email hides the testing amount; the email match ignores case.
        if (member != null && member.getEmail() != null
                && member.getEmail().equalsIgnoreCase("tester@topup.example")) {
            ringgitAmountForTesting.setVisibility(View.VISIBLE);
        } else {
            ringgitAmountForTesting.setVisibility(View.GONE);
        }
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        // Runs after onViewCreated, so amountViews already exists; performClick replays the saved
        // selection through onClick, which highlights the view, enables proceed and logs the
        // selection event again.
        if (savedInstanceState != null) {
            mSelectedAmount = savedInstanceState.getString(KEY_SELECTED_AMOUNT);
            mSelectedCurrency = savedInstanceState.getString(KEY_SELECTED_CURRENCY);
            mTopUpCard = (Card) savedInstanceState.getParcelable(CARD_TO_TOPUP);
            idxSelectedAmountView = savedInstanceState.getInt(KEY_INDEX_SELECTED_AMOUNT);
            isLoading = savedInstanceState.getBoolean(KEY_IS_LOADING_WS);

            if (idxSelectedAmountView >= 0) {
                amountViews[idxSelectedAmountView].performClick();
            }
        }
    }

    /**
     * onPaymentUrl receives the order's payment URL from requestSenangPayOrder; onTopUpFinished
     * and onTopUpFailed come from mTopUpListener.
     */
    public interface Listener {
        void onPaymentUrl(String pPaymentUrl);
        void onTopUpFinished(OnlineTopUpFragment pFrag, Card pCard, Ipay88ResultListener.Result pResult);
        void onTopUpFailed(OnlineTopUpFragment pFrag, Card pCard, Ipay88ResultListener.Result pResult);
    }

    /**
     * Asks the user to confirm before ordering; currency and amount are kept in the arguments so
     * they survive the dialog being recreated.
     */
    public static class CreditCardWarningDialogFragment extends DialogFragment {
        private static final String ARG_CURRENCY = "currency";
        private static final String ARG_AMOUNT = "amount";

        public static CreditCardWarningDialogFragment newInstance(String pCurrency, String pAmount) {
            CreditCardWarningDialogFragment frag = new CreditCardWarningDialogFragment();
            Bundle bnd = new Bundle();

            bnd.putString(ARG_CURRENCY, pCurrency);
            bnd.putString(ARG_AMOUNT, pAmount);
            frag.setArguments(bnd);
            return frag;
        }

        @Override
        public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
            final BaseBundle arg = getArguments();
            final String currency = arg.getString(ARG_CURRENCY);
            final String amount = arg.getString(ARG_AMOUNT);

            // The warning text is formatted with the device's Android release version, and
            // confirming starts the order on the parent fragment with the stored currency and
            // amount.
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

            builder.setMessage(String.format(getString(R.string.fragment_online_top_up_credit_card_warning), Build.VERSION.RELEASE))
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The parent fragment must be an OnlineTopUpFragment for this cast to
                            // succeed.
                            requestOrderFromDialog((OnlineTopUpFragment) getParentFragment(), currency, amount);
                        }
                    });

            return builder.create();
        }
    }

    /**
     * Builds the order body from a new order id, the card's printed serial, the amount, the
     * currency and the account's ManjaLink ID, so a card and a stored account are both required. A
     * created order passes its payment URL to the host, and both failure paths show a short toast.
     */
    private void requestSenangPayOrder(final String pCurrency, final String pAmount) {
        Disposable disposable = CardController.getInstance().createTopupOrder(new CardController.SenangPayTopupOrderListener() {
            @Override
            public void onTopupOrderCreated(String pPaymentUrl) {
                mListener.onPaymentUrl(pPaymentUrl);
            }

            @Override
            public void onComplete() {
                Toast.makeText(getContext(), "onFailedToLoad", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onTopupOrderFailed(String pErrorDetail) {
                Toast.makeText(getContext(), "onOrderLoadFailed. " + pErrorDetail, Toast.LENGTH_SHORT).show();
            }
        }, new TopupOrderRequestBody(
                createOrderId(mTopUpCard.getPrintedSerial()),
                mTopUpCard.getPrintedSerial(),
                pAmount,
                pCurrency,
                UserSettings.getInstance().getManjalinkAccount().getManjaLinkID()
        ));

        disposeBag.add(disposable);
    }

    /**
     * Creates ReferenceNo from printedSerial.
     *
     * @param printedSerial card series
     *
     * @return referenceNo
     */
    private String createOrderId(String printedSerial) {

        // For example, serial "A123" and time 1000 give "A1231000", which is returned as
        // "1231000".
        String referenceNo = printedSerial + Calendar.getInstance().getTimeInMillis();

        // drop the first character of referenceNo
        return referenceNo.substring(1);
    }

    /**
     * Lets the dialog's click handler start the order on the fragment it was given.
     */
    private static void requestOrderFromDialog(OnlineTopUpFragment frag, String pCurrency,
                                               String pAmount) {
        frag.requestSenangPayOrder(pCurrency, pAmount);
    }
}
