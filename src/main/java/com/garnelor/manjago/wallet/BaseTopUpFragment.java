/*
 * Supplies the behavior shared by the top-up screens. On attach the host is checked for the
 * Listener interface. A close item in the options menu asks the host to close. A footer contact
 * tap opens BrowserActivity on a fixed support page. Subclasses call setupFooter with their footer
 * view and sendTopUpSuccessBroadcast after a successful top-up.
 */
package com.garnelor.manjago.wallet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.garnelor.manjago.R;
import com.garnelor.manjago.base.BaseFragment;
import com.garnelor.manjago.wallet.model.Card;

public class BaseTopUpFragment extends BaseFragment implements TopUpFooterView.FooterClickListener {

    private static final String CARD_TO_TOPUP = "Card";

    protected Card mTopUpCard;

    protected TopUpFooterView footerView;

    protected BaseTopUpFragment.Listener mListener;

    public BaseTopUpFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     */
    public static BaseTopUpFragment newInstance(Card cardToTopup) {
        BaseTopUpFragment fragment = new BaseTopUpFragment();
        Bundle args = new Bundle();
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
    public void onContactClick() {
        // The URL and title travel as extras under BrowserActivity's own keys, which it reads in
        // onCreate.
        Intent intent = new Intent(getContext(), BrowserActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(BrowserActivity.WEBSITE_URL, "https://www.cardcentre.example/customer-service-contact-us.php");
        bundle.putString(BrowserActivity.TITLE, "CardCentre");
        intent.putExtras(bundle);
        startActivity(intent);
    }

    protected void sendTopUpSuccessBroadcast() {
        // Receivers for the action "WalletCardTopUpSuccess" get this instance's mTopUpCard under
        // the extra "TopUpedCard".
        Intent lTopUpSuccessLocalIntent = new Intent("WalletCardTopUpSuccess");
        // Optionally add some data to the intent

        Bundle b = new Bundle();
        b.putParcelable("TopUpedCard", mTopUpCard);

        lTopUpSuccessLocalIntent.putExtras(b);

        // Broadcast the intent
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(lTopUpSuccessLocalIntent);
    }

    protected void setupFooter(TopUpFooterView footerView) {
        // Makes onContactClick receive the footer's contact taps.
        footerView.setListener(this);
    }

    protected void requestClose() {
        // Relies on mListener having been set in onAttach.
        mListener.onCloseRequested();
    }

    public interface Listener {
        void onCloseRequested();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            // The host activity must implement Listener; otherwise attaching fails with a
            // ClassCastException naming the host and the required interface.
            mListener = (BaseTopUpFragment.Listener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement " + getClass().getName() + ".Listener");
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Uses the same menu resource as BrowserActivity, and its close item is handled in
        // onOptionsItemSelected.
        inflater.inflate(R.menu.activity_browser, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The close item is consumed here by asking the host to close; every other item goes to
        // the superclass.
        if (item.getItemId() == R.id.close) {
            requestClose();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onStart() {
        super.onStart();

    }

}
