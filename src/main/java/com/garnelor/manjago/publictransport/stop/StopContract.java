/*
 * Defines the contract between the stop screen's view and its presenter. The view receives a stop,
 * its routes and patterns, ETAs, map markers, timetables and favourite state to display. The
 * presenter loads stop details and routes, fetches and refreshes ETAs, manages favourite routes,
 * and saves and restores its state through a Bundle. Each side is typed to the other: View extends
 * BaseView parameterized with this contract's Presenter.
 */
package com.garnelor.manjago.publictransport.stop;

import android.location.Location;
import android.os.Bundle;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.garnelor.manjago.base.mvp.BasePresenter;
import com.garnelor.manjago.base.mvp.BaseView;
import com.garnelor.manjago.placesearch.model.otp.StopShort;
import com.garnelor.manjago.publictransport.model.ETAModel;
import com.garnelor.manjago.publictransport.model.PatternETAModel;
import com.garnelor.manjago.publictransport.model.PatternModel;
import com.garnelor.manjago.publictransport.model.RouteModel;
import com.garnelor.manjago.publictransport.model.StopModel;
import com.garnelor.manjago.publictransport.timetable.TimetableFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Stop MVP Contract
 */

public interface StopContract {

    /**
     * Display operations the presenter calls; isResumed and isVisible let the presenter query the
     * view's state.
     */
    interface View extends BaseView<Presenter> {

        void showStop(StopModel stop);

        void showStatus(String message);

        void showRoutes(List<RouteModel> routeList, List<PatternModel> patternList);

        void showETA(ETAModel eta);

        void showPattern(PatternETAModel patternETAModel);

        void showCurrentLocation(Location currentLocation);

        /**
         * Takes the stop both as an android.location.Location and as a Maps LatLng, because the
         * two types come from different libraries.
         */
        void showMarker(Location stop, LatLng stopLatLng, String snippet);

        void showStopName(String stop);

        /**
         * Receives the stop, the timetable rows built by TimetableFragment.TimetableModel, and an
         * inbound destination string.
         */
        void showTimetable(StopModel stopShort, ArrayList<TimetableFragment.TimetableModel> timetableModels, String inboundDestination);

        void showEmptyState();

        void hideProgress();

        void showMessage(String message);

        void showContent();

        void showLoading();

        boolean isResumed();

        boolean isVisible();

        void clearRoutes();

        void showTitle(String title);

        void showRouteHeader(String route, String prefId, boolean isSuccess);

        void dismissDialog();

        void showSnackbar(String message);

        void setFavouriteState(boolean isRefreshing);

        void showFavourites(HashMap<String, StopPresenter.FavouriteRouteMapHolder> prefIDRoutes);

        void setRefreshing(boolean isRefreshing);

        boolean hasPatterns(ArrayList<PatternETAModel> patterns);

        void hideLoading();

        void showNearbyStops(ArrayList<StopShort> stops, ArrayList<LatLng> points);

        void showRouteDetails(String route, String stopId, String patternId, String prefId, boolean isSuccess);

        void showMessage2(String message);

        void showOfflineMessage();
    }

    /**
     * Presenter operations driven by the view, including lifecycle calls that take a Bundle and
     * the start and stop of automatic ETA refresh.
     */
    interface Presenter extends BasePresenter {

        StopModel getStop();

        void loadStopDetails();

        void fetchETAs();

        boolean hasLocationPermission();

        void restoreState(Bundle bundle);

        void onCreate(Bundle bundle);

        void onLocationChanged(Location location);

        void selectPattern(PatternETAModel patternETAModel);

        void startAutoRefresh();

        void stopAutoRefresh();

        void saveState(Bundle bundle);

        void openTimetable(PatternETAModel patternETAModel);

        void setPatternETAs(ArrayList<PatternETAModel> patternETAModels);

        ArrayList<PatternETAModel> getPatternETAs();

        PatternETAModel getSelectedPattern();

        ArrayList<MarkerOptions> getMarkerOptions();

        void clearSelection();

        void removeFavourite(String name, String routeId);

        void addFavourite(String number, String stopid, String patternId);

        void refreshETAs();

        void updateRoute(String stop, String pattern, String route);

        void loadArguments(Bundle arguments);

        void onPanelAnchored();
    }
}
