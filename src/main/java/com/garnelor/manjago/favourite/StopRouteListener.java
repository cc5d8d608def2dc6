/*
 * Adds to stop selection a callback for a changed route and its id.
 */
package com.garnelor.manjago.favourite;

import com.garnelor.manjago.publictransport.model.RouteModel;

public interface StopRouteListener extends StopListener {
    void onRouteChanged(RouteModel route, String id);
}
