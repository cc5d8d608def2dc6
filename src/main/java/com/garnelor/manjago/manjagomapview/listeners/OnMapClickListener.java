/*
 * Callback that receives the map coordinate that was tapped, as a LatLng.
 */
package com.garnelor.manjago.manjagomapview.listeners;

import com.garnelor.manjago.manjagomapview.model.LatLng;

public interface OnMapClickListener {

    public void onMapClick(LatLng latLng);

}
