/*
 * Pairs the view and presenter interfaces for multimodal trips in a model–view–presenter split.
 * The presenter receives time options, query changes, refreshes and itinerary choices. The view
 * renders loading, errors, empty or missing results, mode plans, trip details, itinerary times and
 * ETA lists.
 */
package com.garnelor.manjago.publictransport.multimodaltrip;

import androidx.annotation.Nullable;

import com.garnelor.manjago.base.mvp.BasePresenter;
import com.garnelor.manjago.base.mvp.BaseView;
import com.garnelor.manjago.placesearch.model.ModePlan;
import com.garnelor.manjago.placesearch.model.Trip;
import com.garnelor.manjago.placesearch.model.otp.v18.plan.Itinerary;
import com.garnelor.manjago.publictransport.model.PatternETAModel;

import java.util.Date;
import java.util.List;

public interface MultimodalTripContract {
    /**
     * Implemented on the UI side; isActive is its only query, and the other methods render state
     * pushed by the Presenter.
     */
    interface View extends BaseView<Presenter> {

        void hideLoading();

        void showLoading();

        void showModePlans(List<ModePlan> modePlans);

        void showError(String title, String message);

        boolean isActive();

        void showNoResults();

        void showItineraryTime(String timeOptimizeDescription, Itinerary itinerary, Date oldDepartureTime);

        void showTrip(Trip trip);

        void showTripDetails(Itinerary itinerary, Trip trip);

        /**
         * time may be null, as the annotation allows.
         */
        void showTimeOption(boolean isArriveBy, @Nullable Long time);

        void showEmptyState();

        void showEtaList(String agency, String route, List<PatternETAModel> patternETAModel);
    }

    /**
     * Implemented on the logic side; it receives the user's actions passed on by the View.
     */
    interface Presenter extends BasePresenter {


        /**
         * time may be null here too, matching showTimeOption.
         */
        void updateTimeOption(boolean isArriveBy, @Nullable Long time);

        void onQueryChanged(String newQueryString);

        void refresh();

        void stop();

        void selectItinerary(Itinerary itinerary);

        void loadModePlans(List<ModePlan> modePlans);

        void loadTripDetails();
    }
}
