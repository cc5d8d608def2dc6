/*
 * Extends the map utility's cluster manager to remember which GoogleMapMarker belongs to each map
 * marker tag and which one was last matched. registerMarker fills a map keyed by tag. The override
 * clearItems clears every entry after the superclass runs, and removeItem drops one entry by item id before
 * delegating. onMarkerClick looks up the marker's tag and records any match as the selection, which
 * getSelectedMarker returns until clearSelection resets it.
 */
package com.garnelor.functionalscreen.view.map;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.collections.MarkerManager;

import java.util.HashMap;

public class GoogleMapClusterManager extends ClusterManager {
    /**
     * Entries are keyed by the marker tag cast to String at registration, while k removes by the
     * item's getId. The two must be equal for removal to find the entry.
     */
    private HashMap<String, GoogleMapMarker> mMarkerMap= new HashMap<String, GoogleMapMarker>();
    private GoogleMapMarker mMarker;

    public GoogleMapClusterManager(Context context, GoogleMap map, MarkerManager markerManager) {
        super(context, map, markerManager);
    }

    @Override
    public void clearItems() {
        super.clearItems();
        mMarkerMap.clear();
    }

    @Override
    public boolean removeItem(ClusterItem clusterItem) {
        // The cast assumes every item passed in is a GoogleMapMarker; any other ClusterItem throws
        // ClassCastException.
        mMarkerMap.remove(((GoogleMapMarker) clusterItem).getId());
        return super.removeItem(clusterItem);
    }

    public void registerMarker(Marker marker, GoogleMapMarker googleMapMarker) {
        mMarkerMap.put((String) marker.getTag(), googleMapMarker);
    }

    public void clearSelection() {
        mMarker = null;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // If a registered tag maps to null, the previous selection is left in place. Either way,
        // the superclass result is returned unchanged.
        if (mMarkerMap.containsKey(marker.getTag())) {
            GoogleMapMarker tmpMarker = mMarkerMap.get(marker.getTag());
            if (tmpMarker != null) {
                mMarker = tmpMarker;
            }
            return super.onMarkerClick(marker);
        } else {
            return super.onMarkerClick(marker);
        }
    }

    public GoogleMapMarker getSelectedMarker() {
        return mMarker;
    }
}
