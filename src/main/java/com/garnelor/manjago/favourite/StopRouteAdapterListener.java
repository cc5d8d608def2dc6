/*
 * Callbacks an adapter of saved stops and routes sends to its host. Routes are identified by a
 * model or string together with an id, and stops by a StopModel.
 */
package com.garnelor.manjago.favourite;

import com.garnelor.manjago.publictransport.model.RouteModel;
import com.garnelor.manjago.publictransport.model.StopModel;

public interface StopRouteAdapterListener {
    void onRouteSelected(RouteModel route, String id);

    void onRefresh();

    void onStopClicked(StopModel stop);

    void onRouteRemoved(String route, String id);
}
