/*
 * Cluster manager that also tracks a selected marker and remembers which GoogleMapMarker wraps
 * each placed marker, keyed by the hash of the marker's position. putMarker fills that map. The k
 * override drops an item's entry before delegating, and the d override empties the map after
 * delegating. The y8 override looks up the touched marker, makes it the selection and notifies it.
 * Markers whose positions hash alike share one entry, and the later putMarker wins.
 */
package com.garnelor.manjago.manjagomapview.google;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.collections.MarkerManager;

import java.util.HashMap;

public class GoogleMapClusterManager extends ClusterManager {
    private GoogleMapMarker mMarker;

    private HashMap<Integer, GoogleMapMarker> mMarkerMap;

    public GoogleMapClusterManager(Context context, GoogleMap googleMap, MarkerManager markerManager) {
        super(context, googleMap, markerManager);
        this.mMarkerMap = new HashMap<>();
    }

    public void putMarker(Marker marker, GoogleMapMarker googleMapMarker) {
        this.mMarkerMap.put(Integer.valueOf(marker.getPosition().hashCode()), googleMapMarker);
    }

    /**
     * The field is cleared before dispatching, so the released marker's listeners see no selection
     * when they run.
     */
    public void releaseSelectedMarker() {
        GoogleMapMarker googleMapMarker = this.mMarker;
        this.mMarker = null;
        if (googleMapMarker != null) {
            googleMapMarker.dispatchInfoWindowStateUpdated();
        }
    }

    public GoogleMapMarker getSelectedMarker() {
        return this.mMarker;
    }

    @Override
    public boolean removeItem(ClusterItem clusterItem) {
        this.mMarkerMap.remove(Integer.valueOf(clusterItem.getPosition().hashCode()));
        return super.removeItem(clusterItem);
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        if (this.mMarkerMap.containsKey(Integer.valueOf(marker.getPosition().hashCode()))) {
            GoogleMapMarker googleMapMarker = this.mMarkerMap.get(Integer.valueOf(marker.getPosition().hashCode()));
            if (googleMapMarker != null) {
                // Set before the dispatch below, so that listeners reacting to the update find
                // this marker selected.
                this.mMarker = googleMapMarker;
            }
            googleMapMarker.dispatchInfoWindowStateUpdated();
            return super.onMarkerClick(marker);
        }
        return super.onMarkerClick(marker);
    }

    @Override
    public void clearItems() {
        super.clearItems();
        this.mMarkerMap.clear();
    }
}
