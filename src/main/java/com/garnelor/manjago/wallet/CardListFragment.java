/*
 * Shows the signed-in user's wallet cards in a list, switching a ViewFlipper between loading,
 * error, list and empty pages as card loading reports back. The host activity must implement
 * Listener; it supplies the WalletCardManager and handles navigation, top-up and logout.
 * fetchCards asks the manager to refresh and routes each callback to a page, a toolbar logout
 * visibility and, for loaded cards, a sort that puts the default card first. Views are bound in
 * onCreateView and onViewCreated before the first fetch, while the adapter and the top-up
 * broadcast receiver live from onCreate to onDestroy.
 */
package com.garnelor.manjago.wallet;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.garnelor.manjago.Analytic;
import com.garnelor.manjago.R;
import com.garnelor.manjago.base.BaseFragment;
import com.garnelor.manjago.base.SafeOnClickListener;
import com.garnelor.manjago.base.view.ErrorView;
import com.garnelor.manjago.wallet.model.Card;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class CardListFragment extends BaseFragment {

    private static final String SCREEN_NAME = "My Wallet";
    /**
     * ViewFlipper child indices; they must match the order of the children inside R.id.viewFlipper
     * in the layout.
     */
    private static final int PAGE_LOADING = 0;
    private static final int PAGE_ERROR = 1;
    private static final int PAGE_CONTENT = 2;
    private static final int PAGE_CONTENT_EMPTY = 3;

    Toolbar toolbar;

    private ViewFlipper mViewFlipper;
    private RecyclerView mRecyclerView;
    private WalletCardRecyclerViewAdapter mWalletCardAdapter;
    private Listener mListener;
    private Button mButtonAddCard;
    private Button mButtonEmptyCardAdd;
    private TextView mTextViewFooter;
    private ErrorView mErrorView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Written only by fetchCards callbacks; the comparator and the adapter read the list and
     * default CuID set there.
     */
    private ArrayList<Card> mCardList;
    private String mDefaultCardCuID;
    /**
     * Bundle key under which the adapter's selected index survives recreation.
     */
    private static String KEY_EXPANDED_CARD_INDEX = "ExpandedCardIndex";

    /**
     * Host activity contract, checked in onAttach; every user action on this screen is delegated
     * through it.
     */
    public interface Listener {
        WalletCardManager getWalletCardManager();

        void addCard();

        void topUp(Card card);

        String getDefaultCardCuID();

        void refreshCards();

        void logout();

        void openUrl(String url);

        void openCardDetail(Card card);

        void openTransactionHistory(Card card);

        void openTopUpPage();
    }

    /**
     * Orders cards with the default card first, then the rest by ascending CuID; with default "B"
     * and cards "C","A","B" the result is B, A, C. Reads mDefaultCardCuID at compare time, so that
     * field must be set before sorting.
     */
    public class CardCuIDComparator implements Comparator<Card> {
        @Override
        public int compare(Card left, Card right) {
            if (left.getCuID().equals(mDefaultCardCuID)) {
                return -1;
            } else if (right.getCuID().equals(mDefaultCardCuID)) {
                return 1;
            }
            return left.getCuID().compareTo(right.getCuID());
        }
    }

    public static CardListFragment newInstance() {
        return new CardListFragment();
    }

    @Override
    public String getFragmentName() {
        return SCREEN_NAME;
    }

    /**
     * Needs mSwipeRefreshLayout, mViewFlipper, mErrorView and toolbar bound first, because every
     * callback writes to them; this is why onViewCreated binds them all before calling it.
     */
    public void fetchCards(){
        mListener.getWalletCardManager().refreshCards(new WalletCardManager.Listener() {
            @Override
            public void onCardsLoading() {
                // While loading, the list is cleared and the empty page shown, and logout is
                // hidden until a result arrives.
                mSwipeRefreshLayout.setRefreshing(false);
                mCardList = new ArrayList<>();
                mDefaultCardCuID = mListener.getDefaultCardCuID();
                mWalletCardAdapter.setDefaultCardCuID(mDefaultCardCuID);
                mWalletCardAdapter.updateCards(mCardList);
                mViewFlipper.setDisplayedChild(PAGE_CONTENT_EMPTY);

                toolbar.getMenu().findItem(R.id.action_logout).setVisible(false);
            }

            @Override
            public void onCardsLoaded() {
                mSwipeRefreshLayout.setRefreshing(false);
                // A null or empty list from the manager shows the empty page, but logout stays
                // visible because loading itself finished.
                mCardList = mListener.getWalletCardManager().getCards();
                if(mCardList == null || mCardList.isEmpty()){
                    mViewFlipper.setDisplayedChild(PAGE_CONTENT_EMPTY);
                    toolbar.getMenu().findItem(R.id.action_logout).setVisible(true);
                }else{
                    mDefaultCardCuID = mListener.getDefaultCardCuID();
                    // Sorts the manager's list in place, so the adapter receives it already
                    // ordered with the default card first.
                    Collections.sort(mCardList, new CardCuIDComparator());
                    mWalletCardAdapter.setDefaultCardCuID(mDefaultCardCuID);
                    mWalletCardAdapter.updateCards(mCardList);
                    mViewFlipper.setDisplayedChild(PAGE_CONTENT);
                    toolbar.getMenu().findItem(R.id.action_logout).setVisible(true);
                }
            }

            @Override
            public void onCardsEmpty() {
                mSwipeRefreshLayout.setRefreshing(false);
                // Generic error with no action button; the user can only retry by swiping to
                // refresh.
                mErrorView.setTitle(R.string.view_error_generic_title);
                mErrorView.setMessage(R.string.view_error_generic_description);

                mErrorView.setActionVisible(false);

                mViewFlipper.setDisplayedChild(PAGE_ERROR);

                toolbar.getMenu().findItem(R.id.action_logout).setVisible(false);
            }

            @Override
            public void onCardsFailed() {
                mSwipeRefreshLayout.setRefreshing(false);
                // Failure is treated as an expired session: the action button offers re-login
                // through the host's logout.
                mErrorView.setTitle(R.string.fragment_card_list_session_expired_title);
                mErrorView.setMessage(R.string.fragment_card_list_session_expired_description);
                mErrorView.setActionButton(R.string.fragment_card_list_relogin, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mListener.logout();
                    }
                });
                mErrorView.setActionVisible(true);

                mViewFlipper.setDisplayedChild(PAGE_ERROR);
                toolbar.getMenu().findItem(R.id.action_logout).setVisible(false);
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // Fails fast at attach time with a message naming the required interface, instead of
            // failing later at the first mListener call.
            mListener = (Listener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement " + getClass().getName() + ".Listener");
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for onCreateOptionsMenu to be called and the logout item to appear in the
        // toolbar.
        setHasOptionsMenu(true);
        // The adapter is made once per fragment instance, not per view, so it outlives view
        // recreation and keeps its selected index.
        mWalletCardAdapter = new WalletCardRecyclerViewAdapter(this, new ArrayList<Card>(), new WalletCardRecyclerViewAdapter.Listener() {
            @Override
            public void onTopUpClick(final Card card) {
                Analytic.logEvent(SCREEN_NAME, "MyWallet_TopUp");
                mListener.topUp(card);
            }

            @Override
            public void onCardSelected(Card card) {

            }

            @Override
            public void onCardRemoved(Card card) {
                // A removal request from the adapter opens the card detail screen rather than
                // removing the card here.
                mListener.openCardDetail(card);
            }

            @Override
            public void onTransactionHistoryClick(Card card) {
                Analytic.logEvent(SCREEN_NAME, "MyWallet_TopUp_TransactionHistory");
                mListener.openTransactionHistory(card);
            }

            @Override
            public void onOnlineBalanceClick() {
                mListener.openTopUpPage();
            }

            @Override
            public void onAddCardClick(){
                mListener.addCard();
            }

            @Override
            public void onUnlinkClick() {
            }
        }, getContext());


        // Registered here and unregistered in onDestroy, so top-up broadcasts are heard even while
        // the view is gone.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mMessageReceiver,
                new IntentFilter("WalletCardTopUpSuccess"));
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_card_list_fragment, menu);

        // Assumes the logout item is the first item of the inflated menu; its title is replaced
        // with a white "Logout" span so it shows in white on the toolbar.
        MenuItem mi = menu.getItem(0);
        SpannableString spanString = new SpannableString("Logout");
        spanString.setSpan(new ForegroundColorSpan(Color.WHITE), 0, spanString.length(), 0); //fix the color to white
        mi.setTitle(spanString);
    }

    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only flags the manager; the cards are reloaded on the next fetchCards, for example
            // from onResume.
            mListener.getWalletCardManager().markForReload();
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_card_list, container, false);
        // Only the RecyclerView is bound here; all other views are bound in onViewCreated.
        mRecyclerView = v.findViewById(R.id.cardList);
        return v;
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mMessageReceiver);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.action_logout) {
            // Logout asks for confirmation first: OK logs the event and logs out, CANCEL just
            // dismisses.
            AlertDialog dialog = new AlertDialog.Builder(getContext()).setView(R.layout.dialog_manjalink_cardlistfragment_logout).setCancelable(true).setPositiveButton("OK", (dialog1, which) -> {onLogoutConfirmed(dialog1, which);
            }).setNegativeButton("CANCEL", (dialog1, which) -> {dismissDialog(dialog1, which);
            }).create();
            // Button colors are set on show because the dialog's buttons are only available once
            // it has been created.
            dialog.setOnShowListener(d -> styleDialogButtons(dialog, d));
            dialog.show();
            // Returning true marks the logout item as handled so it is not passed on.
            return true;
        } else {
            return super.onOptionsItemSelected(menuItem);
        }
    }
    private void onLogoutConfirmed(DialogInterface dialog, int which) {
        Analytic.logEvent(SCREEN_NAME, "MyWallet_LinkCardUnlink");
        mListener.logout();
    }

    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    private static void styleDialogButtons (AlertDialog dialog, DialogInterface dialog1) {
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#61000000"));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.parseColor("#8eab10"));
    }


    @Override
    public void onResume() {
        super.onResume();

        // Shows the spinner right away; each fetch callback turns it off.
        mSwipeRefreshLayout.setRefreshing(true);
        fetchCards();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Persists which card the adapter has expanded, restored in onViewStateRestored.
        outState.putInt(KEY_EXPANDED_CARD_INDEX, mWalletCardAdapter.getSelectedIndex());
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        // The fragment's own toolbar becomes the activity's action bar, so the options menu and
        // logout item attach to it.
        toolbar = view.findViewById(R.id.toolbar);
        ((AppCompatActivity)getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity)getActivity()).getSupportActionBar().setDisplayShowHomeEnabled(true);
        ((AppCompatActivity)getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        applyToolbarTheme(toolbar, FragmentCategory.MANJALINK);
        ((AppCompatActivity)getActivity()).getSupportActionBar().setTitle(getString(R.string.fragment_card_list_header));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar's navigation icon behaves like the system back button.
                getActivity().onBackPressed();
            }

        });

        mSwipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh first tells the host to refresh, then reloads the list through
                // the manager.
                mListener.refreshCards();
                fetchCards();
            }
        });

        mViewFlipper = view.findViewById(R.id.viewFlipper);
        mErrorView = view.findViewById(R.id.viewError);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        mRecyclerView.setAdapter(mWalletCardAdapter);

        // Starts on the loading page until the first fetchCards callback picks another.
        mViewFlipper.setDisplayedChild(PAGE_LOADING);

        mButtonAddCard = view.findViewById(R.id.btnAddCard);
        mButtonAddCard.setOnClickListener(new SafeOnClickListener() {
            @Override
            public void onSafeClick(View view) {
                mListener.addCard();
            }
        });

        mButtonEmptyCardAdd = view.findViewById(R.id.btnEmptyCardAddCard);
        mButtonEmptyCardAdd.setOnClickListener(new SafeOnClickListener() {
            @Override
            public void onSafeClick(View view) {
                mListener.addCard();
            }
        });

        mTextViewFooter = view.findViewById(R.id.tvFooter);
        mTextViewFooter.setOnClickListener(new SafeOnClickListener() {
            @Override
            public void onSafeClick(View view) {
                // The link resource holds only the host and path; the scheme is prefixed here.
                mListener.openUrl("https://" + getString(R.string.fragment_link_card_text_description_link));
            }
        });

        // First load once views exist; onResume fetches again when the fragment resumes.
        fetchCards();
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        if (savedInstanceState != null) {
            // Bundle.getInt returns 0 when the key is missing, so the first card is selected in
            // that case.
            int expandedCardIndex = savedInstanceState.getInt(KEY_EXPANDED_CARD_INDEX);
            mWalletCardAdapter.setSelectedIndex(expandedCardIndex);
        }
    }
}
