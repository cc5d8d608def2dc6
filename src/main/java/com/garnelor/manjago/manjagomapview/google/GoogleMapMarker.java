/*
 * Wraps a Google Maps marker behind the app's own marker interface and also serves as a clustering
 * item. Every constructor turns its icon (a resource id or a bitmap) into a BitmapDescriptor and
 * passes everything to initMarker. initMarker builds a MarkerOptions and then either adds a Marker
 * at once through the fragment's marker collection or hands this object to the fragment for
 * clustering. In the clustering case no Marker exists here, so several methods fall back to the
 * stored options. The info view is created by setEta, setTexts or setStop, and click and
 * info-window events reach listeners only through the dispatch methods.
 */
package com.garnelor.manjago.manjagomapview.google;

import android.graphics.Bitmap;

import androidx.annotation.Nullable;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.collections.MarkerManager;
import com.garnelor.manjago.manjagomapview.MjgMarkerInterface;
import com.garnelor.manjago.manjagomapview.listeners.OnMarkerClickListener;
import com.garnelor.manjago.manjagomapview.listeners.OnMarkerInfoWindowStateUpdatedListener;
import com.garnelor.manjago.manjagomapview.model.LatLng;
import com.garnelor.manjago.manjagomapview.view.MarkerInfoView;
import com.garnelor.manjago.publictransport.model.ETAModel;
import com.garnelor.manjago.publictransport.model.StopModel;

public class GoogleMapMarker implements MjgMarkerInterface, ClusterItem {

    /**
     * Returned by getId and set as the Marker tag. Only setTitle assigns it, so it is still null
     * while initMarker runs.
     */
    private String Id;
    /**
     * The position given at construction or by the last setPosition. getPosition and getPosition4
     * read it.
     */
    private LatLng mLatLng;

    /**
     * Null when the item was handed over for clustering or the fragment had no marker collection.
     * The null checks in several methods cover that case.
     */
    private Marker mMarker;
    private MarkerOptions mMarkerOptions;
    private OnMarkerClickListener mOnClickListener;
    private OnMarkerInfoWindowStateUpdatedListener mOnInfoWindowStateUpdatedListener;
    /**
     * Set true by hideInfoView and false by refreshInfoView. It is the value isVisible returns.
     */
    private boolean mIsInfoWindowShown = false;
    private MarkerInfoView mMarkerInfoView;

    private GoogleMapFragment mGoogleMapFragment;
    /**
     * Together with ANCHOR_V = 1, this anchors the icon at its horizontal centre and bottom edge,
     * so the icon's bottom-centre sits on the coordinate.
     */
    public static final float ANCHOR_U = 0.5f;
    public static final float ANCHOR_V = 1f;

    public GoogleMapMarker(GoogleMapFragment googleMapFragment, int iconRes,
                           LatLng latLng, String title, String snippet, boolean shouldCluster) {
        this.initMarkerNoRotation(googleMapFragment, latLng, title, snippet,
                BitmapDescriptorFactory.fromResource(iconRes), shouldCluster, ANCHOR_U, ANCHOR_V);
    }

    public GoogleMapMarker(GoogleMapFragment googleMapFragment, int iconRes,
                           LatLng latLng, String title, String snippet) {
        this.initMarkerNoRotation(googleMapFragment, latLng, title, snippet,
                BitmapDescriptorFactory.fromResource(iconRes), false, ANCHOR_U, ANCHOR_V);
    }

    /**
     * The only convenience constructor that takes a rotation. It uses z-index 0 and never
     * clusters.
     */
    public GoogleMapMarker(GoogleMapFragment googleMapFragment, int iconRes,
                           LatLng latLng, float rotation, String title, String snippet) {
        this.initMarker(googleMapFragment, latLng, title, snippet,
                BitmapDescriptorFactory.fromResource(iconRes), rotation, 0, false, ANCHOR_U, ANCHOR_V);
    }

