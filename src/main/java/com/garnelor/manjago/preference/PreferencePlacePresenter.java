/*
 * Drives the saved-places preference screen. It loads places from PreferenceRepository on a
 * background subscription, turns them into row view models with the home and work places pinned to
 * the top, and pushes them to the view. Row taps and menu clicks come back as list positions,
 * which are mapped onto the places list by subtracting the two pinned rows. Unstarring runs a
 * delete against the repository and, on success, removes the place locally and redraws the list.
 * Every subscription goes into one CompositeDisposable so stop2 can cancel them together.
 */
package com.garnelor.manjago.preference;

import android.content.Context;
import android.os.Bundle;
import android.widget.ImageButton;

import androidx.annotation.NonNull;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.garnelor.hugo.user.geofence.model.GeofencePlace;
import com.garnelor.hugo.user.geofence.orm.GeofencePlaceORM;
import com.garnelor.manjago.Analytic;
import com.garnelor.manjago.R;
import com.garnelor.manjago.base.BaseFragment;
import com.garnelor.manjago.preference.model.PreferenceCategory;
import com.garnelor.manjago.preference.model.PreferencePlace;
import com.garnelor.manjago.preference.repository.PreferenceRepository;
import com.garnelor.manjago.preference.viewmodel.PreferencePlaceViewModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class PreferencePlacePresenter implements PreferencePlaceContract.Presenter {

    /**
     * Resolves string resources for the messages shown in the view and opens hugo's place store.
     */
    private final Context context;
    private final PreferenceRepository repository;
    /**
     * Must also be a BaseFragment, because every analytics event reads the fragment name through a
     * cast and would throw ClassCastException otherwise.
     */
    private final PreferencePlaceContract.View view;
    /**
     * Collects every subscription this presenter starts: loads, deletes and the one-shot
     * place-update reads.
     */
    private CompositeDisposable loadDisposedBags;
    /**
     * The COMMON entries of the last list passed to buildViewModels, indexed by list position
     * minus 2. It stays null until the first load succeeds, so onPlaceSelected and
     * handleUnstarResult require a completed load.
     */
    private ArrayList<PreferencePlace> places;


    public PreferencePlacePresenter(PreferenceRepository repository, @NonNull PreferencePlaceContract.View view, @NonNull Context context) {
        this.repository = repository;
        this.view = view;
        // Registers this presenter with the view during construction; no load starts here, so the
        // view must call loadPlaces or onHiddenChanged.
        view.setPresenter(this);
        this.context = context;

        loadDisposedBags = new CompositeDisposable();

    }

    /**
     * Logs the edit-address event and opens the editor for the given home place; setPlace and
     * selectHomePlace route here when the home place has no id yet.
     */
    private void openHomeAddressEditor(PreferencePlace placeHomeAddress) {
        Analytic.logEvent(((BaseFragment) view).getFragmentName(), "Preferences_Places_HomeEditAddress");
        view.openPlaceEditor(placeHomeAddress);
    }

    private void openWorkAddressEditor(PreferencePlace placeWorkAddress) {
        Analytic.logEvent(((BaseFragment) view).getFragmentName(), "Preferences_Places_WorkEditAddress");
        // The view's onPlaceDelete opens the work address editor; openPlaceEditor opens the home one.
        view.onPlaceDelete(placeWorkAddress);
    }

    /**
     * Rebuilds places from findPlaces, keeps only entries whose category maps to COMMON, then
     * inserts home at index 0 and work at index 1. Example: findPlaces [A common, B other, C
     * common] with home H and work W gives rows [H, W, A, C], while places keeps [A, C].
     */
    @NotNull
    private List<PreferencePlaceViewModel> buildViewModels(List<PreferencePlace> findPlaces) {
        places = new ArrayList<>();
        PreferencePlace place = repository.getHomePlace();
        PreferencePlace place1 = repository.getWorkPlace();

        List<PreferencePlaceViewModel> list = new ArrayList<>();
        for (PreferencePlace dd : findPlaces) {
            // The category string is mapped to a PlaceType; only COMMON rows are added in the loop
            // because home and work come from the repository separately.
            PreferencePlace.PlaceType type = PreferencePlace.PlaceType.Shared.getType(dd.getCategory());
            if (type == PreferencePlace.PlaceType.COMMON) {
                places.add(dd);
                list.add(new PreferencePlaceViewModel(dd.getPlaceId(), dd.getIconUrl(), dd.getName(), dd.getDesc(), PreferencePlace.PlaceType.COMMON, true));
            }
        }
        // Home and work are inserted after the loop so they land at the top however many common
        // rows exist.
        if (place != null)
            list.add(0, new PreferencePlaceViewModel(place.getPlaceId(), place.getIconUrl(), place.getName(), place.getDesc(), PreferencePlace.PlaceType.HOME, true));
        if (place1 != null)
            list.add(1, new PreferencePlaceViewModel(place1.getPlaceId(), place1.getIconUrl(), place1.getName(), place1.getDesc(), PreferencePlace.PlaceType.WORK, true));
        return list;
    }

    /**
     * The throwable is ignored; any failure shows the same fixed no-Internet message.
     */
    private void showNoInternetError(Throwable throwable) {
        view.showRefreshError(String.format(context.getString(R.string.livefeed_no_Internet)));
    }

    private void showError(Throwable throwable) {
        // Shows the throwable's own message, so the text depends on what the repository stream
        // reports.
        view.showRefreshError(throwable.getMessage());
    }


    private void recordError(Throwable e) {
        FirebaseCrashlytics.getInstance().recordException(e);
    }


    /**
     * Does nothing for a null place. A place with an id is chosen directly; one without an id has
     * no saved address yet, so the home address editor opens instead.
     */
    private void selectHomePlace(PreferencePlace placeHomeAddress) {
        if (placeHomeAddress != null && placeHomeAddress.getPlaceId() != null) {
            Analytic.logEvent(((BaseFragment) view).getFragmentName(), "Preferences_Places_SelectHome");
            view.onPlaceChosen(placeHomeAddress);
        } else if (placeHomeAddress != null && placeHomeAddress.getPlaceId() == null) {
            openHomeAddressEditor(placeHomeAddress);
        }
    }

    /**
     * Same null and id split as selectHomePlace, applied to the work place.
     */
    private void selectWorkPlace(PreferencePlace placeWorkAddress) {
        if (placeWorkAddress != null && placeWorkAddress.getPlaceId() != null) {
            Analytic.logEvent(((BaseFragment) view).getFragmentName(), "Preferences_Places_SelectWork");
            view.onPlaceChosen(placeWorkAddress);
        } else if (placeWorkAddress != null && placeWorkAddress.getPlaceId() == null) {
            openWorkAddressEditor(placeWorkAddress);
        }
    }

    @Override
    public void onHiddenChanged() {
        // Reloads from getRecentPlaces rather than getPlaces, then builds and shows rows the same
        // way loadPlaces does.
        Disposable disposable = repository.getRecentPlaces(PreferenceCategory.CategoryType.PLACES.getString())
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(this::showPlaces, this::showError);
        loadDisposedBags.add(disposable);

    }

    /**
     * Maps the list position back into places by subtracting the two pinned rows, e.g. position 3
     * is places index 1. The name is read before remove, because after removal the same index
     * points at the next place. On success the list is rebuilt from the shortened places; on
     * failure nothing is removed and an error naming the place is shown.
     */
    private void handleUnstarResult(DeletePlaceHolder status) {
        if (status.status) {
            view.showError(context.getString(R.string.preference_success_unstar, places.get(status.position - 2).getName()));
            Bundle params = new Bundle();
            params.putString("Place Name", places.get(status.position - 2).getName());
            Analytic.logEventWithParams(((BaseFragment) view).getFragmentName(), "Preferences_Places_UnstarPlace", params);
            places.remove(status.position - 2);
            view.showPlaces(buildViewModels(places));
        } else {
            view.showRefreshError(context.getString(R.string.preference_failed_unstar, places.get(status.position - 2).getName()));
        }
    }

    /**
     * Unstars the place at the given row. It looks up a cached value keyed by that place's id,
     * deletes it through the repository, and carries the position alongside the Boolean result so
     * handleUnstarResult knows which entry to remove. Any stream error is shown as the no-Internet
     * message.
     */
    @Override
    public void onPlaceSelected(int position) {

        // The first two rows of the list are the home and work places.
        String s = repository.getCachedValue(places.get(position - 2).getPlaceId());
        Disposable disposable = repository.deletePlace(s).map(status -> createDeleteHolder(position, status))
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(this::handleUnstarResult, this::showNoInternetError);
        loadDisposedBags.add(disposable);

    }

    /**
     * Entry point for load results; buildViewModels also replaces places as a side effect.
     */
    private void showPlaces(List<PreferencePlace> findPlaces) {
        List<PreferencePlaceViewModel> list = buildViewModels(findPlaces);
        view.showPlaces(list);
    }

    /**
     * Hands the saved places (home, work and the common ones) to hugo in place of those it held;
     * it watches them with geofences once the user next stays somewhere. Home or work without a
     * saved address have no coordinates and are left out.
     */
    private void watchPlaces(List<PreferencePlace> findPlaces) {
        List<PreferencePlace> saved = new ArrayList<>(findPlaces);
        saved.add(repository.getHomePlace());
        saved.add(repository.getWorkPlace());
        GeofencePlaceORM.getInstance().markAllDeleted(context);
        for (PreferencePlace place : saved) {
            if (place == null || place.getLat() == null || place.getLng() == null) continue;
            GeofencePlace geofencePlace = new GeofencePlace();
            geofencePlace.setCityId(place.getCityId() == null ? -1 : place.getCityId());
            geofencePlace.setName(place.getName());
            geofencePlace.setVertexType(place.getVertexType());
            geofencePlace.setLat(place.getLat());
            geofencePlace.setLng(place.getLng());
            GeofencePlaceORM.getInstance().insertPlace(context, geofencePlace, null);
        }
    }

    /**
     * Loads the places and shows them in the view.
     */
    @Override
    public void loadPlaces() {
        // Queries getPlaces with the PLACES category string. Errors show the throwable's message,
        // not the no-Internet text used for deletes.
        Disposable disposable = repository.getPlaces(PreferenceCategory.CategoryType.PLACES.getString())
                .doOnSuccess(this::watchPlaces)
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(this::showPlaces, this::showError);
        loadDisposedBags.add(disposable);
    }

    /**
     * Disposes all running subscriptions.
     */
    @Override
    public void stop2() {
        loadDisposedBags.dispose();
    }

    /**
     * Ignores a null place. The throws clause is allowed because the method is called from an
     * RxJava Consumer, whose accept may throw.
     */
    private void openHomeEditor(ImageButton imgButton, PreferencePlace place) throws Exception {
        if (place != null) {
            Analytic.logEvent(((BaseFragment) view).getFragmentName(), "Preferences_Places_HomeEditAddress");
            view.showHomeMenu(imgButton, place);
        }

    }

    private void openWorkEditor(ImageButton imgButton, PreferencePlace place) throws Exception {
        if (place != null) {
            Analytic.logEvent(((BaseFragment) view).getFragmentName(), "Preferences_Places_WorkEditAddress");
            view.showWorkMenu(imgButton, place);
        }

    }

    /**
     * Pairs the delete result with the row position inside map, so the position survives the
     * asynchronous call.
     */
    private DeletePlaceHolder createDeleteHolder(int position, Boolean status) throws Exception {
        return new DeletePlaceHolder(status, position);
    }

    /**
     * When the stored home or work place already has an id, the menu waits for the first value
     * from the matching update stream and opens with that place; otherwise it opens at once with
     * the stored place. getHomePlace and getWorkPlace are dereferenced directly, so they must not
     * return null here. take(1) ends each subscription after one value, and errors go only to
     * Crashlytics, so the user sees nothing when they fail.
     */
    @Override
    public void onPlaceMenuClick(ImageButton imgButton, @NotNull PreferencePlace.PlaceType type) {
        switch (type) {
            case HOME:
                if (repository.getHomePlace().getPlaceId() != null) {
                    Disposable disposable = repository.getPlaceUpdates().take(1).subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe((place -> {
                                openHomeEditor(imgButton, place);
                            }), FirebaseCrashlytics.getInstance()::recordException);
                    loadDisposedBags.add(disposable);
                } else {
                    Analytic.logEvent(((BaseFragment) view).getFragmentName(), "Preferences_Places_HomeEditAddress");
                    view.showHomeMenu(imgButton, repository.getHomePlace());
                }
                break;
            case WORK:
                if (repository.getWorkPlace().getPlaceId() != null) {
                    Disposable disposable = repository.getPlaceChanges().take(1).subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe((place -> {
                                openWorkEditor(imgButton, place);
                            }), FirebaseCrashlytics.getInstance()::recordException);
                    loadDisposedBags.add(disposable);
                } else {
                    Analytic.logEvent(((BaseFragment) view).getFragmentName(), "Preferences_Places_WorkEditAddress");
                    view.showWorkMenu(imgButton, repository.getWorkPlace());
                }
                break;
        }

    }

    /**
     * HOME and WORK use the same id check as onPlaceMenuClick but end in selection or the editor.
     * Any other type picks the starred place at pos - 2 from getFavouritePlaces, e.g. pos 2 is the
     * first favourite.
     */
    @Override
    public void setPlace(@NotNull PreferencePlace.PlaceType type, int pos) {
        switch (type) {
            case HOME:
                if (repository.getHomePlace().getPlaceId() != null) {
                    Disposable disposable = repository.getPlaceUpdates().take(1).subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe((place -> {
                                selectHomePlace(place);
                            }), e -> recordError(e));
                    loadDisposedBags.add(disposable);
                } else {
                    openHomeAddressEditor(repository.getHomePlace());
                }
                break;
            case WORK:
                if (repository.getWorkPlace().getPlaceId() != null) {
                    Disposable disposable = repository.getPlaceChanges().take(1).subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe((place -> {
                                selectWorkPlace(place);
                            }), e -> recordError(e));
                    loadDisposedBags.add(disposable);
                } else {
                    openWorkAddressEditor(repository.getWorkPlace());
                }
                break;
            default:
                PreferencePlace place = repository.getFavouritePlaces().get(pos - 2);
                Analytic.logEvent(((BaseFragment) view).getFragmentName(), "Preferences_Places_SelectStarredPlace");
                view.onPlaceChosen(place);
                break;
        }
    }

    @Override
    public void resume() {

    }

    @Override
    public void start() {

    }

    @Override
    public void pause() {
        loadDisposedBags.clear();
    }

    /**
     * status is the repository's Boolean and is unboxed in handleUnstarResult, so it must not be
     * null.
     */
    private class DeletePlaceHolder {
        Boolean status;
        int position;

        public DeletePlaceHolder(Boolean status, int position) {
            this.status = status;
            this.position = position;
        }


    }

}
