/*
 * Turns locally recorded analytics sessions, events and event parameters into one upload request
 * and reports how far the upload got. sendAnalytics pairs each session-start record with its
 * session-end record by id. It gathers the events stamped inside that window, together with their
 * parameters, and posts all tracks for the current userId. The emitted value is the latest end
 * time that was sent, or 0 when nothing was sent or the server reported failure. The storage and
 * read methods of the data-source contract are not served here and throw
 * UnsupportedOperationException.
 */
package com.garnelor.manjago.analytics.repository;

import com.garnelor.manjago.analytics.api.AnalyticsAPIService;
import com.garnelor.manjago.analytics.model.AnalyticsEvent;
import com.garnelor.manjago.analytics.model.AnalyticsParam;
import com.garnelor.manjago.analytics.model.AnalyticsPostRequest;
import com.garnelor.manjago.analytics.model.AnalyticsResponse;
import com.garnelor.manjago.analytics.model.AnalyticsSession;
import com.garnelor.manjago.analytics.model.AnalyticsStateType;
import com.garnelor.manjago.analytics.model.PostData.AnalyticsPostEvent;
import com.garnelor.manjago.analytics.model.PostData.AnalyticsPostSession;
import com.garnelor.manjago.analytics.model.PostData.AnalyticsPostTracks;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AnalyticsRemoteDataSource implements AnalyticsDataSource {

    private static final String TAG = "AnalyticsRemoteDataSource";

    private AnalyticsAPIService analyticsService;
    /**
     * Read at send time, so an updateUserId call affects every later upload.
     */
    private String userId;

    public AnalyticsRemoteDataSource(AnalyticsAPIService service, String userId) {
        analyticsService = service;
        this.userId = userId;
    }

    @Override
    public void updateUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public Flowable<Long> sendAnalytics(List<AnalyticsSession> sessions, List<AnalyticsEvent> events, List<AnalyticsParam> eventParams) {
        // Empty input short-circuits to 0, which AnalyticsRepository treats as nothing uploaded,
        // so it deletes nothing.
        if (sessions.isEmpty() || events.isEmpty()) return Flowable.just(0L);

        List<AnalyticsPostTracks> tracks = new ArrayList<>();

        // Newest end time among the sessions actually packed, telling the caller up to which time
        // local data was delivered.
        Long endTimestampMax = 0L;

        for (AnalyticsSession session : sessions) {
            // Only start records begin a track; each is checked against every record in the list.
            if (AnalyticsStateType.getTypeOf(session.state) != AnalyticsStateType.SESSION_START) continue;

            for (AnalyticsSession endSession : sessions) {
                // Ids are compared ignoring case.
                if (!session.id.equalsIgnoreCase(endSession.id)) continue;
                if (AnalyticsStateType.getTypeOf(endSession.state) != AnalyticsStateType.SESSION_END) continue;
                // Sessions that ended within the last 5000 ms are held back for a later sync.
                // Example: now 100000 and end 96000 gives 4000, which is at most 5000, so the pair
                // is skipped; end 94000 gives 6000 and is sent.
                if (System.currentTimeMillis() - endSession.timestamp <= 5000) continue;

                AnalyticsPostTracks track = new AnalyticsPostTracks();

                AnalyticsPostSession postsession = new AnalyticsPostSession();
                postsession.sessionId = session.id;
                postsession.startTime = session.timestamp;
                postsession.endTime = endSession.timestamp;
                if (postsession.endTime > endTimestampMax) endTimestampMax = postsession.endTime;
                track.session = postsession;

                track.events = new ArrayList<>();
                for (AnalyticsEvent event : events) {
                    // The window is inclusive at both ends, so an event stamped exactly at
                    // startTime or endTime is included, and one on the shared boundary of two
                    // sessions is sent with both.
                    if (event.timestamp < postsession.startTime || event.timestamp > postsession.endTime)
                        continue;
                    AnalyticsPostEvent postEvent = new AnalyticsPostEvent();
                    postEvent.screen = event.screen;
                    postEvent.event = event.event;
                    postEvent.timestamp = event.timestamp;
                    postEvent.data = new HashMap<>();
                    // Parameters attach by eventId, matched case-insensitively; a repeated key
                    // keeps the value of the last matching parameter in list order.
                    for (AnalyticsParam eventParam : eventParams) {
                        if (!eventParam.eventId.equalsIgnoreCase(event.id)) continue;
                        postEvent.data.put(eventParam.key, eventParam.value);
                    }

                    track.events.add(postEvent);
                }

                tracks.add(track);
                // Only the first qualifying end record is used, so one start yields at most one
                // track.
                break;
            }
        }

        // If every session was still open or ended too recently, nothing is posted and 0 is
        // emitted.
        if (tracks.isEmpty()) return Flowable.just(0L);
        Long finalEndTimestampMax = endTimestampMax;

        AnalyticsPostRequest postRequest = new AnalyticsPostRequest();
        postRequest.tracks = new ArrayList<>();
        postRequest.tracks.addAll(tracks);

        // successOrZero yields finalEndTimestampMax when the response flags success and 0
        // otherwise; passThrough returns its value unchanged.
        return analyticsService.saveEventTrack(userId, postRequest)
                .zipWith(Flowable.just(finalEndTimestampMax), AnalyticsRemoteDataSource::successOrZero).map(AnalyticsRemoteDataSource::passThrough);
    }

    private static Long passThrough(Long x) throws Exception {
        return x;
    }

    private static Long successOrZero(AnalyticsResponse x, Long y) throws Exception {
        return x.success ? y : 0L;
    }

    /**
     * Writing and reading belong to the local store; these overrides throw so that
     * AnalyticsDataSource is fully implemented.
     */
    @Override
    public void insertEvent(AnalyticsEvent event) {
        throw new UnsupportedOperationException("AnalyticsRemoteDataSource#addEvent Unsupported operation");
    }

    @Override
    public void insertSession(AnalyticsSession session) {
        throw new UnsupportedOperationException("AnalyticsRemoteDataSource#addSession Unsupported operation");
    }

    @Override
    public void insertParam(AnalyticsParam eventParam) {
        throw new UnsupportedOperationException("AnalyticsRemoteDataSource#addEventParam Unsupported operation");
    }

    @Override
    public Flowable<List<AnalyticsEvent>> getEvents() {
        throw new UnsupportedOperationException("AnalyticsRemoteDataSource#loadEvents Unsupported operation");
    }

    @Override
    public Flowable<List<AnalyticsSession>> getSessions() {
        throw new UnsupportedOperationException("AnalyticsRemoteDataSource#loadSessions Unsupported operation");
    }

    @Override
    public Flowable<List<AnalyticsParam>> getParams() {
        throw new UnsupportedOperationException("AnalyticsRemoteDataSource#loadEventParams Unsupported operation");
    }

    @Override
    public void deleteSessionsBefore(Long timestamp) {
        throw new UnsupportedOperationException("AnalyticsRemoteDataSource#removeSessions Unsupported operation");
    }

    @Override
    public void deleteEventsBefore(Long timestamp) {
        throw new UnsupportedOperationException("AnalyticsRemoteDataSource#removeEvents Unsupported operation");
    }

    @Override
    public Flowable<Boolean> syncAnalytics() {
        throw new UnsupportedOperationException("AnalyticsRemoteDataSource#syncAnalytics Unsupported operation");
    }
}
