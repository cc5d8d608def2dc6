/*
 * Records analytics sessions and events in the local repository and starts syncing of what is
 * stored. One shared instance holds the repository, a CompositeDisposable for every subscription
 * it starts, and the current session id. startSession creates an id if none exists and stores a
 * SESSION_START record. trackEvent stores events with their parameters. endSession stores a
 * SESSION_END record under the same id and clears the id when it is called, so the next
 * start creates a new one. Each operation runs as a Completable, and failures go to handlers that
 * build a message and return.
 */
package com.garnelor.manjago.analytics.controller;

import android.content.Context;

import com.garnelor.manjago.analytics.model.AnalyticsEvent;
import com.garnelor.manjago.analytics.model.AnalyticsParam;
import com.garnelor.manjago.analytics.model.AnalyticsSession;
import com.garnelor.manjago.analytics.model.AnalyticsStateType;
import com.garnelor.manjago.analytics.repository.AnalyticsRepository;
import com.garnelor.manjago.settings.UserSettings;

import io.reactivex.Completable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableCompletableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.UUID;

/**
 * This class is responsible for Processing all analytics data.
 * Call startSession to start Analytics Session i.e. this will start session and allow apps to save events
 * Call trackEvent Method to save Event to DB,
 * Call syncAnalytics to post all saved events to server and remove it from DB.
 * Call endSession to end the current Session and save data to DB.
 * <p>
 * Note:
 * This class implements singleton pattern and requires context to initialize.
 */
public class AnalyticsController {

    /**
     * Created on the first getInstance call and returned afterwards; the context passed to later
     * calls is ignored.
     */
    private static AnalyticsController instance;
    private AnalyticsRepository repository;
    /**
     * Only getInstance sets this, and every public operation adds its subscription here, so
     * instances must be obtained through getInstance.
     */
    private CompositeDisposable disposeBag;
    private String tag = AnalyticsController.class.getSimpleName();
    /**
     * Null until startSession runs, and null again as soon as endSession is called.
     */
    private String currentSessionId;

    public AnalyticsController(Context context) {
        // The user id is read once, so the repository stays tied to whatever UserSettings returned
        // when the first instance was built.
        repository = AnalyticsRepository.getInstance(UserSettings.getInstance().getUserId(context), context);
    }

    public static AnalyticsController getInstance(Context context) {
        if (instance == null) {
            instance = new AnalyticsController(context);
            instance.disposeBag = new CompositeDisposable();
        }
        return instance;
    }

    /**
     * Starts the new Session.
     */
    public void startSession() {
        // Calling startSession twice without endSession keeps the existing id, so both start
        // records carry the same session id.
        if (currentSessionId == null) {
            currentSessionId = UUID.randomUUID().toString();
        }
        // The record takes the id captured here, so a later endSession cannot change the id it
        // carries.
        final String sessionId = currentSessionId;
        Disposable object = Completable.fromAction(() -> recordSession(sessionId, AnalyticsStateType.SESSION_START))
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .subscribe(
                        AnalyticsController::onSessionStarted,
                        this::onStartSessionError
                );
        disposeBag.add(object);
    }

    /**
     * Finishes the last Session
     */
    public void endSession() {
        // The id is captured for the end record and cleared at once, so a following startSession
        // creates a new one.
        final String sessionId = currentSessionId;
        currentSessionId = null;
        Disposable object = Completable.fromAction(() -> recordSession(sessionId, AnalyticsStateType.SESSION_END))
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .subscribe(
                        () -> { },
                        this::onEndSessionError
                );
        disposeBag.add(object);
    }

    /**
     * Syncs saved analytics data.
     */
    public void syncAnalytics() {
        // The repository supplies this chain itself. Its boolean result goes to onSyncResult and
        // errors go to handleSyncFailed.
        Disposable object = repository.syncAnalytics()
                .subscribeOn(Schedulers.io())
                .subscribe(
                        this::onSyncResult,
                        this::handleSyncFailed
                );
        disposeBag.add(object);

    }

    /**
     * Saves the event passed as parameter
     *
     * @param screen screen name user is visiting currently in app
     * @param event  event name
     * @param data   secondary data associated with sent event.
     */
    public void trackEvent(String screen, String event, ArrayList<AnalyticsParam> data) {
        // The lambda captures the caller's list, and saveEvent copies it only when the action
        // runs. Changes made to that list after this call can still reach the stored event.
        DisposableCompletableObserver object = new DisposableCompletableObserver() {
            @Override
            public void onComplete() {
                disposeBag.delete(this);
            }

            @Override
            public void onError(Throwable e) {
                disposeBag.delete(this);
                logFailure(e, "Param Event");
            }
        };
        disposeBag.add(object);
        Completable.fromAction(() -> saveEvent(screen, event, data))
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .subscribe(object);
    }

    /**
     * Both session records take their timestamp here. Because AnalyticsSession uses timestamp as
     * its primary key, two records written in the same millisecond would share a key.
     */
    private void recordSession(String sessionId, AnalyticsStateType state) throws Exception {
        AnalyticsSession session = new AnalyticsSession();
        session.id = sessionId;
        session.state = state.getType();
        session.timestamp = System.currentTimeMillis();
        repository.insertSession(session);
    }

    /**
     * Copies the parameters into a new list so the event does not hold the caller's list. Null
     * data gives an event with an empty parameter list.
     */
    private void saveEvent(String screen, String event, ArrayList<AnalyticsParam> data) throws Exception {
        AnalyticsEvent ev = new AnalyticsEvent();
        ev.timestamp = System.currentTimeMillis();
        ev.screen = screen;
        ev.event = event;
        ev.eventData = new ArrayList<>();
        if (data != null) {
            for (AnalyticsParam p : data) {
                ev.eventData.add(p);
            }
        }
        repository.insertEvent(ev);
    }

    private static void onSessionStarted() throws Exception {
    }


    /**
     * The session error handlers, like trackEvent's, differ only in the origin label they pass to
     * logFailure.
     */
    private void onStartSessionError(Throwable throwable) throws Exception {
        logFailure(throwable, "Start Session");
    }

    private void onEndSessionError(Throwable throwable) throws Exception {
        logFailure(throwable, "End Session");
    }

    private void onSyncResult(boolean result) {
    }

    private void handleSyncFailed(Throwable error) {
        String message = "handleSyncFailed: sync analytics failed | error: " + error.getMessage();
    }

    private void logFailure(Throwable error, String errorOrigin) {
        String message = "handleAddFailed: " + errorOrigin + " | error: " + error.getMessage();
    }

    public String getCurrentSessionId() {
        return currentSessionId;
    }
}
