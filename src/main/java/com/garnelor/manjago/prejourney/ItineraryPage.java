/*
 * Holds one pager page of a guided itinerary. The leg type, view data, page count, leg index and
 * public transport flag are fixed at construction; map data and the view the adapter creates are
 * set afterwards. The type parameters are open slots. The adapter casts the view data to the
 * ViewData class that matches the leg type and casts the view to an Android View, so a mismatch
 * fails only at run time.
 */
package com.garnelor.manjago.prejourney;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

public class ItineraryPage<T, V, W, X, Z> {

    /**
     * Decides which item view ItineraryPagerAdapter.setPages builds for the page and which
     * ViewData class mViewData is read as.
     */
    enum LegType {
        TRIP_SUMMARY,
        WALK_TO_STOP,
        WAIT_FOR_VEHICLE,
        ONBOARD_TRANSPORT,
        WALK_TO_DESTINATION,
        CYCLE_TO_DESTINATION
    }
    private LegType mLegType;
    private V mViewData;
    private W mPageCount;
    private X mIdxLeg;
    private Z mIsPublicTransport;

    private T mView;
    private List<LatLng> mBounds;
    private LatLng mFromLatLng;
    private LatLng mToLatLng;
    private String mStopId;
    /**
     * Stays 0 until setStopCityId is called.
     */
    private int mStopCityId;

    public ItineraryPage(LegType legType, V viewData, W pageCount, X idxLeg, Z isPublicTransport) {
        mLegType = legType;
        mViewData = viewData;
        mPageCount = pageCount;
        mIdxLeg = idxLeg;
        mIsPublicTransport = isPublicTransport;
    }

    public List<LatLng> getBounds() {
        return mBounds;
    }

    public LatLng getFromLatLng() {
        return mFromLatLng;
    }

    public X getIdxLeg() {
        return mIdxLeg;
    }

    public Z getIsPublicTransport() {
        return mIsPublicTransport;
    }

    public LegType getLegType() {
        return mLegType;
    }

    public W getPageCount() {
        return mPageCount;
    }

    public int getStopCityId() {
        return mStopCityId;
    }

    public String getStopId() {
        return mStopId;
    }

    public LatLng getToLatLng() {
        return mToLatLng;
    }

    public T getView() {
        return mView;
    }

    public V getViewData() {
        return mViewData;
    }

    public void setBounds(List<LatLng> bounds) {
        mBounds = bounds;
    }

    public void setFromLatLng(LatLng fromLatLng) {
        mFromLatLng = fromLatLng;
    }

    public void setStopCityId(int stopCityId) {
        mStopCityId = stopCityId;
    }

    public void setStopId(String stopId) {
        mStopId = stopId;
    }

    public void setToLatLng(LatLng toLatLng) {
        mToLatLng = toLatLng;
    }

    public void setView(T view) {
        mView = view;
    }

}
