/*
 * Backs AnalyticsDataSource with the Room DAO: the save, read and delete calls pass straight
 * through to it, while sync, send and user-id updates always throw UnsupportedOperationException.
 * No threading, caching or mapping is added on top of the DAO, so each call runs wherever and
 * whenever the caller invokes it.
 */
package com.garnelor.manjago.analytics.repository;

import com.garnelor.manjago.analytics.model.AnalyticsEvent;
import com.garnelor.manjago.analytics.model.AnalyticsParam;
import com.garnelor.manjago.analytics.model.AnalyticsSession;

import io.reactivex.Flowable;

import java.util.List;

public class AnalyticsLocalDataSource implements AnalyticsDataSource {

    private final String tag = "AnalyticsLocalDataSource";
    /**
     * Set once in the constructor and used by every pass-through method; a null dao fails only
     * when one of those methods is first called.
     */
    private AnalyticsDao dao;

    public AnalyticsLocalDataSource(AnalyticsDao dao) {
        this.dao = dao;
    }

    @Override
    public void updateUserId(String userId) {
        // Always throws, so user-id updates, sync and send must go to another AnalyticsDataSource.
        throw new UnsupportedOperationException("AnalyticsLocalDataSource#updateUserId Unsupported operation");
    }

    @Override
    public Flowable<Long> sendAnalytics(List<AnalyticsSession> sessions, List<AnalyticsEvent> events, List<AnalyticsParam> params) {
        throw new UnsupportedOperationException("AnalyticsLocalDataSource#sendAnalytics Unsupported operation");
    }

    @Override
    public void deleteSessionsBefore(Long time) {
        // The DAO's count of deleted rows is dropped, so the caller cannot tell whether anything
        // was removed.
        dao.deleteSessionsBefore(time);
    }

    @Override
    public void deleteEventsBefore(Long time) {
        // The params of each deleted event are removed with it through the cascading foreign key.
        dao.deleteEventsBefore(time);
    }

    @Override
    public Flowable<Boolean> syncAnalytics() {
        throw new UnsupportedOperationException("AnalyticsLocalDataSource#syncAnalytics Unsupported operation");
    }

    @Override
    public void insertSession(AnalyticsSession analyticsSession) {
        // The row id returned by the DAO is discarded.
        dao.insertSession(analyticsSession);
    }

    @Override
    public void insertEvent(AnalyticsEvent analyticsEvent) {
        dao.insertEvent(analyticsEvent);
    }

    @Override
    public void insertParam(AnalyticsParam analyticsParam) {
        // The owning event has to be inserted first, because the param's eventId must already
        // exist in AnalyticsEvent.
        dao.insertParam(analyticsParam);
    }

    @Override
    public Flowable<List<AnalyticsParam>> getParams() {
        // Returns the DAO's Flowable unchanged, with no scheduler applied here.
        return dao.getParams();
    }

    @Override
    public Flowable<List<AnalyticsSession>> getSessions() {
        return dao.getSessions();
    }

    @Override
    public Flowable<List<AnalyticsEvent>> getEvents() {
        return dao.getEvents();
    }
}
