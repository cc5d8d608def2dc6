/*
 * Explains the top-up with a reload card: the steps to follow and where to buy more cards. The
 * card to top up arrives in the arguments under "Card". The continue button hands it to the host
 * activity to enter the activation code, and the buy-more link opens the reload card page in the
 * wallet's web view. The close item and the contact footer come from BaseTopUpFragment.
 */
package com.garnelor.manjago.wallet;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.garnelor.manjago.R;
import com.garnelor.manjago.base.SafeOnClickListener;
import com.garnelor.manjago.wallet.model.Card;

public class TopUpExplanationPageFragment extends BaseTopUpFragment {

    private static final String CARD_TO_TOPUP = "Card";
    private static final String URL_RELOAD_CARD = "https://www.cardportal.example/product-what-is-reload-card.php";

    private Listener mListener;

    public interface Listener {
        void showActivationCode(TopUpExplanationPageFragment fragment, Card card);

        void openWalletWebView(String url);
    }

    public static TopUpExplanationPageFragment newInstance(Card cardToTopup) {
        TopUpExplanationPageFragment fragment = new TopUpExplanationPageFragment();
        Bundle args = new Bundle();
        args.putParcelable(CARD_TO_TOPUP, cardToTopup);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            mListener = (Listener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement " + getClass().getName() + ".Listener");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        mTopUpCard = getArguments().getParcelable(CARD_TO_TOPUP);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_top_up_explanation_page, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Toolbar toolbar = view.findViewById(R.id.toolbar);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        applyToolbarTheme(toolbar, FragmentCategory.MANJALINK);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.fragment_wallet_top_up_via_reload_card));

        view.findViewById(R.id.btnContinue).setOnClickListener(new SafeOnClickListener() {
            @Override
            public void onSafeClick(View v) {
                mListener.showActivationCode(TopUpExplanationPageFragment.this, mTopUpCard);
            }
        });
        view.findViewById(R.id.textViewLink).setOnClickListener(new SafeOnClickListener() {
            @Override
            public void onSafeClick(View v) {
                mListener.openWalletWebView(URL_RELOAD_CARD);
            }
        });

        footerView = view.findViewById(R.id.footerView);
        setupFooter(footerView);
    }
}
