/*
 * Defines the callback a view uses to report that an action was clicked on a page, passing along
 * any tracking data.
 */
package com.garnelor.functionalscreen.view;

import com.garnelor.functionalscreen.model.Action;
import com.garnelor.functionalscreen.model.TrackClickEvent;
import com.garnelor.functionalscreen.model.Tracking;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface Interaction {
    /**
     * The page id and the action are required. Either tracking argument may be null when there is
     * nothing to record.
     */
    public void onActionClick(@NotNull String pageId, @NotNull Action action, @Nullable TrackClickEvent trackClickEvent, @Nullable Tracking tracking);
}
