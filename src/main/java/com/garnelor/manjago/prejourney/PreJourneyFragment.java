/*
 * Shows one chosen itinerary on a Google map, with a swipeable itinerary pager and a bottom sheet
 * that holds status and details tabs. The fragment is the view for a PreJourneyContract presenter
 * built in onCreate. The presenter pushes markers, polylines, ETAs and detail rows through the
 * show* methods, and the fragment sends page changes, marker taps, location fixes and lifecycle
 * events back to it. Every marker goes into one MarkerManager collection and is also kept in a
 * typed list, so that zoom-based visibility and bulk removal can work on each group. The map only
 * exists after showLoading attaches the SupportMapFragment and onMapReady runs, and the
 * map-drawing methods depend on that order.
 */
package com.garnelor.manjago.prejourney;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.Location;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import biz.laenger.android.vpbs.BottomSheetUtils;
import biz.laenger.android.vpbs.ViewPagerBottomSheetBehavior;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Dot;
import com.google.android.gms.maps.model.Gap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PatternItem;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.material.tabs.TabLayout;
import com.google.maps.android.collections.MarkerManager;
import com.garnelor.manjago.Analytic;
import com.garnelor.manjago.R;
import com.garnelor.manjago.base.BaseFragment;
import com.garnelor.manjago.dashboard.DestinationMarkerView;
import com.garnelor.manjago.manjagomapview.google.GoogleMapHelper;
import com.garnelor.manjago.manjagomapview.view.MarkerDescView;
import com.garnelor.manjago.manjagomapview.view.MarkerStopETAView;
import com.garnelor.manjago.manjagomapview.view.MarkerStopSimpleView;
import com.garnelor.manjago.manjagomapview.view.MarkerThumbnailView;
import com.garnelor.manjago.messaging.CommonContract;
import com.garnelor.manjago.messaging.repository.ItineraryRepository;
import com.garnelor.manjago.messaging.repository.TripRepository;
import com.garnelor.manjago.placesearch.model.Trip;
import com.garnelor.manjago.placesearch.model.otp.v18.plan.Itinerary;
import com.garnelor.manjago.placesearch.model.otp.v18.plan.display.Leg;
import com.garnelor.manjago.preference.api.PreferenceAPIUtil;
import com.garnelor.manjago.preference.repository.PreferenceRemoteDataSource;
import com.garnelor.manjago.preference.repository.PreferenceRepository;
import com.garnelor.manjago.publictransport.ModeOfTransport;
import com.garnelor.manjago.publictransport.model.ETAModel;
import com.garnelor.manjago.settings.UserSettings;
import com.garnelor.manjago.utils.BitmapUtils;
import com.garnelor.manjago.utils.DateUtils;
import com.garnelor.manjago.utils.TransportModeUtils;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * One instance receives the map callbacks, the presenter's View calls, location updates and the
 * callbacks of the three pager adapters, so every event source ends up in this class and shares
 * its fields.
 */
public class PreJourneyFragment extends BaseFragment implements GoogleMap.OnCameraIdleListener, GoogleMap.OnMarkerClickListener, GoogleMap.InfoWindowAdapter, GoogleMap.OnCameraMoveStartedListener, GoogleMap.OnCameraMoveListener, GoogleMap.OnInfoWindowClickListener, OnMapReadyCallback, PreJourneyContract.View, LocationListener, ItineraryPagerAdapter.Listener, JourneyDetailAdapter.Listener, JourneyDetailsPagerAdapter.Listener {

    /**
     * Must be implemented by the hosting activity. onAttach casts the context to this type and
     * throws ClassCastException if it does not match. It also inherits the preference and
     * confirmation callbacks, and showHeader uses onPreferenceSelected from them.
     */
    public interface Listener extends CommonContract.PreferenceListener, CommonContract.ConfirmationListener {
        void onTripSelected(Trip trip);

        /**
         * Reached from showItinerary, onItineraryClick and onItineraryClick2. Both click paths
         * pair the itinerary with the presenter's current trip.
         */
        void onItinerarySelected(Itinerary itinerary, Trip trip);
        void onFragmentResumed();

        void requestBack();

        /**
         * onRemainingStopsClick calls this with the presenter's itinerary, not with an argument of
         * the fragment.
         */
        void onLegProgress(Itinerary itinerary, Leg currentLeg, int numberOfStopsLeft);

        void onStopSelected(int stopCode, String stopName);

        /**
         * Gets the coordinates of a street-view tap from onStreetViewClick, boxed from the
         * primitive doubles.
         */
        void onLocationSelected(Double latitude, Double longitude);

        /**
         * Triggered by onShowAllClick.
         */
        void onRequestClose();

    }

    public static final String TAG = "PreJourneyFragment";
    public static final String SCREEN_NAME = "PreJourney";
    /**
     * Tab positions in slidingTab. styleTabSelected and styleTabUnselected compare against 0
     * directly rather than through these constants.
     */
    public static final int TAB_STATUS = 0;
    public static final int TAB_DETAILS = 1;
    /**
     * updateMarkerVisibility compares with a strict greater-than, so at exactly zoom 12.0 the
     * transit stop and walk markers are still hidden.
     */
    private static final double ZOOM_LEVEL_SHOW_BIG_MARKERS = 12.0;
    /**
     * The entrance/exit and intermediate-stop thresholds are equal. At zoom 16.5 both groups
     * appear together, and at exactly 16.0 neither does.
     */
    private static final double ZOOM_LEVEL_SHOW_ENTRANCE_EXIT = 16.0;
    private static final double ZOOM_LEVEL_SHOW_INTERMEDIATE_STOPS = 16.0;

    private Toolbar mToolbar;
    private TabLayout slidingTab;
    private TabLayout tabLayout;

    private TextView mTextViewDestination;
    private TextView mTextViewETD;
    private TextView mTextViewStatus;
    private ViewPager mViewPagerItinerary;
    private ViewPager viewPagerJourneyDetails;

    private GoogleMap map;
    private ViewPagerBottomSheetBehavior mBottomSheetBehavior;
    /**
     * Initial state handed to the bottom sheet behaviour in initBottomSheet. After that, the sheet
     * callback overwrites it with every state change the sheet reports.
     */
    private int mPanelState = 5;

    // floating buttons related members
    private FloatingActionMenu floatingActionMenu;
    private View floatingShadowScreen;
    private FloatingActionButton commuteFloatingActionButton;
    private FloatingActionButton itineraryFloatingActionButton;
    private FloatingActionButton journeyFloatingActionButton;

    /**
     * Assigned the same context object as mParentListener in onAttach.
     */
    protected PreJourneyFragment.Listener mCallback;
    private SupportMapFragment mMapFragment;
    private View mMapView;
    private ViewGroup mMapContainer;
    /**
     * The vertical centre in pixels that updateMapPadding measures against half of
     * mEffectiveMapHeightMaxi to derive the map padding.
     */
    private float mYCentre;
    /**
     * Half of the nearby_stops_anchor_point dimension, set in initBottomSheet.
     */
    private int mYCentreSlideOffsetAnchor;
    /**
     * The anchor half-height plus half of the itinerary header height, computed in
     * initBottomSheet.
     */
    private int mMapCenterInit;
    /**
     * Screen height minus the status bar, toolbar, itinerary header and minimized sheet heights.
     * It is valid only after initBottomSheet has run.
     */
    private int mEffectiveMapHeightMaxi;

    private ImageView mImageViewRecenter;

