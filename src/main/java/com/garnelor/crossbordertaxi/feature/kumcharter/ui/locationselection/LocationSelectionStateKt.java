/*
 * Builds the fixed list of door choices for location selection: ten DoorOption entries numbered 1
 * to 10, in ascending order.
 */
package com.garnelor.crossbordertaxi.feature.kumcharter.ui.locationselection;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.collections.IntIterator;
import kotlin.ranges.IntRange;

import org.jetbrains.annotations.NotNull;

public final class LocationSelectionStateKt {
    @NotNull
    public static final List<DoorOption> createDoorOptions() {
        IntRange intRange = new IntRange(1, 10);
        Iterable iterable = (Iterable) intRange;
        // Presizes the list to the range's size, which here is 10.
        Collection arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable, 10));
        for (Iterator iterator = iterable.iterator(); iterator.hasNext(); ) {
            int i = ((IntIterator) iterator).nextInt();
            // Id and label share the number, so i = 3 gives "door_3" and "Door 3".
            arrayList.add(new DoorOption("door_" + i, "Door " + i));
        }
        return (List) arrayList;
    }
}
