/*
 * Shows a card's transaction history: onViewCreated reads the Card from the arguments, sets up the
 * toolbar, a date range seek bar and category toggle tiles, then attaches a child
 * WalletTransactionListFragment that does the loading. A ViewFlipper switches between the list
 * page and the filter page. The range is held twice: as yyyy-MM-dd strings that the seek bar
 * updates and the filter button pushes to the list, and as Date fields that the filter menu item
 * hands to the host through Listener. The host must implement Listener, and the fragment should be
 * built with newInstance so its arguments exist.
 */
package com.garnelor.manjago.wallet;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.garnelor.manjago.R;
import com.garnelor.manjago.base.BaseFragment;
import com.garnelor.manjago.wallet.model.Card;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * Fragment for displaying transaction histories. Currently there is only Manjalink.
 * Allows user to filter, however only date range is applied.
 */
public class WalletTransactionFragment extends BaseFragment {
    /**
     * Category codes used by the Manjalink tiles and their toggle list.
     */
    private static final int MANJALINK_TOPUP = 1;
    private static final int MANJALINK_FARE = 2;
    /**
     * Stays null until newInstance first runs, which sets it to this class's name.
     */
    public static String FRAGMENT_TAG;
    /**
     * Used only for the header text, e.g. 2012-10-07 is shown as "7 Oct 2012".
     */
    private static final SimpleDateFormat DATE_FORMAT_DISPLAY = new SimpleDateFormat("d MMM yyyy");
    private static final int PAGE_TRANSACTION_LIST = 0;
    private static final int PAGE_CHOOSE_METHOD = 1;
    /**
     * A Manja tile toggles its whole group of codes at once, so this tile adds or removes both 1
     * and 5 together.
     */
    private static final List<Integer> MANJA_EARNPOINT = Arrays.asList(MANJALINK_TOPUP, 5);
    private static final List<Integer> MANJA_REDEEMGIFT = Arrays.asList(MANJALINK_FARE);
    /**
     * Formatted with 1 in showTransactionList, giving the child tag "Fragment_1".
     */
    private final String FRAGMENT_TAG_FORMAT = "Fragment_%s";

    private Date fromDate;
    private Date toDate;
    private WalletTransactionListFragment mManjalink;
    private TextView mHeaderTextView;
    private ViewFlipper mViewFlipper;
    private Card mCard;
    /**
     * onPause sets this to true, but onResume overwrites it with the argument value, which
     * newInstance stores as false.
     */
    private boolean isResumed = false;
    private View mLayoutHistory;
    private TextView mTransactionCurrency;

    // Filter Stuff
    private View mLayoutFilter;
    /**
     * Range as yyyy-MM-dd strings passed to the list fragment; set in onViewCreated and changed by
     * the seek bar.
     */
    private String mEndDate;
    private String mStartDate;
    private View mFilterManja;
    private TextView mManjaEarnPoint;
    private TextView mManjaRedeemGift;
    private View mFilterManjalink;
    private View mManjalinkSelection1;
    private View mManjalinkSelection2;
    private TextView mManjalinkFare;
    private TextView mManjalinkTopup;
    private View mManjaSelection1;
    private View mManjaSelection2;
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private Listener mListener;
    /**
     * Applied to the labels of unselected tiles; selected labels are white.
     */
    private final int SELECTED_COLOR = Color.parseColor("#90908f");
    /**
     * May hold codes of several groups; a group counts as selected only when all its codes are
     * present.
     */
    private ArrayList<Integer> mListManjaSelection = new ArrayList<>();
    private ArrayList<Integer> mListManjalinkSelection = new ArrayList<>();

    /**
     * Keeps mEndDate non-null before onViewCreated assigns the real value.
     */
    public WalletTransactionFragment() {
        mEndDate = "";
    }


    @Override
    public String getFragmentName() {
        return "My Wallet";
    }


