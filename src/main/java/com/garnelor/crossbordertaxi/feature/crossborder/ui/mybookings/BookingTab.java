/*
 * Enumerates the two booking tabs, pending then completed, and exposes them as a Kotlin
 * EnumEntries list built once from values() in declaration order.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.mybookings;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum BookingTab {
    PENDING,
    COMPLETED;

    private static final EnumEntries<BookingTab> entries = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<BookingTab> getEntries() {
        return entries;
    }
}
