/*
 * Marker handle contract for the map layer. Callers read the position, id and tag, move or restyle
 * the marker, attach click and info-window listeners, and bind public-transport data such as a
 * stop or an ETA. There are two separate display paths, each with its own show and hide: a
 * MarkerInfoView driven by the InfoView methods, and an info window driven by the InfoWindow
 * methods.
 */
package com.garnelor.manjago.manjagomapview;

import android.graphics.Bitmap;

import com.garnelor.manjago.manjagomapview.listeners.OnMarkerClickListener;
import com.garnelor.manjago.manjagomapview.listeners.OnMarkerInfoWindowStateUpdatedListener;
import com.garnelor.manjago.manjagomapview.model.LatLng;
import com.garnelor.manjago.manjagomapview.view.MarkerInfoView;
import com.garnelor.manjago.publictransport.model.ETAModel;
import com.garnelor.manjago.publictransport.model.StopModel;

public interface MjgMarkerInterface {
    LatLng getLatLng();

    Object getTag();

    void hideInfoView();

    void hideInfoWindow();

    String getId();

    LatLng getPosition4();

    MarkerInfoView getInfoView();

    boolean isVisible();

    void setAnchor(float anchorU, float anchorV);

    void setBitmap(Bitmap bitmap);

    void setEta(ETAModel eta);

    void setInfoViewListener(MarkerInfoView.Listener listener);

    void setOnInfoWindowStateListener(OnMarkerInfoWindowStateUpdatedListener onMarkerInfoWindowStateUpdatedListener);

    void setOnMarkerClickListener(OnMarkerClickListener onMarkerClickListener);

    void setPosition(LatLng latLng);

    void setSnippet(String snippet);

    /**
     * The selected flag travels with the stop, so one call sets both.
     */
    void setStop(StopModel stop, boolean selected);

    void setTexts(String title, String snippet);

    void setTitle(String title);

    void showInfoView();

    void showInfoWindow();

    void refreshInfoView();

    void remove();
}