    /**
     * Reuses a child list fragment found under the fixed tag, e.g. one restored by the child
     * fragment manager, and creates one only when none exists.
     */
    private void showTransactionList() {
        String tag = String.format(FRAGMENT_TAG_FORMAT, 1);
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction mFragmentTransaction = getChildFragmentManager().beginTransaction();
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        if (fragment == null) {
            mFragmentTransaction.replace(R.id.layoutFragment, createListFragment(), tag);
        } else {
            // Re-points the field at the existing instance so later filter calls reach the list
            // that is on screen.
            this.mManjalink = (WalletTransactionListFragment) fragment;
            mFragmentTransaction.show(fragment);
        }
        mFragmentTransaction.commit();
    }

    /**
     * Creates the list once from mCard's type and cuID, so mCard must be set first, then pushes
     * the current range strings before handing the list back.
     */
    protected Fragment createListFragment() {
        if (mManjalink == null) {
            this.mManjalink = WalletTransactionListFragment.newInstance(mCard.getCardType(), mCard.getCuID());
        }
        loadTransactionsForRange();
        return mManjalink;
    }


    private void loadTransactionsForRange() {
        this.mManjalink.setDateRange(mStartDate, mEndDate);
    }

    /**
     * Applies a range chosen by the host: it rewrites the header, sends both dates as yyyy-MM-dd,
     * shows the list page, clears the old rows and loads again. It needs onViewCreated to have
     * run. It does not touch mStartDate or mEndDate, so a later filter button press sends the seek
     * bar range again.
     */
    public void filterByDateRange(Date fromDate, Date toDate) {
        this.fromDate = fromDate;
        this.toDate = toDate;
        // With 2012-10-07 to today, the two placeholders get "7 Oct 2012" and today's date in the
        // same form.
        mHeaderTextView.setText(String.format(getString(R.string.fragment_card_history_header_transaction_filter), DATE_FORMAT_DISPLAY.format(fromDate), DATE_FORMAT_DISPLAY.format(toDate)));
        mHeaderTextView.append("\n" + getString(R.string.fragment_card_history_header_deduction));
        this.mManjalink.setDateRange(dateFormat.format(fromDate), dateFormat.format(toDate));
        mViewFlipper.setDisplayedChild(PAGE_TRANSACTION_LIST);
        this.mManjalink.resetList();
        this.mManjalink.loadTransactions();
    }

    public void setCard(Card card) {
        mCard = card;
    }

