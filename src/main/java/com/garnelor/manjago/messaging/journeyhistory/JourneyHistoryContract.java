/*
 * Declares how the journey history screen and its presenter talk. The presenter loads the start
 * location and the route. The view answers by showing a location, a route with a point-of-interest
 * flag and an encoded polyline, and the header plus journey details.
 */
package com.garnelor.manjago.messaging.journeyhistory;

import com.google.android.gms.maps.model.LatLng;
import com.garnelor.manjago.base.mvp.BasePresenter;
import com.garnelor.manjago.base.mvp.BaseView;
import com.garnelor.manjago.messaging.model.Location;

import java.util.ArrayList;

public interface JourneyHistoryContract {

    interface View extends BaseView<Presenter> {

        void showLocation(Location location);

        void showJourneyRoute(boolean hasPOI, ArrayList<LatLng> route, String polyline);

        void showJourneyDetails(MessageJourneyHistory journey, String avatarUrl, String title, String subtitle, String postText);
    }

    interface Presenter extends BasePresenter {

        void loadRoute();

        void loadStartLocation();

    }
}