    private ItineraryPagerAdapter mItineraryPagerAdapter;

    private JourneyDetailsPagerAdapter journeyDetailsPagerAdapter;

    private ViewGroup mLayoutStatus;
    private View mStatusShadow;
    private PreJourneyContract.Presenter mPresenter;

    /**
     * Created in onMapReady. Every marker in this class is added through markerCollection, so the
     * collection's listeners and the info window adapter apply to all of them.
     */
    private MarkerManager markerManager;
    private MarkerManager.Collection markerCollection;
    Marker marker=null;
    /**
     * The selected itinerary page. It is saved and restored under "pageno" and handed to the
     * presenter in updateMapPadding and onPageSelected.
     */
    private int mPageNo = 0;
    /**
     * The info window views are created once in onCreate and reused for every marker. getInfoWindow
     * refills the matching view with the tapped marker's data each time the map asks for content.
     */
    private MarkerStopETAView markerETAInfoView;
    private MarkerStopSimpleView markerInfoView;
    private MarkerThumbnailView markerThumbnailView;
    private MarkerDescView markerDescView;
    private DestinationMarkerView markerDestination;

    /**
     * The host activity as a Listener. All navigation requests leave the fragment through this
     * field.
     */
    private Listener mParentListener;

    /**
     * Bus position markers added by showWalkInfo and removed all at once by hideDetail.
     */
    private ArrayList<Marker> mBusMarkers = new ArrayList<>();
    /**
     * Intermediate stop markers from showStopMarker. They are visible only above zoom 16.
     */
    private List<Marker> mIntermediateStopMarkers = new ArrayList<>();
    /**
     * Origin (walk) markers from showOriginMarker. They are visible only above zoom 12.
     */
    private List<Marker> mWalkMarkers = new ArrayList<>();
    /**
     * Transit stop markers from showVehicleMarker. Their tags switch between MarkerInfoViewData
     * and MarkerETAInfoViewData as ETAs arrive and are cleared. The ETA methods only scan this
     * list.
     */
    private List<Marker> mTransitStopMarkers = new ArrayList<>();
    /**
     * Entrance/exit markers from showDestinationMarker. They are visible only above zoom 16.
     */
    private List<Marker> mEntranceExitMarkers = new ArrayList<>();
    /**
     * Disruption markers from showIntermediateMarkers, removed by showArrived.
     */
    private List<Marker> mDisruptionMarkers = new ArrayList<>();
    /**
     * Traffic camera markers from showMapMarkers, removed by clearMap.
     */
    private List<Marker> mTrafficCamMarkers = new ArrayList<>();
    /**
     * Read from the "itineraryId" argument in onCreate. It is null when either of the other
     * factories created the fragment.
     */
    private String itineraryId;

    /**
     * Builds the fragment from the itinerary and trip currently held by the repository singletons.
     * It returns null when either is missing, so callers must check the result. Unlike the other
     * factories, it stores no "pageno" argument.
     */
    public static PreJourneyFragment newInstanceFromRepositories() {
        PreJourneyFragment fragment = new PreJourneyFragment();
        Bundle args = new Bundle();
        Itinerary itinerary = ItineraryRepository.getInstance().getCurrentItinerary();
        Trip trip = TripRepository.getInstance().getCurrentTrip();
        args.putParcelable("itinerary", itinerary);
        args.putParcelable("trip", trip);
        fragment.setArguments(args);
        if(itinerary == null || trip ==null){
            return null;
        }
        return fragment;
    }

