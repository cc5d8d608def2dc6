package com.garnelor.manjago.analytics.repository;

import com.garnelor.manjago.analytics.model.AnalyticsEvent;
import com.garnelor.manjago.analytics.model.AnalyticsParam;
import com.garnelor.manjago.analytics.model.AnalyticsSession;

import io.reactivex.Flowable;

import java.util.List;

/**
 * Contract shared by the analytics stores: saving sessions, events and params, reading each as a
 * Flowable list, pruning rows by timestamp, and syncing, user-id and sending operations that an
 * implementation may refuse.
 */
public interface AnalyticsDataSource {

    /* Save Analytics */

    void insertSession(AnalyticsSession analyticsSession);

    void insertEvent(AnalyticsEvent analyticsEvent);

    void insertParam(AnalyticsParam analyticsParam);

    /* Get Analytics */

    Flowable<List<AnalyticsParam>> getParams();

    Flowable<List<AnalyticsSession>> getSessions();

    Flowable<List<AnalyticsEvent>> getEvents();

    /* Delete Analytics */

    void deleteSessionsBefore(Long time);

    void deleteEventsBefore(Long time);

    /* Sync Analytics */

    Flowable<Boolean> syncAnalytics();

    void updateUserId(String userId);

    Flowable<Long> sendAnalytics(List<AnalyticsSession> sessions, List<AnalyticsEvent> events, List<AnalyticsParam> params);
}
