/*
 * Three ordered states, EMPTY, HALF and FULL, with a Kotlin EnumEntries view built once from
 * values() and returned by getEntries.
 */
package com.garnelor.functionalscreen.modelview.input;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum RatingDrawableType {
    EMPTY,
    HALF,
    FULL;

    private static final EnumEntries<RatingDrawableType> ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<RatingDrawableType> getEntries() {
        return ENTRIES;
    }
}
