/*
 * Defines how the nearby-stops screen and its presenter talk to each other. The View forwards map,
 * camera and location events to the Presenter. The Presenter pushes stops, ETAs keyed by stop id,
 * addresses and preference results back to the View.
 */
package com.garnelor.manjago.publictransport;

import android.location.Location;

import com.google.android.gms.maps.model.LatLngBounds;
import com.garnelor.manjago.base.mvp.BasePresenter;
import com.garnelor.manjago.base.mvp.BaseView;
import com.garnelor.manjago.preference.model.PreferenceRoute;
import com.garnelor.manjago.publictransport.model.PatternETAModel;
import com.garnelor.manjago.publictransport.model.StopModel;

import java.util.HashMap;
import java.util.List;

public interface NearbyStopsContract {
    interface Presenter extends BasePresenter {

        void onViewReady();
        void reloadStops();

        void onMapReady();

        /**
         * Stores the latest location; in NearbyStopsPresenter, the first location received after
         * onMapReady also centres the map.
         */
        void onLocationChanged(Location lastKnownLocation);

        void refreshStopsAndAddress(LatLngBounds bounds);

        void onCameraMoved(LatLngBounds bounds);

        void showCurrentLocation();


        void togglePreferredRoute(String stopLabel, String patternId);

        void moveToCurrentLocation();

        void onBoundsChanged(LatLngBounds bounds);
    }

    interface View extends BaseView<Presenter> {

        void moveMapToLocation(Location locatione);

        void showAddress(String address);

        void showNearbyStopsAt(Location location, int cityId);

        void showStops(List<StopModel> stops);

        /**
         * Keys are stop ids; each list arrives already sorted by FavouritePatternETAComparator
         * using that stop's preferred pattern ids.
         */
        void showEtas(HashMap<String, List<PatternETAModel>> etasMap);

        void showStopsError();

        void showPreferredRoutes(List<PreferenceRoute> routes);

        void showPreferenceSaved(String label);

        void showPreferenceFailure();

        void showAddressLoading();
    }
}
