/*
 * Shows the planned routes for one trip as a tabbed pager, one tab per travel mode, and passes
 * user actions to a presenter that loads the plans and calls back into the view methods. The Trip
 * from the arguments, adjusted by any restored arrival or departure time, seeds the presenter in
 * onCreate. onViewCreated binds the views and starts the presenter, whose results arrive through
 * showModePlans, the error pages, showTimeOption and the ETA updates. A ViewFlipper switches
 * between content, error and loading pages, and a Firebase performance trace times each plan load
 * from request to result or error. The host activity must implement Listener and receives chosen
 * trips, journeys and travel-time requests.
 */
package com.garnelor.manjago.publictransport.multimodaltrip;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.metrics.Trace;
import com.garnelor.manjago.Analytic;
import com.garnelor.manjago.R;
import com.garnelor.manjago.base.BaseFragment;
import com.garnelor.manjago.base.SafeOnClickListener;
import com.garnelor.manjago.base.view.ErrorView;
import com.garnelor.manjago.messaging.CommonContract;
import com.garnelor.manjago.placesearch.model.ModePlan;
import com.garnelor.manjago.placesearch.model.Trip;
import com.garnelor.manjago.placesearch.model.TripMode;
import com.garnelor.manjago.placesearch.model.otp.v18.plan.Itinerary;
import com.garnelor.manjago.publictransport.model.PatternETAModel;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MultimodalTripFragment extends BaseFragment
        implements MultimodalTripContract.View, TripSummaryFragment.ParentListener {
    private static final String TAG = "MultiModalTripFragment";
    private static final String KEY_MODE_PLAN = "modePlanList";
    private static final String KEY_IS_PLANNING_FINISHED = "isPlanninngCompleted";
    private static final String KEY_IS_ARRIVAL_OR_DEPARTURE = "isArrivalOrDeparture";
    private static final String KEY_TRAVEL_DATETIME = "travelDateTime";

    /**
     * Formats the chosen travel time as short weekday, day, month, then 12-hour time with an AM/PM
     * marker, using the default locale.
     */
    private static final SimpleDateFormat TRAVEL_DATE_FORMAT = new SimpleDateFormat("EEE dd MMM, h:mm aa");

    private MultimodalTripContract.Presenter mPresenter;
    private Trace mTrace;

    private Trip mTrip;

    private ArrayList<ModePlan> mModePlanList;
    private List<TripMode> mTripModeList;
    /**
     * Maps each ModePlan.mode string to its plan. It is rebuilt on every showModePlans call, so a
     * later plan with the same mode replaces the earlier one.
     */
    private HashMap<String, ModePlan> mModePlanMap = new HashMap<>();

    private ViewPager mViewPager;
    private MultimodelTripFragmentPagerAdapter mFragmentPagerAdapter;
    private TabLayout mTabLayout;
    /**
     * Kept parallel to the tabs. Entry i must belong to the trip mode at position i in
     * mTripModeList, because showModePlans reads it by tab index.
     */
    private ArrayList<TabViewHolder> mTabCustomViews = new ArrayList<>();
    /**
     * Weak references keyed by mode string, so the ETA updates can reach a live page without this
     * map keeping destroyed pages in memory.
     */
    private Map<String, WeakReference<TripSummaryFragment>> mTripSummaryFragmentMap = new HashMap<>();

    private View layoutTravelTime;
    private TextView textViewDepartArrival;
    private TextView textViewTravelTime;

    private LinearLayout mLoadingView;
    private ErrorView mErrorView;
    private ViewFlipper mViewFlipper;
    /**
     * These indices must match the order of the ViewFlipper's children in the layout.
     */
    private static final int PAGE_CONTENT = 0;
    private static final int PAGE_ERROR = 1;
    private static final int PAGE_LOADING = 2;

    /**
     * Mirror of the last timing shown by showTimeOption. false with a null mTravelDateTime means
     * "depart now". Both survive recreation through onSaveInstanceState.
     */
    private boolean mIsArrivalOrDeparture = false;
    private Long mTravelDateTime = null;

    public interface Listener extends CommonContract.JourneyListener {
        void onTripSelected(MultimodalTripFragment multimodalTripFragment, Trip trip);
        void onTravelTimeSelected(MultimodalTripFragment multimodalTripFragment,
                                  boolean isArrivalOrDeparture, Long travelDatetime);
    }
    protected Listener mCallback;

    private static final String SCREEN_NAME = "Lugo Suggest";
    LinearLayout travelTimeBar;

    public MultimodalTripFragment() {
    }

    /**
     * Stores a clone of the trip under the "trip" key, which onCreate reads back.
     */
    public static MultimodalTripFragment newInstance(Trip trip) {
        MultimodalTripFragment multimodalTripFragment = new MultimodalTripFragment();
        Bundle args = new Bundle();
        args.putParcelable("trip", trip.clone());
        multimodalTripFragment.setArguments(args);
        return multimodalTripFragment;
    }

    private class TabViewHolder {
        public String tripMode;
        public View itemView;
        public View notAvailableView;
    }

    private class MultimodelTripFragmentPagerAdapter extends FragmentStatePagerAdapter {

        public MultimodelTripFragmentPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);

        }

        @Override
        public int getCount() {
            // Reports no pages until at least one mode plan has arrived, then one page per entry
            // in mTripModeList.
            if (mModePlanMap.isEmpty()) {
                return 0;
            }

            return mTripModeList.size();
        }

        // Forces every page to be recreated when the data set changes
        @Override
        public int getItemPosition(@NonNull Object object) {
            return POSITION_NONE;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // The superclass either returns a page already restored by the fragment manager or
            // calls getItem. Recording the result here covers both cases, so the map always points
            // at the fragment on screen.
            TripSummaryFragment fragment = (TripSummaryFragment) super.instantiateItem(container, position);

            mTripSummaryFragmentMap.put(mTripModeList.get(position).getMode(), new WeakReference<>(fragment));

            return fragment;
        }

        @Override
        public Fragment getItem(int position) {
            TripMode tripMode = mTripModeList.get(position);
            ModePlan modePlan = mModePlanMap.get(tripMode.getMode());
            // When no plan exists for a mode, the page is still created with only the mode,
            // passing null plan and summary.
            if (modePlan != null) {
                return TripSummaryFragment.newInstance(modePlan.mode, modePlan.plan, modePlan.summary);
            } else {
                return TripSummaryFragment.newInstance(tripMode.getMode(), null, null);
            }
        }

    }

    /**
     * Builds the custom tab view for one mode. The uppercased copy is used only to pick the label
     * and icon, and an unrecognised mode keeps the layout's default icon.
     */
    public TabViewHolder createTabViewHolder(final String tripMode, String desc) {
        TabViewHolder tabViewHolder = new TabViewHolder();
        String mode = tripMode.toUpperCase();

        // Inflated without a parent because TabLayout attaches the view later through
        // setCustomView.
        View itemView = LayoutInflater.from(getContext()).inflate(R.layout.tab_trip_mode_of_transport, null);
        TextView textViewMode = (TextView) itemView.findViewById(R.id.textViewMode);
        ImageView imageViewMode = (ImageView) itemView.findViewById(R.id.imageViewMode);
        View imageViewNotAvailable = itemView.findViewById(R.id.imageViewNotAvailable);
        // The "HUGO" mode shows a fixed suggested-by label instead of the mode's own description.
        if (mode.equals("HUGO")) {
            textViewMode.setText(R.string.fragment_multimodel_trip_suggested_by);
            imageViewMode.setImageResource(R.drawable.tab_trip_mode_ic_suggested_hugo_selector);
        } else {
            textViewMode.setText(desc);
            if (mode.equals("WALK,TRANSIT")) {
                imageViewMode.setImageResource(R.drawable.tab_trip_mode_bus_train_icon_selector);
            } else if (mode.equals("WALK,BUS")) {
                imageViewMode.setImageResource(R.drawable.tab_trip_mode_bus_icon_selector);
            } else if (mode.equals("TAXI")) {
                imageViewMode.setImageResource(R.drawable.tab_trip_mode_taxi_icon_selector);
            } else if (mode.equals("BICYCLE")) {
                imageViewMode.setImageResource(R.drawable.tab_trip_mode_bike_icon_selector);
            } else if (mode.equals("WALK")) {
                imageViewMode.setImageResource(R.drawable.tab_trip_mode_walk_only_icon_selector);
            } else if (mode.equals("CAR")) {
                imageViewMode.setImageResource(R.drawable.tab_trip_mode_car_icon_selector);
            }
        }
        // Stores the mode exactly as given, not uppercased, because showModePlans uses it as a key
        // into mModePlanMap, whose keys come from ModePlan.mode.
        tabViewHolder.tripMode = tripMode;
        tabViewHolder.itemView = itemView;
        tabViewHolder.notAvailableView = imageViewNotAvailable;

        return tabViewHolder;
    }

    @Override
    public void showTrip(Trip trip) {
        // Logs the selection, then hands the trip to the host activity.
        Analytic.logEvent(SCREEN_NAME, "SelectItinerary_FromTo");
        mCallback.onTripSelected(this, trip);
    }

    @Override
    public void showEmptyState() {

        // Shows the no-internet error page. The trace is stopped but the reference is kept, unlike
        // in showModePlans.
        Analytic.logTripEvent(SCREEN_NAME, "Plan Trip No Internet Error", mTrip);
        mErrorView.setIcon(R.drawable.ic_no_internet);
        mErrorView.setTitle(R.string.fragment_multimodel_trip_no_internet_title);
        mErrorView.setMessage(R.string.fragment_multimodel_no_internet_description);

        mViewFlipper.setDisplayedChild(PAGE_ERROR);
        if (mTrace != null) {
            mTrace.stop();
        }
    }

    @Override
    public void showError(String origin, String destination) {
        // Fills the From and To labels in the custom action bar. These views exist only after
        // onViewCreated.
        mTextViewFrom.setText(origin);
        mTextViewTo.setText(destination);
    }

    @Override
    public void setPresenter(MultimodalTripContract.Presenter presenter) {
        mPresenter = presenter;

    }

    @Override
    public boolean isActive() {
        // Lets the presenter check whether the fragment is still attached before it updates views.
        return isAdded();
    }

    @Override
    public void showModePlans(List<ModePlan> modePlanList) {
        // Leaves the loading state set by showNoResults, revealing the travel-time bar and the
        // pager.
        mLoadingView.setVisibility(View.GONE);
        travelTimeBar.setVisibility(View.VISIBLE);
        mModePlanList = new ArrayList<>(modePlanList);
        mViewPager.setVisibility(View.VISIBLE);
        mViewFlipper.setDisplayedChild(PAGE_CONTENT);
        // Rebuilds the lookup before notifying the adapter, because getCount and getItem read
        // mModePlanMap.
        mModePlanMap.clear();
        for (ModePlan modePlan : modePlanList) {
            mModePlanMap.put(modePlan.mode, modePlan);
            // Nothing stores the city's trip modes, so the tabs follow the modes the planner answers with.
            if (mTabCustomViews.size() < modePlanList.size()) {
                mTripModeList.add(new TripMode(modePlan.mode, modePlan.desc, mTripModeList.size()));
                mTabCustomViews.add(createTabViewHolder(modePlan.mode, modePlan.desc));
            }
        }

        // Notified before setupWithViewPager so the tabs are rebuilt from the new page count.
        // getItemPosition forces every page to be recreated with its new plan.
        mFragmentPagerAdapter.notifyDataSetChanged();
        // setupWithViewPager recreates the tabs, so the custom views must be attached again on
        // every call, as the loop below does.
        mTabLayout.setupWithViewPager(mViewPager);

        for (int i = 0; i < mTabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = mTabLayout.getTabAt(i);

            TabViewHolder tabViewHolder = mTabCustomViews.get(i);
            // Clears any selection left from a previous result before the current tab is marked
            // below.
            tabViewHolder.itemView.setSelected(false);
            // The not-available marker is hidden only when the mode has a plan with at least one
            // itinerary. For example, a plan whose itineraries list is empty still shows the
            // marker.
            if ((mModePlanMap.get(tabViewHolder.tripMode) != null) && (mModePlanMap.get(tabViewHolder.tripMode).plan != null)
                    && (mModePlanMap.get(tabViewHolder.tripMode).plan.itineraries != null)
                    && (mModePlanMap.get(tabViewHolder.tripMode).plan.itineraries.size() > 0)) {

                tabViewHolder.notAvailableView.setVisibility(View.INVISIBLE);
            } else {
                tabViewHolder.notAvailableView.setVisibility(View.VISIBLE);
            }
            tab.setCustomView(tabViewHolder.itemView);
        }

        // onPageSelected does not fire for the page already showing, so the current tab is
        // highlighted here and the presenter is told its mode directly.
        if (mTabLayout.getTabCount() > 0) {
            int currentTabIndex = mViewPager.getCurrentItem();
            TabLayout.Tab currentTab = mTabLayout.getTabAt(currentTabIndex);
            currentTab.getCustomView().setSelected(true);

            mPresenter.onQueryChanged(mTripModeList.get(currentTabIndex).getMode());
        }

        // Ends the load trace and clears it, so a later error page does not stop it a second time.
        if (mTrace != null) {
            mTrace.stop();
            mTrace = null;
        }
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The host must implement Listener. Any other host fails here with a message that
            // names the required interface.
            mCallback = (Listener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement " + getClass().getName() + ".Listener");
        }
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The trip comes from newInstance's arguments. A saved timing then overrides the trip's
        // arrival flag and time, before the presenter is built from it.
        mTrip = (Trip) getArguments().getParcelable("trip");

        if (savedInstanceState != null) {
            mIsArrivalOrDeparture = savedInstanceState.getBoolean(KEY_IS_ARRIVAL_OR_DEPARTURE);

            // mTravelDateTime is saved only when it is non-null, so a missing key restores null,
            // meaning "now".
            if (savedInstanceState.containsKey(KEY_TRAVEL_DATETIME)) {
                mTravelDateTime = savedInstanceState.getLong(KEY_TRAVEL_DATETIME);
            } else {
                mTravelDateTime = null;
            }

            mTrip.setIsArrival(mIsArrivalOrDeparture);
            mTrip.setTravelDateTime(mTravelDateTime);
        }

        // The presenter is created here rather than in onCreateView, so it exists before
        // onViewCreated calls start.
        setPresenter(new MultimodalTripPresenter(this, mTrip));

        mPresenter.loadModePlans(mModePlanList);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        return layoutInflater.inflate(R.layout.fragment_multimodel_trip, viewGroup, false);
    }

    @Override
    public void onHiddenChanged(boolean isHidden) {
        super.onHiddenChanged(isHidden);
        if (isHidden) {
            mPresenter.pause();
        } else {
            mPresenter.resume();
        }
    }

    @Override
    public void onPause() {
        // Pauses the presenter before the fragment itself pauses.
        mPresenter.pause();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // A trace is started only while no plans have been received, so it times the initial load
        // that ends in showModePlans or an error page.
        if (mModePlanList == null) {
            mTrace = FirebasePerformance.getInstance().newTrace("plan_trip_trace");
            mTrace.start();
        }

        mPresenter.resume();
    }



    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(KEY_IS_ARRIVAL_OR_DEPARTURE, mIsArrivalOrDeparture);
        if (mTravelDateTime != null) {
            outState.putLong(KEY_TRAVEL_DATETIME, mTravelDateTime);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    private View mCustomActionBarView;
    private TextView mTextViewFrom;
    private TextView mTextViewTo;

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The host must be an AppCompatActivity. The fragment's toolbar replaces the action bar
        // and shows an up arrow without a title.
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        applyToolbarTheme(toolbar, FragmentCategory.LUGO);

        mCustomActionBarView = view.findViewById(R.id.actionbar);

        mViewFlipper = (ViewFlipper) view.findViewById(R.id.viewFlipper);
        mErrorView = (ErrorView) view.findViewById(R.id.viewError);
        mLoadingView = (LinearLayout) view.findViewById(R.id.viewLoading);
        mViewPager = (ViewPager) view.findViewById(R.id.viewpager);
        travelTimeBar= (LinearLayout) view.findViewById(R.id.travelTimeBar);
        // The tab holders and pager pages are both built from this list, so both follow its order.
        mTripModeList = new ArrayList<>();
        mTabCustomViews.clear();


        for (TripMode tripMode : mTripModeList) {
            mTabCustomViews.add(createTabViewHolder(tripMode.getMode(), tripMode.getDesc()));
        }

        mFragmentPagerAdapter = new MultimodelTripFragmentPagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(mFragmentPagerAdapter);

        ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Tells the presenter which mode is now visible. The "Hugo" mode is logged under
                // its own event name, and other modes are logged as "SelectItinerary_" followed by
                // the mode.
                String mode = mTripModeList.get(position).getMode();
                mPresenter.onQueryChanged(mode);

                if(mode.equalsIgnoreCase("Hugo")){
                    Analytic.logEvent(SCREEN_NAME, "SelectItinerary_LUGOSuggests");
                }else{
                    Analytic.logEvent(SCREEN_NAME, "SelectItinerary_"+mode);
                }
            }
        };


        mViewPager.addOnPageChangeListener(onPageChangeListener);
        mTabLayout = (TabLayout) view.findViewById(R.id.tab_layout);
        mTabLayout.setupWithViewPager(mViewPager);

        // The Earlier and Later containers each start a new trace before asking the presenter for
        // new results.
        view.findViewById(R.id.containerEarlier).setOnClickListener((View v) -> {
            selectEarlierItinerary(v);
        });
        view.findViewById(R.id.containerLater).setOnClickListener((View v) -> {
            selectLaterItinerary(v);
        });

        textViewDepartArrival = (TextView) view.findViewById(R.id.textViewDepartArrival);
        textViewTravelTime = (TextView) view.findViewById(R.id.textViewTravelTime);

        layoutTravelTime = view.findViewById(R.id.layoutTravelTime);
        // Passes the current timing to the host so it can offer a time choice. setTravelTiming is
        // the public entry point for applying the chosen timing.
        layoutTravelTime.setOnClickListener(new SafeOnClickListener() {
            @Override
            public void onSafeClick(View v) {
                mCallback.onTravelTimeSelected(MultimodalTripFragment.this, mIsArrivalOrDeparture, mTravelDateTime);
                Analytic.logEvent(SCREEN_NAME, "SelectItinerary_DepartNow");
            }
        });

        // Tapping the From/To bar asks the presenter to load the trip details.
        mCustomActionBarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.loadTripDetails();
            }
        });

        mTextViewFrom = (TextView) mCustomActionBarView.findViewById(R.id.textViewFrom);
        mTextViewTo = (TextView) mCustomActionBarView.findViewById(R.id.textViewTo);

        // Started last, because presenter callbacks such as showError and showTimeOption write to
        // views bound above.
        mPresenter.start();
    }

    private void selectEarlierItinerary(View v) {
        // Replaces any running trace reference with a new one for the refreshed load.
        mTrace = FirebasePerformance.getInstance().newTrace("plan_trip_trace");
        mTrace.start();
        Analytic.logEvent(SCREEN_NAME, "SelectItinerary_Earlier");
        mPresenter.refresh();
    }

    private void selectLaterItinerary(View v) {
        mTrace = FirebasePerformance.getInstance().newTrace("plan_trip_trace");
        mTrace.start();
        Analytic.logEvent(SCREEN_NAME, "SelectItinerary_Later");
        // Starts a trace and logs the event, then calls stop on the presenter.
        mPresenter.stop();
    }

    @Override
    public void onItinerarySelected(TripSummaryFragment tripSummaryFragment, Itinerary itinerary) {
        // Forwards the chosen itinerary from a summary page to the presenter.
        mPresenter.selectItinerary(itinerary);
    }

    @Override
    public void showTripDetails(Itinerary itinerary,Trip trip) {
       // Only the itinerary's id is passed to the host, through onJourneyClicked.
       mCallback.onJourneyClicked(itinerary.id);
    }

    @Override
    public void hideLoading() {
        // Shows the trip-not-possible error page and stops the load trace.
        Analytic.logTripEvent(SCREEN_NAME, "Plan Trip Failed Trip Not Possible", mTrip);
        mErrorView.setIcon(R.drawable.img_trip_not_possible);
        mErrorView.setTitle(R.string.fragment_multimodel_trip_not_possible);
        mErrorView.setMessage(R.string.fragment_multimodel_trip_not_possible_description);

        mViewFlipper.setDisplayedChild(PAGE_ERROR);
        if (mTrace != null) {
            mTrace.stop();
        }
    }

    @Override
    public void showNoResults() {
        // Shows the loading page and hides the pager and travel-time bar. Detaching the tabs from
        // the pager clears them until showModePlans sets them up again.
        mLoadingView.setVisibility(View.VISIBLE);
        travelTimeBar.setVisibility(View.GONE);
        mViewFlipper.setDisplayedChild(PAGE_LOADING);
        mViewPager.setVisibility(View.INVISIBLE);
        mTabLayout.setupWithViewPager(null);
    }

    @Override
    public void showTimeOption(boolean isArrivalOrDeparture, @Nullable Long travelDateTime) {
        mIsArrivalOrDeparture = isArrivalOrDeparture;
        mTravelDateTime = travelDateTime;

        // No arrival flag and no time means departing now, shown with the "now" label instead of a
        // formatted time. Otherwise the label reads arrive or depart, and the time is formatted
        // with TRAVEL_DATE_FORMAT.
        if (!isArrivalOrDeparture && travelDateTime == null) {
            textViewDepartArrival.setText(getString(R.string.fragment_multimodel_trip_depart_now));
            textViewTravelTime.setText(getString(R.string.now));
        } else {
            if (isArrivalOrDeparture) {
                textViewDepartArrival.setText(R.string.fragment_multimodel_trip_arrive);
            } else {
                textViewDepartArrival.setText(getString(R.string.fragment_multimodel_trip_depart));
            }
            textViewTravelTime.setText(TRAVEL_DATE_FORMAT.format(travelDateTime));
        }
    }

    @Override
    public void showLoading() {
        // Shows the technical-error page and stops the load trace.
        Analytic.logTripEvent(SCREEN_NAME, "Plan Trip Failed Technical Error", mTrip);
        mErrorView.setIcon(R.drawable.img_technical_issue2);
        mErrorView.setTitle(R.string.fragment_multimodel_trip_error_title);
        mErrorView.setMessage(R.string.fragment_multimodel_trip_error_description);

        mViewFlipper.setDisplayedChild(PAGE_ERROR);
        if (mTrace != null) {
            mTrace.stop();
        }
    }

    @Override
    public void showEtaList(String tripMode, String stopA, List<PatternETAModel> patterns) {
        // The weak reference returns null once its page has been destroyed, and the update is then
        // dropped.
        TripSummaryFragment tripSummaryFragment = mTripSummaryFragmentMap.get(tripMode).get();
        if (tripSummaryFragment != null) {
            tripSummaryFragment.updateEtas(stopA, patterns);
        }
    }

    @Override
    public void showItineraryTime(String tripMode, Itinerary itinerary, Date etd) {
        // Routes the arrival-time update to the live page for that mode, using the same lookup as
        // showEtaList.
        TripSummaryFragment tripSummaryFragment = mTripSummaryFragmentMap.get(tripMode).get();
        if (tripSummaryFragment != null) {
            tripSummaryFragment.updateArrivalTime(itinerary, etd);
        }
    }

    public void setTravelTiming(boolean arrivalOrDeparture, boolean departingNow, long travelDateTime, boolean checkETDFromLibrary) {
        mTrace = FirebasePerformance.getInstance().newTrace("plan_trip_trace");
        mTrace.start();
        Analytic.logEvent(SCREEN_NAME, "Set Travel Timing");
        // departingNow takes priority over the other arguments. For example, (true, true, t) is
        // sent to the presenter as (false, null), which showTimeOption renders as "depart now".
        if (departingNow) {
            mPresenter.updateTimeOption(false, null);
        } else {
            mPresenter.updateTimeOption(arrivalOrDeparture, travelDateTime);
        }
    }

    @Override
    public String getFragmentName() {
        // The same name is used as the screen name in every analytics event from this fragment.
        return SCREEN_NAME;
    }
}
