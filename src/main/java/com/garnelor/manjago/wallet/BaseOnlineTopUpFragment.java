/*
 * Provides a top-up fragment that reports its screen name as "My Wallet" and otherwise takes all
 * its behavior from BaseTopUpFragment, with a static factory that stores the card in the arguments
 * under the same "Card" key the other top-up fragments use.
 */
package com.garnelor.manjago.wallet;

import android.os.Bundle;

import com.garnelor.manjago.wallet.model.Card;

public class BaseOnlineTopUpFragment extends BaseTopUpFragment {

    private static final String CARD_TO_TOPUP = "Card";

    protected TopUpFooterView footerView;

    public BaseOnlineTopUpFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     */
    public static BaseOnlineTopUpFragment newInstance3(Card cardToTopup) {
        BaseOnlineTopUpFragment fragment = new BaseOnlineTopUpFragment();
        Bundle args = new Bundle();
        // For a null card no arguments are set at all.
        if (cardToTopup != null) {
            args.putParcelable(CARD_TO_TOPUP, cardToTopup);
            fragment.setArguments(args);
        }
        return fragment;
    }

    @Override
    public String getFragmentName() {
        return "My Wallet";
    }

    @Override
    public void onStart() {
        super.onStart();

    }

}
