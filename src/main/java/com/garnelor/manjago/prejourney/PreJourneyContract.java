/*
 * Groups the pre-journey screen's view and presenter interfaces in one class, so both are
 * package-private and reachable only from this package. The View is typed on Presenter through
 * BaseView, and the Presenter extends BasePresenter. The Presenter's methods are user and
 * lifecycle events: page and stop selection, marker info-window clicks, location updates, resume,
 * pause, destroy and state save or restore. The View exposes show, hide, draw and camera methods
 * that take map points as LatLng and bounds. Itinerary and Trip are the models shared by both
 * sides, and getItinerary and getTrip let the view read back the presenter's current ones.
 */
package com.garnelor.manjago.prejourney;

import android.location.Location;
import android.os.Bundle;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.garnelor.manjago.base.mvp.BasePresenter;
import com.garnelor.manjago.base.mvp.BaseView;
import com.garnelor.manjago.placesearch.model.Trip;
import com.garnelor.manjago.placesearch.model.otp.v18.plan.Itinerary;
import com.garnelor.manjago.publictransport.ModeOfTransport;
import com.garnelor.manjago.publictransport.model.ETAModel;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PreJourneyContract {

    /**
     * Rendering side of the contract; geometry arrives as Google Maps LatLng or LatLngBounds, and
     * list content as this package's view-data holders where one exists.
     */
    interface View extends BaseView<Presenter> {

        void showStops(List<LatLng> listStops);

        void highlightStop(int index);

        void showStopMarker(LatLng latLng, int stopIndex, String stopName);

        void showDepartureTime(Itinerary itinerary, Date time);

        void showStopDetails(int stopIndex, ArrayList<ItineraryDetailCustomInfoViewData> list);

        void showMarkerEta(Marker marker, ETAViewData etaViewData);

        void showEtaList(int stopIndex, List<ETAViewData> list);

        void showEtaText(String route, ETAViewData etaViewData);

        void showDetail(ItineraryDetailViewData detailViewData);

        void hideDetail();

        void showOriginMarker(LatLng latLng, String title);

        void showTitle(String title);

        void showSubtitle(String subtitle);

        void showItinerary(Itinerary itinerary, Trip trip);

        void drawRoute(List<LatLng> listGeoPoint);

        /**
         * Position and total come as separate ints, leaving any ratio or label to the
         * implementation.
         */
        void updateProgress(int currentPos, int count);

        void showMapMarkers(ArrayList<ItineraryMapMarkerViewData> list);

        void showIntermediateMarkers(ArrayList<ItineraryMapMarkerViewData> list);

        void moveCameraToBounds(LatLngBounds bounds);

        void hideRouteMap();

        void showLoading();

        void hideProgress();

        void showTripSummary(Trip trip, Itinerary itinerary);

        void showDestinationMarker(LatLng latLng, String stopName, boolean animate);

        void showMessage(String string);

        void selectMarker(Marker marker);

        void showWalkInfo(String route, String stopName, double nextStopLat, double nextStopLon, float duration);

        void showArrived();

        void showEmptyState();

        void showHeader(String header);

        void showLegDetails(ItineraryDetailViewData detailViewData);

        void setFollowMode(boolean enabled);

        /**
         * Rotation arrives as a whole number, and colour, route and speed as strings, so
         * formatting is done before the call.
         */
        void showVehicleMarker(LatLng latLng, int rotation, ModeOfTransport modeOfTransport, String color, String route, String speed);

        void clearMap();

        void drawPath(ArrayList<LatLng> list);

        void showRoutePolyline(ArrayList<LatLng> points);

        void moveCameraTo(LatLng latLng, int zoom);

        void moveCameraToLatLng(double lat, double lon);

        void showLegPath(int legIndex, ArrayList<LatLng> path);

        void showStopLabel(LatLng latLng, String stopName);

        void showDestinationLabel(LatLng latLng, String stopName);

        void showItineraryPages(List<ItineraryPage> pages);

        void showEtaForItinerary(Itinerary itinerary, List<ETAModel> etaList, String stopName);

        void fitRouteBounds(LatLng originPoint, LatLng destinationPoint);
    }

    /**
     * Event side of the contract, whose methods take the view's user and lifecycle events.
     */
    interface Presenter extends BasePresenter {

        void loadItinerary();

        /**
         * The parameter is named as a stop sequence, whereas selectStop below takes a position in
         * the ETA list; the two ints are named for different indexes.
         */
        void onStopSelected(int stopSeq);

        void selectStop(int etaPosition);

        void refreshRoute();

        void onPageSelected(int index);

        void startNavigation();

        void stopNavigation();

        void checkArrival();

        /**
         * Takes a boxed Boolean, so callers may pass null as well as true or false.
         */
        void setAlightingState(Boolean isAlighting);

        void onInfoWindowClicked(String markerTag, Marker marker);

        void refreshEta();

        void onViewResumed();

        void onViewPaused();

        void onViewDestroyed();

        /**
         * Receives the platform Location type, while the View side only ever receives LatLng
         * points or plain doubles.
         */
        void onLocationChanged(Location location);

        void restoreState(Bundle savedInstanceState);

        void saveState(Bundle outState);

        Itinerary getItinerary();

        Trip getTrip();

        void releaseResources();
    }
}
