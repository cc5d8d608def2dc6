/*
 * Click callback for rows carrying an Action, with optional click tracking data. The two default
 * overloads fill the missing tracking arguments with null and forward to the four-argument method,
 * so implementers only write that one.
 */
package com.garnelor.functionalscreen.modelview.listener;

import com.garnelor.functionalscreen.model.Action;
import com.garnelor.functionalscreen.model.TrackClickEvent;
import com.garnelor.functionalscreen.model.Tracking;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Extends EventListener, so it can be held as that shared supertype.
 */
public interface OnClickListener extends EventListener {
    // ============ OnClick Listener ================
    void onClick(@NotNull String id, @NotNull Action action, @Nullable TrackClickEvent trackClickEvent, @Nullable Tracking tracking);

    // Overloaded version without TrackClickEvent (uses default null)
    default void onClick(@NotNull String id, @NotNull Action action) {
        onClick(id, action, null, null);
    }

    // Overloaded version without Tracking (Using default null)
    default void onClick(String id, Action action, TrackClickEvent trackClickEvent) {
        onClick(id, action, trackClickEvent, null);
    }
}
