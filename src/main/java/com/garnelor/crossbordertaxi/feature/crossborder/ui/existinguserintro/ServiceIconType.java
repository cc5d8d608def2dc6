/*
 * Lists two service icon kinds, SHIELD and CLOCK, and exposes them through an EnumEntries list
 * built once from values().
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.existinguserintro;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum ServiceIconType {
    SHIELD,
    CLOCK;
    
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    
    @NotNull
    public static EnumEntries<ServiceIconType> getEntries() {
        return $ENTRIES;
    }
}