    /**
     * Stores the trip and itinerary as parcelable arguments. onOtherRoutesClick later reads "trip"
     * back from them.
     */
    public static PreJourneyFragment newInstance(final Trip trip, final Itinerary itinerary) {
        PreJourneyFragment fragment = new PreJourneyFragment();
        Bundle args = new Bundle();
        args.putParcelable("itinerary", itinerary);
        args.putParcelable("trip", trip);
        args.putInt("pageno", 0);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The only factory that sets "itineraryId", which onCreate passes to the presenter. "trip" is
     * absent, so onOtherRoutesClick hands on the trip the presenter loads.
     */
    public static PreJourneyFragment newInstanceForItinerary(final String itineraryId) {
        PreJourneyFragment fragment = new PreJourneyFragment();
        Bundle args = new Bundle();
        args.putString("itineraryId", itineraryId);
        args.putInt("pageno", 0);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Looks up the floating menu and its three buttons and hides all of them. Nothing in this
     * class shows them again.
     */
    private void initFloatingButtons(View view) {
        floatingActionMenu = (FloatingActionMenu) view.findViewById(R.id.floatingActionMenu);
        floatingShadowScreen = view.findViewById(R.id.floatingShadowScreen);
        commuteFloatingActionButton = (FloatingActionButton) view.findViewById(R.id.commuteFloatingActionButton);
        itineraryFloatingActionButton = (FloatingActionButton) view.findViewById(R.id.itineraryFloatingActionButton);
        journeyFloatingActionButton = (FloatingActionButton) view.findViewById(R.id.journeyFloatingActionButton);
        floatingActionMenu.setVisibility(View.GONE);
        commuteFloatingActionButton.setVisibility(View.GONE);
        itineraryFloatingActionButton.setVisibility(View.GONE);
        journeyFloatingActionButton.setVisibility(View.GONE);
    }

    /**
     * Applies equal top and bottom map padding, then refreshes marker visibility, ETAs and the
     * selected stop. For example, mYCentre 600 and mEffectiveMapHeightMaxi 1000 give an offset of
     * 600 - 500 = 100, so there are 100 px of padding at the top and at the bottom. It reads map
     * and mPresenter, so it must run after onMapReady has assigned the map.
     */
    public void updateMapPadding() {
        // The integer halving happens before the float subtraction, so an odd height such as 1001
        // contributes 500. A centre below that half makes the offset negative.
        int offset = (int) (mYCentre - (mEffectiveMapHeightMaxi / 2));
        map.setPadding(0, offset, 0, offset);
        updateMarkerVisibility(map.getCameraPosition().zoom);
        mPresenter.refreshEta();
        mPresenter.onStopSelected(mPageNo);
    }

    /**
     * Toggles each marker group on its own threshold. For example, at zoom 14 the transit stop and
     * walk markers are shown, while the entrance/exit and intermediate stop markers are hidden.
     */
    private void updateMarkerVisibility(double zoom) {
        if (zoom > ZOOM_LEVEL_SHOW_ENTRANCE_EXIT) {
            for (Marker marker : mEntranceExitMarkers) {
                marker.setVisible(true);
            }
        } else {
            for (Marker marker : mEntranceExitMarkers) {
                marker.setVisible(false);
            }
        }

        if (zoom > ZOOM_LEVEL_SHOW_BIG_MARKERS) {
            for (Marker marker : mTransitStopMarkers) {
                marker.setVisible(true);
            }
            for (Marker marker : mWalkMarkers) {
                marker.setVisible(true);
            }
        } else {
            for (Marker marker : mTransitStopMarkers) {
                marker.setVisible(false);
            }
            for (Marker marker : mWalkMarkers) {
                marker.setVisible(false);
            }
        }

        if (zoom > ZOOM_LEVEL_SHOW_INTERMEDIATE_STOPS) {
            for (Marker marker : mIntermediateStopMarkers) {
                marker.setVisible(true);
            }
        } else {
            for (Marker marker : mIntermediateStopMarkers) {
                marker.setVisible(false);
            }
        }
    }

    /**
     * Empty. onViewCreated calls it as the last setup step.
     */
    private void initReservedHook() {
    }

    /**
     * Sets the tab label from tab.getPosition(): 0 gives STATUS, and any other value gives DETAILS and hides
     * that tab's indicator. The selected tab is drawn bold. It relies on the custom tab layout set
     * in onViewCreated, because both TextViews are looked up in tab.getCustomView().
     */
    private void styleTabSelected(TabLayout.Tab tab) {

        View tabView = tab.getCustomView();
        TextView labelTextView = (TextView) tabView.findViewById(R.id.label);
        TextView indicatorTextView = (TextView)tabView.findViewById(R.id.disruptionIndicator);
        if (tab.getPosition() == 0) {
            labelTextView.setText("STATUS");
        } else {
            labelTextView.setText("DETAILS");
            indicatorTextView.setVisibility(View.GONE);
        }
        labelTextView.setTypeface(labelTextView.getTypeface(), Typeface.BOLD);


    }

    /**
     * The same labelling as styleTabSelected but with a normal typeface. The STATUS indicator is
     * left as showLegDetails last set it.
     */
    private void styleTabUnselected(TabLayout.Tab tab) {

        View tabView = tab.getCustomView();
        TextView labelTextView = (TextView) tabView.findViewById(R.id.label);
        TextView indicatorTextView = (TextView)tabView.findViewById(R.id.disruptionIndicator);
        if (tab.getPosition() == 0) {
            labelTextView.setText("STATUS");
        } else {
            labelTextView.setText("DETAILS");
            indicatorTextView.setVisibility(View.GONE);
        }
        labelTextView.setTypeface(labelTextView.getTypeface(), Typeface.NORMAL);

    }

    /**
     * Derives the map geometry fields from the screen and dimension resources, then installs the
     * sheet behaviour. For example, a 1920 px screen, a 63 px status bar, a 147 px toolbar, a 200
     * px header and a 150 px peek give mEffectiveMapHeightMaxi = 1360. An 800 px anchor gives
     * mMapCenterInit = 400 + 100 = 500.
     */
    @SuppressLint("WrongConstant")
    private void initBottomSheet(View view) {
        final View bottomSheetView = view.findViewById(R.id.bottomSheet);
        int statusBarHeight = 0;
        // getIdentifier returns 0 when the platform has no such dimension, and the status bar
        // height then stays 0 in every calculation.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");

        if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }
        DisplayMetrics dm = new DisplayMetrics();
        // Needs an attached activity. This holds because onViewCreated calls this method.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenHeight = dm.heightPixels;
        int toolbarHeight = getResources().getDimensionPixelSize(R.dimen.abc_action_bar_default_height_material);
        int panelMinimizeHeight = getResources().getDimensionPixelSize(R.dimen.bottom_sheet_peek_height_default);
        int mapMaxiHeight = getResources().getDimensionPixelSize(R.dimen.nearby_stops_map_initial_height);
        int itineraryItemHeightViewPagerAdapter =  getResources().getDimensionPixelSize(R.dimen.dp_pre_journey_details_header_height);
        this.mYCentreSlideOffsetAnchor = getResources().getDimensionPixelSize(R.dimen.nearby_stops_anchor_point) / 2;
        mEffectiveMapHeightMaxi = screenHeight - statusBarHeight - toolbarHeight - itineraryItemHeightViewPagerAdapter - panelMinimizeHeight;
        mMapCenterInit = mYCentreSlideOffsetAnchor + itineraryItemHeightViewPagerAdapter / 2;
        mYCentre = mMapCenterInit;

        // The behaviour is taken from the same bottomSheet view that the callback recolours, and V
        // receives the stored mPanelState.
        mBottomSheetBehavior = ViewPagerBottomSheetBehavior.from(view.findViewById(R.id.bottomSheet));

        mBottomSheetBehavior.setState(mPanelState);
        mBottomSheetBehavior.setBottomSheetCallback(new ViewPagerBottomSheetBehavior.BottomSheetCallback() {

            // Records each reported state in mPanelState and reapplies the sheet background on
            // every change.
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                mPanelState = newState;
                bottomSheetView.setBackgroundResource(R.drawable.prejourney_detail_list_background);
            }

            // Slide offsets are ignored, so the map padding does not follow the sheet while it is
            // dragged.
            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });

    }

    /**
     * The details page view comes from journeyDetailsPagerAdapter, so the adapter must be set (in
     * onViewCreated) before hideProgress calls this.
     */
    private void showDetailsPanel() {
        journeyDetailsPagerAdapter.getDetailsRecyclerView().setVisibility(View.VISIBLE);
    }

    private void hideDetailsPanel() {
        journeyDetailsPagerAdapter.getDetailsRecyclerView().setVisibility(View.INVISIBLE);
    }

    /**
     * Only markers tagged TrafficCamMarkerInfoViewData do anything here: their stored index goes
     * to presenter.selectStop. MarkerInfoViewData and all other tags are ignored.
     */
    @Override
    public void onInfoWindowClick(Marker marker) {
        if (marker.getTag() != null && marker.getTag() instanceof MarkerInfoViewData) {

        } else if (marker.getTag() != null && marker.getTag() instanceof TrafficCamMarkerInfoViewData) {
            TrafficCamMarkerInfoViewData markerInfo = (TrafficCamMarkerInfoViewData) marker.getTag();
            this.mPresenter.selectStop(markerInfo.index);
        }
    }


    /**
     * Attaches an ETA to every transit stop marker whose stop id matches. It then refreshes any
     * open info window so that getInfoWindow renders the new data. Each transit stop marker is
     * expected to carry either MarkerInfoViewData or MarkerETAInfoViewData. Nothing happens before
     * the map is ready.
     */
    @Override
    public void showEtaText(String stopId, ETAViewData eta) {
        if (map != null) {

            for (Marker marker : mTransitStopMarkers) {
                String title;
                String description;
                String dataStopId;

                if (marker.getTag() != null && marker.getTag() instanceof MarkerInfoViewData) {
                    MarkerInfoViewData markerInfo = (MarkerInfoViewData) marker.getTag();
                    title = markerInfo.title;
                    description = markerInfo.description;
                    dataStopId = markerInfo.stopId;
                } else {
                    MarkerETAInfoViewData markerInfo = (MarkerETAInfoViewData) marker.getTag();
                    title = markerInfo.title;
                    description = markerInfo.description;
                    dataStopId = markerInfo.stopId;

                }
                // An exact string match. An ETA for one stop id therefore never touches markers of
                // other stops, though open windows of those stops are still redrawn below.
                if (dataStopId.contentEquals(stopId)) {
                    marker.setTag(new MarkerETAInfoViewData(title, description, dataStopId, eta));
                }

                // A Google Maps info window is rendered once as an image, so hiding and reshowing
                // it is what makes the map ask the adapter for fresh content.
                if (marker.isInfoWindowShown()) {
                    marker.hideInfoWindow();
                    marker.showInfoWindow();
                }
            }
        }
    }

    /**
     * Acts only when the entry at index has an image link. It then opens TrafficCamViewActivity
     * with the index and the whole list, so that the activity can start at that camera and page
     * through the rest. index must be within imageLinkList.
     */
    @Override
    public void showStopDetails(int index,ArrayList<ItineraryDetailCustomInfoViewData> imageLinkList) {
        String imageName = null;
        if (imageLinkList.get(index).imageLink != null) {
            try {
                URI uri = new URI(imageLinkList.get(index).imageLink);
                File file = new File(uri.getPath());
                imageName = file.getName();
            } catch (URISyntaxException exception) {
                exception.printStackTrace();
            }
            Intent intent = new Intent(getContext(), TrafficCamViewActivity.class);
            intent.setAction("SHOW_TRAFFIC_CAM");
            intent.putExtra("INDEX", index);
            intent.putParcelableArrayListExtra("TRAFFIC_CAMS", imageLinkList);
            getActivity().startActivity(intent);
        }
    }

