/*
 * Holds one private constant that names the x-api-key request header.
 */
package com.garnelor.crossbordertaxi.shared.data.main.api;

import org.jetbrains.annotations.NotNull;

public final class MainApiUtilKt {
    @NotNull
    private static final String API_KEY_HEADER = "x-api-key";
}
