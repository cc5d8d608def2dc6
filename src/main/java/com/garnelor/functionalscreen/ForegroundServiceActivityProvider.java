/*
 * Contract that ties a foreground service to an activity. It names the activity class and
 * notification id, receives activities as they attach and detach, and starts, stops or forwards a
 * nullable ForegroundServiceAction.
 */
package com.garnelor.functionalscreen;

import android.app.Activity;

import com.garnelor.functionalscreen.model.ForegroundServiceAction;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ForegroundServiceActivityProvider {
    @NotNull
    Class<? extends Activity> getActivityClass();

    int getNotificationId();

    void attachActivity(@NotNull Activity activity);

    void detachActivity(@NotNull Activity activity);

    void performAction(@Nullable ForegroundServiceAction action);

    void startForegroundService2();

    void stopForegroundService();
}
