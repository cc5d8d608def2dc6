/*
 * Contract for string storage by key: getString may return null, while putString requires a
 * non-null key and value.
 */
package com.garnelor.crossbordertaxi.utils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface AppSettings {
    @Nullable
    String getString(@NotNull String key);

    void putString(@NotNull String key, @NotNull String value);
}
