/*
 * Sorts name/timestamp pairs by the Long value in descending order, so the newest comes first and
 * null timestamps go last.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.pininput

class PinInputCleanupOldBroadcastsComparator<T> : Comparator<Pair<String, Long?>> {
    override fun compare(a: Pair<String, Long?>, b: Pair<String, Long?>): Int {
        return compareValues(b.second, a.second) // Newest first
    }
}
