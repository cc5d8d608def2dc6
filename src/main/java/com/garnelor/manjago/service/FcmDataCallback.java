package com.garnelor.manjago.service;

import com.garnelor.functionalscreen.model.Action;

import org.jetbrains.annotations.NotNull;

/**
 * Callback for Firebase messages that have data in them.
 */
public interface FcmDataCallback {
    /**
     * Data received.
     * @param data the received data
     * @param action what to do with the data
     */
    void onDataReceived(@NotNull String data, @NotNull Action action);
}
