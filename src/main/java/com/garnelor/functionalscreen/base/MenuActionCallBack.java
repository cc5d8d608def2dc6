/*
 * Listener for menu interactions along two separate paths. One reports a tracked menu action, and
 * every argument there may be null. The other reports a selected item as a non-null deep-link
 * string.
 */
package com.garnelor.functionalscreen.base;

import com.garnelor.functionalscreen.model.Action;
import com.garnelor.functionalscreen.model.TrackClickEvent;
import com.garnelor.functionalscreen.model.Tracking;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface MenuActionCallBack {
    void onMenuActionTracked(
        @Nullable String id,
        @Nullable Action action,
        @Nullable TrackClickEvent event,
        @Nullable Tracking customTracking
    );

    void onMenuItemSelected(@NotNull String deepLink);
}
