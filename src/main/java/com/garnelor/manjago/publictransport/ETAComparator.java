/*
 * Orders PatternETAModel items by their first ETA, ascending. Items that have an ETA list come
 * before items whose list is null.
 */
package com.garnelor.manjago.publictransport;

import com.garnelor.manjago.publictransport.model.PatternETAModel;

import java.util.Comparator;

public class ETAComparator implements Comparator<PatternETAModel> {
    public ETAComparator() {
    }

    @Override
    public int compare(PatternETAModel o1, PatternETAModel o2) {
        if (o1.ETAList != null && o2.ETAList == null) {
            return -1;
        } else if (o1.ETAList == null && o2.ETAList != null) {
            return 1;
        }

        if (o1.ETAList == null || o2.ETAList == null) {
            return 0;
        }

        // An empty list sorts after a filled one, and two empty lists count as a tie.
        if (o1.ETAList.size() <= 0 || o2.ETAList.size() <= 0) {
            return Boolean.compare(o1.ETAList.size() <= 0, o2.ETAList.size() <= 0);
        }

        // Only element 0 is compared. For example, ETAs 3 and 7 give -1.
        if (o1.ETAList.get(0).ETA > o2.ETAList.get(0).ETA) {
            return 1;
        } else if (o1.ETAList.get(0).ETA < o2.ETAList.get(0).ETA) {
            return -1;
        }

        return 0;
    }
}
