/*
 * Lets the user top up a card by entering an activation code, then shows either the reloaded
 * amount or an error with a retry option. The card arrives through the fragment arguments. The
 * code view reports whether the input is valid, and that decides whether the continue button can
 * be used. A click either submits the code through CardController or, after a success, hands
 * control to the host's Listener. The outcome is kept in mStatus and, with the returned card,
 * saved to and restored from instance state, so a recreated view shows the same result.
 */
package com.garnelor.manjago.wallet;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.garnelor.manjago.Analytic;
import com.garnelor.manjago.R;
import com.garnelor.manjago.base.BaseFragment;
import com.garnelor.manjago.settings.UserSettings;
import com.garnelor.manjago.utils.MiscUtils;
import com.garnelor.manjago.wallet.model.Card;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class ActivationCodeViewFragment extends BaseTopUpFragment
        implements CardTopUpCodeView.ActivationCodeListener, View.OnClickListener {
    private static final String LOG_TAG = "ActivationCodeViewFragment";

    private static final String CARD_TO_TOPUP = "Card";

    private static final String SCREEN_NAME = "Code Activation";

    /**
     * The status starts as not submitted and becomes success or error after a request; error
     * allows another submission, while success turns the button into a continue action.
     */
    private static final int STATUS_NOT_SUBMITTED = 0;
    private static final int STATUS_SUCCESS = 1;
    private static final int STATUS_ERROR = 2;

    /**
     * A fresh instance starts as not submitted; the value is written in onSaveInstanceState and
     * read back in onViewStateRestored.
     */
    private int mStatus = STATUS_NOT_SUBMITTED;

    private ActivationCodeViewFragment.Listener mListener;

    /**
     * Read from the arguments in onCreate; its printed serial is sent along with the entered code.
     */
    private Card mTopUpCard;
    /**
     * Holds the card returned by a successful top-up; it is saved only when non-null and is used
     * to redraw the success message after recreation.
     */
    private Card mCardAfterTopUp;

    private CardTopUpCodeView activationCodeView;
    private Button continueButton;
    private CompositeDisposable disposeBag;
    private View mLoadingView;
    private TextView mCardBalanceTextView;
    private TopUpFooterView mFooterView;

    public ActivationCodeViewFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     */
    public static ActivationCodeViewFragment newInstance(Card cardToTopup) {
        ActivationCodeViewFragment fragment = new ActivationCodeViewFragment();
        Bundle args = new Bundle();
        // Arguments are attached only for a non-null card; with null, getArguments returns null in
        // onCreate and mTopUpCard stays null.
        if (cardToTopup != null) {
            args.putParcelable(CARD_TO_TOPUP, cardToTopup);
            fragment.setArguments(args);
        }
        return fragment;
    }

    /**
     * Show the top-up success message with the reloaded amount.
     *
     * @param pCard card
     */
    private void showCardBalance(Card pCard) {
        // The string resource must contain the literal placeholder [UPDATED_VALUE], which is
        // replaced by the amount wrapped in bold tags before HTML parsing, so an amount of 10.00
        // appears as a bold 10.00 inside the message; without the placeholder the message is shown
        // unchanged.
        String stringFormat1 = getResources().getString(R.string.you_have_successfully_top_up);
        String newString = stringFormat1.replace("[UPDATED_VALUE]",
                "<b>" + pCard.getReloadCardAmount() + "</b>");
        mCardBalanceTextView.setText(Html.fromHtml(newString));
        // Line spacing uses a 1.5 multiplier with no extra offset.
        mCardBalanceTextView.setLineSpacing(0, 1.5f);
    }

    @Override
    public String getFragmentName() {
        return SCREEN_NAME;
    }

    @Override
    public void onActivationCodeChanged(Boolean isValid) {
        // Enabling and dimming go together: valid input gives an enabled button at full opacity,
        // invalid input a disabled one at half opacity.
        continueButton.setEnabled(isValid);
        if (isValid) {
            continueButton.setAlpha(1.0f);
        } else {
            continueButton.setAlpha(0.5f);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The super call has already cast the host to BaseTopUpFragment.Listener, so the host must
        // implement both listener interfaces or attaching throws ClassCastException.
        try {
            mListener = (ActivationCodeViewFragment.Listener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement " + getClass().getName() + ".Listener");
        }
    }

    @Override
    public void onClick(View v) {

        // After a success the same button means continue, so the host is told to move on; in the
        // not-submitted and error states a click submits the current code, which is how try again
        // works.
        if (mStatus == STATUS_SUCCESS) {
            mListener.onContinueRequested(this);
        } else {
            Analytic.logEvent(SCREEN_NAME, "MyWallet_TopUpCard_ReloadCard_Continue");

            // Hide keyboard.
            MiscUtils.hideKeyboardForActivity(getActivity());

            // Show loading view.
            mLoadingView.setVisibility(View.VISIBLE);
            // The button is hidden while the request runs; both listener callbacks make it visible
            // again and hide the loading view.
            continueButton.setVisibility(View.GONE);

            // Top up.
            Disposable disposable = CardController.getInstance().topUpWithActivationCode(mTopUpCard.getPrintedSerial(),
                    activationCodeView.getActivationCode(),
                    mTopUpCardListener);

            disposeBag.add(disposable);

        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle lArguments = getArguments();

        if (lArguments != null) {
            mTopUpCard = lArguments.getParcelable(CARD_TO_TOPUP);
        }
        // A new container is made on each onCreate because onDetach disposes the old one, and a
        // disposed CompositeDisposable immediately disposes anything added to it.
        disposeBag = new CompositeDisposable();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Pan mode moves the window instead of resizing the layout when the keyboard opens, which
        // this screen forces open in onViewCreated.
        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        return inflater.inflate(R.layout.fragment_activation_code_view, container, false);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        disposeBag.dispose();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        disposeBag.clear();
    }

    @Override
    public void onPause() {
        super.onPause();

        // The keyboard forced open in onViewCreated is hidden whenever the fragment leaves the
        // foreground.
        MiscUtils.hideKeyboardForActivity(getActivity());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Only the status and the resulting card are saved; the entered code is not part of this
        // bundle.
        outState.putInt("status", mStatus);
        if (mCardAfterTopUp != null) {
            outState.putParcelable("cardAfterTopUp", mCardAfterTopUp);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        final Toolbar toolbar = view.findViewById(R.id.toolbar);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowHomeEnabled(true);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        applyToolbarTheme(toolbar, BaseFragment.FragmentCategory.MANJALINK);

        toolbar.setTitle(getString(R.string.topup_actionbar_title));

        activationCodeView = view.findViewById(R.id.topUpCodeView);
        activationCodeView.setListener(this);

        continueButton = view.findViewById(R.id.btnContinue);
        continueButton.setOnClickListener(this);
        // Half opacity marks the button as not yet usable until the code view first reports
        // validity.
        continueButton.setAlpha(0.5f);

        mCardBalanceTextView = view.findViewById(R.id.cardBalanceTextView);

        mLoadingView = view.findViewById(R.id.viewLoading);

        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED opens the keyboard right away so the code can be typed; onPause and a submit
        // hide it again.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

        mFooterView = view.findViewById(R.id.footerView);
        // Registers this fragment as the footer's listener, so contact taps reach onContactClick
        // in the base class.
        setupFooter(mFooterView);

        // Lets the base class add its close item to the options menu.
        setHasOptionsMenu(true);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        // On first creation there is no bundle and mStatus keeps its field value, so neither
        // branch below redraws anything.
        if (savedInstanceState != null) {
            mStatus = savedInstanceState.getInt("status");
            mCardAfterTopUp = savedInstanceState.getParcelable("cardAfterTopUp");
        }

        // Success redraws the code view's success state, the continue label and the balance from
        // mCardAfterTopUp; the not-submitted state needs no redraw.
        if (mStatus == STATUS_SUCCESS) {
            activationCodeView.showSuccess();
            continueButton.setText(R.string.fragment_wallet_top_up_continue_button);

            showCardBalance(mCardAfterTopUp);

        } else if (mStatus == STATUS_ERROR) {
            activationCodeView.showError();
            continueButton.setText(R.string.fragment_wallet_top_up_try_again_button);
        }
        
    }

    /**
     * Top up card listener.
     */
    private CardController.TopUpCardListener mTopUpCardListener = new CardController.TopUpCardListener() {
        @Override
        public void onTopUpSuccess(Card pCard) {
            Bundle bundle = new Bundle();
            bundle.putString("topUpAmount", pCard.getReloadCardAmount());
            // The account id is added to the analytics bundle only when an account is present.
            if (UserSettings.getInstance().getManjalinkAccount() != null) {
                bundle.putString("manjalinkId", UserSettings.getInstance().getManjalinkAccount().getManjaLinkID());
            }
            Analytic.logEventWithParams(SCREEN_NAME, "MyWallet_TopUpCard_ReloadCard_Successful", bundle);

            // The card and the status are set before the views change, so a later
            // onSaveInstanceState captures the success together with its card.
            mCardAfterTopUp = pCard;

            mStatus = STATUS_SUCCESS;

            // Show the reloaded amount.
            showCardBalance(pCard);

            activationCodeView.showSuccess();
            continueButton.setVisibility(View.VISIBLE);
            continueButton.setText(R.string.fragment_wallet_top_up_continue_button);

            // Announces the top-up to local receivers; the action and extra are defined in
            // sendTopUpSuccessBroadcast.
            sendTopUpSuccessBroadcast();

            mLoadingView.setVisibility(View.GONE);
        }

        @Override
        public void onTopUpFailed(String pMessage) {
            Analytic.logEvent(SCREEN_NAME, "MyWallet_TopUpCard_ReloadCard_Failed");

            // In the error state the code view shows its error and the button reads try again; the
            // next click resubmits the code.
            mStatus = STATUS_ERROR;

            activationCodeView.showError();
            continueButton.setVisibility(View.VISIBLE);
            continueButton.setText(R.string.fragment_wallet_top_up_try_again_button);

            mLoadingView.setVisibility(View.GONE);
        }

        // Nothing happens on completion; all view updates take place in the success and failure
        // callbacks.
        @Override
        public void onComplete() {
        }
    };

    /**
     * Implemented by the host activity, which is handed this fragment when the user continues
     * after a successful top-up.
     */
    public interface Listener {
        void onContinueRequested(ActivationCodeViewFragment fragment);
    }
}
