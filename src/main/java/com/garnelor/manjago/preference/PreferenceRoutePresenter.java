/*
 * Loads the user's starred routes from PreferenceRepository, turns them into
 * PreferenceRouteViewModel rows for the view, and removes a route when it is unstarred. The last
 * loaded PreferenceRoute list is kept in routes, and each position the view passes back indexes
 * into it, so rows and routes must stay in the same order. Each repository call's Disposable is
 * kept in disposedBags, and clicks and unstars also log analytics events.
 */
package com.garnelor.manjago.preference;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.garnelor.manjago.Analytic;
import com.garnelor.manjago.R;
import com.garnelor.manjago.base.BaseFragment;
import com.garnelor.manjago.preference.model.PreferenceCategory;
import com.garnelor.manjago.preference.model.PreferenceRoute;
import com.garnelor.manjago.preference.repository.PreferenceRepository;
import com.garnelor.manjago.preference.viewmodel.PreferenceRouteViewModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class PreferenceRoutePresenter implements PreferenceRouteContract.Presenter {
    PreferenceRepository repository;

    private CompositeDisposable disposedBags;

    /**
     * Null until the first list is built, so onRouteClicked and unstarRoute need a finished load
     * first.
     */
    private ArrayList<PreferenceRoute> routes;

    @NonNull
    private PreferenceRouteContract.View view;
    private Context context;
    private boolean loadPending;

    public PreferenceRoutePresenter(PreferenceRepository preferenceRepository,
                                    @NonNull PreferenceRouteContract.View view,
                                    @NonNull Context ctx) {
        this.repository = preferenceRepository;
        this.view = view;
        this.view.setPresenter(this);
        this.context = ctx;
        disposedBags = new CompositeDisposable();
    }

    @Override
    public void loadRoutes() {
        loadPending = true;
        // Fetches the ROUTES category; mapToViewModels builds the rows and refreshes routes,
        // showRoutes takes the resulting list and handleLoadError takes any Throwable.
        Disposable disposable = repository.getRoutes(PreferenceCategory.CategoryType.ROUTES.getString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(this::mapToViewModels)
                .subscribe(this::showRoutes, this::handleLoadError);
        disposedBags.add(disposable);
    }

    private List<PreferenceRouteViewModel> buildViewModels(List<PreferenceRoute> preferenceRoutes) {
        this.routes = new ArrayList<>(preferenceRoutes);

        List<PreferenceRouteViewModel> viewModels = new ArrayList<>();
        if (preferenceRoutes.size() > 0) {
            int i = 0;
            for (PreferenceRoute route : preferenceRoutes) {
                // Only the last row gets true from i == size - 1: for three routes i runs 0, 1, 2
                // and gives false, false, true. Empty input returns an empty list and leaves
                // routes empty.
                PreferenceRouteViewModel viewModel = new PreferenceRouteViewModel(
                        route.getPrefId(),
                        route.getRouteName(),
                        route.getPatternId(),
                        route.getStop().getName(),
                        route.getRouteDesc(),
                        route.getStop().getPlaceId(),
                        route.getCityId(),
                        true,
                        i == preferenceRoutes.size() - 1,
                        route.getRouteColor(),
                        route.getStop().getCode()
                );
                viewModels.add(viewModel);
                i++;
            }

        }
        return viewModels;
    }

    private void handleLoadError(Throwable throwable) {
        loadPending = false;
        // A failed load only calls hideRefreshing; rows already shown stay as they were.
        this.view.hideRefreshing();
    }

    @Override
    public void pause() {
        disposedBags.clear();
    }

    @Override
    public void resume() {
        if (loadPending && disposedBags.size() == 0) {
            loadRoutes();
        }
    }

    @Override
    public void start() {
    }

    @Override
    public void stop2() {
        // Ends every pending request so no callback reaches the view afterwards; a disposed
        // CompositeDisposable also disposes anything added to it later at once.
        disposedBags.dispose();
    }

    @Override
    public void onRouteSelected(int position) {
        // position must be a valid index into routes; the route name is logged before the stop
        // details open.
        logStarredStop(routes.get(position).getRouteName());
        view.openStopDetails(
                routes.get(position).getCityId(),
                routes.get(position).getStop().getPlaceId()
        );
    }

    @Override
    public void unstarRoute(int position) {
        // Deletes by prefId; the route is captured now and located again when the result arrives.
        PreferenceRoute route = routes.get(position);
        Disposable disposable = repository.removeRoute(route.getPrefId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((result) -> {
                    int index = routes.indexOf(route);
                    if (index >= 0) {
                        removeRouteAt(index, result);
                    }
                }, this::handleRemoveError);

        disposedBags.add(disposable);
    }

    private void removeRouteAt(int position, Boolean result) throws Exception {
        if (!Boolean.TRUE.equals(result)) {
            return;
        }
        // The name is read before remove shifts later items down: with routes A, B, C and position
        // 1, desc is B and the rebuilt rows are A and C, with C now last.
        String desc = routes.get(position).getRouteName();
        routes.remove(position);
        List<PreferenceRouteViewModel> viewModels = buildViewModels(routes);
        logUnstarredStop(desc);
        view.showRoutes(viewModels);
        view.showMessage2(desc);
    }

    private void handleRemoveError(Throwable throwable) throws Exception {
        // On failure routes and the shown rows are left unchanged; the Throwable is recorded in
        // Crashlytics.
        view.showMessage2(String.format(context.getString(R.string.route_favourite_removed_failed)));
        FirebaseCrashlytics.getInstance().recordException(throwable);
    }

    /*
     * RxJAVA chains
     */

    private List mapToViewModels(List list) throws Exception {
        return buildViewModels(list);
    }

    private void showRoutes(List viewModel) throws Exception {
        loadPending = false;
        view.showRoutes(viewModel);
    }

    /*
     * Analytics
     */

    private void logStarredStop(String desc) {
        Bundle params = new Bundle();
        params.putString("Route", desc);
        // The cast needs the view to be a BaseFragment, otherwise it throws ClassCastException.
        Analytic.logEventWithParams(((BaseFragment) view).getFragmentName(), "Preferences_Services_SelectStarredStop", params);
    }

    private void logUnstarredStop(String desc) {
        Bundle params = new Bundle();
        params.putString("Route", desc);
        Analytic.logEventWithParams(((BaseFragment) view).getFragmentName(), "Preferences_SelectServices_UnstarStop", params);
    }
}
