/*
 * Shows the outcome of an online card top-up and lets the user continue, try again or retry the
 * top-up. newInstance packs the card and the payment result into the arguments, and onCreate reads
 * them back. onViewCreated binds the views and calls showResultViews, which picks the success,
 * failure, cancelled or error layout from mResult. The error view's button calls startTopUp, whose
 * listener overwrites mResult and redraws the same views. Continue and try-again clicks go to the
 * host activity, which must implement Listener.
 */
package com.garnelor.manjago.wallet;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.garnelor.manjago.R;
import com.garnelor.manjago.base.BaseFragment;
import com.garnelor.manjago.base.view.ErrorView;
import com.garnelor.manjago.wallet.model.Card;

import io.reactivex.disposables.CompositeDisposable;

public class OnlineTopUpResultFragment extends BaseOnlineTopUpFragment {

    private static final String MERCHANT_KEY = "YOUR_MERCHANT_KEY";
    private static final String MERCHANT_CODE = "YOUR_MERCHANT_CODE";
    private static final int REF_NO_LEN = 20;

    private static final String CARD_TO_TOPUP = "Card";
    private static final String TOPUP_RESULT = "TopUpSuccess";
    private static final int REQUEST_CODE = 1;

    private Listener mListener;
    private ErrorView mErrorView;
    private ViewGroup layoutSuccess, layoutFail;
    private TextView textViewSuccessDesc, textViewNotSuccessDesc, textViewNotSuccessHeader;
    /**
     * Defaults to UNKNOWN, the case that shows the error view; onCreate replaces it with the
     * passed-in result.
     */
    private Ipay88ResultListener.Result mResult = Ipay88ResultListener.Result.UNKNOWN;

    /**
     * Cleared on every pause and disposed for good on detach, after which it accepts no further
     * subscriptions.
     */
    private CompositeDisposable disposeBag;

    private ErrorView mLoadingView;

    private Button btnContinue, btnTryAgain;

    /**
     * Callback for a retried top-up. Only onTopUpSuccess yields SUCCESS; both onComplete and
     * onTopUpFailed set UNKNOWN, so the error view with its retry button comes back. Each call
     * redraws through showResultViews, which skips the redraw while the fragment has no view.
     */
    private CardController.TopUpCardListener mTopUpListener = new CardController.TopUpCardListener() {
        @Override
        public void onTopUpSuccess(Card pCard) {
            mResult = Ipay88ResultListener.Result.SUCCESS;
            showResultViews();
        }

        @Override
        public void onComplete() {
            mResult = Ipay88ResultListener.Result.UNKNOWN;
            showResultViews();
        }

        @Override
        public void onTopUpFailed(String pMessage) {
            mResult = Ipay88ResultListener.Result.UNKNOWN;
            showResultViews();
        }
    };

