/*
 * Lets the user choose how to top up a card: online payment or a reload card with an activation
 * code. The card arrives in the arguments under "Card". Tapping a method hands the card to the host
 * activity through Listener: online payment leads to the amount page, the reload card to the page
 * that explains the activation code. The close item and the contact footer come from
 * BaseTopUpFragment.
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

public class TopUpPaymentMethodFragment extends BaseTopUpFragment {

    private static final String CARD_TO_TOPUP = "Card";

    private Listener mListener;

    public interface Listener {
        void showOnlineTopUp(TopUpPaymentMethodFragment fragment, Card card);

        void showTopUpExplanation(TopUpPaymentMethodFragment fragment, Card card);
    }

    public static TopUpPaymentMethodFragment newInstance(Card cardToTopup) {
        TopUpPaymentMethodFragment fragment = new TopUpPaymentMethodFragment();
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
        return inflater.inflate(R.layout.fragment_top_up_payment_method, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Toolbar toolbar = view.findViewById(R.id.toolbar);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        applyToolbarTheme(toolbar, FragmentCategory.MANJALINK);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.fragment_wallet_top_up_header));

        view.findViewById(R.id.layoutOnlinePayment).setOnClickListener(new SafeOnClickListener() {
            @Override
            public void onSafeClick(View v) {
                mListener.showOnlineTopUp(TopUpPaymentMethodFragment.this, mTopUpCard);
            }
        });
        view.findViewById(R.id.layoutReloadCard).setOnClickListener(new SafeOnClickListener() {
            @Override
            public void onSafeClick(View v) {
                mListener.showTopUpExplanation(TopUpPaymentMethodFragment.this, mTopUpCard);
            }
        });

        footerView = view.findViewById(R.id.footerView);
        setupFooter(footerView);
    }
}
