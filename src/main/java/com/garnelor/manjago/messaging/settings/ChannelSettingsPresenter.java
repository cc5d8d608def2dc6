/*
 * Drives a channel settings screen for one bot: refresh loads the bot's channels from
 * BotRepository, turns each into a view-model Channel and hands the list to the view, while
 * selectChannel and toggleTune act on a single channel id. The list cached by showChannels is
 * shared state, because updateChannelTuneState reads it to find a channel's name. A refresh that
 * delivered a non-empty list therefore has to come before toggleTune results can reach the view.
 * Each subscription is passed to disposeBag, and the view, repository and context are fixed at
 * construction.
 */
package com.garnelor.manjago.messaging.settings;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.garnelor.manjago.R;
import com.garnelor.manjago.messaging.repository.BotRepository;
import com.garnelor.manjago.messaging.settings.viewModel.Channel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class ChannelSettingsPresenter implements ChannelSettingsContract.Presenter {

    private ChannelSettingsContract.View view;
    private BotRepository repository;
    private CompositeDisposable disposeBag;
    private String botId;
    /**
     * Used only to resolve the load-failure string resource.
     */
    private Context context;
    /**
     * Last non-empty channel list shown; null until the first such refresh.
     */
    private List<Channel> channels;

    public ChannelSettingsPresenter(String botId, @NonNull BotRepository repository,
                                    @NonNull ChannelSettingsContract.View view, @NonNull Context context) {
        this.botId = botId;
        this.repository = repository;
        this.view = view;
        this.context = context;
        disposeBag = new CompositeDisposable();
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void stop2() {
        disposeBag.clear();
    }

    @Override
    public void start() {

    }

    @Override
    public void toggleTune(String channelId, boolean tune) {
        // Asks the repository to enable or disable the bot on channelId; the Boolean it yields
        // goes to updateChannelTuneState with the requested state, and errors go to onTuneFailed.
        Disposable disposable = repository.setBotEnabled(channelId,tune)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe((state) -> updateChannelTuneState(channelId,tune,state),
                        (err) -> onTuneFailed(err));

        disposeBag.add(disposable);
    }

    @Override
    public void selectChannel(String channelId) {
        // Fetches one API channel so showChannelState can pick the screen to open.
        Disposable disposable = repository.getChannel(channelId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe((channel) -> showChannelState(channel),
                        (err) -> onLoadError(err));

        disposeBag.add(disposable);
    }

    @Override
    public void refresh() {
        // The result reaches showChannels as a list of view-model Channels built by toViewModel;
        // any error goes to onChannelLoadFailed.
        Disposable disposable = repository.getChannels(botId)
                // flatten each emitted list into single channels
                .flatMapIterable((l)-> (Iterable<com.garnelor.manjago.messaging.api.model.Channel>) toIterable(l))
                .map((channel) -> toViewModel(channel))
                .toList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((newChannels) -> showChannels(newChannels),
                        (error) -> onChannelLoadFailed(error));

        disposeBag.add(disposable);

    }

    private void onLoadError(Throwable err) {
        view.showError(err.getMessage());
    }

    private void onChannelLoadFailed(Throwable error) {
        // Users see a fixed localized message here, unlike onLoadError, which shows the raw
        // exception message.
        view.showMessage2(context.getResources().getString(R.string.fragment_channel_detail_not_load));
        FirebaseCrashlytics.getInstance().recordException(error);
        String errMsg = "[HUGO:Channel] Load channel failed. ";
        errMsg = errMsg + error.getLocalizedMessage();
    }

    private void onTuneFailed(Throwable error) {
        // Tune failures are only recorded to Crashlytics; nothing is shown to the user.
        FirebaseCrashlytics.getInstance().recordException(error);
        String errMsg = "[HUGO:Channel] Tune channel failed. ";
        errMsg = errMsg + error.getLocalizedMessage();
    }

    private void showChannelState(com.garnelor.manjago.messaging.api.model.Channel channel) {
        // Tuned-in channels open the info screen and others open the detail screen, both keyed by
        // id and name.
        if (channel.getTunedIn()) {
            view.openChannelInfo(channel.getId(),channel.getName());
        }
        else {
            view.openChannelDetail(channel.getId(),channel.getName());
        }
    }

    private void showChannels (List<Channel> channels) {
        // A null or empty result leaves both the cached list and the view unchanged, so an empty
        // refresh keeps the previous channels on screen.
        if (channels != null && !channels.isEmpty()) {
            this.channels = channels;
            view.showChannels(channels);
        }
    }

    private void updateChannelTuneState(String channelId,boolean tuneState,Boolean success) throws Exception {
        //IMPL@ - Do we really need iteration to modify single item in the list?

        for(int i = 0; i < channels.size();i++) {
            Channel channel = channels.get(i);

            // Every entry with an equal id gets a view call, and an id absent from the cache gets
            // none; for example, success true for id c1 named News calls showTuneResult(c1, News,
            // tune).
            if (channel.getChannelId().contentEquals(channelId)) {
                if (success) {
                    view.showTuneResult(channelId,channel.getChannelName(),tuneState);
                }
                else {
                    view.showTuneFailed(channel.getChannelName(),tuneState);
                }
            }
        }
    }


    /**
     * Hands back the same list, only widened to Iterable; no copy is made.
     */
    private static Iterable toIterable(List l) throws Exception {
        return l;
    }

    private static Channel toViewModel(com.garnelor.manjago.messaging.api.model.Channel channel) throws Exception {
        return new Channel(channel.getId(),channel.getName(),channel.getDescription(),channel.getTunedIn());
    }






}
