/*
 * Shows one stop type's stops for a city as an endlessly paging list that can be filtered by a
 * search query and sorted by distance or name. Arguments from newInstance are read in onCreate.
 * onCreate also registers a listener on the parent StopListFragment, so its sort and search
 * changes reach setSortMethod and setSearchQuery. Those setters reset paging to page 0 and call
 * loadStops, which requests one page of PAGE_SIZE stops through OTPWSRespository. onStopsLoaded
 * then fills StopRecyclerViewAdapter and advances mPage, while onStopsError switches to the error
 * page. mPage, mShouldLoadMore and isRefreshing are the paging state these calls share, and the
 * ViewFlipper root switches between list, error and loading children. onDestroy removes the
 * listener from the parent.
 */
package com.garnelor.manjago.publictransport;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ViewFlipper;

import androidx.annotation.Nullable;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.garnelor.manjago.Analytic;
import com.garnelor.manjago.R;
import com.garnelor.manjago.base.BaseFragment;
import com.garnelor.manjago.base.view.EndlessRecyclerView;
import com.garnelor.manjago.base.view.ErrorView;
import com.garnelor.manjago.messaging.repository.OTPWSRespository;
import com.garnelor.manjago.placesearch.model.StopsResponse;
import com.garnelor.manjago.publictransport.model.StopModel;
import com.garnelor.manjago.utils.MiscUtils;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class StopListTypeFragment extends BaseFragment {

    private static final String TAG = StopListTypeFragment.class.getSimpleName();
    /**
     * Number of stops requested per page; mPage is the zero-based page index sent with it.
     */
    private static final int PAGE_SIZE = 15;
    /**
     * Child indices of the ViewFlipper root passed to setDisplayedChild, so the layout's children
     * must be in this order: list, error view, loading page.
     */
    private static final int PAGE_CONTENT = 0;
    private static final int PAGE_ERROR = 1;
    private static final int PAGE_LOADING = 2;

    private EndlessRecyclerView mRecyclerView;
    private StopRecyclerViewAdapter mAdapter;
    private ErrorView mErrorView;
    private ViewFlipper mViewFlipper;

    private Listener mListener;
    private StopListFragment.Listener mParentListener;

    private int mCityId;
    private Location mCurrentLocation;
    private String mStopType;

    private String mSearchQuery;
    private int mSortMethod;

    private int mPage = 0;
    /**
     * Set once loadStops gets past its location check; onViewCreated uses it to choose between the
     * loading page and the list or empty message when the view is recreated.
     */
    private boolean mIsDataLoaded = false;
    private boolean mShouldLoadMore = true;
    /**
     * Set by onStopsError and cleared at the next load, so a view recreated after a failure shows
     * the error page again.
     */
    private boolean mShouldShowErrorMessage = false;
    private boolean isRefreshing = false;

    private CompositeDisposable disposableBag;
    /**
     * Sort codes sent to the server as sortMethod; with SORT_METHOD_NAME the adapter also inserts
     * first-letter headers.
     */
    public static final int SORT_METHOD_DISTANCE = 0;
    public static final int SORT_METHOD_NAME = 1;

    @Override
    public String getFragmentName() {
        return "Stop List";
    }

    /**
     * The location is stored as a Parcelable argument and may be null; loadStops then waits on the
     * loading page while sorting by distance.
     */
    public static StopListTypeFragment newInstance(
            int cityId,
            String stopType,
            String searchQuery,
            int sortMethod,
            Location currentLocation) {
        StopListTypeFragment fragment = new StopListTypeFragment();
        Bundle args = new Bundle();

        args.putInt("cityId", cityId);
        args.putString("stopType", stopType);
        args.putString("searchQuery", searchQuery);
        args.putInt("sortMethod", sortMethod);
        args.putParcelable("currentLocation", currentLocation);

        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Pairs the raw response, whose page and total drive paging, with its stops converted by
     * StopModel.toList.
     */
    private static SingleSource<Pair<StopsResponse, ArrayList<StopModel>>> toStopPair(StopsResponse stopResponse) throws Exception {
        return Single.just(Pair.create(stopResponse, StopModel.toList(stopResponse.stops)));
    }

    /**
     * searchQuery is the query captured when the request started; it is compared with the current
     * one so results of an outdated search are dropped.
     */
    private void onStopsLoaded(String searchQuery, Pair<StopsResponse, ArrayList<StopModel>> pair) throws Exception {
        StopsResponse stopResponse = pair.first;
        ArrayList<StopModel> stopList = pair.second;

        /* Ignore responses for a page other than the current one */
        if (mPage != stopResponse.page) {
            return;
        }

        // The content page is shown even when the query check below then drops the result.
        if (mViewFlipper != null) {
            mViewFlipper.setDisplayedChild(PAGE_CONTENT);
        }

        /* Return if search query is different */
        if (!mSearchQuery.equalsIgnoreCase(searchQuery)) {
            return;
        }

        /* It's first page, clear and update list */
        if (mPage == 0) {
            mAdapter.clearStops();
            mAdapter.setSortedAlphabetically(mSortMethod == SORT_METHOD_NAME);

            if (mRecyclerView != null) {
                mRecyclerView.reset();
            }

            /* Update list and show an error/empty message if necessary */
            if (stopResponse.stops == null || stopResponse.stops.isEmpty()) {
                // An empty first page shows a message naming the query when one is set, otherwise
                // the plain no-stops message.
                if (!mSearchQuery.isEmpty()) {
                    showNoSearchResults();
                } else {
                    showNoStops();
                }
                mAdapter.notifyDataSetChanged();
                isRefreshing = false;

                return;
            }
        }

        mAdapter.appendStops(stopList);
        mAdapter.notifyDataSetChanged();

        /* Stop paging once the reported total is reached */
        if (stopResponse.total == mAdapter.getItemCount()) {
            mShouldLoadMore = false;
        } else {
            mPage++;
        }

        isRefreshing = false;
    }

    /**
     * Only records the failure and shows the error page; mPage is left unchanged, so a later load
     * asks for the same page again.
     */
    private void onStopsError(Throwable throwable) throws Exception {
        mShouldShowErrorMessage = true;
        isRefreshing = false;

        showErrorView();
    }

    public void loadStops() {
        /* Nothing more to load and a request is already running */
        if (!mShouldLoadMore || isRefreshing) {
            return;
        }
        // Distance sorting needs a position, so without a location no request is made and the
        // loading page stays up.
        if(mCurrentLocation==null&&mSortMethod == SORT_METHOD_DISTANCE){
            if (mViewFlipper != null) {
                mViewFlipper.setDisplayedChild(PAGE_LOADING);
            }
            return;
        }
        // Captured so the response handler can compare it with mSearchQuery when the result
        // arrives.
        final String searchQuery = mSearchQuery;

        mShouldShowErrorMessage = false;
        mIsDataLoaded = true;

        // A negative city id makes no request, though mIsDataLoaded is already set.
        if (mCityId < 0) {
            return;
        }
        isRefreshing = true;
        // Without a location, as under name sorting, 0.0 is sent for both coordinates.
        Double lat = 0.0;
        Double lon = 0.0;
        if (mCurrentLocation != null) {
            lat = mCurrentLocation.getLatitude();
            lon = mCurrentLocation.getLongitude();
        }

        // The response is paired with its converted stops by toStopPair and handed to
        // onStopsLoaded or onStopsError; the subscription is kept in disposableBag.
        Disposable disposable = OTPWSRespository.getInstance().searchStops(mCityId, mStopType, searchQuery, mSortMethod, mPage, PAGE_SIZE, lat, lon)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(StopListTypeFragment::toStopPair)
                .subscribe(pair -> onStopsLoaded(searchQuery, pair), throwable -> onStopsError(throwable));

        disposableBag.add(disposable);
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    /**
     * A new query restarts paging from page 0 and reloads at once; onStopsLoaded clears the list
     * when that first page arrives.
     */
    public void setSearchQuery(String searchQuery) {
        if (mSearchQuery == searchQuery) {
            return;
        }

        mSearchQuery = searchQuery;
        mPage = 0;
        mShouldLoadMore = true;
        isRefreshing = false;

        loadStops();
    }

    /**
     * Unlike setSearchQuery, a sort change switches to the loading page first; the list is
     * replaced when page 0 returns.
     */
    public void setSortMethod(int sortMethod) {
        if (mSortMethod == sortMethod) {
            return;
        }

        if (mViewFlipper != null) {
            mViewFlipper.setDisplayedChild(PAGE_LOADING);
        }

        mSortMethod = sortMethod;
        mPage = 0;
        mShouldLoadMore = true;
        isRefreshing = false;

        loadStops();
    }

    public void showErrorView() {
        if (mErrorView == null) {
            return;
        }

        mErrorView.setIcon(R.drawable.img_technical_issue2);
        mErrorView.setTitle(R.string.fragment_multimodel_trip_error_title);
        mErrorView.setMessage(R.string.fragment_multimodel_trip_error_description);

        mViewFlipper.setDisplayedChild(PAGE_ERROR);
    }

    public void showNoSearchResults() {
        if (mErrorView == null) {
            return;
        }

        mErrorView.setIcon(R.drawable.img_no_nearby_stop);
        mErrorView.setTitle(R.string.nearby_stop_card_no_stops_found_header);
        // The message is a format string filled with the current mSearchQuery.
        mErrorView.setMessage(String.format(getContext().getString(R.string.nearby_stop_card_no_stops_found), mSearchQuery));

        mViewFlipper.setDisplayedChild(PAGE_ERROR);
    }

    public void showNoStops() {
        if (mErrorView == null) {
            return;
        }

        mErrorView.setIcon(R.drawable.img_no_nearby_stop);
        mErrorView.setTitle(R.string.nearby_stop_card_no_stops_header);
        mErrorView.setMessage(R.string.nearby_stop_card_no_stops);

        mViewFlipper.setDisplayedChild(PAGE_ERROR);
    }

    /**
     * Lifecycle
     */

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The host must implement Listener, otherwise attaching fails with a ClassCastException
        // naming the required interface; setListener can replace it later.
        try {
            mListener = (Listener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement " + getClass().getName() + ".Listener");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mParentListener = new StopListFragment.Listener() {
            @Override
            public void onSortMethodChanged(int sortMethod) {
                setSortMethod(sortMethod);
            }

            @Override
            public void onSearchTextChanged(String searchText) {
                setSearchQuery(searchText);
            }
        };
        ((StopListFragment) getParentFragment()).addListener(mParentListener);

        Bundle args = getArguments();

        mCityId = args.getInt("cityId");
        mStopType = args.getString("stopType");
        mSearchQuery = args.getString("searchQuery");
        mSortMethod = args.getInt("sortMethod");
        mCurrentLocation = args.getParcelable("currentLocation");

        // After recreation the saved sort and query replace the arguments, since both can change
        // after creation through the parent's listener.
        if (savedInstanceState != null) {
            mSortMethod = savedInstanceState.getInt("sortMethod");
            mSearchQuery = savedInstanceState.getString("searchQuery");
        }

        // Clicks are logged and passed to the host Listener; the adapter starts in alphabetic mode
        // when sorting by name.
        mAdapter = new StopRecyclerViewAdapter(new StopRecyclerViewAdapter.Listener() {
            @Override
            public void onStopClicked(StopModel stop) {
                Analytic.logEvent(getFragmentName(), "StopsAndStations_SelectStop");
                mListener.onStopSelected2(stop);
            }
        }, mSortMethod == SORT_METHOD_NAME);

        disposableBag = new CompositeDisposable();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_stop_list_type, container, false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Only sort and query are saved; loaded stops are not, so a recreated fragment starts
        // again from page 0 with its arguments' city and location.
        outState.putInt("sortMethod", mSortMethod);
        outState.putString("searchQuery", mSearchQuery);
    }

    @Override
    public void onStart() {
        super.onStart();

        if (!mIsDataLoaded && mViewFlipper != null) {
            loadStops();
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        disposableBag.clear();
        if (isRefreshing) {
            isRefreshing = false;
            mIsDataLoaded = false;
        }
    }

    @Override
    public void onDestroy() {
        ((StopListFragment) getParentFragment()).removeListener(mParentListener);
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The inflated root is itself the ViewFlipper holding the list, the error view and the
        // loading page.
        mViewFlipper = (ViewFlipper) view;
        mErrorView = (ErrorView) view.findViewById(R.id.viewError);
        mRecyclerView = (EndlessRecyclerView) view.findViewById(R.id.recyclerView);

        LinearLayoutManager layoutManger = new LinearLayoutManager(getContext());
        layoutManger.setOrientation(LinearLayoutManager.VERTICAL);

        mRecyclerView.setLayoutManager(layoutManger);
        mRecyclerView.setAdapter(mAdapter);
        // The endless list calls loadStops whenever it wants more rows, which continues from the
        // current mPage.
        mRecyclerView.setup(new EndlessRecyclerView.Listener() {
            @Override
            public void onLoadMore() {
                loadStops();
            }
        });

        MiscUtils.setHideKeyboardOnTouchForActivity(view, getActivity());

        // Restores the page that matches state kept across view recreation: loading before any
        // load, the error page after a failure, or the no-stops message for a loaded but empty
        // list.
        if (!mIsDataLoaded) {
            mViewFlipper.setDisplayedChild(PAGE_LOADING);
        }

        if (mShouldShowErrorMessage) {
            showErrorView();
        } else if (mIsDataLoaded && mAdapter.getItemCount() == 0) {
            showNoStops();
        }
        // The first page is asked for here: the list behind the loading page cannot scroll to ask.
        if (!mIsDataLoaded) {
            loadStops();
        }
    }

    public interface Listener {
        void onStopSelected2(StopModel stop);
    }
}
