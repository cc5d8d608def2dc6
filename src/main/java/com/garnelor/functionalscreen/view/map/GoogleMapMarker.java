/*
 * Wraps one map marker. It builds Google Maps MarkerOptions from the app's marker options, then
 * either places the marker at once through the fragment's marker collection or hands itself to the
 * fragment for clustering. A placed marker may animate from a stored start position and bearing to
 * its final placement. Later calls act on the live Marker when one exists and otherwise on the
 * stored MarkerOptions, which the cluster renderer copies through getMarkerOptions. The click
 * event string serves as both the id and the live marker's tag.
 */
package com.garnelor.functionalscreen.view.map;

import android.animation.ValueAnimator;

import androidx.annotation.Nullable;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.collections.MarkerManager;
import com.garnelor.functionalscreen.model.Event;
import com.garnelor.functionalscreen.model.InfoWindow;
import com.garnelor.functionalscreen.model.MapMarker;
import com.garnelor.functionalscreen.model.MarkerAnimation;
import com.garnelor.functionalscreen.view.map.model.LatLng;
import com.garnelor.functionalscreen.view.map.view.MarkerInfoView;

import java.util.List;

public class GoogleMapMarker implements MjgMarkerInterface,
        ClusterItem {
    public static final float ANCHOR_U = 0.5f;
    public static final float ANCHOR_V = 1f;
    private GoogleMapFragment mGoogleMapFragment;
    private MarkerOptions mMarkerOptions;
    private MapMarker rawMarkerData;
    /**
     * Stays null for clustered markers and when the fragment returned no collection. Methods that
     * check it fall back to mMarkerOptions.
     */
    private Marker mMarker;
    /**
     * Holds the position given at construction. getPosition and getPosition2 keep reporting it
     * even after setPosition or the animation moves the live marker, while getLatLng reads the
     * live position.
     */
    private LatLng mLatLng;
    private Integer clusterValue;
    /**
     * Set from the click event. Its value at creation becomes the
     * live marker's tag.
     */
    private String Id;
    private boolean centerMapOnClicked;
    /**
     * Set true by showInfoWindow and false by show; isVisible returns this flag.
     */
    private boolean mIsInfoWindowShown = false;
    private MarkerInfoView mMarkerInfoView;
    private List<Event> mEvents;

    public GoogleMapMarker(GoogleMapFragment googleMapFragment,
                           com.garnelor.functionalscreen.view.map.annotation.MarkerOptions options,
                           boolean clustered, String clickEvent, List<Event> events, InfoWindow infoWindow, MarkerAnimation startRotationAnimationState,
                           Integer clusterValue) {
        // When the icon bitmap is non-null, it becomes the icon through fromBitmap; otherwise the
        // resource id is passed to fromResource. Both branches pass every other option
        // identically.
        if (options.getIcon() != null) {
            initialize(googleMapFragment, options.getPosition(),
                    options.getMarkerTitle(), options.getMarkerSnippet(),
                    BitmapDescriptorFactory.fromBitmap(options.getIcon()),
                    options.getRotation(), options.getZIndex(), clustered, options.getAnchorU(), options.getAnchorV(), clickEvent, events, infoWindow, startRotationAnimationState, clusterValue);
        } else {
            initialize(googleMapFragment, options.getPosition(),
                    options.getMarkerTitle(), options.getMarkerSnippet(),
                    BitmapDescriptorFactory.fromResource(options.getIconResId()),
                    options.getRotation(), options.getZIndex(), clustered, options.getAnchorU(), options.getAnchorV(), clickEvent, events, infoWindow, startRotationAnimationState, clusterValue);

        }
    }

    /**
     * Sets position and rotation for the animator's current fraction t by straight-line
     * interpolation from the start values. For example, start latitude 10, final 20 and t 0.25
     * give 12.5. Start bearing 350 with delta 20 gives rotation 355 at that same t.
     */
    private static void animateMarker(com.garnelor.functionalscreen.model.LatLng animationState_startpostion, com.google.android.gms.maps.model.LatLng finalPosition,
                                      Marker marker, double animationState_startBearing, double delta, ValueAnimator valueAnimator) {
        float t = valueAnimator.getAnimatedFraction();
        double lat = animationState_startpostion.getLat()
                + (finalPosition.latitude - animationState_startpostion.getLat()) * t;
        double lng = animationState_startpostion.getLng()
                + (finalPosition.longitude - animationState_startpostion.getLng()) * t;

        marker.setPosition(new com.google.android.gms.maps.model.LatLng(lat, lng));
        marker.setRotation((float) (animationState_startBearing + (t * delta)));
    }

    /**
     * Stores state and builds the options before any marker exists. Id must already hold
     * clickEvent before getId is used as the new marker's tag, so the assignment order matters.
     */
    private void initialize(GoogleMapFragment googleMapFragment,
                            com.garnelor.functionalscreen.view.map.model.LatLng latLng, String title,
                            String snippet, BitmapDescriptor iconBitmap, float rotation,
                            float zIndex, boolean clustered, float anchorU, float anchorV,
                            String clickEvent, List<Event> events, InfoWindow infoWindow, MarkerAnimation mStartRotationAnimationState, Integer clusterValue) {
        mGoogleMapFragment = googleMapFragment;
        this.mLatLng = latLng;
        this.mEvents = events;
        Id = clickEvent;
        // The position is copied from the app LatLng into a Google Maps LatLng. Icon, rotation,
        // z-index and anchor come straight from the arguments.
        mMarkerOptions = new MarkerOptions().icon(iconBitmap)
                .position(new com.google.android.gms.maps.model.LatLng(latLng.latitude, latLng.longitude))
                .rotation(rotation).zIndex(zIndex)
                .anchor(anchorU, anchorV);

        // A null or empty title or snippet is left unset rather than stored, so getTitle and
        // getSnippet return whatever the options hold by default.
        if (title != null && !title.isEmpty()) {
            mMarkerOptions.title(title);
        }
        if (snippet != null && !snippet.isEmpty()) {
            mMarkerOptions.snippet(snippet);
        }

        this.clusterValue = clusterValue;
        // Clustered markers are not drawn here. putMarker hands the wrapper to the fragment and
        // mMarker stays null.
        if (!clustered) {
            MarkerManager.Collection collection = mGoogleMapFragment.getMarkerManagerCollection();
            // With no collection, the marker is neither created nor registered, leaving mMarker
            // null just as for a clustered marker.
            if (collection != null) {
                this.mMarker = collection.addMarker(mMarkerOptions);
                this.mMarker.setTag(getId());
                mGoogleMapFragment.addMarker(this.mMarker, this);
                // The animation starts only after the marker exists, since it reads the marker's
                // final position and rotation.
                startRotationAnimation(mStartRotationAnimationState, mMarker);
            }
        } else {
            mGoogleMapFragment.putMarker(this);
        }

    }

    /**
     * Runs only when animation is enabled and a start position and bearing are present. Otherwise
     * the marker simply stays where it was placed.
     */
    private void startRotationAnimation(MarkerAnimation mStartRotationAnimationState, Marker marker) {
        if (mStartRotationAnimationState != null && mStartRotationAnimationState.getAnimate() && mStartRotationAnimationState.getStartPstartAnimationState() != null && mStartRotationAnimationState.getStartPstartAnimationState().getStartPosition() != null
                && mStartRotationAnimationState.getStartPstartAnimationState().get_startBearing() != null) {
            final com.garnelor.functionalscreen.model.LatLng animationState_startpostion = mStartRotationAnimationState.getStartPstartAnimationState().getStartPosition();
            double animationState_startBearing = mStartRotationAnimationState.getStartPstartAnimationState().getStartBearing();

            com.google.android.gms.maps.model.LatLng finalPosition = marker.getPosition();

            // Adding 360 before the modulo keeps the difference non-negative for bearings within
            // one turn. For example, final rotation 10 and start bearing 350 give (10 - 350 + 360)
            // % 360 = 20.
            final double delta = (marker.getRotation() - animationState_startBearing + 360) % 360;

            // take the shorter way round
            double delta1 = delta > 180 ? delta - 360 : delta;

            // Because of the adjustment above, a delta of 300 has become -60, so the marker turns
            // 60 degrees the other way. The animator drives a fraction from 0 to 1 over the
            // configured duration, calling animateMarker on each frame.
            final ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1);
            valueAnimator.setDuration(mStartRotationAnimationState.getDuration());
            double finalAnimationState_startBearing = animationState_startBearing;
            valueAnimator.addUpdateListener(valueAnimator1 -> {
                animateMarker(animationState_startpostion,
                        finalPosition,
                        marker,
                        finalAnimationState_startBearing,
                        delta1, valueAnimator1);
            });
            valueAnimator.start();
        }
    }

    @Override
    public void showInfoWindow() {
        mIsInfoWindowShown = true;
        if (mMarker != null) {
            this.mMarker.showInfoWindow();
        }
    }

    @Override
    public MarkerInfoView getInfoWindowView() {
        return mMarkerInfoView;
    }

    @Override
    public void setPosition(com.garnelor.functionalscreen.view.map.model.LatLng latLng) {
        if (mMarker != null) {
            mMarker.setPosition(new com.google.android.gms.maps.model.LatLng(latLng.latitude, latLng.longitude));
        } else {
            mMarkerOptions.position(new com.google.android.gms.maps.model.LatLng(latLng.latitude, latLng.longitude));
        }
    }

    @Override
    public void hideInfoWindow() {
        mIsInfoWindowShown = false;
        mMarker.hideInfoWindow();
    }

    @Override
    public void toggleInfoWindow() {
        mMarker.setVisible(false);
    }

    public Integer getClusterValue() {
        return clusterValue;
    }

    public List<Event> getEvents() {
        return mEvents;
    }

    @Nullable
    @Override
    public String getSnippet() {
        return mMarkerOptions.getSnippet();
    }

    public MarkerOptions getMarkerOptions() {
        return mMarkerOptions;
    }

    @Override
    public String getId() {
        return Id;
    }

    @Override
    public com.google.android.gms.maps.model.LatLng getPosition() {
        // Builds a fresh Google Maps LatLng from the construction position on every call.
        return new com.google.android.gms.maps.model.LatLng(mLatLng.latitude, mLatLng.longitude);
    }

    @Override
    @Nullable
    public String getTitle() {
        return mMarkerOptions.getTitle();
    }

    public MapMarker getRawMarkerData() {
        return rawMarkerData;
    }

    @Override
    public com.garnelor.functionalscreen.view.map.model.LatLng getPosition2() {
        return mLatLng;
    }

    public boolean isCenterMapOnClicked() {
        return centerMapOnClicked;
    }

    public void setCenterMapOnClicked(boolean centerMapOnClicked) {
        this.centerMapOnClicked = centerMapOnClicked;
    }

    public void setMarkerInfoView(MarkerInfoView markerViewInfo) {
        this.mMarkerInfoView = markerViewInfo;
    }

    public void setRawMarkerData(MapMarker markerData) {
        rawMarkerData = markerData;
    }

    @Override
    public void remove() {
        // Only a live marker is taken off the map; a clustered wrapper has nothing to remove here.
        if (this.mMarker != null) {
            this.mMarker.remove();
        }
    }

    @Override
    public void setTitle(String title) {
        // Calls the live marker directly, so one must exist; without it this throws
        // NullPointerException.
        this.mMarker.setTitle(title);
    }

    @Override
    public void hide() {
        mMarker.setVisible(false);
    }

    @Override
    public void show() {
        mIsInfoWindowShown = false;
        if (this.mMarker != null) {
            this.mMarker.hideInfoWindow();
        }
    }


    @Override
    public void setAnchor(float u, float v) {
        mMarker.setInfoWindowAnchor(u, v);
    }

    @Override
    public com.garnelor.functionalscreen.view.map.model.LatLng getLatLng() {
        // Prefers the live marker's current position, which reflects setPosition and any
        // animation, and falls back to the position in the options.
        if (this.mMarker != null)
            return new com.garnelor.functionalscreen.view.map.model.LatLng(mMarker.getPosition().latitude, mMarker.getPosition().longitude);
        else
            return new com.garnelor.functionalscreen.view.map.model.LatLng(mMarkerOptions.getPosition().latitude, mMarkerOptions.getPosition().longitude);
    }

    @Override
    public Object getTag() {
        // Returns the live Marker object itself, or null when none was created.
        return mMarker;
    }

    @Override
    public boolean isVisible() {
        return mIsInfoWindowShown;
    }

    @Override
    public void setSnippet(String snippet) {
        if (this.mMarker != null) {
            this.mMarker.setSnippet(snippet);
        }
        mMarkerOptions.snippet(snippet);
    }
}
