/*
 * Told where the user tapped the map.
 */
package com.garnelor.functionalscreen.view.map.listener;

import com.garnelor.functionalscreen.view.map.model.LatLng;

public interface OnMapClickListener {
    void onMapClick(LatLng latLng);
}
