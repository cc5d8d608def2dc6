/*
 * Declares the two package-private interfaces of the place-list screen. View is driven by the
 * presenter to render favourites, recent places, search results, messages, and progress, empty and
 * error states. Presenter receives the screen's user actions, such as searches, selections, edits
 * and back presses, along with location updates. Each side holds the other through BaseView and
 * BasePresenter.
 */
package com.garnelor.manjago.placesearch;

import android.location.Location;

import com.garnelor.manjago.base.mvp.BasePresenter;
import com.garnelor.manjago.base.mvp.BaseView;
import com.garnelor.manjago.placesearch.viewmodel.PlaceModel;
import com.garnelor.manjago.preference.model.PreferencePlace;
import com.garnelor.manjago.publictransport.model.StopModel;

import java.util.List;

/**
 * This specifies the contract between the view and the presenter.
 */
public class PlaceListContract {
    interface View extends BaseView<Presenter> {

        void showPreferencePlaces(List<PreferencePlace> places);

        void showOffline();

        void navigateBack();

        void showAddress(String addressText);

        void showMyLocation();

        void showLocationDisabled();

        void showPlaces(List<PlaceModel> places, List<PreferencePlace> favorites);

        void showFavouritesEmpty();

        void showRecentPlaces(List<PlaceModel> recentPlaces);

        void updatePlaceAt(int indexToUpdate, PlaceModel place);

        void showProgress();

        void hideLoading();

        void showLoadingFailed();

        void showQuery(String query);

        void clearSearchText();

        /**
         * The local, Google and stop results arrive as separate lists, together with a total
         * count, the preference places and the id of the search operation that produced them.
         */
        void showSearchResults(
                int lastSearchOpId,
                List<PlaceModel> localResults,
                List<PlaceModel> googleResults,
                List<StopModel> stopResults,
                int totalResults,
                List<PreferencePlace> preferenceLocations);

        void showLocationPermission();

        void showSearchLoading();

        void hideKeyboard();

        /**
         * Both take the place and a flag, so the view can turn either state on or off for that
         * single place.
         */
        void setPlaceFavourite(PlaceModel place, boolean selected);

        void setPlaceSelected(PlaceModel place, boolean selected);

        void showPlaceDetail(PlaceModel place);
        void showPlaceOnMap(PlaceModel place);

        void openPlaceEditor(PlaceModel placeModel);

        void showNoResults();

        void showMessage(String message);

        void showMessageResource(int resource);

        void showAddressMessage(String message);

        void showMessage2(String addressApiFailed);

        void hideEmptyState();

        void showEmptyState();

        void markStopFavourite(String stopId);

        void resetAddressMode();

        void hidePlaceholder();
    }

    interface Presenter extends BasePresenter {

        void startSearch();

        void clearSearch();

        void onBackPressed();

        void searchPlaces(String query);

        void loadFavourites();

        void onAddressSelected(String place);

        void loadRecentPlaces();

        void refreshPlaces();

        void onPlaceNameChanged(String tag);

        void onPlaceSelected(PlaceModel place);

        void onPlaceEditRequested(PlaceModel place);

        void onPlaceMenuRequested(PlaceModel place);

        void onAddPlaceClicked();

        void onMyLocationClicked();

        void updateLocation(Location location);

        /**
         * Receives the operation id together with the code of the chosen transit stop.
         */
        void onTransitStopSelected(int opId, String stopCode);

        void onAddressSubmitted(String address);
    }

}
