/*
 * Holds one city's identity, country, image, centre coordinates, bounds, and the stop types and
 * trip modes it offers. The two constructors differ only in the image source. A city built from a
 * URL keeps mImageResId at 0, and one built from a resource id keeps mImageUrl null. Support for
 * Manjalink is fixed at construction and has no setter.
 */
package com.garnelor.manjago.placesearch.model;

import com.google.android.gms.maps.model.LatLngBounds;

import java.util.List;

public class City {

    private int mId;
    private String mName;
    private String mCountry;
    private int mImageResId;
    private double mLatitude;
    private double mLongitude;
    private LatLngBounds mBounds;
    /**
     * True only when the id is 2; every other id leaves it false.
     */
    private boolean mIsSupportingManjalink;
    private String mImageUrl;
    private List<StopType> mStopTypeList;
    private List<TripMode> mTripModeList;

    /**
     * URL variant of the constructor; the resource id stays 0, which lets callers tell the two
     * image sources apart.
     */
    public City(int id, String name, String country, String imageUrl, double latitude,
                double longitude, LatLngBounds bounds, List<StopType> stopTypeList,
                List<TripMode> tripModeList) {
        mIsSupportingManjalink = false;
        mId = id;
        mName = name;
        mCountry = country;
        mImageUrl = imageUrl;
        mLatitude = latitude;
        mLongitude = longitude;
        mBounds = bounds;
        mStopTypeList = stopTypeList;
        mTripModeList = tripModeList;

        // For example, new City(2, ...) gives isSupportingManjalink() true, while id 3 gives
        // false.
        if (mId == 2) {
            mIsSupportingManjalink = true;
        }
    }

    public City(int id, String name, String country, int imageResId, double latitude,
                double longitude, LatLngBounds bounds, List<StopType> stopTypeList,
                List<TripMode> tripModeList) {
        mIsSupportingManjalink = false;
        mId = id;
        mName = name;
        mCountry = country;
        mImageResId = imageResId;
        mLatitude = latitude;
        mLongitude = longitude;
        mBounds = bounds;
        mStopTypeList = stopTypeList;
        mTripModeList = tripModeList;

        if (mId == 2) {
            mIsSupportingManjalink = true;
        }
    }

    public LatLngBounds getBounds() {
        return mBounds;
    }

    public String getCountry() {
        return mCountry;
    }

    public int getId() {
        return mId;
    }

    public int getImageResId() {
        return mImageResId;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

    public String getName() {
        return mName;
    }

    /**
     * Returns the list given to the constructor, not a copy, so any change to it is seen by every
     * holder.
     */
    public List<StopType> getStopTypeList() {
        return mStopTypeList;
    }

    public List<TripMode> getTripModeList() {
        return mTripModeList;
    }

    public boolean isSupportingManjalink() {
        return mIsSupportingManjalink;
    }
}
