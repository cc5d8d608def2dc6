/*
 * Told which marker of a clustered layer the user tapped.
 */
package com.garnelor.functionalscreen.view.map.listener;

import com.garnelor.functionalscreen.view.map.GoogleMapMarker;

public interface OnClusterMarkerClickListener {
    void onClusterMarkerClick(GoogleMapMarker marker);
}
