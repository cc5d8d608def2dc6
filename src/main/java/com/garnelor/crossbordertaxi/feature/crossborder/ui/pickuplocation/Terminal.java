/*
 * Lists four terminals, TERMINAL_1 to TERMINAL_4, and exposes them in declaration order through a
 * Kotlin EnumEntries list built once from values().
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.pickuplocation;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum Terminal {
    TERMINAL_1,
    TERMINAL_2,
    TERMINAL_3,
    TERMINAL_4;

    private static final EnumEntries<Terminal> entries = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<Terminal> getEntries() {
        return entries;
    }
}
