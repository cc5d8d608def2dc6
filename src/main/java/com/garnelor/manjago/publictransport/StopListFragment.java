/*
 * Builds the stop-list screen: a toolbar with a search field, a sort-order spinner, and a tab
 * strip over a ViewPager with one page per stop type of a city. Nothing is built until the first
 * location fix arrives through onLocationChanged. That call creates the pager adapter and starts
 * the city lookup, whose result fills the tab lists that the adapter shares. Search text is
 * debounced through a Handler, and sort changes are fanned out to registered Listener objects. The
 * current search text and sort method are also handed to each page fragment when the adapter
 * creates it.
 */
package com.garnelor.manjago.publictransport;

import android.graphics.PorterDuff;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.location.LocationListener;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.garnelor.manjago.Analytic;
import com.garnelor.manjago.R;
import com.garnelor.manjago.base.BaseFragment;
import com.garnelor.manjago.messaging.repository.OTPWSRespository;
import com.garnelor.manjago.placesearch.PlaceSearchClearableEditText;
import com.garnelor.manjago.placesearch.model.City;
import com.garnelor.manjago.placesearch.model.StopType;
import com.garnelor.manjago.utils.MiscUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class StopListFragment extends BaseFragment implements
        ViewPager.OnPageChangeListener, LocationListener {

    private static final String TAG = "StopListFragment";
    private static final String SCREEN_NAME = "Stop List";

    /**
     * Callback for pages or owners that react to user input here; listeners are added with
     * addListener and removed with removeListener, never by this class itself.
     */
    public interface Listener {
        void onSortMethodChanged(int sortMethod);

        void onSearchTextChanged(String searchText);
    }

    /**
     * Quiet period after the last keystroke before search text is dispatched.
     */
    private static final long SEARCH_DELAY_MS = 500;
    private static final int MESSAGE_TEXT_CHANGED = 0;

    /**
     * Spinner positions, which are also passed on unchanged as the sort-method value delivered to
     * listeners.
     */
    private static final int DROPDOWN_INDEX_SORT_BY_DISTANCE = 0;
    private static final int DROPDOWN_INDEX_SORT_BY_NAME = 1;

    private ViewPager mViewPager;
    private Toolbar mToolbar;
    private LayoutInflater mInflater;
    private TabLayout mTabLayout;
    private PlaceSearchClearableEditText mSearchEditText;
    private StopListFragmentPagerAdapter mFragmentPagerAdapter;

    private Location mCurrentLocation;
    private int mSortMethod;
    private int cityId;
    /**
     * Starts empty so the first comparison in onTextChanged has a string to compare against; it is
     * overwritten from saved state or arguments in onCreate.
     */
    private String mSearchText = "";
    private Spinner dropDownSpinner;

    /**
     * Registration order is dispatch order; a listener added twice is notified twice.
     */
    private ArrayList<Listener> mListeners = new ArrayList<>();

    /**
     * Holds the city lookup subscription; cleared in onDestroyView and disposed for good in onDetach.
     */
    private CompositeDisposable disposeBag = new CompositeDisposable();

    /**
     * Arguments are read back in onCreate under the same keys, and "searchText" is also the key
     * used by onSaveInstanceState.
     */
    public static StopListFragment newInstance(int pCityId, String pSearchTerm) {
        StopListFragment fragment = new StopListFragment();
        Bundle args = new Bundle();
        args.putInt("cityId", pCityId);
        args.putString("searchText", pSearchTerm);
        fragment.setArguments(args);
        return fragment;
    }

    // Delivers the debounced search text to the listeners
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String searchText = (String) msg.obj;
            dispatchSearchText(searchText);
        }
    };

    /**
     * Shows the stored search text and wires a debounce: every edit cancels the pending message,
     * and a real change posts a new one SEARCH_DELAY_MS later. For example, typing "a" then "b"
     * within 500 ms cancels the "a" message, so listeners get only "ab", 500 ms after the last
     * key.
     */
    private void setupSearchField(Toolbar pToolbar) {
        mSearchEditText = (PlaceSearchClearableEditText) pToolbar.findViewById(R.id.searchfield);
        if (null != mSearchText) {
            mSearchEditText.setText(mSearchText);
        }
        mSearchEditText.setHint(R.string.fragment_stop_list_search_hint);

        mSearchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                mHandler.removeMessages(MESSAGE_TEXT_CHANGED);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The comparison ignores case, so changing "ab" to "AB" neither updates
                // mSearchText nor dispatches anything.
                if (!mSearchText.equalsIgnoreCase(s.toString())) {
                    mSearchText = s.toString();
                    mHandler.sendMessageDelayed(mHandler.obtainMessage(MESSAGE_TEXT_CHANGED, mSearchText), SEARCH_DELAY_MS);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mSearchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView pTextView, int pActionId, KeyEvent pKeyEvent) {
                // The Next action only hides the keyboard and consumes the event; other actions
                // return false so default handling still runs.
                if (pActionId == EditorInfo.IME_ACTION_NEXT) {
                    MiscUtils.hideKeyboardForActivity(getActivity());
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Appends to both lists in step, so index i of the type list and of the name list describe the
     * same tab. For a city with types BUS and MRT, types become ["", "BUS", "MRT"] and names
     * ["ALL", "BUS", "MRT"]; the empty type backs the combined ALL page. With a single type, no
     * ALL entry is added and the tab strip is hidden. A null city leaves both lists and the tabs
     * untouched.
     */
    private void populateTabs(ArrayList<String> pTypeList, ArrayList<String> pNameList, City pCity) throws Exception {
        if (null != pCity) {
            if (pCity.getStopTypeList().size() > 1) {
                pTypeList.add("");
                pNameList.add("ALL");
            } else {
                mTabLayout.setVisibility(View.GONE);
            }

            for (StopType stopType : pCity.getStopTypeList()) {
                pTypeList.add(stopType.name);
                pNameList.add(stopType.displayName.toUpperCase());
            }
            // The type list is the same object the adapter holds, so notifying it picks up the new
            // pages; setupTabs then rebuilds the tab views from the filled name list.
            if (null != mFragmentPagerAdapter) {
                mFragmentPagerAdapter.notifyDataSetChanged();
                setupTabs(pNameList);
            }
        }
    }

    private static void logError(Throwable pThrowable) throws Exception {
        StringBuilder sb = new StringBuilder();
        sb.append("StopListFragment: ");
        sb.append(pThrowable.getLocalizedMessage());
        sb.append("");
        FirebaseCrashlytics.getInstance().recordException(pThrowable);
    }

    /**
     * Saved search text takes precedence over the argument's search text. The text field is normally still null
     * here, so the value reaches the view later through setupSearchField.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (null != savedInstanceState) {
            mSearchText = savedInstanceState.getString("searchText", "");
            if (null != mSearchEditText) {
                mSearchEditText.setText(mSearchText);
            }
        }

        if (getArguments() != null) {
            cityId = getArguments().getInt("cityId");
            if (null == savedInstanceState) {
                mSearchText = getArguments().getString("searchText", "");
                if (null != mSearchEditText) {
                    mSearchEditText.setText(mSearchText);
                }
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_stop_list, container, false);
        mInflater = inflater;
        return view;
    }

    @Override
    public void onDestroyView() {
        disposeBag.clear();
        mCurrentLocation = null;
        super.onDestroyView();
    }

    /**
     * Disposing rather than clearing means subscriptions added after detach are dropped at once.
     */
    @Override
    public void onDetach() {
        disposeBag.dispose();
        super.onDetach();
    }

    /**
     * Runs its body only for the first non-null fix after the view is created; later fixes are ignored, so the pages keep
     * the location they were created with.
     */
    @Override
    public void onLocationChanged(Location location) {
        if (mCurrentLocation == null && location != null) {
            mCurrentLocation = location;

            // Both lists start empty and are filled asynchronously by populateTabs. The adapter
            // and setupTabs below therefore first run with zero pages, and the tabs appear once
            // the city arrives.
            final ArrayList<String> typeList = new ArrayList<>();
            final ArrayList<String> nameList = new ArrayList<>();

            OTPWSRespository repo = OTPWSRespository.getInstance();

            Disposable cityDisp = repo.getCity(cityId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(city -> {
                        // Success goes to populateTabs and any error goes to logError; neither
                        // path retries.
                        populateTabs(typeList, nameList, city);
                    }
                    , throwable -> {
                        logError(throwable);
                    });

            this.disposeBag.add(cityDisp);
             mFragmentPagerAdapter = new StopListFragmentPagerAdapter(getChildFragmentManager(), cityId, typeList, mCurrentLocation);
            setupTabs(nameList);
        }
    }

    /**
     * A city lookup still in flight keeps running while paused; it is cancelled in onDestroyView.
     */
    @Override
    public void onPause() {
        MiscUtils.hideKeyboardForActivity(getActivity());
        super.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("searchText", mSearchText);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Sets up the toolbar as the action bar, the search field, the pager and tab views, and the
     * sort spinner. It then starts location updates with this fragment as the listener, which
     * eventually drives onLocationChanged.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mToolbar = (Toolbar) view.findViewById(R.id.toolbar);
        ((AppCompatActivity) getActivity()).setSupportActionBar(mToolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(true);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        applyToolbarTheme(mToolbar, FragmentCategory.LUGO);

        setupSearchField(mToolbar);

        mViewPager = (ViewPager) view.findViewById(R.id.viewpager);
        mTabLayout = (TabLayout) view.findViewById(R.id.tabLayout);

        dropDownSpinner = (Spinner) view.findViewById(R.id.spinner);

        ArrayAdapter<CharSequence> spinnerAdapter = ArrayAdapter.createFromResource(getContext(),
                R.array.fragment_stop_list_sort_method, R.layout.spinner_list_item);
        spinnerAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);

        // Width is in pixels.
        dropDownSpinner.setDropDownWidth(400);
        dropDownSpinner.setAdapter(spinnerAdapter);
        dropDownSpinner.getBackground().setColorFilter(getResources().getColor(R.color.text_color_selected), PorterDuff.Mode.MULTIPLY);
        // Selecting the first item sorts by distance; any other position sorts by name. The
        // background tint is reapplied on every selection callback.
        dropDownSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                dropDownSpinner.getBackground().setColorFilter(getResources().getColor(R.color.text_color_selected), PorterDuff.Mode.MULTIPLY);
                if (i == DROPDOWN_INDEX_SORT_BY_DISTANCE) {
                    dispatchSortMethod(DROPDOWN_INDEX_SORT_BY_DISTANCE);
                    Analytic.logEvent(SCREEN_NAME, "StopsAndStations_SortBy_Distance");
                } else {
                    dispatchSortMethod(DROPDOWN_INDEX_SORT_BY_NAME);
                    Analytic.logEvent(SCREEN_NAME, "StopsAndStations_SortBy_Name");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                dropDownSpinner.getBackground().setColorFilter(getResources().getColor(R.color.text_color_selected), PorterDuff.Mode.MULTIPLY);
            }
        });


        MiscUtils.setHideKeyboardOnTouchForActivity(view, getActivity());

        // Start Location updates
        startLocationUpdates(this);
    }


    /**
     * Each call replaces this fragment's earlier page-change registration, so onPageSelected fires
     * once per selection. Tab i gets the custom view for name i, so the name list must be at least
     * as long as the tab count; the first tab's view is marked selected by hand.
     */
    private void setupTabs(ArrayList<String> pNameList) {
        mViewPager.setAdapter(mFragmentPagerAdapter);
        // Let the tab layout use the same view pager as provided
        mTabLayout.setupWithViewPager(mViewPager);

        mViewPager.removeOnPageChangeListener(this);
        mViewPager.addOnPageChangeListener(this);

        for (int i = 0; i < mTabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = mTabLayout.getTabAt(i);
            tab.setCustomView(createTabView(pNameList.get(i)));
        }
        if (mTabLayout.getTabCount() > 0) {
            mTabLayout.getTabAt(0).getCustomView().setSelected(true);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Builds an event name from the selected tab's label, e.g. the BUS tab logs
     * "StopsAndStations_BUSTab".
     */
    @Override
    public void onPageSelected(int position) {
        StringBuilder sb = new StringBuilder();
        sb.append("StopsAndStations_");
        sb.append(((TextView) mTabLayout.getTabAt(position).getCustomView().findViewById(R.id.textViewMode)).getText());
        sb.append("Tab");
        Analytic.logEvent(SCREEN_NAME, sb.toString());
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public String getFragmentName() {
        return SCREEN_NAME;
    }

    /**
     * Listeners receive later changes only; nothing is replayed on registration.
     */
    public void addListener(Listener pListener) {
        mListeners.add(pListener);
    }

    public void removeListener(Listener pListener) {
        mListeners.remove(pListener);
    }

    /**
     * Makes one StopListTypeFragment per stop type. It keeps a reference to the type list it was
     * given, so growing that list outside changes getCount.
     */
    private class StopListFragmentPagerAdapter extends FragmentPagerAdapter {
        private int mCityId;
        private List<String> mTypeList = new ArrayList<>();
        private Location mCurrentLocation;
        /**
         * Set by getItem, so it points to the most recently created page, not necessarily the
         * visible one.
         */
        private StopListTypeFragment pageFragment;
        private Handler postHandler;

        public StopListFragmentPagerAdapter(FragmentManager fragmentManager,
                                            int cityId,
                                            ArrayList<String> typeList,
                                            Location currentLocation) {
            super(fragmentManager);

            mCityId = cityId;
            mTypeList = typeList;
            mCurrentLocation = currentLocation;
        }

        /**
         * Asks the last created page to reload its stops. If no page exists yet, it polls every
         * 300 ms with no limit until getItem has made one.
         */
        public void updateCityId(int cityId) {
            mCityId = cityId;
            if (pageFragment != null) {
                pageFragment.loadStops();
            } else {
                // Retry until a page fragment has been created
                postHandler = new Handler();
                postHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (pageFragment != null) {
                            pageFragment.loadStops();
                        } else {
                            postHandler.postDelayed(this, 300L);
                        }
                    }
                }, 300L);
            }
        }

        @Override
        public int getCount() {
            return mTypeList.size();
        }

        /**
         * The page captures the current search text, sort method and location at creation time;
         * later changes reach it only through the Listener callbacks.
         */
        @Override
        public Fragment getItem(int position) {
            String typeListStr = mTypeList.get(position);
            pageFragment = StopListTypeFragment.newInstance(mCityId, typeListStr, mSearchText,
                    mSortMethod,
                    mCurrentLocation);
            return pageFragment;
        }
    }

    /**
     * Requires onCreateView to have run so mInflater is set. Only the labels ALL, BUS, MRT, LRT
     * and TRAM get an icon; any other label shows text only.
     */
    public View createTabView(String pModeOfTransport) {
        View tabView = mInflater.inflate(R.layout.tab_trip_mode_of_transport, null);

        TextView modeTextView = (TextView) tabView.findViewById(R.id.textViewMode);
        ImageView modeImageView = (ImageView) tabView.findViewById(R.id.imageViewMode);
        modeTextView.setText(pModeOfTransport);

        if (pModeOfTransport.equals("ALL")) {
            modeImageView.setImageResource(R.drawable.tab_trip_mode_bus_train_icon_selector);
        } else if (pModeOfTransport.equals("BUS")) {
            modeImageView.setImageResource(R.drawable.tab_trip_mode_bus_icon_selector);
        } else if (pModeOfTransport.equals("MRT")) {
            modeImageView.setImageResource(R.drawable.tab_trip_mode_mrt_icon_selector);
        } else if (pModeOfTransport.equals("LRT")) {
            modeImageView.setImageResource(R.drawable.tab_trip_mode_lrt_icon_selector);
        } else if (pModeOfTransport.equals("TRAM")) {
            modeImageView.setImageResource(R.drawable.tab_trip_mode_tram_icon_selector);
        }

        return tabView;
    }

    /**
     * Runs on the main thread from the debounce Handler; one analytics event is logged per
     * dispatch, not per keystroke.
     */
    public void dispatchSearchText(String pSearchText) {
        for (Listener listener : mListeners) {
            listener.onSearchTextChanged(pSearchText);
        }
        Analytic.logEvent(SCREEN_NAME, "StopsAndStations_SearchStop");
    }

    /**
     * The value is stored before notifying, so pages created afterwards by getItem start with the
     * same sort method.
     */
    public void dispatchSortMethod(int pSortMethod) {
        mSortMethod = pSortMethod;
        for (Listener listener : mListeners) {
            listener.onSortMethodChanged(pSortMethod);
        }
    }

    /**
     * Requires the adapter, which exists only after the first location fix; before that
     * mFragmentPagerAdapter is null.
     */
    public void refreshPageFragment() {
        mFragmentPagerAdapter.updateCityId(cityId);
    }
}