    /**
     * Unlike showEtaText, this re-tags the given marker with the ETA without comparing stop ids.
     * The marker's existing tag must be one of the two stop info types.
     */
    @Override
    public void showMarkerEta(Marker m, ETAViewData eta) {
        String title;
        String description;
        String stopId;

        if (m.getTag() != null && m.getTag() instanceof MarkerInfoViewData) {
            MarkerInfoViewData markerInfo = (MarkerInfoViewData) m.getTag();
            title = markerInfo.title;
            description = markerInfo.description;
            stopId = markerInfo.stopId;
        } else {
            MarkerETAInfoViewData markerInfo = (MarkerETAInfoViewData) m.getTag();
            title = markerInfo.title;
            description = markerInfo.description;
            stopId = markerInfo.stopId;
        }

        m.setTag(new MarkerETAInfoViewData(title, description, stopId, eta));
        if (m.isInfoWindowShown()) {
            m.hideInfoWindow();
            m.showInfoWindow();
        }
    }

    /**
     * Adds an intermediate stop dot in the given colour. Its MarkerDescViewData tag makes
     * getInfoWindow show just the description.
     */
    @Override
    public void showStopMarker(LatLng point, int color, String stopDesc) {
        Bitmap bitmap = BitmapUtils.createStopBitmap(getResources(), color);


        MarkerOptions markerOptions = new MarkerOptions()
                .icon(BitmapDescriptorFactory.fromBitmap(bitmap))
                .position(point).title(stopDesc);
        Marker marker = markerCollection.addMarker(markerOptions);
        marker.setTag(new MarkerDescViewData(stopDesc));
        mIntermediateStopMarkers.add(marker);
    }


    /**
     * Records the page, tells the presenter, and calls releaseResources. It then calls
     * onInfoWindowClicked for every transit stop marker, so each stop is queried again for the
     * newly selected page. releaseResources runs before those new requests are issued.
     */
    @Override
    public void onPageSelected(int position) {
        mPageNo = position;
        mPresenter.onStopSelected(position);
        mPresenter.releaseResources();
        for (Marker marker : mTransitStopMarkers) {
            String stopId;
            if (marker.getTag() != null && marker.getTag() instanceof MarkerInfoViewData) {
                MarkerInfoViewData markerInfo = (MarkerInfoViewData) marker.getTag();
                stopId = markerInfo.stopId;
                this.mPresenter.onInfoWindowClicked(stopId, marker);
            } else {
                MarkerETAInfoViewData markerInfo = (MarkerETAInfoViewData) marker.getTag();
                stopId = markerInfo.stopId;
                this.mPresenter.onInfoWindowClicked(stopId, marker);
            }

        }
    }

    /**
     * Returns null rather than a name.
     */
    @Override
    public String getFragmentName() {
        return null;
    }

