/*
 * Lists the two booking tabs, UPCOMING then COMPLETED; getEntries returns a cached read-only list
 * of them in that declaration order.
 */
package com.garnelor.crossbordertaxi.feature.kumcharter.ui.mybooking;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum MyBookingTab {
    UPCOMING,
    COMPLETED;

    private static final EnumEntries<MyBookingTab> $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<MyBookingTab> getEntries() {
        return $ENTRIES;
    }
}
