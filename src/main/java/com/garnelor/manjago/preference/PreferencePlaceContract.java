/*
 * Declares the contract between the saved-places screen and its presenter. The presenter loads
 * places and reacts to taps, selections, menu clicks and visibility changes. It calls back into
 * the view to show places, popup menus for home and work, errors, an editor or the chosen place.
 */
package com.garnelor.manjago.preference;

import android.widget.ImageButton;

import com.garnelor.manjago.base.mvp.BasePresenter;
import com.garnelor.manjago.base.mvp.BaseView;
import com.garnelor.manjago.preference.model.PreferencePlace;
import com.garnelor.manjago.preference.viewmodel.PreferencePlaceViewModel;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface PreferencePlaceContract  {

    interface View extends BaseView<Presenter> {
        void showHomeMenu(@NotNull ImageButton item, @NotNull PreferencePlace place);
        void showError(@NotNull String msg);
        void showWorkMenu(@NotNull ImageButton item, @NotNull PreferencePlace place);
        void onPlaceDelete(@NotNull PreferencePlace place);
        void onPlaceChosen(@NotNull PreferencePlace place);
        void showRefreshError(@NotNull String msg);
        void openPlaceEditor(@NotNull PreferencePlace place);
        void showPlaces(@NotNull List<PreferencePlaceViewModel> places);
    }

    interface Presenter extends BasePresenter {
        void onPlaceMenuClick(@NotNull ImageButton view, @NotNull PreferencePlace.PlaceType placeType);
        void loadPlaces();
        void onHiddenChanged();
        /**
         * Receives a list index; PreferencePlaceFragment passes the index reported for a deleted
         * preference.
         */
        void onPlaceSelected(int id);
        void setPlace(@NotNull PreferencePlace.PlaceType placeType, int position);
    }
}