    /**
     * Always returns null, whatever the marker.
     */
    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }

    /**
     * Adds one traffic camera marker per item. The anchor at (0.5, 0.85) places the point 85% down
     * the icon. The tag index is the marker's position among this call's markers, so the third item
     * gets 2, and onInfoWindowClick later passes that number to presenter.selectStop. The
     * description joins the relative publish time and the source with a bullet.
     */
    @Override
    public void showMapMarkers(ArrayList<ItineraryMapMarkerViewData> items) {
        ArrayList<MarkerOptions> list = new ArrayList<>();
        List<Marker> markers = new ArrayList<>();
        for (ItineraryMapMarkerViewData item : items) {
            MarkerOptions markerOptions = new MarkerOptions()
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_map_cctv))
                    .position(new LatLng(item.lat, item.lng))
                    .title(item.content)
                    .snippet(item.source)
                    .anchor(0.5f, 0.85f);
            Marker marker = markerCollection.addMarker(markerOptions);
            markers.add(marker);
            marker.setTag(new TrafficCamMarkerInfoViewData(markers.indexOf(marker), item.content, DateUtils.getRelativeTimeAgo(getContext(), item.pubDate) + " \u2022 " + item.source, item.imageLink));
            mTrafficCamMarkers.addAll(markers);
            list.add(markerOptions);
        }
    }

    /**
     * The walk-mode icon marks the origin. Since it is stored in mWalkMarkers, it only appears
     * above zoom 12.
     */
    @Override
    public void showOriginMarker(LatLng position, String description) {
        Bitmap walkBitmap = BitmapUtils.getModeMarkerBitmap(getContext(), ModeOfTransport.WALK);

        MarkerOptions walkMarkerOptions = new MarkerOptions()
                .icon(BitmapDescriptorFactory.fromBitmap(walkBitmap))
                .position(position)
                .title(description)
                .anchor(0.5f, 0.85f);

        Marker walkMarker = markerCollection.addMarker(walkMarkerOptions);
        walkMarker.setTag(new MarkerDescViewData(description));
        mWalkMarkers.add(walkMarker);
    }

    /**
     * Always colours the path with the BIKE mode colour, whatever legs it covers. It requires
     * onMapReady to have assigned map.
     */
    @Override
    public void showRoutePolyline(ArrayList<LatLng> path) {
        PolylineOptions polylineOptions = new PolylineOptions()
                .geodesic(true)
                .addAll(path)
                .color(TransportModeUtils.getModeColor(getContext(), ModeOfTransport.BIKE));

        map.addPolyline(polylineOptions);
    }

    /**
     * isExit chooses the large or the small exit icon. Both kinds go into mEntranceExitMarkers, so
     * they are hidden until the zoom exceeds 16.
     */
    @Override
    public void showDestinationMarker(LatLng position, String stopName, boolean isExit) {
        MarkerOptions destinationMarkerOptions = new MarkerOptions()
                .icon(BitmapDescriptorFactory.fromResource(isExit ? R.drawable.ic_map_exit_large : R.drawable.ic_map_exit_small))
                .position(position)
                .title(stopName)
                .anchor(0.5f, 0.85f);

        Marker destinationMarker = markerCollection.addMarker(destinationMarkerOptions);
        destinationMarker.setTag(new MarkerDescViewData(stopName));
        mEntranceExitMarkers.add(destinationMarker);
    }

    /**
     * Ends loading by making the details page visible.
     */
    @Override
    public void hideProgress() {
        showDetailsPanel();
    }

    /**
     * Removes only the traffic camera markers. Polylines and every other marker group stay on the
     * map.
     */
    @Override
    public void clearMap() {
        for (Marker marker : mTrafficCamMarkers) {
            marker.remove();
        }
        mTrafficCamMarkers.clear();
    }

    /**
     * Markers already tagged MarkerInfoViewData are left as they are. Every open transit stop
     * window is redrawn, whether or not its stop matched.
     */
    @Override
    public void showMessage(String stopId) {
        if (map != null) {

            for (Marker marker : mTransitStopMarkers) {
                // Turn an ETA marker of this stop back into a plain stop marker
                if (marker.getTag() == null || !(marker.getTag() instanceof MarkerInfoViewData)) {
                    MarkerETAInfoViewData markerInfo = (MarkerETAInfoViewData) marker.getTag();
                    if (markerInfo.stopId.contentEquals(stopId)) {
                        marker.setTag(new MarkerInfoViewData(markerInfo.title, markerInfo.description, markerInfo.stopId));
                    }
                }

                if (marker.isInfoWindowShown()) {
                    marker.hideInfoWindow();
                    marker.showInfoWindow();
                }
            }
        }

    }

    @Override
    public void moveCameraToBounds(LatLngBounds latLngBounds) {
    }

    /**
     * ViewPager.setCurrentItem notifies the pager's page change listeners just as a swipe would,
     * so a presenter-driven highlight follows the same path.
     */
    @Override
    public void highlightStop(int pageNo) {
        mViewPagerItinerary.setCurrentItem(pageNo);
    }

    /**
     * Hands the itinerary and trip straight to the host. Nothing on the map changes here.
     */
    @Override
    public void showItinerary(Itinerary itinerary, Trip trip) {
        mParentListener.onItinerarySelected(itinerary, trip);
    }

    @Override
    public void onRefreshClick() {
        mPresenter.onViewPaused();
    }

    /**
     * Sends a tap on a custom info row back to the presenter as a page selection with the same
     * index.
     */
    @Override
    public void onCustomInfoClick(int index) {
        mPresenter.onPageSelected(index);
    }

    /**
     * Adds disruption markers tagged as MarkerInfoViewData with a null stop id. They are kept in
     * mDisruptionMarkers and not in the transit list, so the ETA methods, which only scan
     * mTransitStopMarkers, never reach them.
     */
    @Override
    public void showIntermediateMarkers(ArrayList<ItineraryMapMarkerViewData> items) {
        List<Marker> markers = new ArrayList<>();
        for (ItineraryMapMarkerViewData item : items) {
            MarkerOptions markerOptions = new MarkerOptions()
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_map_disruption))
                    .position(new LatLng(item.lat, item.lng))
                    .title(item.content)
                    .snippet(item.source)
                    .anchor(0.5f, 0.85f);
            Marker marker = markerCollection.addMarker(markerOptions);
            marker.setTag(new MarkerInfoViewData(item.content, DateUtils.getRelativeTimeAgo(getContext(), item.pubDate) + " \u2022 " + item.source, null));
            markers.add(marker);
        }
        mDisruptionMarkers.addAll(markers);
    }

    /**
     * A leading space separates the departure time from the preceding text in the layout.
     */
    @Override
    public void showTitle(String etd) {
        mTextViewETD.setText(" " + etd);
    }

    /**
     * Builds the marker collection before updateMapPadding and refreshRoute. The presenter's
     * drawing calls add to markerCollection, so the collection has to exist before the route is
     * requested.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;

        markerManager = new MarkerManager(googleMap);
        markerCollection = markerManager.newCollection();
        updateMapPadding();

        // Turns on the my-location layer through GoogleMapHelper, which is passed the context for
        // the permission check its name refers to.
        GoogleMapHelper.enableMyLocationIfPermitted(map, getContext());

        googleMap.setBuildingsEnabled(false);
        googleMap.setIndoorEnabled(false);

        UiSettings uiSettings = googleMap.getUiSettings();

        uiSettings.setMyLocationButtonEnabled(false);
        uiSettings.setZoomGesturesEnabled(true);
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setMapToolbarEnabled(false);
        uiSettings.setCompassEnabled(false);

        googleMap.setOnCameraMoveListener(this);
        googleMap.setOnCameraMoveStartedListener(this);
        googleMap.setOnCameraIdleListener(this);

        markerCollection.setOnMarkerClickListener(this);
        markerCollection.setInfoWindowAdapter(this);
        markerCollection.setOnInfoWindowClickListener(this);
        // The route is requested last, once the padding, the collection and the listeners are in
        // place.
        mPresenter.refreshRoute();
    }

    /**
     * Fills the route rows of the waiting page with up to three ETAs and removes the unused rows.
     * For example, two ETAs fill rows 0 and 1 and remove row 2. With three or more ETAs, the
     * removal loop does not run. The page view at pageIndex must be an
     * ItineraryWaitForVehicleItem.
     */
    @Override
    public void showEtaList(int pageIndex, List<ETAViewData> etaList) {
        ItineraryWaitForVehicleItem itineraryWaitForVehicleItem = (ItineraryWaitForVehicleItem) mItineraryPagerAdapter.getPageView(pageIndex);

        int i = 0;
        List<String> routes = new ArrayList<>();
        for (ETAViewData etaViewData : etaList) {
            itineraryWaitForVehicleItem.setRouteEtaModel(i, etaViewData.route, etaViewData.routeColor, etaViewData.routeDescription, etaViewData.routePlatform, etaViewData.eta);
            routes.add(etaViewData.route);
            i++;
        }
        for (; i < 3; i++) {
            itineraryWaitForVehicleItem.removeRouteAt(i);
        }
    }

    /**
     * Fits the camera to the route using padding of 10% of the larger dimension. For example, a
     * width of 1080 gives 108 and a map height of 1000 gives 100, so the padding is 108. If the
     * subtracted heights exceed the screen, mapHeight goes negative and the horizontal padding
     * wins. The camera is not touched when the map is not ready.
     */
    @Override
    public void drawRoute(List<LatLng> path) {
        if (map != null){
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            int screenHeight = dm.heightPixels;
            int toolbarHeight = getResources().getDimensionPixelSize(R.dimen.abc_action_bar_default_height_material);
            int panelMinimizeHeight = getResources().getDimensionPixelSize(R.dimen.bottom_sheet_peek_height_prejourney);
            int itineraryHeightExactlyOne = getResources().getDimensionPixelSize(R.dimen.dp_pre_journey_details_header_height);
            // Requires the itinerary pager in the layout to be a DynamicHeightViewPager. Its
            // measured height is subtracted along with the fixed header height.
            int itineraryHeightMulti = ((DynamicHeightViewPager)mViewPagerItinerary).getCalculatedHeight();
            int statusBarHeight = 0;
            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");

            if (resourceId > 0) {
                statusBarHeight = getResources().getDimensionPixelSize(resourceId);
            }

            int mapHeight = 0;

                mapHeight = screenHeight - statusBarHeight - toolbarHeight - itineraryHeightExactlyOne - itineraryHeightMulti - panelMinimizeHeight;

            int mapWidth = (int) (dm.widthPixels);

            int paddingHoriz = (int) (mapWidth * 0.1);
            int paddingVert = (int) (mapHeight * 0.1);
            int finalPadding = paddingHoriz > paddingVert ? paddingHoriz : paddingVert;
            // In landscape the camera is left where it is.
            if( getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ) {
                GoogleMapHelper.fitBounds(map, path, finalPadding, true);
            }
        }

    }

    /**
     * Draws one leg in its own colour. It requires the map to be ready.
     */
    @Override
    public void showLegPath(int color, ArrayList<LatLng> polyline) {
        PolylineOptions polylineOptions = new PolylineOptions()
                .geodesic(true)
                .addAll(polyline)
                .color(color);

        map.addPolyline(polylineOptions);
    }

    /**
     * Adds a leg-point dot in the given colour at zIndex 0, under the bus markers at zIndex 1. The
     * camera is not moved here, and the dot is in no list, so no clear method removes it.
     */
    @Override
    public void moveCameraTo(LatLng point, int color) {
        Bitmap bitmap = BitmapUtils.createLegPointBitmap(getResources(), color);
        MarkerOptions markerOptions = new MarkerOptions()
                .icon(BitmapDescriptorFactory.fromBitmap(bitmap))
                .position(point).zIndex(0);

        markerCollection.addMarker(markerOptions);
    }

    @Override
    public void onItineraryClick(Itinerary itinerary) {
        mParentListener.onItinerarySelected(itinerary, mPresenter.getTrip());
    }

    /**
     * Location updates start on every call. The map fragment is created and committed only once,
     * and getMapAsync is registered before the commit so that onMapReady arrives once the map is
     * attached in R.id.mapView.
     */
    @Override
    public void showLoading() {
        startLocationUpdates(this);
        if (mMapFragment == null) {
            mMapFragment = SupportMapFragment.newInstance();
            mMapFragment.getMapAsync(this);
            getChildFragmentManager().beginTransaction().add(R.id.mapView, mMapFragment).commitNow();
        }
    }

    /**
     * The screen has no empty-state view of its own, so nothing changes here.
     */
    @Override
    public void showEmptyState() {
    }

    /**
     * When the map exists, the route is simply requested again from the presenter.
     */
    @Override
    public void hideRouteMap() {
        if (map != null) {
            mPresenter.refreshRoute();
        }
    }

    /**
     * Draws a grey dotted path 15 px wide, with each dot followed by a 10 px gap.
     */
    @Override
    public void drawPath(ArrayList<LatLng> path) {

        List<PatternItem> pattern;

        // Dotted stroke: a dot followed by a gap.
        pattern = Arrays.asList(
                new Dot(), new Gap(10));
        PolylineOptions polylineOptions = new PolylineOptions()
                .geodesic(true)
                .addAll(path)
                .width(15)
                .pattern(pattern)
                .color(Color.parseColor("#525252"));

        map.addPolyline(polylineOptions);
    }

    public void requestBack() {
        mParentListener.requestBack();
    }

    /**
     * Zooms to the first point at level 15, so path must not be empty. At zoom 15, the thresholds
     * give visible transit stop and walk markers and hidden entrance/exit and intermediate markers
     * the next time visibility is updated.
     */
    @Override
    public void showStops(List<LatLng> path) {
        if (map != null)
        GoogleMapHelper.moveCameraToZoom(map, path.get(0), 15);
    }

    /**
     * Drops any ETA from the marker by re-tagging it as a plain stop, then redraws its open
     * window. A tag that is neither type is cast as MarkerETAInfoViewData.
     */
    @Override
    public void selectMarker(Marker m) {
        if (m.getTag() == null || !(m.getTag() instanceof MarkerInfoViewData)) {
            MarkerETAInfoViewData markerInfo = (MarkerETAInfoViewData) m.getTag();
            m.setTag(new MarkerInfoViewData(markerInfo.title, markerInfo.description, markerInfo.stopId));
        }
        if (m.isInfoWindowShown()) {
            m.hideInfoWindow();
            m.showInfoWindow();
        }
    }

    @Override
    public void onShowAllClick() {
        mParentListener.onRequestClose();
    }

    @Override
    public void showTripSummary(Trip trip, Itinerary itinerary) {
        journeyDetailsPagerAdapter.setTripData(trip, itinerary, this);
    }

    /**
     * Removes all disruption markers. Stops, route lines and camera markers stay.
     */
    @Override
    public void showArrived() {
        for (Marker marker : mDisruptionMarkers) {
            marker.remove();
        }
        mDisruptionMarkers.clear();
    }


    /**
     * A null data hides the status view. Otherwise the row is appended and the adapter notified
     * while holding the detail adapter's monitor, and the status view is shown.
     */
    @Override
    public void showDetail(ItineraryDetailViewData data) {
        if (data != null) {
            synchronized (journeyDetailsPagerAdapter.getJourneyDetailAdapter()) {
                journeyDetailsPagerAdapter.getJourneyDetailAdapter().addStatusData(data);
                journeyDetailsPagerAdapter.getJourneyDetailAdapter().notifyDataSetChanged();
            }
            journeyDetailsPagerAdapter.getJourneyRecyclerView().setVisibility(View.VISIBLE);
        } else {
            journeyDetailsPagerAdapter.getJourneyRecyclerView().setVisibility(View.GONE);
        }
    }

    /**
     * Reapplies zoom-based visibility from the current camera. It needs the map to be assigned.
     */
    @Override
    public void onCameraIdle() {
        updateMarkerVisibility(map.getCameraPosition().zoom);
    }

    /**
     * The presenter is built in onCreate, so the presenter passed here is not stored.
     */
    @Override
    public void setPresenter(PreJourneyContract.Presenter presenter) {

    }

    /**
     * Jumps the camera without animation, as the helper's name states. It requires the map to be
     * ready.
     */
    @Override
    public void moveCameraToLatLng(double lat, double lng) {
        GoogleMapHelper.moveCameraImmediately(map, new LatLng(lat, lng));
    }

    @Override
    public void onItineraryClick2(Itinerary itinerary) {
        mParentListener.onItinerarySelected(itinerary, mPresenter.getTrip());
    }

    /**
     * Removes every bus marker that showWalkInfo added and empties the list.
     */
    @Override
    public void hideDetail() {
        for (Marker marker : mBusMarkers) {
            marker.remove();
        }
        mBusMarkers.clear();

    }

    /**
     * Reads the trip from the fragment arguments. For a fragment made by newInstanceForItinerary,
     * which has none, the host receives the presenter's trip.
     */
    @Override
    public void onOtherRoutesClick() {
        Trip trip = getArguments().getParcelable("trip");
        mParentListener.onTripSelected(trip != null ? trip : mPresenter.getTrip());
    }

    @Override
    public void showSubtitle(String destinationName) {
        mTextViewDestination.setText("Going to " + destinationName);
    }

    @Override
    public void onRemainingStopsClick(Leg currentLeg, int numberOfStopsLeft) {
        mParentListener.onLegProgress(mPresenter.getItinerary(), currentLeg, numberOfStopsLeft);
    }

    /**
     * Sets the STATUS tab badge from statusCount. A count of 0 hides it. A count of 1 with no
     * disruptions uses the camera indicator style, and a count of 1 with disruptions, or any
     * larger count, uses the disruption style. The count is then shown as text, for example "3".
     */
    @Override
    public void showLegDetails(ItineraryDetailViewData data) {
        int statusSize = data.statusCount;
        TabLayout.Tab tab = slidingTab.getTabAt(0);
        TextView nDisruptine = (TextView) tab.getCustomView().findViewById(R.id.disruptionIndicator);
        if (statusSize == 0) {
            nDisruptine.setVisibility(View.GONE);
            return;
        }else if (statusSize == 1) {
            if (data.itineraryDetailDisruptionsViewData.size() == 0) {
                nDisruptine.setBackgroundResource(R.drawable.rounded_rectangle_camera_indicator);
                nDisruptine.setTextColor(ContextCompat.getColor(getContext(), R.color.lugo_main1));
            } else {
                nDisruptine.setBackgroundResource(R.drawable.rounded_rectangle_disruption_indicator);
                nDisruptine.setTextColor(ContextCompat.getColor(getContext(), R.color.lugo_sub6));
            }
        } else {
            nDisruptine.setBackgroundResource(R.drawable.rounded_rectangle_disruption_indicator);
            nDisruptine.setTextColor(ContextCompat.getColor(getContext(), R.color.lugo_sub6));
        }
        nDisruptine.setText(Integer.toString(statusSize));
        nDisruptine.setVisibility(View.VISIBLE);
    }

    /**
     * Adds a bus marker rotated to the bearing, at zIndex 1 so it sits above the leg points. Its
     * info window is anchored at the icon centre and opened at once, so the title shows without a
     * tap. Each call adds a new marker until hideDetail clears them.
     */
    @Override
    public void showWalkInfo(String stopId, String busNo, double busLat, double busLng, float bearing) {

        if (map != null) {
            LatLng busPosition = new LatLng(busLat, busLng);
            MarkerOptions markerOptions = new MarkerOptions()
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_map_bus_current_location))
                    .position(busPosition)
                    .rotation(bearing)
                    .zIndex(1)
                    .title(busNo);
            Marker marker = markerCollection.addMarker(markerOptions);
            marker.setInfoWindowAnchor(0.5f,0.5f);
            marker.showInfoWindow();
            mBusMarkers.add(marker);
        }

    }

    /**
     * Both listener fields point at the activity. A host that does not implement Listener fails
     * here with a message naming the expected interface.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            mParentListener = (Listener) context;
            mCallback = (PreJourneyFragment.Listener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement " + getClass().getName() + ".Listener");
        }
    }

    /**
     * Creates the presenter from the optional itineraryId and a preference repository for the
     * stored user id. restoreState runs even when savedInstanceState is null. The info window
     * views are created here so that they exist before any map callback needs them.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        itineraryId = getArguments().getString("itineraryId");
        String userId = UserSettings.getInstance().getUserId(getContext());
        this.mPresenter = new PreJourneyPresenter(this,itineraryId, getContext(), new PreferenceRepository(userId, new PreferenceRemoteDataSource(PreferenceAPIUtil.Shared.getInstance(), userId)));

        if (savedInstanceState != null) {
            this.mPageNo = savedInstanceState.getInt("pageno");
        }
        this.mPresenter.restoreState(savedInstanceState);
        markerETAInfoView = new MarkerStopETAView(getContext());
        markerInfoView = new MarkerStopSimpleView(getContext());
        markerThumbnailView = new MarkerThumbnailView(getContext());
        markerDescView = new MarkerDescView(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_prejourney, container, false);
    }

    /**
     * The presenter's stop2 runs after the fragment has detached from its host.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        this.mPresenter.stop2();
    }

    /**
     * Calls X(true) on the support action bar on both hide and show, ignoring the hidden flag.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        ((AppCompatActivity)getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public void onLocationChanged(Location location) {
        this.mPresenter.onLocationChanged(location);
    }


    /**
     * Location updates stop here, while onResume does not restart them. They begin again in
     * showLoading.
     */
    @Override
    public void onPause() {
        super.onPause();
        stopLocationUpdates(this);
        this.mPresenter.pause();
    }

    /**
     * The host is told about the resume after the presenter has resumed.
     */
    @Override
    public void onResume() {
        super.onResume();
        this.mPresenter.resume();
        mParentListener.onFragmentResumed();
    }

    /**
     * The page number is written before the presenter adds its own state to the same bundle.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt("pageno", this.mPageNo);
        this.mPresenter.saveState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
        this.mPresenter.start();
    }

    /**
     * Wires the views in order. The pager adapter is set before its page listener is attached. The
     * tab custom layouts are set before the tab styling that reads them. The bottom sheet comes
     * last because it uses the activity's display metrics.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mTextViewDestination = (TextView)view.findViewById(R.id.textViewDestination);
        mTextViewETD = (TextView)view.findViewById(R.id.textViewETD);
        mToolbar = (Toolbar)view.findViewById(R.id.toolbar);
        ((AppCompatActivity)getActivity()).setSupportActionBar(mToolbar);
        ((AppCompatActivity)getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(true);
        ((AppCompatActivity)getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        applyToolbarTheme(mToolbar, FragmentCategory.LUGO);


        mMapContainer = (ViewGroup) view.findViewById(R.id.mapContainer);
        mMapView = mMapContainer.findViewById(R.id.mapView);

        mItineraryPagerAdapter = new ItineraryPagerAdapter(getContext(), this);
        mViewPagerItinerary = (ViewPager) view.findViewById(R.id.viewPagerItinerary);


        // The position is reset before setAdapter, the same sequence that showItineraryPages
        // repeats when new pages arrive.
        mItineraryPagerAdapter.resetCurrentPosition();
        mViewPagerItinerary.setAdapter(mItineraryPagerAdapter);
        mItineraryPagerAdapter.attachPageChangeListener((DynamicHeightViewPager)mViewPagerItinerary);

        mLayoutStatus = (ViewGroup)view.findViewById(R.id.linearLayoutStatus);
        mImageViewRecenter = (ImageView)view.findViewById(R.id.imageViewRecenter);
        // Recenter taps go to presenter.onViewResumed. The icon of this button is switched by
        // setFollowMode.
        mImageViewRecenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.onViewResumed();
            }
        });

        TabLayout tabLayout = (TabLayout) view.findViewById(R.id.tab_layout);
        tabLayout.setupWithViewPager(mViewPagerItinerary, true);

        viewPagerJourneyDetails = (ViewPager) view.findViewById(R.id.viewpagerJourneyDetails);
        journeyDetailsPagerAdapter = new JourneyDetailsPagerAdapter(getContext(), this);
        viewPagerJourneyDetails.setAdapter(journeyDetailsPagerAdapter);

        slidingTab = (TabLayout) view.findViewById(R.id.sliding_tabs);
        slidingTab.setupWithViewPager(viewPagerJourneyDetails, true);
        // Both tabs need the custom layout before styleTabSelected and styleTabUnselected run,
        // because they read label and disruptionIndicator from it.
        slidingTab.getTabAt(0).setCustomView(R.layout.prejourney_custom_tab);
        slidingTab.getTabAt(1).setCustomView(R.layout.prejourney_custom_tab);
        styleTabSelected(slidingTab.getTabAt(0));
        styleTabUnselected(slidingTab.getTabAt(1));

        // onTabSelected applies the selected style and onTabUnselected the unselected style. onTabReselected does nothing.
        slidingTab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                PreJourneyFragment.this.styleTabSelected(tab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                PreJourneyFragment.this.styleTabUnselected(tab);

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });


        BottomSheetUtils.setupViewPager(viewPagerJourneyDetails);

        initFloatingButtons(view);
        initBottomSheet(view);
        initReservedHook();
    }

    /**
     * Passes the ETAs of one stop of this itinerary to the details adapter.
     */
    @Override
    public void showEtaForItinerary(Itinerary itinerary, List<ETAModel> etaList, String stopId) {
        this.journeyDetailsPagerAdapter.getJourneyDetailAdapter().updateEtaForStop(itinerary, etaList, stopId);
    }

    @Override
    public void updateProgress(int position, int count) {
    }

    /**
     * The departure time goes to the details adapter together with the itinerary it belongs to.
     */
    @Override
    public void showDepartureTime(Itinerary data, Date date) {
        this.journeyDetailsPagerAdapter.getJourneyDetailAdapter().updateArrivalTime(data, date);
    }

    /**
     * true shows the relocate icon and false shows the recenter icon.
     */
    @Override
    public void setFollowMode(boolean isCenterMap) {
        if (isCenterMap) {
            mImageViewRecenter.setImageResource(R.drawable.ic_current_location_relocate);
        } else {
            mImageViewRecenter.setImageResource(R.drawable.ic_map_recenter);
        }
    }

    @Override
    public void onStopDetailsClick(int stopCode, String stopName) {
        mParentListener.onStopSelected(stopCode, stopName);
    }

    @Override
    public void onStreetViewClick(double latitude, double longitude) {
        mParentListener.onLocationSelected(latitude, longitude);
    }

    /**
     * Adds a marker with the start icon. It is tracked in no list, so it ignores the zoom
     * thresholds and no clear method removes it.
     */
    @Override
    public void showDestinationLabel(LatLng position, String label) {
        MarkerOptions originMarkerOptions = new MarkerOptions()
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_map_start))
                .position(position)
                .title(label);

        Marker destinationMarker = markerCollection.addMarker(originMarkerOptions);
        destinationMarker.setTag(new MarkerDescViewData(label));

    }

    /**
     * Adds a marker with the end icon. Like showDestinationLabel, it stays until the map itself is
     * cleared.
     */
    @Override
    public void showStopLabel(LatLng position, String label) {
        MarkerOptions originMarkerOptions = new MarkerOptions()
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_map_end))
                .position(position)
                .title(label);

        Marker originMarker = markerCollection.addMarker(originMarkerOptions);
        originMarker.setTag(new MarkerDescViewData(label));
    }


    /**
     * Reassigns the adapter after setting the pages so the pager rebuilds all its pages, then
     * reattaches the page listener. notifyAll wakes any thread waiting on the adapter's monitor
     * and must be called while holding that monitor.
     */
    @Override
    public void showItineraryPages(List<ItineraryPage> pages) {
        mItineraryPagerAdapter.setPages(pages);
        mItineraryPagerAdapter.resetCurrentPosition();
        mViewPagerItinerary.setAdapter(mItineraryPagerAdapter);
        mItineraryPagerAdapter.attachPageChangeListener((DynamicHeightViewPager)mViewPagerItinerary);
        synchronized (mItineraryPagerAdapter){
            mItineraryPagerAdapter.notifyAll();
        }
    }

    /**
     * Chooses the info window view by tag type and refills the shared view instance. Traffic
     * cameras start with an empty thumbnail. A URL whose path has a file name is then loaded, and
     * the window is redrawn when the bitmap arrives. The file name is the last path segment, so an
     * empty path skips the load. Tags of any other type, or none, return null.
     */
    @Override
    public View getInfoWindow(Marker marker) {
        if (marker.getTag() != null && marker.getTag() instanceof MarkerInfoViewData) {
            Analytic.logEvent(TAG, "GuideMe_TapOnMap_GPS");

            MarkerInfoViewData markerInfo = (MarkerInfoViewData) marker.getTag();
            this.markerInfoView.setInfo(markerInfo.title, markerInfo.description);
            return this.markerInfoView;
        } else if (marker.getTag() != null && marker.getTag() instanceof MarkerDescViewData) {
            Analytic.logEvent(TAG, "GuideMe_TapOnMap_GPS");

            MarkerDescViewData markerInfo = (MarkerDescViewData) marker.getTag();
            markerDescView.setInfo(markerInfo.description);

            return this.markerDescView;
        } else if (marker.getTag() != null && marker.getTag() instanceof MarkerETAInfoViewData) {
            Analytic.logEvent(TAG, "GuideMe_TapOnMap_GPS");

            MarkerETAInfoViewData markerInfo = (MarkerETAInfoViewData) marker.getTag();
            markerETAInfoView.setStopETA(markerInfo.title, markerInfo.description, markerInfo.eta);
            return markerETAInfoView;
        } else if (marker.getTag() != null && marker.getTag() instanceof TrafficCamMarkerInfoViewData) {
            TrafficCamMarkerInfoViewData markerInfo = (TrafficCamMarkerInfoViewData) marker.getTag();
            markerThumbnailView.setTitleInfo(markerInfo.title, markerInfo.description);
            markerThumbnailView.setThumbnail(null);

            String imageName = "";
            if (markerInfo.url != null) {
                Bundle bundle = new Bundle();
                bundle.putString("Link", markerInfo.url);
                Analytic.logEventWithParams(TAG, "GuideMe_TapOnAttachment", bundle);
                try {
                    URI uri = new URI(markerInfo.url);
                    File file = new File(uri.getPath());
                    imageName = file.getName();
                } catch (URISyntaxException exception) {
                    exception.printStackTrace();
                }

                if (!imageName.equals("")) {
                    // Load the thumbnail and redraw the info window once it arrives
                    Glide.with(getContext())
                            .asBitmap()
                            .load(markerInfo.url)
                            .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                            .into(new SimpleTarget<Bitmap>(Integer.MIN_VALUE, Integer.MIN_VALUE) {

                                @Override
                                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                    markerThumbnailView.setThumbnail(resource);
                                    // The captured marker is redrawn only if its window is still
                                    // open when the image arrives, so a window that was closed is
                                    // not reopened.
                                    if (marker.isInfoWindowShown()) {
                                        marker.hideInfoWindow();
                                        marker.showInfoWindow();
                                    }
                                }
                            });

                } else {
                    markerThumbnailView.setThumbnail(null);
                }
            } else {
                markerThumbnailView.setThumbnail(null);
            }
            return markerThumbnailView;
        }
        return null;
    }

    @Override
    public void onCameraMove() {

    }

    /**
     * Forwards the itinerary id to the host as a preference selection.
     */
    @Override
    public void showHeader(String itineraryId) {
        this.mParentListener.onPreferenceSelected(itineraryId);
    }

    /**
     * Adds two markers at one position. The colour stop dot goes first and is untracked, so it
     * stays visible at every zoom. The mode icon is tracked in mTransitStopMarkers, tagged with
     * the stop id for the ETA methods, and hidden at zoom 12 or below.
     */
    @Override
    public void showVehicleMarker(LatLng position, int color, ModeOfTransport modeOfTransport, String title, String description, String stopId) {
        Bitmap walkBitmap = BitmapUtils.getModeMarkerBitmap(getContext(), modeOfTransport);
        MarkerOptions markerOptions = new MarkerOptions()
                .icon(BitmapDescriptorFactory.fromBitmap(walkBitmap))
                .position(position)
                .title(description)
                .anchor(0.5f, 0.85f);

        MarkerOptions colorMarkerOptions = new MarkerOptions()
                .icon(BitmapDescriptorFactory.fromBitmap(BitmapUtils.createStopBitmap(getResources(), color)))
                .position(position);

        markerCollection.addMarker(colorMarkerOptions);
        Marker marker = markerCollection.addMarker(markerOptions);

        marker.setTag(new MarkerInfoViewData(title, description, stopId));

        mTransitStopMarkers.add(marker);
    }

    /**
     * Toggles the info window itself. Returning true tells Google Maps the click was handled, so
     * it does not apply its default centring and window behaviour.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        if (marker.isInfoWindowShown()) {
            marker.hideInfoWindow();
        } else {
            marker.showInfoWindow();
        }
        return true;
    }

    /**
     * Only user gestures release the presenter's resources. Camera moves made by code, such as
     * fitting the route, leave them in place.
     */
    @Override
    public void onCameraMoveStarted(int reason) {

        if (reason == GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE) {
            mPresenter.releaseResources();
        }
    }


    /**
     * Delegates to GoogleMapHelper.createConnectingPolyline with the two end points. This method
     * makes no camera call itself.
     */
    @Override
    public void fitRouteBounds(LatLng origin, LatLng destination) {
        GoogleMapHelper.createConnectingPolyline(map, getContext(), origin, destination);
    }
}