    public GoogleMapMarker(GoogleMapFragment googleMapFragment,
                           com.garnelor.manjago.manjagomapview.annotations.MarkerOptions aMarkerOptions,
                           boolean shouldCluster) {
        // A bitmap icon wins over the resource id when both are present.
        if (aMarkerOptions.getBitmap() != null) {
            this.initMarker(googleMapFragment, aMarkerOptions.getPosition(), aMarkerOptions.getTitle(),
                    aMarkerOptions.getSnippet(), BitmapDescriptorFactory.fromBitmap(aMarkerOptions.getBitmap()),
                    aMarkerOptions.getRotation(), aMarkerOptions.getZIndex(), shouldCluster,
                    aMarkerOptions.getAnchorU(), aMarkerOptions.getAnchorV());
        } else {
            this.initMarker(googleMapFragment, aMarkerOptions.getPosition(), aMarkerOptions.getTitle(),
                    aMarkerOptions.getSnippet(), BitmapDescriptorFactory.fromResource(aMarkerOptions.getIcon()),
                    aMarkerOptions.getRotation(), aMarkerOptions.getZIndex(), shouldCluster,
                    aMarkerOptions.getAnchorU(), aMarkerOptions.getAnchorV());
        }
    }

    public GoogleMapMarker(GoogleMapFragment googleMapFragment, Bitmap iconBitmap,
                           LatLng latLng, String title, String snippet) {
        this.initMarkerNoRotation(googleMapFragment, latLng, title, snippet,
                BitmapDescriptorFactory.fromBitmap(iconBitmap), false, ANCHOR_U, ANCHOR_V);
    }

    public GoogleMapMarker(GoogleMapFragment googleMapFragment, Bitmap iconBitmap,
                           LatLng latLng, String title, String snippet, boolean shouldCluster) {
        this.initMarkerNoRotation(googleMapFragment, latLng, title, snippet,
                BitmapDescriptorFactory.fromBitmap(iconBitmap), shouldCluster, ANCHOR_U, ANCHOR_V);
    }

    /**
     * latLng must be non-null. Its coordinates are copied into Google's own LatLng type for the
     * options.
     */
    private void initMarker(GoogleMapFragment googleMapFragment, LatLng latLng, String title,
                            String snippet, BitmapDescriptor icon, float rotation, float zIndex,
                            boolean shouldCluster, float anchorU, float anchorV) {
        mGoogleMapFragment = googleMapFragment;
        mLatLng = latLng;
        mMarkerOptions = new MarkerOptions()
                .icon(icon)
                .position(new com.google.android.gms.maps.model.LatLng(latLng.latitude, latLng.longitude))
                .rotation(rotation)
                .zIndex(zIndex)
                .anchor(anchorU, anchorV);
        // Title and snippet are set only when non-empty, so null or "" leaves them unset in the
        // options.
        if (title != null && !title.isEmpty()) {
            mMarkerOptions.title(title);
        }
        if (snippet != null && !snippet.isEmpty()) {
            mMarkerOptions.snippet(snippet);
        }
        // An unclustered marker is added to the fragment's collection right away and registered
        // with the fragment together with this wrapper. If the collection is null, nothing is
        // added and mMarker stays null.
        if (!shouldCluster) {
            MarkerManager.Collection lMarkerCollection = mGoogleMapFragment.getMarkerManagerCollection();
            if (lMarkerCollection != null) {
                mMarker = lMarkerCollection.addMarker(mMarkerOptions);
                mMarker.setTag(this.getId());
                this.mGoogleMapFragment.registerClusterMarker(mMarker, this);
            }
        } else {
            // A clustered item gets no Marker here. The cluster renderer later copies
            // getMarkerOptions into the marker it draws.
            googleMapFragment.putMarkerInMap(this);
        }
    }

    private void initMarkerNoRotation(GoogleMapFragment googleMapFragment, LatLng latLng, String title,
                                      String snippet, BitmapDescriptor icon, boolean shouldCluster, float anchorU, float anchorV) {
        // Rotation 0 and z-index 1 place these markers above those built by the rotation
        // constructor, which uses z-index 0.
        this.initMarker(googleMapFragment, latLng, title, snippet, icon, 0, 1, shouldCluster, anchorU, anchorV);
    }

    @Override
    public void hideInfoView() {
        // The flag is set before the null check, so it changes even when no Marker exists.
        mIsInfoWindowShown = true;
        if (mMarker != null) {
            mMarker.showInfoWindow();
        }
    }

    @Override
    public MarkerInfoView getInfoView() {
        return mMarkerInfoView;
    }

    @Override
    public void showInfoWindow() {
        this.mMarker.setVisible(true);
    }

    @Override
    public void hideInfoWindow() {
        this.mMarker.setVisible(false);
    }

    @Override
    public void setOnMarkerClickListener(OnMarkerClickListener aListener) {
        mOnClickListener = aListener;
    }

    @Override
    public void setOnInfoWindowStateListener(OnMarkerInfoWindowStateUpdatedListener aListener) {
        mOnInfoWindowStateUpdatedListener = aListener;
    }

