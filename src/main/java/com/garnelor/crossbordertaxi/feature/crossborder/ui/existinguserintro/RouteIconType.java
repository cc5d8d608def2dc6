/*
 * Lists two route icon kinds, LOCATION and AIRPLANE, and exposes them through an EnumEntries list
 * built once from values().
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.existinguserintro;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum RouteIconType {
    LOCATION,
    AIRPLANE;
    
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    
    @NotNull
    public static EnumEntries<RouteIconType> getEntries() {
        return $ENTRIES;
    }
}
