/*
 * Callbacks for search visibility, loading state and the trip that was chosen.
 */
package com.garnelor.manjago.dashboard;

import com.garnelor.manjago.placesearch.model.Trip;

public interface PlanTripListener {

    void onSearchVisibilityChanged(boolean visible);

    void onLoadingChanged(boolean isLoading);

    void onTripSelected(Trip trip);

}