    /**
     * Casting the host here means onOptionsItemSelected can call mListener without a check; a host
     * without Listener fails now with a message naming the interface.
     */
    @Override
    public void onAttach(android.content.Context context) {
        super.onAttach(context);
        try {
            mListener = (Listener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement " + this.getClass().getName() + ".Listener");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is not called and the filter menu item does not
        // appear.
        setHasOptionsMenu(true);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.dialog_card_transaction_history, container, false);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.transaction_history_filter, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The filter item passes the current Date range to the host; before any filter it is
        // 2012-10-07 to the time onViewCreated ran.
        if (item.getItemId() == R.id.transaction_history_filter) {
            this.mListener.onFilterRequested(this.fromDate, this.toDate);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        this.isResumed = true;
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Expects arguments to be set and reloads the card and flag from them on every resume.
        Bundle bundle = getArguments();
        isResumed = bundle.getBoolean("isResumed");
        mCard = (Card)bundle.getParcelable("card");
    }

    @Override
    public void onViewCreated(final View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        Bundle bundle = getArguments();
        // The card is read only when the key is present, so an earlier value of mCard is kept
        // otherwise.
        if (bundle.containsKey("card")) {
            mCard = bundle.getParcelable("card");
        }

        Toolbar toolbar = v.findViewById(R.id.toolbar);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowHomeEnabled(true);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        applyToolbarTheme(toolbar, FragmentCategory.MANJALINK);
        toolbar.setTitle(String.format(getString(R.string.fragment_card_history_header)));

        mHeaderTextView = v.findViewById(R.id.header);
        mViewFlipper = v.findViewById(R.id.viewFlipper);
        mLayoutFilter = mViewFlipper.findViewById(R.id.layoutFilter);
        mLayoutHistory = mViewFlipper.findViewById(R.id.layoutHistory);
        mTransactionCurrency = mLayoutHistory.findViewById(R.id.textViewAmount);
        mTransactionCurrency.setText(getString(R.string.card_balance_unit));

        // The seek bar runs from the fixed lower bound 2012-10-07 to the current time.
        Date dateMin;
        try {
            dateMin = (new SimpleDateFormat("yyyy-MM-dd")).parse("2012-10-07");
        } catch (ParseException e) {
            e.printStackTrace();
            dateMin = null;
        }
        Date dateMax = new Date();
        // Both ends are epoch milliseconds, so the listener turns the values back into Dates
        // before formatting them.
        RangeSeekBar<Long> seekBar = new RangeSeekBar<>(dateMin.getTime(), dateMax.getTime(), getActivity());
        mStartDate = dateFormat.format(dateMin);
        mEndDate = dateFormat.format(dateMax);
        fromDate = dateMin;
        toDate = new Date();
        // Dragging only rewrites the strings; nothing loads until the filter button is pressed.
        seekBar.setOnRangeSeekBarChangeListener((RangeSeekBar.OnRangeSeekBarChangeListener<Long>) (bar, minValue, maxValue) -> {
                mStartDate = dateFormat.format(new Date(minValue));
                mEndDate = dateFormat.format(new Date(maxValue));
        });
        LinearLayout container = mLayoutFilter.findViewById(R.id.containerRange);
        container.addView(seekBar);

        mFilterManja = mLayoutFilter.findViewById(R.id.layoutManja);
        mManjaSelection1 = mFilterManja.findViewById(R.id.manjaSelection1);
        mManjaRedeemGift = mManjaSelection1.findViewById(R.id.redeemGift);
        mManjaSelection2 = mFilterManja.findViewById(R.id.manjaSelection2);
        mManjaEarnPoint = mManjaSelection2.findViewById(R.id.earnPoint);

        mFilterManjalink = mLayoutFilter.findViewById(R.id.layoutManjalink);
        mManjalinkSelection1 = mFilterManjalink.findViewById(R.id.manjalinkSelection1);
        mManjalinkSelection2 = mFilterManjalink.findViewById(R.id.manjalinkSelection2);
        mManjalinkFare = mManjalinkSelection1.findViewById(R.id.fareDeduction);
        mManjalinkTopup = mManjalinkSelection2.findViewById(R.id.topUp);

        // Pushes only the date strings to the list; the category selection lists are not read
        // here.
        View filterButton = mLayoutFilter.findViewById(R.id.buttonFilter);
        filterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadTransactionsForRange();
                mViewFlipper.setDisplayedChild(PAGE_TRANSACTION_LIST);
                mManjalink.resetList();
                mManjalink.loadTransactions();
            }
        });

        // Each Manja tile is bound to its label and its code group, so one tap flips every code in
        // the group.
        mManjaSelection1.setOnClickListener(createManjaClickListener(mManjaRedeemGift, MANJA_REDEEMGIFT));
        mManjaSelection2.setOnClickListener(createManjaClickListener(mManjaEarnPoint, MANJA_EARNPOINT));

        mManjalinkSelection1.setOnClickListener(createManjalinkClickListener(mManjalinkFare, MANJALINK_FARE));
        mManjalinkSelection2.setOnClickListener(createManjalinkClickListener(mManjalinkTopup, MANJALINK_TOPUP));

