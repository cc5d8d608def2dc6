/*
 * MVP contract for the starred-routes screen: the presenter loads and unstars routes by list
 * position and reports back through View, which can open stop details, show a message or stop
 * refreshing.
 */
package com.garnelor.manjago.preference;

import com.garnelor.manjago.base.mvp.BasePresenter;
import com.garnelor.manjago.base.mvp.BaseView;
import com.garnelor.manjago.preference.viewmodel.PreferenceRouteViewModel;

import java.util.List;

public interface PreferenceRouteContract {

    interface View extends BaseView<Presenter> {

        void showRoutes(List<PreferenceRouteViewModel> list);

        void openStopDetails(int cityId, String stopId);

        void showMessage2(String s);

        void hideRefreshing();

        void onUnstarRequested(int position);

    }

    interface Presenter extends BasePresenter {

        void loadRoutes();

        void unstarRoute(int position);

        void onRouteSelected(int position);
    }
}
