/*
 * Shows one public transport route, chosen by its parcelled route and an optional pattern id, as a
 * map with a sliding panel listing its stops. On view creation the route's patterns are fetched on
 * a background scheduler and handled on the main thread; they fill a spinner, and picking a
 * pattern runs showPattern, populateStops and drawRouteOnMap. The map arrives asynchronously
 * through onMapReady, which also calls drawRouteOnMap, so the route is drawn by whichever of the
 * two paths finishes last. Small dot markers for intermediate stops are added or removed as the
 * camera zoom crosses a cut-off. Tapping a stop row or a stop marker's info window reports the
 * stop to the hosting activity's StopRouteListener.
 */
package com.garnelor.manjago.publictransport;

import android.content.Context;
import android.graphics.Rect;
import android.location.Location;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.maps.android.collections.MarkerManager;
import com.garnelor.manjago.Analytic;
import com.garnelor.manjago.R;
import com.garnelor.manjago.UserSession;
import com.garnelor.manjago.base.BaseFragment;
import com.garnelor.manjago.favourite.StopRouteListener;
import com.garnelor.manjago.manjagomapview.google.GoogleMapHelper;
import com.garnelor.manjago.manjagomapview.view.MarkerStopDetailedView;
import com.garnelor.manjago.messaging.repository.OTPWSRespository;
import com.garnelor.manjago.placesearch.model.TransportStopType;
import com.garnelor.manjago.placesearch.model.otp.Pattern;
import com.garnelor.manjago.placesearch.model.otp.PatternList;
import com.garnelor.manjago.placesearch.model.otp.PatternShort;
import com.garnelor.manjago.publictransport.model.RouteModel;
import com.garnelor.manjago.publictransport.model.StopModel;
import com.garnelor.manjago.utils.BitmapUtils;
import com.garnelor.manjago.utils.MiscUtils;
import com.garnelor.manjago.utils.TransportModeUtils;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The fragment is its own map-ready callback, camera-idle listener, marker-click listener,
 * info-window adapter and info-window-click listener, so all map interaction ends up in the
 * methods below.
 */
