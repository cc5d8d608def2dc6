/*
 * Orders PatternETAModel items with favourite patterns first. Within each group it delegates to an
 * ETAComparator and orders by first ETA.
 */
package com.garnelor.manjago.publictransport;

import com.garnelor.manjago.publictransport.model.PatternETAModel;

import java.util.Comparator;
import java.util.List;

public class FavouritePatternETAComparator implements Comparator<PatternETAModel> {
    private List<String> favouritePatterns;
    /**
     * One shared ETAComparator instance, which holds no state.
     */
    private ETAComparator etaComparator = new ETAComparator();

    public FavouritePatternETAComparator(List<String> favouritePatterns) {
        this.favouritePatterns = favouritePatterns;
    }

    /**
     * Exact, case-sensitive match against favouritePatterns, which must be non-null.
     */
    private boolean isFavouritePattern(String patternId) {
        for (String item : this.favouritePatterns) {
            if (item.equals(patternId)) {
                return true;
            }
        }

        return false;
    }

    @Override
    public int compare(PatternETAModel o1, PatternETAModel o2) {
        boolean isFavourite1 = isFavouritePattern(o1.patternId);
        boolean isFavourite2 = isFavouritePattern(o2.patternId);

        if (isFavourite1 == isFavourite2) {
            // same favourite/non-favourite category, fall back to ETA order
            return etaComparator.compare(o1, o2);
        }

        // For example, a favourite with ETA 10 against a non-favourite with ETA 2 returns -1, so
        // favourite status outranks arrival time.
        if (isFavourite1 && !isFavourite2) {
            return -1;
        }

        return 1;
    }
}