    @Override
    public void setPosition(LatLng aLatLng) {
        mLatLng = aLatLng;
        // Moves the live marker if there is one; otherwise it edits the stored options, which the
        // cluster renderer copies when it draws the item.
        if (mMarker != null) {
            mMarker.setPosition(new com.google.android.gms.maps.model.LatLng(aLatLng.latitude, aLatLng.longitude));
        } else {
            mMarkerOptions.position(new com.google.android.gms.maps.model.LatLng(aLatLng.latitude, aLatLng.longitude));
        }
    }

    @Nullable
    @Override
    public String getSnippet() {
        return mMarkerOptions.getSnippet();
    }

    @Override
    public void setInfoViewListener(MarkerInfoView.Listener aListener) {
        mMarkerInfoView.setListener(aListener);
    }

    @Override
    public String getId() {
        return Id;
    }

    /**
     * This is the clustering position. It is built from mLatLng, so it follows setPosition.
     */
    @Override
    public com.google.android.gms.maps.model.LatLng getPosition() {
        return new com.google.android.gms.maps.model.LatLng(mLatLng.latitude,
                mLatLng.longitude);
    }

    @Override
    @Nullable
    public String getTitle() {
        return mMarkerOptions.getTitle();
    }

    @Override
    public void setEta(ETAModel aEta) {
        // Each of setEta, setTexts and setStop replaces the info view with a new one, discarding
        // content set by an earlier call.
        this.mMarkerInfoView = new MarkerInfoView(mGoogleMapFragment.getContext());
        this.mMarkerInfoView.setInfo(aEta);
    }

    @Override
    public void setTexts(String aTitle, String aDesc) {
        this.mMarkerInfoView = new MarkerInfoView(mGoogleMapFragment.getContext());
        this.mMarkerInfoView.setSimpleInfo(aTitle, aDesc);
    }

    @Override
    public LatLng getPosition4() {
        return this.mLatLng;
    }

    @Override
    public void setBitmap(Bitmap aBitmap) {
        // Does nothing until one of the setters has created the info view.
        if (mMarkerInfoView != null) {
            mMarkerInfoView.setThumbnail(aBitmap);
        }
    }

    @Override
    public void setStop(StopModel aStopDetails, boolean aPreviewMode) {
        this.mMarkerInfoView = new MarkerInfoView(mGoogleMapFragment.getContext());
        this.mMarkerInfoView.setStopInfo(aStopDetails, aPreviewMode);
    }

    /**
     * Returns the Marker itself, not the tag stored on it, and returns null for clustered items.
     */
    @Override
    public Object getTag() {
        return mMarker;
    }

    public MarkerOptions getMarkerOptions() {
        return mMarkerOptions;
    }

    public void dispatchClick() {
        // Listeners are optional; with none registered, dispatching does nothing.
        if (mOnClickListener != null) {
            mOnClickListener.onClick();
        }
    }

    public void dispatchInfoWindowStateUpdated() {
        if (mOnInfoWindowStateUpdatedListener != null) {
            mOnInfoWindowStateUpdatedListener.onInfoWindowStateUpdated(this);
        }
    }

    @Override
    public void remove() {
        // Clustered items hold no Marker here, so this does nothing for them.
        if (this.mMarker != null) {
            this.mMarker.remove();
        }
    }

    @Override
    public void setSnippet(String idMap) {
        mMarker.setTitle(idMap);
    }

    @Override
    public void showInfoView() {
        mMarker.setVisible(true);
    }

    @Override
    public void refreshInfoView() {
        mIsInfoWindowShown = false;
        if (mMarker != null) {
            mMarker.hideInfoWindow();
        }
    }

    @Override
    public void setAnchor(float aU, float aV) {
        mMarker.setInfoWindowAnchor(aU, aV);
    }

    @Override
    public LatLng getLatLng() {
        // Prefers the live marker's position, which reflects setPosition, and falls back to the
        // options when no marker was added.
        if (mMarker != null) {
            return new LatLng(mMarker.getPosition().latitude,
                    mMarker.getPosition().longitude);
        } else {
            return new LatLng(mMarkerOptions.getPosition().latitude,
                    mMarkerOptions.getPosition().longitude);
        }
    }

    @Override
    public boolean isVisible() {
        return mIsInfoWindowShown;
    }


    @Override
    public void setTitle(String title) {
        // Sets the identifier returned by getId; the options title is left unchanged.
        Id = title;
    }
}
