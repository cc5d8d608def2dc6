/*
 * Loads the deeplink preferences from PreferenceRepository, flattens them into display rows and
 * hands them to the view. Each subscription is kept in a CompositeDisposable so the fragment's
 * lifecycle can cancel it. The constructor registers this presenter with the view, so it must be
 * given a live view. Loading runs the repository call through an Rx chain whose success path goes
 * to onPreferencesLoaded and whose error path goes to handleError. selectCategory records
 * analytics keyed by the view's fragment name.
 */
package com.garnelor.manjago.preference;

import android.content.Context;

import com.garnelor.manjago.Analytic;
import com.garnelor.manjago.base.BaseFragment;
import com.garnelor.manjago.preference.model.response.DeeplinkBotPreferenceViewModel;
import com.garnelor.manjago.preference.model.response.PreferenceDeeplinkBot;
import com.garnelor.manjago.preference.model.response.PreferenceDeeplinkPreference;
import com.garnelor.manjago.preference.model.response.PreferenceDeeplinkResponse;
import com.garnelor.manjago.preference.repository.PreferenceRepository;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class PreferenceListPresenter implements PreferenceListContract.Presenter {

    private Context context;
    private PreferenceRepository repository;
    private PreferenceListContract.View view;
    private CompositeDisposable disposedBags;
    private boolean loadPending;

    /**
     * Calls view.setPresenter(this) first, so the view holds this presenter as soon as
     * construction starts.
     */
    public PreferenceListPresenter(@NonNull PreferenceRepository repository, PreferenceListContract.View mView, @NonNull Context context) {
        this.view = mView;
        view.setPresenter(this);
        this.context = context;
        this.repository = repository;
        this.disposedBags = new CompositeDisposable();
    }

    @Override
    public void loadPreferences() {
        loadDeeplinkBots();
    }


    // Flattens the response into a description row, then one row per bot followed by its preferences
    private List<DeeplinkBotPreferenceViewModel> mapToViewModels(PreferenceDeeplinkResponse response) {
        // For a response where bot A holds two preferences and bot B holds none, the rows are DESC
        // at 0, A's name at 1, A's preferences at 2 and 3, and B's name at 4; index always equals
        // the row's position in the list.
        List<DeeplinkBotPreferenceViewModel> _viewModel = new ArrayList<>();

        int index = 0;

        _viewModel.add(new DeeplinkBotPreferenceViewModel(index, DeeplinkBotPreferenceViewModel.PreferenceViewModelType.DESC, response.getDesc(), "", "", "", ""));
        index +=1;

        for (PreferenceDeeplinkBot deeplinkBot: response.getBotPreferences()) {

            _viewModel.add(new DeeplinkBotPreferenceViewModel(index, DeeplinkBotPreferenceViewModel.PreferenceViewModelType.BOT_NAME, response.getDesc(), deeplinkBot.getBotId(), deeplinkBot.getBotName(),"", ""));
            index +=1;

            for (PreferenceDeeplinkPreference deeplinkPreference: deeplinkBot.getPreferences()) {

                _viewModel.add(new DeeplinkBotPreferenceViewModel(       index,
                                                                         DeeplinkBotPreferenceViewModel.PreferenceViewModelType.PREFERENCE_NAME,
                                                                         response.getDesc(),
                                                                         deeplinkBot.getBotId(),
                                                                         deeplinkBot.getBotName(),
                                                                         deeplinkPreference.getName(),
                                                                         deeplinkPreference.getDeeplinkURL()));
                index +=1;
            }
        }

        return  _viewModel;
    }

    private void handleError(Throwable e) {
        loadPending = false;
        String message = "error: " + e.getMessage() + "";
        view.showMessage(message);
    }

    private void loadDeeplinkBots() {
        loadPending = true;

        // The response is mapped to rows inside the chain before results reach
        // onPreferencesLoaded, so the view only ever receives finished view models.
        Disposable disposable = repository.getDeeplink("")
                .map(response -> mapToViewModels(response))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> onPreferencesLoaded(result),
                        throwable -> handleError(throwable));
        // Every load adds its subscription to the bag, which is how stop2 and pause reach it.
        disposedBags.add(disposable);
    }

    private void onPreferencesLoaded(List<DeeplinkBotPreferenceViewModel> items) {
        loadPending = false;
        view.showDeeplinkBots(items);
    }

    @Override
    public void stop2() {
        disposedBags.dispose();
    }

    @Override
    public void selectCategory(@NotNull String category) {
        // The cast assumes the view is a BaseFragment, as PreferenceListFragment is; a view of
        // another type would throw ClassCastException.
        Analytic.logEvent(((BaseFragment)view).getFragmentName(), category);
    }

    @Override
    public void pause() {
        disposedBags.clear();
    }

    @Override
    public void resume() {
        if (loadPending && disposedBags.size() == 0) {
            loadDeeplinkBots();
        }
    }

    @Override
    public void start() {

    }

}
