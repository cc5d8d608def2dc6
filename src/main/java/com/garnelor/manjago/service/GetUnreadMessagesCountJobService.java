/*
 * Refreshes the unread-message badge. r asks MessageRepository for the unread count, and
 * updateBadgeCount then re-posts every active notification, with the count on the first one and
 * zero on the rest. Errors go to Crashlytics through reportException. The class requires API 23
 * because getActiveNotifications was added in that level.
 */
package com.garnelor.manjago.service;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.service.notification.StatusBarNotification;

import androidx.annotation.RequiresApi;

import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.garnelor.manjago.messaging.api.model.MessageUnreadCount;
import com.garnelor.manjago.messaging.repository.MessageRepository;

import io.reactivex.schedulers.Schedulers;

@RequiresApi(api = Build.VERSION_CODES.M)
public class GetUnreadMessagesCountJobService extends JobService {

    private void updateBadgeCount(MessageUnreadCount count) throws Exception {
        NotificationManager notificationManager = (NotificationManager)
                getSystemService(Context.NOTIFICATION_SERVICE);
        StatusBarNotification[] notifications = notificationManager.getActiveNotifications();
        // With no active notification there is nothing to carry the count, so the service stops
        // itself.
        if (notifications == null || notifications.length <= 0) {
            stopSelf();
        } else {
            // With three active notifications and a count of 5, the first gets 5 and the other two
            // get 0, so the count appears only once. "First" means first in the order the array
            // returns.
            int i = 0;
            for (StatusBarNotification notification : notifications) {
                if (i == 0) {
                    // the first notification carries the unread count
                    notification.getNotification().number = count.getCount();
                } else {
                    notification.getNotification().number = 0;
                }
                // Posting again under the same id replaces the shown notification, so the new
                // number takes effect.
                notificationManager.notify(notification.getId(), notification.getNotification());
                i++;
            }
        }
    }

    private static void reportException(Throwable e) throws Exception {
        FirebaseCrashlytics.getInstance().recordException(e);
    }

    @Override
    public boolean onStartJob(JobParameters job) {
        MessageRepository repo = MessageRepository.getInstance(super.getApplicationContext());
        // The first lambda hands a count to updateBadgeCount and the second hands an error to
        // reportException. onStartJob always returns true, and onStopJob always returns false.
        repo.getUnreadCount().subscribeOn(Schedulers.io())
                .subscribe(count -> updateBadgeCount(count), e -> reportException(e));
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters job) {
        return false;
    }
}
