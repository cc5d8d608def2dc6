/*
 * Shows a paged, pull-to-refresh list of wallet transactions for one mode and customer id, both
 * passed as arguments by newInstance. onViewCreated reads the arguments, picks the card or reward
 * adapter, requests the first page and attaches an endless-scroll listener that requests more
 * pages as the user scrolls. Card results come back through mLoadCardTransactionsListener, which
 * appends items, advances mPageNum and shows or hides the no-data message. The date range set by
 * setDateRange is sent with every request and survives recreation through the saved-state bundle.
 * Pending requests are held in disposeBag, which is cleared on detach; the fragment is retained, so
 * the same bag serves the loads after it is attached again.
 */
package com.garnelor.manjago.wallet;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.api.client.util.Joiner;
import com.garnelor.manjago.Constant;
import com.garnelor.manjago.R;
import com.garnelor.manjago.base.BaseFragment;
import com.garnelor.manjago.base.view.EndlessRecyclerView;
import com.garnelor.manjago.wallet.model.CardTransaction;
import com.garnelor.manjago.wallet.model.ManjaTransaction;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class WalletTransactionListFragment extends BaseFragment {
    /**
     * Modes are matched with equals against the MODE argument; only CREDITCARD and MANJALINK cause
     * a request in loadTransactions.
     */
    public static final String Mode_CreditCard = "CREDITCARD";
    public static final String Mode_Manjalink = "MANJALINK";
    public static final String Mode_Reward = "REWARD";

    /**
     * Argument bundle keys written by newInstance and read back in onViewCreated.
     */
    public static final String MODE = "Mode";
    public static final String CUID = "cuid";

    /**
     * Sent as the page size with every request, alongside mPageNum as the page number.
     */
    private static final int PAGE_SIZE = 10;

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private EndlessRecyclerView mRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    private LinearLayoutManager mLinearLayoutManager;
    private View mViewNoData;

    private String mMode;
    private String mCuID;
    private CompositeDisposable disposeBag;

    // date range
    private final static String START_DATE = "StartDate";
    private final static String END_DATE = "EndDate";
    /**
     * Both values are passed unchanged as request parameters, so whatever is set when
     * onViewCreated runs is used for the first page.
     */
    private String mStartDate;
    private String mEndDate = "";

    // paging
    private int mPageNum = 0;

    /**
     * Set true in onPause; while true, onViewCreated skips re-reading the arguments and keeps the
     * mode and cuid already held.
     */
    private boolean isResumed = false;
    private BaseTabFragment.OnViewScrollListener mOnScrollListener;

    // list manage
    private ArrayList<ManjaTransaction> mManjaTransactionList = new ArrayList<>();
    private ManjaTransactionAdapter manjaTransactionAdapter;
    private ArrayList<CardTransaction> mCardTransactionList = new ArrayList<>();
    private CardTransactionArrayAdapter cardTransactionAdapter;

    /**
     * Last position read in onScrolled, compared with the next one to detect leaving or returning
     * to the top of the list.
     */
    private int mCompletelyVisibleItemPosition = 0;

    /**
     * Each endless-scroll trigger requests the page at mPageNum, so the page advances only after
     * results arrive.
     */
    private EndlessRecyclerView.Listener createListener() {
        return new EndlessRecyclerView.Listener() {
            @Override
            public void onLoadMore() {
                if (isResumed) {
                    isResumed = false;
                }
                loadTransactions();
            }
        };
    }

    /**
     * Every callback stops the refresh spinner, so a pull-to-refresh never stays spinning
     * whichever way the request ends.
     */
    private CardController.LoadCardTransactionsListener mLoadCardTransactionsListener = new CardController.LoadCardTransactionsListener() {
        @Override
        public void onTransactionsNotFound() {
            mSwipeRefreshLayout.setRefreshing(false);
            // Only an empty first page shows the no-data message; an empty later page leaves the
            // items already shown visible.
            if (mPageNum == 0) {
                mViewNoData.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onComplete() {
            mSwipeRefreshLayout.setRefreshing(false);
        }

        @Override
        public void onTransactionsLoaded(List<CardTransaction> pTransactions) {
            mSwipeRefreshLayout.setRefreshing(false);
            // A null list leaves mPageNum unchanged, so the next load asks for the same page
            // again.
            if (pTransactions != null) {
                mViewNoData.setVisibility(View.GONE);
                cardTransactionAdapter.addItems(pTransactions);
                mPageNum++;
            }
        }
    };

    public static WalletTransactionListFragment newInstance(String pType, String pCuId) {
        WalletTransactionListFragment fragment = new WalletTransactionListFragment();

        Bundle arg = new Bundle();
        arg.putString(MODE, pType);
        arg.putString(CUID, pCuId);
        fragment.setArguments(arg);

        // The retained instance keeps its fields, lists and adapters across configuration changes,
        // so onViewCreated reuses the existing adapter instead of building a new one.
        fragment.setRetainInstance(true);
        return fragment;
    }

    @Override
    public String getFragmentName() {
        return "My Wallet";
    }

    /**
     * Clears shown items, resets the endless-scroll state and restarts paging at page 0; the swipe
     * handler calls it just before reloading.
     */
    public void resetList() {
        if (mMode.equals(Mode_Manjalink) || mMode.equals(Mode_CreditCard)) {
            cardTransactionAdapter.clear();
        } else if (mMode.equals(Mode_Reward)) {
            manjaTransactionAdapter.clear();
        }
        mRecyclerView.reset();
        mPageNum = 0;
    }

    public void loadTransactions() {
        if (mMode.equals(Mode_Manjalink) || mMode.equals(Mode_CreditCard)) {
            disposeBag.clear();

            // The categories are joined with commas, so values A and B become "A,B".
            String category = Joiner.on(',').join(Constant.cardTransactionCategory);
            Disposable d = CardController.getInstance().loadCardTransactions(mCuID, mStartDate,
                    mEndDate, category, mPageNum, PAGE_SIZE, mLoadCardTransactionsListener, mMode);
            // Keeping the request in disposeBag lets onDetach cancel it along with the rest.
            disposeBag.add(d);
        }
    }

    /**
     * Does not reload or reset paging; the new range takes effect on the next loadTransactions
     * call.
     */
    public void setDateRange(String pStartDate, String pEndDate) {
        mStartDate = pStartDate;
        mEndDate = pEndDate;
    }

    public void setOnScrollListener(BaseTabFragment.OnViewScrollListener pListener) {
        mOnScrollListener = pListener;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the range written in onSaveInstanceState; a fresh instance keeps the initial
        // field values.
        if (savedInstanceState != null) {
            mStartDate = savedInstanceState.getString(START_DATE);
            mEndDate = savedInstanceState.getString(END_DATE);
        }
        // Created here so it exists before onViewCreated triggers the first load.
        disposeBag = new CompositeDisposable();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.layout_card_transaction_history, container, false);
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared, not disposed: a retained instance is attached again without onCreate, and a
        // disposed bag would cancel every later load at once.
        disposeBag.clear();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Read by onViewCreated when the view is rebuilt after this pause.
        isResumed = true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        disposeBag.clear();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString(START_DATE, mStartDate);
        outState.putString(END_DATE, mEndDate);

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(final View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        // the inflated root view is the refresh layout
        mSwipeRefreshLayout = (SwipeRefreshLayout) v;
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                resetList();
                loadTransactions();
            }
        });

        if (! isResumed) {
            // newInstance always sets arguments; a fragment created another way has none, and this
            // line would throw.
            Bundle arg = getArguments();
            if (arg.containsKey(MODE)) {
                mMode = arg.getString(MODE);
            }
            if (arg.containsKey(CUID)) {
                mCuID = arg.getString(CUID);
            }
        }

        mRecyclerView = v.findViewById(R.id.recycler_view);

        mLinearLayoutManager = new LinearLayoutManager(getContext());
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        mLayoutManager = mLinearLayoutManager;
        mRecyclerView.setLayoutManager(mLayoutManager);

        mViewNoData = v.findViewById(R.id.textViewLoadTransactionListMessage);

        // Both card modes share the card adapter. The adapter is built once per instance, so a
        // recreated view shows the items already loaded.
        if (mMode.equals(Mode_Manjalink) || mMode.equals(Mode_CreditCard)) {
            if (cardTransactionAdapter == null) {
                cardTransactionAdapter = new CardTransactionArrayAdapter(mCardTransactionList);
            }
            mRecyclerView.setAdapter(cardTransactionAdapter);
        } else if (mMode.equals(Mode_Reward)) {
            if (manjaTransactionAdapter == null) {
                manjaTransactionAdapter = new ManjaTransactionAdapter(mManjaTransactionList);
            }
            mRecyclerView.setAdapter(manjaTransactionAdapter);
        }

        // The first page is requested before the endless-scroll listener is attached.
        loadTransactions();
        mRecyclerView.setup(createListener());

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                int newVisibleItemPosition = mLinearLayoutManager.findFirstCompletelyVisibleItemPosition();
                if (mOnScrollListener != null) {
                    // Reports only crossings of the top: moving from 0 to 3 reports false once, 3
                    // to 5 reports nothing, and 5 to 0 reports true.
                    if ((mCompletelyVisibleItemPosition == 0) && (newVisibleItemPosition > 0)) {
                        mOnScrollListener.onViewScrolled(false);
                    } else if ((mCompletelyVisibleItemPosition > 0) && (newVisibleItemPosition == 0)) {
                        mOnScrollListener.onViewScrolled(true);
                    }
                }
                mCompletelyVisibleItemPosition = newVisibleItemPosition;
            }
        });

        // Gives the scroll listener the current state at once, so a recreated view whose
        // remembered position is 4 reports false immediately.
        if (mOnScrollListener != null) {
            if (mCompletelyVisibleItemPosition == 0) {
                mOnScrollListener.onViewScrolled(true);
            } else {
                mOnScrollListener.onViewScrolled(false);
            }
        }
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            // Repeats the range restore from onCreate at view-state time, with the same keys.
            mStartDate = savedInstanceState.getString(START_DATE);
            mEndDate = savedInstanceState.getString(END_DATE);
        }
    }
}