    /**
     * The card is stored only when it is non-null; the result and the arguments are always set,
     * as onCreate reads them unconditionally.
     */
    public static OnlineTopUpResultFragment newInstance(Card pTopUpCard, Ipay88ResultListener.Result topupResult) {
        OnlineTopUpResultFragment fragment = new OnlineTopUpResultFragment();
        Bundle args = new Bundle();

        if (pTopUpCard != null) {
            args.putParcelable(CARD_TO_TOPUP, pTopUpCard);
        }
        args.putSerializable(TOPUP_RESULT, topupResult);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * A fresh Ipay88ResultListener supplies the reference number, currency and amount that are
     * sent with the card's printed serial; the outcome arrives later in mTopUpListener.
     */
    private void startTopUp() {

        Ipay88ResultListener ipay88ResultListener = new Ipay88ResultListener();

        CardController.getInstance().topUpOnline(mTopUpCard.getPrintedSerial(),
                ipay88ResultListener.getRefNo(),
                ipay88ResultListener.getCurrency(),
                ipay88ResultListener.getAmount(),
                mTopUpListener);
    }

    private void showResultViews() {
        // A retried top-up can answer after the view is gone; onViewCreated shows mResult again.
        if (getView() == null) {
            return;
        }
        // Hiding the error view first means only the default branch leaves it visible.
        mErrorView.setVisibility(View.GONE);
        switch (mResult) {
            case SUCCESS:
                layoutSuccess.setVisibility(View.VISIBLE);
                layoutFail.setVisibility(View.GONE);

                // The [UPDATED_VALUE] token is swapped for bold HTML, so a top-up amount of 50
                // gives "<b>50 TCR</b>", which Html.fromHtml renders as bold text.
                String successText = getResources().getString(R.string.you_have_successfully_top_up).replace("[UPDATED_VALUE]", "<b>" + mTopUpCard.getTopUpAmount() + " TCR</b>");
                textViewSuccessDesc.setText(Html.fromHtml(successText));
                textViewSuccessDesc.setLineSpacing(0, 1.5f);
                break;
            // Failure keeps whatever header and description the fail layout already shows.
            case FAILED:
                layoutSuccess.setVisibility(View.GONE);
                layoutFail.setVisibility(View.VISIBLE);
                break;
            // Cancelled reuses the fail layout but replaces its header and description texts.
            case CANCELED:
                layoutSuccess.setVisibility(View.GONE);
                layoutFail.setVisibility(View.VISIBLE);
                textViewNotSuccessHeader.setText(R.string.fragment_online_top_up_cancelled_header);
                textViewNotSuccessDesc.setText(R.string.fragment_online_top_up_cancelled_desc);
                break;
            // UNKNOWN and any other value hide both layouts and show the error view, whose button
            // retries the top-up.
            default:
                layoutSuccess.setVisibility(View.GONE);
                layoutFail.setVisibility(View.GONE);
                mErrorView.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context must implement Listener; otherwise the cast failure is rethrown with a
        // message naming the expected interface.
        try {
            mListener = (Listener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement " +
                    getClass().getName() + ".Listener");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        mTopUpCard = args.getParcelable(CARD_TO_TOPUP);
        // The result was stored as a Serializable, so it is read back with a cast.
        mResult = (Ipay88ResultListener.Result) args.get(TOPUP_RESULT);

        disposeBag = new CompositeDisposable();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_online_top_up_result, container, false);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        disposeBag.dispose();
    }

    @Override
    public void onPause() {
        super.onPause();
        // clear drops the current subscriptions but leaves the container usable after resume,
        // unlike dispose in onDetach.
        disposeBag.clear();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The toolbar becomes the activity's action bar, so the host must be an AppCompatActivity.
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowHomeEnabled(true);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        applyToolbarTheme(toolbar, BaseFragment.FragmentCategory.MANJALINK);

        toolbar.setTitle(R.string.fragment_online_top_up_actionbar_title);

        // Both buttons hand the fragment itself to the host, which decides where to go next.
        btnContinue = view.findViewById(R.id.btnContinue);
        btnContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onContinue(OnlineTopUpResultFragment.this);
            }
        });

        btnTryAgain = view.findViewById(R.id.btnTryAgain);
        btnTryAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onTryAgain(OnlineTopUpResultFragment.this);
            }
        });

        // The text views are looked up inside their own layouts, so the fail header and
        // description belong to layoutFail.
        layoutSuccess = view.findViewById(R.id.layoutTopUpSuccess);
        layoutFail = view.findViewById(R.id.layoutTopUpFail);

        textViewSuccessDesc = layoutSuccess.findViewById(R.id.textViewSuccessDesc);
        textViewNotSuccessDesc = layoutFail.findViewById(R.id.textViewNotSuccessDescription);
        textViewNotSuccessHeader = layoutFail.findViewById(R.id.textViewNotSuccessHeader);
        mErrorView = view.findViewById(R.id.errorViewTopup);
        mErrorView.setVisibility(View.GONE);
        mErrorView.setIcon(R.drawable.ic_img_technical_issue_1);
        mErrorView.setTitle(R.string.fragment_online_top_up_error_title);
        mErrorView.setMessage(R.string.fragment_online_top_up_error_desc);
        // The error view's action button is the only path on this screen that starts a new top-up.
        mErrorView.setActionButton(R.string.fragment_online_top_up_error_button_title, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startTopUp();
            }
        });
        mErrorView.setActionVisible(true);

        // Runs only after every view above is bound, since showResultViews touches all of them.
        showResultViews();

        footerView = view.findViewById(R.id.footerView);
        setupFooter(footerView);
    }

    /**
     * Callbacks the hosting context must implement, as onAttach enforces; each passes the fragment
     * that raised it.
     */
    public interface Listener {
        void onContinue(OnlineTopUpResultFragment onlineTopUpResultFragment);

        void onTryAgain(OnlineTopUpResultFragment onlineTopUpResultFragment);
    }
}
