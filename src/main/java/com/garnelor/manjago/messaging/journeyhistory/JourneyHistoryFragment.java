/*
 * Shows one journey from a post message on a map, with a sliding details panel below it.
 * newInstance stores the message as an argument, and onCreate builds a JourneyHistoryPresenter
 * from it. The presenter's loadStartLocation makes showLocation create a map fragment centered on
 * the origin. Once onMapReady receives the map, the presenter's loadRoute feeds showJourneyRoute, which
 * fits the camera, places markers and draws the path. onViewCreated shapes the panel for a point
 * of interest or a start-to-end trip, onResume has the presenter fill in the header and details,
 * and the panel callbacks refit the stored route.
 */
package com.garnelor.manjago.messaging.journeyhistory;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.maps.android.collections.MarkerManager;
import com.garnelor.manjago.R;
import com.garnelor.manjago.base.BaseFragment;
import com.garnelor.manjago.manjagomapview.google.GoogleMapHelper;
import com.garnelor.manjago.messaging.model.Location;
import com.garnelor.manjago.messaging.model.PostMessage;
import com.garnelor.manjago.messaging.viewModel.MessageJourneyType;
import com.garnelor.manjago.utils.BitmapUtils;
import com.garnelor.manjago.utils.MiscUtils;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.util.ArrayList;
import java.util.List;

