/*
 * Holds a private charter API version constant, set to "1".
 */
package com.garnelor.crossbordertaxi.feature.kumcharter.ui.locationselection;

import org.jetbrains.annotations.NotNull;

public final class LocationSelectionViewModelKt {
    @NotNull
    private static final String CHARTER_API_VERSION = "1";
}