public class RouteFragment
        extends BaseFragment
        implements OnMapReadyCallback,
        GoogleMap.OnCameraIdleListener,
        GoogleMap.OnMarkerClickListener,
        GoogleMap.InfoWindowAdapter,
        GoogleMap.OnInfoWindowClickListener {

    /**
     * Count of grey rows shown in the stop list until the first pattern's stops replace them.
     */
    private static final int NUMBER_OF_PLACEHOLDER_ROWS = 5;
    /**
     * Zoom level at or above which the intermediate-stop dot markers are shown; onMapReady also
     * moves the camera to exactly this zoom.
     */
    private static double ZOOM_LEVEL_CUT_OFF = 12;
    private CompositeDisposable disposeBags;
    private StopRouteListener mListener;
    /**
     * Patterns kept with a non-null id; it stays set after the view is destroyed, so a recreated
     * view reuses it instead of fetching again.
     */
    private ArrayList<PatternViewModel> mPatterns;
    private RouteModel mRouteViewModel;

    private LinearLayout mLayoutRouteList;
    private LinearLayout mStopsPlaceHolderHeader;
    private TextView mTextViewRoute;

    /**
     * Map, map layout
     */

    private MarkerStopDetailedView markerStopDetailedView;
    private LinearLayout mLayoutHeaderRouteList;
    private Spinner mSpinnerPattern1;
    private PatternArrayAdapter mPatternDataAdapter;
    private SupportMapFragment mMapFragment;
    private RelativeLayout mLayoutMap;
    private ViewGroup mInvisibleRelativeLayout;
    private ScrollView mScrollView;
    private Toolbar mToolbar;
    private SlidingUpPanelLayout mSlidingPanelLayout;
    private int mSlidingPanelHeight;
    private int mSlidingPanelWidth;

    /**
     * Routes, markers
     *
     */
    private Marker mStartBusstopMarker;
    private Marker mEndBusstopMarker;
    private ArrayList<LatLng> mPath;
    /**
     * Starts at 0, so the first onZoomChanged at zoom 12 or more counts as crossing the cut-off
     * upward and adds the dots.
     */
    private double mPreviousZoomLevel;
    /**
     * Marker options for every stop of the selected pattern except the first and last, rebuilt on
     * each drawRouteOnMap; dots are created from these entries only when zoomed in.
     */
    private HashMap<StopModel, MarkerOptions> mDotMarkerOptionsList = new HashMap<>();
    /**
     * Markers currently on the map for the dot options; removeDotMarkers empties it so dots are
     * never added twice.
     */
    private ArrayList<Marker> mDotMarkerList = new ArrayList<>();
    private String mPatternId = "";


    public RouteFragment() {
    }

    /**
     * Creates one marker per dot option in markerCollection, tags each with its StopModel so the
     * info window and click handlers can find the stop, then runs the re-tag pass below. It
     * returns without changes when no pattern or no stop list is selected.
     */
    private void addDotMarkers() {
        PatternViewModel selectedPattern = (PatternViewModel) mSpinnerPattern1.getSelectedItem();
        if (selectedPattern == null || selectedPattern.Stops == null) {
            return;
        }

        // Clearing first keeps mDotMarkerList holding only the markers of the current pattern even
        // when the method runs twice in a row.
        removeDotMarkers();
        for (Map.Entry<StopModel, MarkerOptions> markerOpt : mDotMarkerOptionsList.entrySet()) {
            Marker busstopMarker = markerCollection.addMarker(markerOpt.getValue());
            busstopMarker.setTag(markerOpt.getKey());
            mDotMarkerList.add(busstopMarker);
        }

        for (int i = 0; i < mDotMarkerList.size(); i++) {
            Marker marker = mDotMarkerList.get(i);
            if (marker != null) {
                // Re-tag the marker with the pattern stop whose id matches the marker id
                StopModel btm = null;
                for (int j = 0; j < selectedPattern.Stops.size(); j++) {
                    if (!selectedPattern.Stops.get(j).Id.equalsIgnoreCase(marker.getId())) {
                        continue;
                    }
                    btm = selectedPattern.Stops.get(j);
                    break;
                }

                if (btm != null) {
                    marker.setTag(btm);
                }
            }
        }
    }

    /**
     * Fills mLayoutRouteList with NUMBER_OF_PLACEHOLDER_ROWS inflated rows; it must run after
     * mLayoutRouteList is found, and populateStops later removes these rows.
     */
    private void addPlaceholderRows() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < NUMBER_OF_PLACEHOLDER_ROWS; i++) {
            LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.route_placeholder, null, false);
            mLayoutRouteList.addView(layout);
        }
    }

    /**
     * Reads the camera zoom and acts only when it moved across the cut-off. For example, going
     * from 11 to 13 adds dots and going from 13 to 10 removes them, while a move from 13 to 14
     * changes nothing but the stored level.
     */
    private void onZoomChanged() {
        double zoomLevel = this.map.getCameraPosition().zoom;

        /**
         * If zoom level has changed
         */
        if (zoomLevel != mPreviousZoomLevel) {

            if (zoomLevel >= ZOOM_LEVEL_CUT_OFF && this.mPreviousZoomLevel < ZOOM_LEVEL_CUT_OFF) {
                addDotMarkers();
            } else if (zoomLevel < ZOOM_LEVEL_CUT_OFF && this.mPreviousZoomLevel >= ZOOM_LEVEL_CUT_OFF) {
                removeDotMarkers();
            }

            // Storing the level even when no threshold was crossed is what lets the next call tell
            // which direction the zoom moved.
            this.mPreviousZoomLevel = zoomLevel;
        }
    }

    /**
     * Builds the fragment with its arguments; the keys "route" and "patternId" must match the ones
     * onCreate reads.
     */
    public static RouteFragment newInstance(RouteModel viewModel, String patternId) {
        RouteFragment fragment = new RouteFragment();
        Bundle args = new Bundle();
        args.putParcelable("route", viewModel);
        args.putString("patternId", patternId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Converts the fetched list into view models and refreshes the spinner; it runs on the main
     * thread because of the observeOn scheduler used in onViewCreated.
     */
    private void onPatternsLoaded(@NonNull PatternList response) throws Exception {
        mPatterns = new ArrayList<>();
        for (int i = 0; i < response.size(); i++) {
            // Entries without an id are dropped, so updatePatternSpinner can call Id.equals on
            // every pattern without a null check.
            if (response.get(i).id != null) {
                mPatterns.add(new PatternViewModel(response.get(i)));
            }
        }

        updatePatternSpinner();
    }

    /**
     * Error handler of the pattern request: the failure is only recorded in Crashlytics, so the
     * placeholder rows stay visible.
     */
    private static void logError(Throwable e) throws Exception {
        FirebaseCrashlytics.getInstance().recordException(e);
    }

    /**
     * mListener is the host activity, cast in onAttach.
     */
    private void notifyStopSelected(StopModel busStop) {
        mListener.onStopSelected(busStop);
    }

    /**
     * Replaces the placeholder rows with one clickable node view per stop, shows the route header
     * in place of the placeholder header, then draws the pattern on the map.
     */
    private void populateStops(final List<StopModel> stops) {
        mLayoutRouteList.removeAllViews();
        mTextViewRoute.setVisibility(View.VISIBLE);
        mStopsPlaceHolderHeader.setVisibility(View.GONE);
        int n = 1;
        for (StopModel stop : stops) {
            RouteStopNodeView view = new RouteStopNodeView(getContext());
            // Only subway, LRT and bus set a stop type; any other mode leaves the node view's own
            // default.
            if (mRouteViewModel.ModeOfTransport == ModeOfTransport.SUBWAY) {
                view.setStopType(TransportStopType.SUBWAY);
            } else if (mRouteViewModel.ModeOfTransport == ModeOfTransport.LRT) {
                view.setStopType(TransportStopType.LRT);
            } else if (mRouteViewModel.ModeOfTransport == ModeOfTransport.BUS) {
                view.setStopType(TransportStopType.BUS);
            }

            // The counter n is 1-based: the first stop is START, the last is END, the rest NORMAL;
            // with a single stop it gets START, because that test comes first.
            if (n == 1) {
                view.setNodeType(RouteStopNodeView.NODE_TYPE.START);
            } else if (n == stops.size()) {
                view.setNodeType(RouteStopNodeView.NODE_TYPE.END);
            } else {
                view.setNodeType(RouteStopNodeView.NODE_TYPE.NORMAL);
            }

            view.setStopName(stop.Name);
            view.setStopID(stop.getCodeForDisplay());
            view.setTag(stop);
            // The stop is read back from the view's tag at click time, so every row shares the
            // same kind of listener.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StopModel stop = (StopModel) v.getTag();
                    if (stop != null) {
                        notifyStopSelected(stop);
                    }
                }
            });
            n++;
            mLayoutRouteList.addView(view);
        }

        // If the map is not ready yet this call returns early and onMapReady draws the route
        // later.
        drawRouteOnMap();
    }

    /**
     * A pattern built from a PatternShort has no stops, so selecting it leaves the list and the
     * map unchanged.
     */
    private void showPattern(final PatternViewModel patternViewModel) {
        if (patternViewModel.Stops != null) {
            showStops(patternViewModel.Stops);
        }
    }

    /**
     * Reloads the adapter with mPatterns and selects the pattern whose id equals mPatternId, or
     * the first pattern when none match. The adapter and the selection listener are attached only
     * once, so calling this again on view recreation does not stack listeners.
     */
    private void updatePatternSpinner() {
        mPatternDataAdapter.clear();
        mPatternDataAdapter.addAll(mPatterns);

        // If several patterns shared the id, the loop keeps the last match.
        int selectedIndex = 0;
        for (int i = 0; i < mPatterns.size(); i++) {
            if (mPatterns.get(i).Id.equals(mPatternId)) {
                selectedIndex = i;
            }
        }

        if (mSpinnerPattern1.getAdapter() == null) {
            mSpinnerPattern1.setAdapter(mPatternDataAdapter);
        }

        mPatternDataAdapter.notifyDataSetChanged();

        if (mSpinnerPattern1.getOnItemSelectedListener() == null) {
            AdapterView.OnItemSelectedListener onItemSelectedListener = new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(final AdapterView<?> parent, View view, int position, long id) {
                    Analytic.logEvent(getFragmentName(), "ServiceDetails_PullDown_OptionSelected");

                    // The selected item goes through selectPattern, then showPattern,
                    // populateStops and drawRouteOnMap, which all read the spinner's selected
                    // item.
                    PatternViewModel model = (PatternViewModel) parent.getAdapter().getItem(position);
                    selectPattern(RouteFragment.this, model);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            };

            mSpinnerPattern1.setOnItemSelectedListener(onItemSelectedListener);
        }

        // Changing the selection is what leads the listener above to show the chosen pattern's
        // stops and route.
        mSpinnerPattern1.setSelection(selectedIndex);
    }

    /**
     * Kept as a separate step between showPattern and populateStops; it adds no logic of its own.
     */
    private void showStops(final List<StopModel> stops) {
        populateStops(stops);
    }


    /**
     * Map routes
     */

    private void drawRouteOnMap() {
        // Returns while onMapReady has not run yet; drawRouteOnMap is called again from
        // onMapReady.
        if (this.map == null) {
            return;
        }
        this.map.clear();
        this.mPreviousZoomLevel = 0;

        // The pattern is always taken from the spinner, not passed in, so the map matches the
        // current selection.
        PatternViewModel selectedPattern = (PatternViewModel) mSpinnerPattern1.getSelectedItem();
        if (selectedPattern == null || selectedPattern.Stops == null) {
            return;
        }

        // Path holds an encoded polyline that is decoded into the points used both for the drawn
        // line and for fitting the camera.
        mPath = GoogleMapHelper.decodePolyline(selectedPattern.Path);

        // A route's own Color_2 wins; otherwise the color comes from the transport mode. The same
        // color is used for the line and the dot icons.
        int color;
        if (mRouteViewModel.Colour == null) {
            color = TransportModeUtils.getModeColor(getContext(), mRouteViewModel.ModeOfTransport);
        } else {
            color = mRouteViewModel.Colour;
        }

        List<MarkerOptions> optionsList = new ArrayList<>();
        mDotMarkerOptionsList.clear();
        int n = 1;

        StopModel startStop = null;
        StopModel endStop = null;
        // Walks the stops backwards with a 1-based counter n. With 5 stops, i=4 gives n=1 and
        // becomes endStop, i=0 gives n=5 and becomes startStop, and i=3, 2 and 1 become dot
        // options.
        for (int i = selectedPattern.Stops.size() - 1; i >= 0; i--) {
            StopModel busstop = selectedPattern.Stops.get(i);
            LatLng position = new LatLng(busstop.Lat, busstop.Lon);

            if (n == 1) {
                endStop = busstop;
            } else if (n == selectedPattern.Stops.size()) {
                startStop = busstop;
            } else {
                MarkerOptions markerOptions = new MarkerOptions()
                        .icon(BitmapDescriptorFactory.fromBitmap(BitmapUtils.getIconBitmap(getResources(), color)))
                        .position(position);
                mDotMarkerOptionsList.put(busstop, markerOptions);
            }

            n++;
        }

        // The start and end icons are anchored at 0.5, 0.85, placing a point near the bottom
        // centre of the icon on the stop position.
        optionsList.add(new MarkerOptions()
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_map_start))
                .position(new LatLng(startStop.Lat, startStop.Lon))
                .anchor(0.5f, 0.85f)
        );
        optionsList.add(new MarkerOptions()
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_map_end))
                .position(new LatLng(endStop.Lat, endStop.Lon))
                .anchor(0.5f, 0.85f)
        );

        // The polyline is created empty and its points are set afterwards from mPath; no line is
        // drawn when the path could not be decoded.
        PolylineOptions polylineOptions = new PolylineOptions().color(color);

        if (polylineOptions != null && mPath != null) {
            Polyline line = this.map.addPolyline(polylineOptions);
            line.setPoints(mPath);
        }

        // optionsList holds the start marker then the end marker, so index 0 is start and the last
        // index is end below.
        List<Marker> markers = new ArrayList<>();
        for (MarkerOptions options : optionsList) {
            markers.add(this.markerCollection.addMarker(options));
        }

        // The start and end markers are tagged with the pattern's first and last stops, which are
        // the same stops used above to place them.
        StopModel startBusStop = selectedPattern.Stops.get(0);
        mStartBusstopMarker = markers.get(0);
        mStartBusstopMarker.setTag(startBusStop);

        StopModel endBusStop = selectedPattern.Stops.get(selectedPattern.Stops.size() - 1);
        mEndBusstopMarker = markers.get(markers.size() - 1);
        mEndBusstopMarker.setTag(endBusStop);

        // Re-checks the zoom so dots appear at once if the camera is already past the cut-off,
        // then frames the whole path.
        onZoomChanged();
        fitBoundsToPath();
    }

    /**
     * Takes every dot marker off the map and clears the list; the dot options stay so
     * addDotMarkers can rebuild them.
     */
    private void removeDotMarkers() {
        for (Marker marker : mDotMarkerList) {
            marker.remove();
        }
        mDotMarkerList.clear();
    }

    /**
     * Sets map padding so the route is framed in the area not covered by the sliding panel, then
     * fits the camera to mPath with a 50 dp margin. Any exception is recorded in Crashlytics
     * instead of being thrown, since this also runs from panel callbacks.
     */
    private void fitBoundsToPath() {
        if (mPath == null) {
            return;
        }

        try {
            Rect padding = new Rect();
            // When anchored, the panel covers more of the map and the parallax offset shifts it.
            // For example, with a panel height of 1000, a scroll view y of 200 and an offset of
            // -300, the bottom padding is 500 and the top padding is 300.
            if (mSlidingPanelLayout.getPanelState() == SlidingUpPanelLayout.PanelState.ANCHORED) {
                int panelHeight = mSlidingPanelHeight - (int) mScrollView.getY() + mSlidingPanelLayout.getCurrentParallaxOffset();
                padding.top = mSlidingPanelLayout.getCurrentParallaxOffset() * -1;
                padding.bottom = panelHeight;
            } else {
                padding.bottom = mSlidingPanelHeight - (int) mScrollView.getY();
            }

            // An extra 8 dp on each side keeps the markers away from the padded edges; top is
            // reduced because its value was set as a negated offset.
            padding.top -= BitmapUtils.dpToPixels(8, getContext());
            padding.bottom += BitmapUtils.dpToPixels(8, getContext());
            padding.left = BitmapUtils.dpToPixels(8, getContext());
            padding.right = BitmapUtils.dpToPixels(8, getContext());

            this.map.setPadding(padding.left, padding.top, padding.right, padding.bottom);
            // Fitting changes the zoom, so onZoomChanged runs right after to add or remove dots
            // for the new level.
            GoogleMapHelper.fitBounds(this.map, mPath, BitmapUtils.dpToPixels(50, getContext()), true);
            onZoomChanged();
        } catch (Exception ex) {
            FirebaseCrashlytics.getInstance().recordException(ex);
        }
    }

    /**
     * Creates the map child fragment in onCreate and asks for the map asynchronously, so
     * onMapReady can arrive after the view is set up.
     */
    private void addMapFragment() {
        mMapFragment = SupportMapFragment.newInstance();
        mMapFragment.getMapAsync(this);
        getChildFragmentManager().beginTransaction()
                .add(R.id.viewMap, mMapFragment)
                .commitNow();
    }

    /**
     * Configures the sliding panel from screen size minus the header, action bar and status bar,
     * anchors it at 60 percent and starts it anchored. The header must already be measured, which
     * onViewCreated does before calling this.
     */
    private void setupSlidingPanel(View view) {
        // Find SlidingUpPanelLayout
        mSlidingPanelLayout = view.findViewById(R.id.sliding_layout);
        // For example, 2000 px of screen height minus a 300 px header, a 150 px action bar and a
        // 70 px status bar leaves 1480 px, and the parallax offset becomes 888.
        mSlidingPanelHeight = MiscUtils.getDisplayMetrics2(getContext()).heightPixels
                - mLayoutHeaderRouteList.getMeasuredHeight()
                - MiscUtils.getActionBarHeight(getContext())
                - MiscUtils.getStatusBarHeight(getResources());
        mSlidingPanelWidth = MiscUtils.getDisplayMetrics2(getContext()).widthPixels;
        mSlidingPanelLayout.setParallaxOffset((int) (((float) mSlidingPanelHeight) * 0.6F));
        mSlidingPanelLayout.setAnchorPoint(0.6f);
        mSlidingPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.ANCHORED);
        // Two of the panel callbacks show or hide the transparent overlay and both refit the map,
        // so the route stays framed whenever the panel settles.
        mSlidingPanelLayout.setPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {
            }

            @Override
            public void onPanelAnchored(View panel) {
                getInvisibleLayout(RouteFragment.this).setVisibility(View.VISIBLE);
                refitMap(RouteFragment.this);
            }

            @Override
            public void onPanelHidden(View panel) {
            }

            @Override
            public void onPanelExpanded(View panel) {
            }

            @Override
            public void onPanelCollapsed(View panel) {
                getInvisibleLayout(RouteFragment.this).setVisibility(View.GONE);
                refitMap(RouteFragment.this);
            }
        });
    }

    /**
     * The host activity must implement StopRouteListener; otherwise attaching fails with a
     * ClassCastException that names the fragment class.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        try {
            this.mListener = (StopRouteListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement " + getClass().getName() + ".Listener");
        }
    }


    /**
     * Reads the route and the wanted pattern id from the arguments set by newInstance and prepares
     * the spinner adapter, the info-window view and the map fragment before any view exists.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(false);

        Bundle args = getArguments();
        // The route must be present, since the toolbar title, the stop types and the map colors
        // all read it without null checks.
        mRouteViewModel = args.getParcelable("route");
        mPatternId = args.getString("patternId", "");

        this.disposeBags = new CompositeDisposable();
        mPatternDataAdapter = new PatternArrayAdapter(getContext(), R.layout.route_pattern_spinner_item);
        mPatternDataAdapter.setDropDownViewResource(R.layout.route_pattern_spinner_dropdown_item);
        markerStopDetailedView = new MarkerStopDetailedView(getContext());
        addMapFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_route, container, false);
    }

    /**
     * Disposing the bag ends any pattern request still running when the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        this.disposeBags.dispose();
    }

    @Override
    public void onPause() {
        super.onPause();
        this.disposeBags.clear();
    }


    /**
     * The title is set again on resume, as well as in onViewCreated, so it shows the route name
     * and agency after the fragment comes back.
     */
    @Override
    public void onResume() {
        super.onResume();
        this.mToolbar.setTitle(mRouteViewModel.Route + " (" + mRouteViewModel.Agency + ")");
        if (mPatterns == null && this.disposeBags.size() == 0) {
            this.disposeBags.add(OTPWSRespository.getInstance().getPatternList(mRouteViewModel.cityId, mRouteViewModel.Id, false)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(response -> onPatternsLoaded(response), e -> logError(e)));
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Finds and configures the views in a fixed order: toolbar, header measured against the screen
     * width, mode icon, operator text, spinner, then patterns, sliding panel, list container,
     * overlay and placeholders.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        DisplayMetrics displaymetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

        this.mToolbar = view.findViewById(R.id.toolbar);

        ((AppCompatActivity) getActivity()).setSupportActionBar(this.mToolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(true);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        applyToolbarTheme(this.mToolbar, FragmentCategory.LUGO);

        mToolbar.setTitle(mRouteViewModel.Route + " (" + mRouteViewModel.Agency + ")");

        mScrollView = view.findViewById(R.id.scrollViewBusStop);
        mLayoutHeaderRouteList = view.findViewById(R.id.layout_route_header_list);
        // Measuring here gives the header a height before layout, which setupSlidingPanel
        // subtracts when sizing the panel.
        mLayoutHeaderRouteList.measure(View.MeasureSpec.makeMeasureSpec(displaymetrics.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        ModeIconView modeIconView = mLayoutHeaderRouteList.findViewById(R.id.modeIconView);
        modeIconView.setHeight(modeIconView.getLayoutParams().height);
        modeIconView.setModeOfTransport(mRouteViewModel.ModeOfTransport);
        // Only rail modes use the route's own color on the icon; other modes pass null.
        if (TransportModeUtils.isRailMode(mRouteViewModel.ModeOfTransport) && mRouteViewModel.Colour != null) {
            modeIconView.setColor(mRouteViewModel.Colour);
        } else {
            modeIconView.setColor(null);
        }
        modeIconView.setText(mRouteViewModel.Route);

        TextView textViewOperator = mLayoutHeaderRouteList.findViewById(R.id.textViewOperator);
        String operatorStr = String.format(getString(R.string.fragment_route_operator), mRouteViewModel.Agency);
        textViewOperator.setText(operatorStr);

        mSpinnerPattern1 = mLayoutHeaderRouteList.findViewById(R.id.spinnerPattern);
        // Logs a pull-down event on finger up; returning false lets the spinner still open
        // normally.
        mSpinnerPattern1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    Analytic.logEvent(getFragmentName(), "ServiceDetails_PullDown");
                }

                return false;
            }
        });

        // Patterns are fetched only once per fragment instance; on view recreation the kept list
        // just refills the new spinner.
        if (mPatterns == null) {
            final Disposable disposable = OTPWSRespository.getInstance().getPatternList(mRouteViewModel.cityId, mRouteViewModel.Id, false)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(response -> onPatternsLoaded(response), e -> logError(e));
            this.disposeBags.add(disposable);
        } else {
            updatePatternSpinner();
        }

        setupSlidingPanel(view);

        // Find map view layout
        mLayoutMap = view.findViewById(R.id.viewMap);
        mLayoutRouteList = view.findViewById(R.id.layout_routeList);

        // Find invisible layout of sliding panel
        this.mInvisibleRelativeLayout = view.findViewById(R.id.viewInVisible);

        // Tapping the transparent overlay collapses the panel.
        this.mInvisibleRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getSlidingPanelLayout(RouteFragment.this).setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            }
        });

        // mLayoutRouteList is found just above, which this call depends on.
        addPlaceholderRows();

        mStopsPlaceHolderHeader = view.findViewById(R.id.stopsHeaderPlaceHolder);
        mTextViewRoute = view.findViewById(R.id.textViewRoute);
        // The route header stays hidden until populateStops shows it along with the real stops.
        mTextViewRoute.setVisibility(View.GONE);
    }

    /**
     * Handle map
     */
    GoogleMap map = null;
    MarkerManager markerManager;
    MarkerManager.Collection markerCollection;


    /**
     * Every camera stop re-checks the zoom threshold, so user zooming also shows or hides the
     * dots.
     */
    @Override
    public void onCameraIdle() {
        onZoomChanged();
    }


    /**
     * Info-window callback that fills the shared MarkerStopDetailedView with the tagged stop;
     * markers without a StopModel tag get null.
     */
    @Override
    public View getInfoWindow(Marker marker) {
        if (marker.getTag() != null && marker.getTag() instanceof StopModel) {
            markerStopDetailedView.setInfo((StopModel) marker.getTag());
            return markerStopDetailedView;
        }

        return null;
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }

    /**
     * Toggles the info window for stop markers; returning true for every marker consumes the
     * click, so the map's default click behaviour does not run.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        if (marker.getTag() != null && marker.getTag() instanceof StopModel) {
            if (marker.isInfoWindowShown()) {
                marker.hideInfoWindow();
            } else {
                marker.showInfoWindow();
            }
        }

        return true;
    }

    /**
     * Opening a stop from its info window uses the same listener path as tapping a stop row.
     */
    @Override
    public void onInfoWindowClick(Marker marker) {
        if (marker.getTag() != null && marker.getTag() instanceof StopModel) {
            notifyStopSelected((StopModel) marker.getTag());
        }
    }

    @Override
    public String getFragmentName() {
        return "PreferenceRouteViewModel";
    }

    /**
     * Stores the map, creates the marker collection used for all stop markers and registers this
     * fragment's listeners on it. It then centres the camera on the best known location and draws
     * the route; it relies on the panel and overlay views found in onViewCreated.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.map = googleMap;
        this.markerManager = new MarkerManager(googleMap);
        this.markerCollection = this.markerManager.newCollection();

        markerCollection.setInfoWindowAdapter(this);
        markerCollection.setOnMarkerClickListener(this);

        map.setOnCameraIdleListener(this);
        markerCollection.setOnInfoWindowClickListener(this);

        // Move initial point to user location if user location is known
        // Otherwise user last location by app
        if (mSlidingPanelLayout.getPanelState() == SlidingUpPanelLayout.PanelState.COLLAPSED) {
            // The overlay is only wanted while the panel covers the map, so it is hidden when the
            // panel starts collapsed.
            mInvisibleRelativeLayout.setVisibility(View.GONE);
        }

        // Falls back to the last location kept in UserSession, copied into an android Location,
        // when the current one is unknown.
        Location location = getLocation();
        if (location == null) {
            com.garnelor.manjago.placesearch.model.Location lastLocation = UserSession.getInstance().getLastLocation();
            if (lastLocation != null) {
                location = new Location("");
                location.setLatitude(lastLocation.getLatitude());
                location.setLongitude(lastLocation.getLongitude());
            }
        }

        if (location != null) {
            // The camera starts at zoom 12; drawRouteOnMap right after then fits the camera to the
            // route when a pattern is loaded.
            GoogleMapHelper.moveCameraToZoom(this.map, new LatLng(location.getLatitude(), location.getLongitude()), 12.0f);
        }

        drawRouteOnMap();
    }

    /**
     * Static accessors used by the anonymous listeners to reach private state and methods of a
     * given fragment.
     */
    static ViewGroup getInvisibleLayout(RouteFragment routeFragment) {
        return routeFragment.mInvisibleRelativeLayout;
    }

    static SlidingUpPanelLayout getSlidingPanelLayout(RouteFragment routeFragment) {
        return routeFragment.mSlidingPanelLayout;
    }

    @SuppressWarnings("unused")
    static void openStop(RouteFragment routeFragment, StopModel stop) {
        routeFragment.notifyStopSelected(stop);
    }

    static void selectPattern(RouteFragment routeFragment, PatternViewModel pattern) {
        routeFragment.showPattern(pattern);
    }

    static void refitMap(RouteFragment routeFragment) {
        routeFragment.fitBoundsToPath();
    }


    /**
     * Spinner adapter that inflates a fresh row each time and shows the "towards" text followed by
     * the pattern description, in both the closed view and the drop-down list.
     */
    public static class PatternArrayAdapter extends ArrayAdapter<PatternViewModel> {
        private final LayoutInflater inflator;
        private Context mContext;
        private int mResourceId;

        public PatternArrayAdapter(@NonNull Context context, int resourceId) {
            super(context, resourceId);
            mContext = context;
            mResourceId = resourceId;
            inflator = LayoutInflater.from(context);
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            View view = inflator.inflate(R.layout.route_pattern_spinner_dropdown_item, parent, false);
            TextView textViewItem = view.findViewById(R.id.textViewSpinnerItem);
            textViewItem.setText(mContext.getString(R.string.fragment_route_towards) + " " + ((PatternViewModel) getItem(position)).Description);

            return view;
        }

        @NonNull
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = inflator.inflate(mResourceId, parent, false);
            TextView textViewItem = view.findViewById(R.id.textViewSpinnerItem);
            textViewItem.setText(mContext.getString(R.string.fragment_route_towards) + " " + ((PatternViewModel) getItem(position)).Description);

            return view;
        }
    }

    /**
     * Parcelable view model of one pattern: id, description, encoded path and its stops as
     * StopModel objects.
     */
    public static class PatternViewModel implements Parcelable {
        public static final Parcelable.Creator<PatternViewModel> CREATOR = new Parcelable.Creator<PatternViewModel>() {
            @Override
            public PatternViewModel createFromParcel(Parcel source) {
                return new PatternViewModel(source);
            }

            @Override
            public PatternViewModel[] newArray(int size) {
                return new PatternViewModel[size];
            }
        };
        public String Id;
        public String Description;
        public String Path;
        public List<StopModel> Stops;

        /**
         * Stops stays null when the source pattern has none, which showPattern and drawRouteOnMap
         * treat as nothing to show.
         */
        public PatternViewModel(Pattern pattern) {
            this.Id = pattern.id;
            this.Description = pattern.desc;
            this.Path = pattern.path;

            if (pattern.stops != null) {
                this.Stops = new ArrayList<>();
                for (int i = 0; i < pattern.stops.size(); i++) {
                    this.Stops.add(new StopModel(pattern.stops.get(i)));
                }
            }
        }

        /**
         * Builds a pattern with only id and description; Path and Stops stay null.
         */
        public PatternViewModel(PatternShort patternShort) {
            this.Id = patternShort.id;
            this.Description = patternShort.desc;
        }

        /**
         * Reads fields in the same order writeToParcel writes them; the byte before the list tells
         * whether Stops was null.
         */
        protected PatternViewModel(Parcel in) {
            this.Id = in.readString();
            this.Description = in.readString();
            this.Path = in.readString();

            if (in.readByte() == 0x01) {
                this.Stops = new ArrayList<>();
                in.readList(this.Stops, StopModel.class.getClassLoader());
            } else {
                this.Stops = null;
            }
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public String toString() {
            return Description;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.Id);
            dest.writeString(this.Description);
            dest.writeString(this.Path);

            // A 0 byte marks a null list and 1 marks a list that follows, so null and empty lists
            // keep their difference across parcelling.
            if (Stops == null) {
                dest.writeByte((byte) (0x00));
            } else {
                dest.writeByte((byte) (0x01));
                dest.writeList(this.Stops);
            }
        }
    }
}
