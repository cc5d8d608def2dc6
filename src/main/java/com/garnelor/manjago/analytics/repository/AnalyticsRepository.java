/*
 * Coordinates a local analytics store and a remote uploader behind one AnalyticsDataSource. Writes
 * go to the local source, with fresh UUIDs given to events and their parameters so the two can be
 * linked at upload time. syncAnalytics reads the local sessions, events and params and hands them
 * to the remote source. When the returned end time is positive, it deletes local events and
 * sessions older than that time. The user id is forwarded only to the remote side, and reads,
 * direct sends and direct deletes throw.
 */
package com.garnelor.manjago.analytics.repository;

import android.content.Context;

import com.garnelor.manjago.analytics.api.AnalyticsAPIUtil;
import com.garnelor.manjago.analytics.model.AnalyticsEvent;
import com.garnelor.manjago.analytics.model.AnalyticsParam;
import com.garnelor.manjago.analytics.model.AnalyticsSession;

import io.reactivex.Flowable;

import java.util.List;
import java.util.UUID;

import org.reactivestreams.Publisher;

public class AnalyticsRepository implements AnalyticsDataSource {
    private static final String TAG = "AnalyticsRepository";

    private final AnalyticsDataSource localDataSource;
    private final AnalyticsDataSource remoteDataSource;
    /**
     * Process-wide instance, created lazily by getInstance.
     */
    private static AnalyticsRepository repository;

    public AnalyticsRepository(AnalyticsDataSource remoteDataSource, AnalyticsDataSource localDataSource) {
        this.remoteDataSource = remoteDataSource;
        this.localDataSource = localDataSource;
    }

    /**
     * Only the first call builds the instance. userId and context passed on later calls are
     * ignored, so a changed user must go through updateUserId.
     */
    public static AnalyticsRepository getInstance(String userId, Context context) {
        if (repository == null) {
            AnalyticsDataSource remoteDataSource = new AnalyticsRemoteDataSource(AnalyticsAPIUtil.getService(), userId);
            AnalyticsDataSource localDataSource = new AnalyticsLocalDataSource(AnalyticsDB.getInstance(context).dao());
            repository = new AnalyticsRepository(remoteDataSource, localDataSource);
        }
        return repository;
    }

    @Override
    public void updateUserId(String userId) {
        remoteDataSource.updateUserId(userId);
    }

    @Override
    public void insertEvent(AnalyticsEvent event) {
        // The event id is assigned before the loop because each parameter copies it into eventId,
        // the link AnalyticsRemoteDataSource uses to attach parameters to their event.
        event.id = UUID.randomUUID().toString();
        localDataSource.insertEvent(event);
        for (AnalyticsParam param : event.eventData) {
            param.id = UUID.randomUUID().toString();
            param.eventId = event.id;
            localDataSource.insertParam(param);
        }
    }

    @Override
    public void insertSession(AnalyticsSession session) {
        localDataSource.insertSession(session);
    }

    /**
     * Parameters are stored only as part of insertEvent, so a direct call does nothing.
     */
    @Override
    public void insertParam(AnalyticsParam eventParam) {
        // No Call
    }

    @Override
    public Flowable<List<AnalyticsEvent>> getEvents() {
        throw new UnsupportedOperationException("AnalyticsRepository#loadEvents Unsupported operation");
    }

    @Override
    public Flowable<List<AnalyticsSession>> getSessions() {
        throw new UnsupportedOperationException("AnalyticsRepository#loadSessions Unsupported operation");
    }

    @Override
    public Flowable<List<AnalyticsParam>> getParams() {
        throw new UnsupportedOperationException("AnalyticsRepository#loadEventParams Unsupported operation");
    }

    @Override
    public Flowable<Long> sendAnalytics(List<AnalyticsSession> sessions, List<AnalyticsEvent> events, List<AnalyticsParam> eventParams) {
        throw new UnsupportedOperationException("AnalyticsRepository#sendAnalytics Unsupported operation");
    }

    private SyncAnalyticsHolder createHolder(List sessions, List events, List params) throws Exception {
        return new SyncAnalyticsHolder(sessions, events, params);
    }

    private Publisher<Long> sendHolder(SyncAnalyticsHolder x) throws Exception {
        return remoteDataSource.sendAnalytics(SyncAnalyticsHolder.getSessions(x), SyncAnalyticsHolder.getEvents(x), SyncAnalyticsHolder.getParams(x));
    }

    /**
     * The timestamp is the latest accepted session end from the remote source. Example: 0 from an
     * empty, too-recent or failed upload deletes nothing and yields false; 120000 deletes events
     * and then sessions before 120000 and yields true.
     */
    private Boolean clearLocalData(Long timestamp) throws Exception {
        if (timestamp > 0) {
            localDataSource.deleteEventsBefore(timestamp);
            localDataSource.deleteSessionsBefore(timestamp);
            return true;
        }
        return false;
    }

    @Override
    public void deleteSessionsBefore(Long timestamp) {
        throw new UnsupportedOperationException("AnalyticsRepository#removeSessions Unsupported operation");
    }

    @Override
    public void deleteEventsBefore(Long timestamp) {
        throw new UnsupportedOperationException("AnalyticsRepository#removeEvents Unsupported operation");
    }

    @Override
    public Flowable<Boolean> syncAnalytics() {
        // createHolder bundles the three local lists, sendHolder passes them to the remote source,
        // and clearLocalData turns the resulting timestamp into the emitted Boolean, which is true
        // only when data was deleted.
        return Flowable.zip(localDataSource.getSessions(),
                localDataSource.getEvents(),
                localDataSource.getParams(),
                this::createHolder)
                .flatMap(this::sendHolder)
                .map(this::clearLocalData);
    }

    /**
     * Carries the three lists between the steps of syncAnalytics; the static getters return the
     * stored references as they are.
     */
    private static class SyncAnalyticsHolder {
        private List<AnalyticsSession> sessions;
        private List<AnalyticsEvent> events;
        private List<AnalyticsParam> params;

        public SyncAnalyticsHolder(List<AnalyticsSession> sessions, List<AnalyticsEvent> events, List<AnalyticsParam> params) {
            this.sessions = sessions;
            this.events = events;
            this.params = params;
        }

        static List getSessions(SyncAnalyticsHolder x) {
            return x.sessions;
        }

        static List getEvents(SyncAnalyticsHolder x) {
            return x.events;
        }

        static List getParams(SyncAnalyticsHolder x) {
            return x.params;
        }
    }
}
