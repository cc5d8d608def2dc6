/*
 * Carries out the dialog's tune request against BotRepository and reports the outcome to the view.
 * tuneChannel combines the boolean from setBotEnabled with a ChannelTunedHolder that holds the
 * channel id and name, so the result arrives together with the channel it belongs to.
 * Subscriptions are gathered in disposeBag, which pause acts on. Errors go to Crashlytics and
 * are reported to the view as a failed tune for the requested channel.
 */
package com.garnelor.manjago.messaging.settings;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.garnelor.manjago.messaging.repository.BotRepository;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class ChannelSettingDialogPresenter implements ChannelSettingDialogContract.Presenter {

    private BotRepository repository;

    private ChannelSettingDialogContract.View view;
    /**
     * Collects every subscription tuneChannel creates, so one pause call reaches all of them.
     */
    private CompositeDisposable disposeBag;
    private Context context;

    public ChannelSettingDialogPresenter(@NonNull BotRepository repository,
                                         @NonNull ChannelSettingDialogContract.View view,
                                         @NonNull Context context) {
        this.repository = repository;
        this.view = view;
        this.context = context;
        this.disposeBag = new CompositeDisposable();
    }

    @Override
    public void start() {

    }

    @Override
    public void stop2() {

    }

    @Override
    public void pause() {
        disposeBag.clear();
    }

    @Override
    public void resume() {

    }

    @Override
    public void tuneChannel(String channelId, boolean tuneIn, String channelName) {
        // Pair the repository result with the requested channel so the view knows which one changed
        Disposable tuneToggle = Flowable.zip(
                repository.setBotEnabled(channelId, tuneIn),
                Flowable.just(new ChannelTunedHolder(false, channelId, channelName, tuneIn)),
                (aBoolean, channelTunedHolder) -> mapTuneResult(aBoolean, channelTunedHolder))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(channelTunedHolder -> handleTuneResult(channelTunedHolder), throwable -> {
                    logTuneError(throwable);
                    view.showTuneFailed(channelId, channelName);
                });

        // Registered here so that pause, which every dialog close calls, also reaches this
        // request.
        disposeBag.add(tuneToggle);
    }

    /**
     * Records the throwable in Crashlytics; the caller reports the failure to the view.
     */
    private void logTuneError(Throwable throwable) {
        FirebaseCrashlytics.getInstance().recordException(throwable);
        String log = "[HUGO:ChDialog] Tune channel failed. " + throwable.getLocalizedMessage();
    }

    /**
     * Builds a new holder whose status is the repository's boolean, with id, name and tune copied
     * from the placeholder that was created with status false. For example, true for channel "c1"
     * gives holder(true, "c1", name, true).
     */
    private ChannelTunedHolder mapTuneResult(Boolean aBoolean, ChannelTunedHolder channelTunedHolder) throws Exception {
        return new ChannelTunedHolder(aBoolean, channelTunedHolder.getId(), channelTunedHolder.getName(), channelTunedHolder.isTune());
    }

    /**
     * Only status picks the branch: true calls showTunedIn and false calls showTuneFailed, each
     * with the holder's id and name.
     */
    private void handleTuneResult(ChannelTunedHolder channelTunedHolder) throws Exception {
        if (channelTunedHolder.isStatus()) {
            view.showTunedIn(channelTunedHolder.getId(), channelTunedHolder.getName());
        } else {
            view.showTuneFailed(channelTunedHolder.getId(), channelTunedHolder.getName());
        }
    }

    /**
     * status is the repository outcome and tune is the requested direction; handleTuneResult reads
     * only status, id and name.
     */
    private class ChannelTunedHolder {
        private boolean status;
        private String id;
        private String name;
        private boolean tune;

        public ChannelTunedHolder(boolean status, String id, String name, boolean tune) {
            this.status = status;
            this.id = id;
            this.name = name;
            this.tune = tune;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public boolean isStatus() {
            return status;
        }

        public boolean isTune() {
            return tune;
        }
    }
}
