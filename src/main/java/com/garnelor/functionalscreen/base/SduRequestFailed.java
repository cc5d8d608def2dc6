/*
 * Failure callback that hands a non-null CrashlyticsParams value to its listener.
 */
package com.garnelor.functionalscreen.base;

import com.garnelor.functionalscreen.model.CrashlyticsParams;

import org.jetbrains.annotations.NotNull;

public interface SduRequestFailed {
    void onRequestFailed(@NotNull CrashlyticsParams params);
}