        // Runs last because createListFragment reads mCard and the range strings that were set
        // above.
        showTransactionList();
    }

    /**
     * Hides the Manja section, shows the Manjalink one, and redraws each tile from the selection
     * lists so the tiles match the stored state.
     */
    private void updateFilterViews() {
        mFilterManja.setVisibility(View.GONE);
        mFilterManjalink.setVisibility(View.VISIBLE);

        // containsAll means a group tile looks selected only if every code of its group is in the
        // list.
        if (mListManjaSelection.containsAll(MANJA_REDEEMGIFT)) {
            mManjaSelection1.setBackgroundResource(R.drawable.background_card_selected_with_border);
            mManjaRedeemGift.setTextColor(Color.WHITE);
        } else {
            mManjaSelection1.setBackgroundResource(R.drawable.background_card_grey_tint);
            mManjaRedeemGift.setTextColor(SELECTED_COLOR);
        }

        if (mListManjaSelection.containsAll(MANJA_EARNPOINT)) {
            mManjaSelection2.setBackgroundResource(R.drawable.background_card_selected_with_border);
            mManjaEarnPoint.setTextColor(Color.WHITE);
        } else {
            mManjaSelection2.setBackgroundResource(R.drawable.background_card_grey_tint);
            mManjaEarnPoint.setTextColor(SELECTED_COLOR);
        }

        if (mListManjalinkSelection.contains(MANJALINK_FARE)) {
            mManjalinkSelection1.setBackgroundResource(R.drawable.background_card_selected_with_border);
            mManjalinkFare.setTextColor(Color.WHITE);
        } else {
            mManjalinkSelection1.setBackgroundResource(R.drawable.background_card_grey_tint);
            mManjalinkFare.setTextColor(SELECTED_COLOR);
        }

        if (mListManjalinkSelection.contains(MANJALINK_TOPUP)) {
            mManjalinkSelection2.setBackgroundResource(R.drawable.background_card_selected_with_border);
            mManjalinkTopup.setTextColor(Color.WHITE);
        } else {
            mManjalinkSelection2.setBackgroundResource(R.drawable.background_card_grey_tint);
            mManjalinkTopup.setTextColor(SELECTED_COLOR);
        }
    }

    /**
     * Toggles one code on each tap and redraws the tapped view right away, so the list and the
     * tile stay in step without calling updateFilterViews.
     */
    private View.OnClickListener createManjalinkClickListener(final TextView manjalinkLabel, final Integer category) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListManjalinkSelection.contains(category)) {
                    // category is an Integer, so this is remove(Object) and takes out the value,
                    // not the element at that index.
                    mListManjalinkSelection.remove(category);
                    v.setBackgroundResource(R.drawable.background_card_grey_tint);
                    manjalinkLabel.setTextColor(SELECTED_COLOR);
                } else {
                    mListManjalinkSelection.add(category);
                    v.setBackgroundResource(R.drawable.background_card_selected_with_border);
                    manjalinkLabel.setTextColor(Color.WHITE);
                }
            }
        };
    }

    /**
     * Toggles a code group: if all its codes are present they are removed, otherwise the whole
     * group is appended, e.g. tapping the earn point tile adds 1 and 5.
     */
    private View.OnClickListener createManjaClickListener(final TextView manjaLabel, final List<Integer> category) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListManjaSelection.containsAll(category)) {
                    // removeAll drops every copy of each code, so codes added more than once are
                    // all cleared.
                    mListManjaSelection.removeAll(category);
                    v.setBackgroundResource(R.drawable.background_card_grey_tint);
                    manjaLabel.setTextColor(SELECTED_COLOR);
                } else {
                    mListManjaSelection.addAll(category);
                    v.setBackgroundResource(R.drawable.background_card_selected_with_border);
                    manjaLabel.setTextColor(Color.WHITE);
                }
            }
        };
    }


    /**
     * Stores the card and a false resume flag in the arguments that onViewCreated and onResume
     * later read.
     */
    public static WalletTransactionFragment newInstance(Card card) {
        WalletTransactionFragment fragment = new WalletTransactionFragment();
        Bundle args = new Bundle();
        args.putParcelable("card", card);
        args.putBoolean("isResumed", false);
        fragment.setArguments(args);
        FRAGMENT_TAG = WalletTransactionFragment.class.getName();
        return fragment;
    }

    /**
     * Implemented by the host; it receives the current range when the filter menu item is tapped
     * and can answer through filterByDateRange.
     */
    public interface Listener {
        void onFilterRequested(Date fromDate, Date toDate);
    }

}