public class JourneyHistoryFragment extends BaseFragment implements GoogleMap.OnCameraIdleListener,
        GoogleMap.OnMarkerClickListener,
        GoogleMap.InfoWindowAdapter,
        GoogleMap.OnCameraMoveStartedListener,
        GoogleMap.OnCameraMoveListener,
        GoogleMap.OnInfoWindowClickListener,
        OnMapReadyCallback,
        JourneyHistoryContract.View {
    private LinearLayout mHeader;
    private ImageView avatar;
    private TextView title, subtitle, contentText;

    private NestedScrollView mNestedScrollView;

    private TextView textViewDate, textViewTime, textViewDistance, textViewStartTime, textViewEndTime;
    private RelativeLayout startPoint, endPoint;
    private View startTrack, endTrack;
    private TextView textStartPlace, textEndPlace;
    private ImageView imgViewStart, imgViewEnd;

    /**
     * addMarkers fills these: a point-of-interest journey sets only poiMarker, and a trip sets
     * only startMarker and endMarker.
     */
    private Marker startMarker;
    private Marker poiMarker;
    private Marker endMarker;

    private ViewGroup mLayoutMap;

    private SupportMapFragment mMapFragment;
    private SlidingUpPanelLayout mSlidingPanelLayout;
    private JourneyHistoryContract.Presenter mPresenter;
    /**
     * Holds the last list passed to showRoute so the panel callbacks can refit it. It starts
     * empty, so those callbacks do nothing until a route has been shown.
     */
    private ArrayList<LatLng> points;

    /**
     * Set in onViewCreated to 19 for type 0 or 12 for type 1, and left at 0 for any other type.
     * showRoute uses it only when the route has a single point.
     */
    private int zoomLevel;
    /**
     * Screen width in pixels. showRoute takes 2% of it as the left and right map padding.
     */
    private int mSlidingPanelWidth;
    private int mSlidingPanelHeight;

    /**
     * Collects every polyline drawn for the walk: up to two connecting legs plus the decoded path.
     */
    private List<Polyline> mWalkPath = new ArrayList<>();

    /**
     * Null until onMapReady receives the map, which is why addMarkers checks it first.
     */
    GoogleMap map;
    MarkerManager markerManager;
    /**
     * Created in onMapReady before the route loads, because addMarkers adds every marker through this
     * collection.
     */
    MarkerManager.Collection markerCollection;

    /**
     * Starts points as an empty list so the panel callbacks' isEmpty check is valid before any
     * route exists.
     */
    public JourneyHistoryFragment() {
        points = new ArrayList<>();
    }

    /**
     * Joins a route endpoint to the matching end of the decoded path with a geodesic segment in
     * the journey line color. It returns null instead of drawing, and callers skip null.
     */
    private Polyline createLegPolyline(GoogleMap map, LatLng mLastMapPoint, LatLng currentLegStartPoint) {

        // No segment is drawn when the two points are the same place. For example, (1.30, 103.80)
        // and (1.30, 103.81) get a segment, but (1.30, 103.80) and (1.30, 103.80) do not.
        if ((mLastMapPoint.latitude == currentLegStartPoint.latitude) && (mLastMapPoint.longitude == currentLegStartPoint.longitude))
            return null;

        PolylineOptions polylineOptions = new PolylineOptions()
                .geodesic(true)
                .add(mLastMapPoint)
                .add(currentLegStartPoint)
                .color(ContextCompat.getColor(getContext(), R.color.journey_line));

        return map.addPolyline(polylineOptions);
    }

    /**
     * Fits the camera to the given points, with padding chosen by the panel state so the route
     * stays clear of the panel. Needs bindViews to have run, because it reads the panel and scroll
     * views.
     */
    private void showRoute(final ArrayList<LatLng> points) {
        try {
            // Stored first, so the panel callbacks can refit the same points even if the fit below
            // throws.
            this.points = points;
            Rect padding = new Rect();
            // A collapsed panel reserves the bottom: the scroll view's height minus the start and
            // end rows. An expanded panel reserves the top instead.
            if (mSlidingPanelLayout.getPanelState() == SlidingUpPanelLayout.PanelState.COLLAPSED) {
                padding.top = 0;
                padding.bottom = (mNestedScrollView.getHeight() - startPoint.getHeight() - endPoint.getHeight());
            } else {
                // The parallax offset is negated to get the top padding, since it is used here as
                // a positive pixel count.
                padding.top = (mSlidingPanelLayout.getCurrentParallaxOffset() * -1);
                padding.bottom = 0;
            }
            // For example, a 1080-pixel-wide screen gives (int)(1080 * 0.02) = 21 pixels on each
            // side.
            int leftRightPadding = (int) (mSlidingPanelWidth * 0.02);
            padding.right = padding.left = leftRightPadding;
            map.setPadding(padding.left, padding.top, padding.right, padding.bottom);
            // Adds 42dp on top of the map padding set above.
            GoogleMapHelper.fitBounds(map, points, BitmapUtils.dpToPx(42, getContext()), true);

            // A single point gives no area to fit, so the camera is moved to it at the type's
            // zoom: 19 for a point of interest, 12 for a trip.
            if (points.size() == 1) {
                GoogleMapHelper.moveCameraToZoom(map, points.get(0), zoomLevel);
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }

    }

    /**
     * Places the point-of-interest marker at the first point, or start and end markers at the
     * first and last points. Nothing is placed unless the map exists and there are at least two
     * points; loadRoute always supplies two.
     */
    private void addMarkers(boolean hasPOI, ArrayList<LatLng> points) {
        if (map != null && points.size() > 1) {
            if (hasPOI) {
                LatLng start = new LatLng(points.get(0).latitude, points.get(0).longitude);
                MarkerOptions markerOptions = new MarkerOptions()
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_journey_map_poi))
                        .position(start);

                poiMarker = markerCollection.addMarker(markerOptions);
            } else {
                LatLng start = new LatLng(points.get(0).latitude, points.get(0).longitude);
                LatLng end = new LatLng(points.get(points.size() - 1).latitude, points.get(points.size() - 1).longitude);

                MarkerOptions startMarkerOptions = new MarkerOptions()
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_journey_map_start))
                        .position(start);

                startMarker = markerCollection.addMarker(startMarkerOptions);

                MarkerOptions endMarkerOptions = new MarkerOptions()
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_journey_map_end))
                        .position(end);

                endMarker = markerCollection.addMarker(endMarkerOptions);
            }
        }
    }

    /**
     * Draws the encoded polyline between the route's endpoints, then refits the camera to the
     * decoded points.
     */
    private void drawWalkPath(String polyline, ArrayList<LatLng> points) {
        ArrayList<LatLng> polylinePoints = GoogleMapHelper.decodePolyline(polyline);

        // Connecting legs are tried only when the decoded path has points: first route point to
        // first decoded point, and last route point to last decoded point.
        if (!polylinePoints.isEmpty()) {
            Polyline line = createLegPolyline(map, points.get(0), polylinePoints.get(0));

            if (line != null) mWalkPath.add(line);

            line = createLegPolyline(map, points.get(points.size() - 1), polylinePoints.get(polylinePoints.size() - 1));

            if (line != null) mWalkPath.add(line);
        }

        // The decoded path is drawn even when it is empty.
        PolylineOptions polylineOptionsRecord = new PolylineOptions()
                .geodesic(true)
                .addAll(polylinePoints)
                .color(ContextCompat.getColor(getContext(), R.color.journey_line));

        mWalkPath.add(map.addPolyline(polylineOptionsRecord));
        // Replaces the stored points with the decoded ones, so later panel refits follow the drawn
        // path instead of the origin and destination.
        showRoute(polylinePoints);
    }

    /**
     * The message is stored under "DATA", and both onCreate and onViewCreated read it back from
     * there.
     */
    public static JourneyHistoryFragment newInstance(PostMessage m) {
        JourneyHistoryFragment fragment = new JourneyHistoryFragment();
        Bundle args = new Bundle();

        args.putParcelable("DATA", m);
        fragment.setArguments(args);
        return fragment;
    }

    private void bindViews(View rootView) {
        mSlidingPanelLayout = rootView.findViewById(R.id.sliding_layout);
        mNestedScrollView = mSlidingPanelLayout.findViewById(R.id.nestedScrollView);

        mHeader = rootView.findViewById(R.id.layoutHeader);

        avatar = rootView.findViewById(R.id.journeyUserAvatar);
        title = rootView.findViewById(R.id.journeyHeaderTitle);
        subtitle = rootView.findViewById(R.id.journeyHeaderSubtitle);
        contentText = rootView.findViewById(R.id.journeyTextView);

        textViewDate = mSlidingPanelLayout.findViewById(R.id.textViewHistoryDate);
        textViewTime = mSlidingPanelLayout.findViewById(R.id.textViewHistoryTime);
        textViewDistance = mSlidingPanelLayout.findViewById(R.id.textViewHistoryDistance);

        startPoint = mNestedScrollView.findViewById(R.id.startPoint);
        textViewStartTime = startPoint.findViewById(R.id.textViewStartPointTime);
        imgViewStart = startPoint.findViewById(R.id.viewStartIcon).findViewById(R.id.imageViewStartIcon);
        startTrack = startPoint.findViewById(R.id.viewStartIcon).findViewById(R.id.viewStartTrack);
        textStartPlace = startPoint.findViewById(R.id.textStartPlace);

        endPoint = mNestedScrollView.findViewById(R.id.endPoint);
        textViewEndTime = endPoint.findViewById(R.id.textViewEndPointTime);
        imgViewEnd = endPoint.findViewById(R.id.viewEndIcon).findViewById(R.id.imageViewEndIcon);
        endTrack = endPoint.findViewById(R.id.viewEndIcon).findViewById(R.id.viewEndTrack);
        textEndPlace = endPoint.findViewById(R.id.textEndPlace);

        // Both rows start hidden, and onViewCreated shows the ones the journey type needs.
        startPoint.setVisibility(View.GONE);
        endPoint.setVisibility(View.GONE);
    }

    /**
     * The avatar loads asynchronously. It is shown with the bitmap when loading succeeds and
     * hidden when it fails, while the three texts are set at once.
     */
    private void bindHeader(String avatarUrl, String title, String subtitle, String contentText) {
        BitmapUtils.loadImage(avatar, avatarUrl, BitmapUtils.ScaleType.CENTER_CROP, new BitmapUtils.LoadImageListener() {
            @Override
            public void onImageLoaded(Bitmap bitmap) {
                avatar.setVisibility(View.VISIBLE);
                avatar.setImageBitmap(bitmap);
            }

            @Override
            public void onLoadImageFailed() {
                avatar.setVisibility(View.GONE);
            }
        });

        this.title.setText(title);
        this.subtitle.setText(subtitle);
        this.contentText.setText(contentText);
    }

    private void bindTimeInfo(String createDate, String timeRanges, String totalTime) {
        textViewDate.setText(createDate);
        // For example, timeRanges "08:00-08:30" and totalTime "30 min" give "08:00-08:30 (30
        // min)".
        textViewTime.setText(String.format("%1$s (%2$s)", timeRanges, totalTime));
        // The single-point layout hides the distance row, because bindTimeInfo sets no distance.
        mNestedScrollView.findViewById(R.id.distance).setVisibility(View.GONE);
    }

    private void bindStartPoint(String startTime, String origin) {
        textViewStartTime.setText(startTime);
        textStartPlace.setText(origin);
    }

    /**
     * The trip layout fills the same date and time line as bindTimeInfo and also shows the
     * distance.
     */
    private void bindTripInfo(String createDate, String timeRanges, String totalTime, String distance) {
        textViewDate.setText(createDate);
        textViewTime.setText(String.format("%1$s (%2$s)", timeRanges, totalTime));
        textViewDistance.setText(String.format("%1$s", distance));
    }

    private void bindStartAndEndPoints(String startTime, String origin, String endTime, String destination) {
        textViewStartTime.setText(startTime);
        textStartPlace.setText(origin);

        textViewEndTime.setText(endTime);
        textEndPlace.setText(destination);
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
    }

    @Override
    public View getInfoWindow(Marker marker) {
        return null;
    }

    @Override
    public void showLocation(Location pos) {
        // Only the first call builds the map fragment; later calls are ignored because
        // mMapFragment is then set.
        if (mMapFragment == null) {
            CameraPosition.Builder camBuilder = new CameraPosition.Builder();
            camBuilder.target(new LatLng(pos.latitude, pos.longitude));
            // The camera starts on the given location at zoom 10, until showRoute refits it.
            camBuilder.zoom(10);
            GoogleMapOptions options = new GoogleMapOptions();
            options.camera(camBuilder.build());
            mMapFragment = SupportMapFragment.newInstance(options);
            // The map fragment is placed into the viewMap container through the child fragment
            // manager.
            getChildFragmentManager().beginTransaction().replace(R.id.viewMap, mMapFragment).commit();

            // Passing this makes the map arrive in onMapReady.
            mMapFragment.getMapAsync(this);
        }
    }

    @Override
    public String getFragmentName() {
        return "Timeline Journey History";
    }

    @Override
    public void onCameraMove() {

    }

    /**
     * Stores the map and creates the marker collection before asking for the route. That order
     * matters: showJourneyRoute calls addMarkers, which depends on both.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        markerManager = new MarkerManager(map);

        markerCollection = markerManager.newCollection();

        mPresenter.loadRoute();

        // Turns on the device location layer only if the helper finds the permission granted.
        GoogleMapHelper.enableMyLocationIfPermitted(map, getContext());
    }

    /**
     * The flag is true for a point-of-interest journey. showRoute first fits the origin and
     * destination, and then drawWalkPath refits the camera to the decoded path.
     */
    @Override
    public void showJourneyRoute(boolean goldJourney, ArrayList<LatLng> route, String polyline) {
        showRoute(route);

        addMarkers(goldJourney, route);

        drawWalkPath(polyline, route);
    }

    @Override
    public void onCameraIdle() {

    }

    /**
     * The header is always bound. Type 0 fills the date, time and start row, and type 1 also fills
     * the distance and end row. Any other type leaves the detail rows untouched.
     */
    @Override
    public void showJourneyDetails(MessageJourneyHistory jh, String avatarUrl, String title, String subtitle, String contentText) {
        bindHeader(avatarUrl, title, subtitle, contentText);

        if (jh.getType() == 0) {
            bindTimeInfo(jh.getDate(), jh.getTimeRangeString(), jh.getTravelTime());
            bindStartPoint(jh.getStartTime(), jh.getOrigin());
        } else if (jh.getType() == 1) {
            bindTripInfo(jh.getDate(), jh.getTimeRangeString(), jh.getTravelTime(), jh.getDistance());
            bindStartAndEndPoints(jh.getStartTime(), jh.getOrigin(), jh.getEndTime(), jh.getDestination());
        }
    }

    @Override
    public void setPresenter(JourneyHistoryContract.Presenter presenter) {
        mPresenter = presenter;
    }

    /**
     * Requires the "DATA" argument from newInstance. The presenter built here replaces any
     * presenter given through setPresenter. loadStartLocation starts the map creation chain
     * through showLocation.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PostMessage m = getArguments().getParcelable("DATA");
        mPresenter = new JourneyHistoryPresenter(m, this, getContext());
        mPresenter.start();

        mPresenter.loadStartLocation();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_journey_history,
                container, false);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The presenter pushes the header and journey details on every resume, so they are rebound
        // each time the screen returns.
        mPresenter.resume();
    }

    @Override
    public void onStop() {
        super.onStop();
        mPresenter.pause();
    }

    /**
     * Reads the same message again, because the panel sizes and the zoom depend on the type of its
     * first journey.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        PostMessage m = getArguments().getParcelable("DATA");
        super.onViewCreated(view, savedInstanceState);
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowHomeEnabled(true);

        applyToolbarTheme(toolbar, FragmentCategory.LUGO);

        toolbar.setTitle("Journey History");

        // Must run before the type branches below, because they use the bound views.
        bindViews(view);

        // type 0: single point of interest, type 1: trip with start and end
        if (MessageJourneyType.parseType(m.journeys.get(0).type) == 0) {
            // Single-point sizing: the scroll view is at least 132dp, the parallax offset is 132dp
            // and the panel height is 63dp. The start row loses its track line and shows the
            // point-of-interest icon.
            mNestedScrollView.setMinimumHeight(BitmapUtils.dpToPx(132, getContext()));
            mSlidingPanelLayout.setAnchorPoint(1f);

            startPoint.setVisibility(View.VISIBLE);
            startTrack.setVisibility(View.GONE);
            imgViewStart.setImageDrawable(getResources().getDrawable(R.drawable.journey_poi));

            mSlidingPanelLayout.setParallaxOffset(BitmapUtils.dpToPx(132, getContext()));
            mSlidingPanelLayout.setPanelHeight(BitmapUtils.dpToPx(63, getContext()));

            // Close zoom for a single place, used when showRoute gets only one point.
            zoomLevel = 19;
        } else if (MessageJourneyType.parseType(m.journeys.get(0).type) == 1) {
            // Trip sizing: the scroll view is at least 227dp, the parallax offset is 230dp and the
            // panel height is 88dp. Both rows are shown with start and end icons.
            mNestedScrollView.setMinimumHeight(BitmapUtils.dpToPx(227, getContext()));
            mSlidingPanelLayout.setAnchorPoint(1f);

            startPoint.setVisibility(View.VISIBLE);
            endPoint.setVisibility(View.VISIBLE);
            imgViewStart.setImageDrawable(getResources().getDrawable(R.drawable.journey_start));
            imgViewEnd.setImageDrawable(getResources().getDrawable(R.drawable.journey_end));

            mSlidingPanelLayout.setParallaxOffset(BitmapUtils.dpToPx(230, getContext()));
            mSlidingPanelLayout.setPanelHeight(BitmapUtils.dpToPx(88, getContext()));

            zoomLevel = 12;
        }

        mSlidingPanelHeight = MiscUtils.getDisplayMetrics2(getActivity()).heightPixels
                - mHeader.getMeasuredHeight()
                - MiscUtils.getActionBarHeight(getContext())
                - MiscUtils.getStatusBarHeight(getResources());

        mSlidingPanelWidth = MiscUtils.getDisplayMetrics2(getActivity()).widthPixels;

        // The panel starts expanded, so the first showRoute call pads the top by the parallax
        // offset.
        mSlidingPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
        mSlidingPanelLayout.setPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {
            }

            @Override
            public void onPanelCollapsed(View panel) {
                if (!points.isEmpty())
                    showRoute(points);
            }

            @Override
            public void onPanelExpanded(View panel) {
                if (!points.isEmpty())
                    showRoute(points);
            }

            // Refits the stored route with padding for the panel's current state, but only after a
            // route has been shown.
            @Override
            public void onPanelAnchored(View panel) {
                if (!points.isEmpty())
                    showRoute(points);
            }

            // Same refit as above.
            @Override
            public void onPanelHidden(View panel) {
                if (!points.isEmpty())
                    showRoute(points);
            }
        });
    }

    @Override
    public void onCameraMoveStarted(int i) {

    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        return false;
    }
}
