/*
 * A marker on the library's map: its position and texts, its info window, its visibility and its
 * removal, whatever map engine draws it.
 */
package com.garnelor.functionalscreen.view.map;

import com.garnelor.functionalscreen.view.map.model.LatLng;
import com.garnelor.functionalscreen.view.map.view.MarkerInfoView;

public interface MjgMarkerInterface {
    String getId();
    Object getTag();
    LatLng getLatLng();
    LatLng getPosition2();
    void setPosition(LatLng latLng);
    String getSnippet();
    void setSnippet(String snippet);
    void setTitle(String title);
    void setAnchor(float u, float v);
    MarkerInfoView getInfoWindowView();
    void showInfoWindow();
    void hideInfoWindow();
    void toggleInfoWindow();
    boolean isVisible();
    void show();
    void hide();
    void remove();
}
