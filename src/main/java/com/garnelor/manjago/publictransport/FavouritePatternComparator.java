/*
 * Sorts PatternModel items so that those whose Id appears in the preference list come first.
 * Within each group the comparator returns 0, so a stable sort keeps the original order.
 */
package com.garnelor.manjago.publictransport;

import com.garnelor.manjago.publictransport.model.PatternModel;

import java.util.Comparator;
import java.util.List;

public class FavouritePatternComparator implements java.util.Comparator<PatternModel> {
    private String stopId;
    private List<String> preferenceRoutes;

    public FavouritePatternComparator(String stopId, List<String> preferenceRoutes) {
        this.stopId = stopId;
        this.preferenceRoutes = preferenceRoutes;
    }

    /**
     * A linear scan with equals, so matching is case-sensitive and costs O(n) per lookup.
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
    public int compare(PatternModel o1, PatternModel o2) {
        boolean isStop1Preferred = isPreferredPattern(o1.Id);
        boolean isStop2Preferred = isPreferredPattern(o2.Id);

        if (isStop1Preferred == isStop2Preferred) {
            return 0;
        }

        if (isStop1Preferred && !isStop2Preferred) {
            return -1;
        }

        // Reached only when o2 alone is preferred.
        return 1;
    }
}
