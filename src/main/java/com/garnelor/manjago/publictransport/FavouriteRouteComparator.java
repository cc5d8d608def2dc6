/*
 * Orders routes at a stop so that routes with a preferred pattern come first. A route counts as
 * preferred when some stop pattern has a RouteId matching the route Id, ignoring case, and a
 * pattern Id in the preference list.
 */
package com.garnelor.manjago.publictransport;

import com.garnelor.manjago.publictransport.model.PatternModel;
import com.garnelor.manjago.publictransport.model.RouteModel;
import com.garnelor.manjago.publictransport.model.StopModel;

import java.util.Comparator;
import java.util.List;

public class FavouriteRouteComparator implements Comparator<RouteModel> {
    private StopModel stop;
    private List<String> preferenceRoutes;

    public FavouriteRouteComparator(StopModel stopModel, List<String> preferences) {
        stop = stopModel;
        preferenceRoutes = preferences;
    }

    /**
     * Exact, case-sensitive match, unlike the route id check in compare.
     */
    private boolean isPreferredPattern(String patternId) {
        for (String item : this.preferenceRoutes) {
            if (item.equals(patternId)) {
                return true;
            }
        }

        return false;
    }

    @Override
    public int compare(RouteModel o1, RouteModel o2) {
        boolean isStop1Preferred = false;
        boolean isStop2Preferred = false;
        // If Patterns is null, both routes stay unpreferred, so every pair compares equal.
        if(stop.Patterns != null) {
            for (PatternModel model : stop.Patterns) {
                // The loop has no early exit, so each comparison scans all stop patterns. Each
                // RouteId must be non-null.
                if (model.RouteId.equalsIgnoreCase(o1.Id)
                        && isPreferredPattern(model.Id)) {
                    isStop1Preferred = true;
                }
                if (model.RouteId.equalsIgnoreCase(o2.Id)
                        && isPreferredPattern(model.Id)) {
                    isStop2Preferred = true;
                }
            }
        }

        if (isStop1Preferred == isStop2Preferred) {
            return 0;
        }

        if (isStop1Preferred && !isStop2Preferred) {
            return -1;
        }

        return 1;
    }
}
