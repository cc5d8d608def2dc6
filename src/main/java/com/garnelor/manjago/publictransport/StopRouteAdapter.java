/*
 * Builds a RecyclerView list of nearby stops, where each stop row is followed by up to three route
 * rows and the list ends in a single link row, with a placeholder mode while data loads.
 * setStopList turns the stops into per-stop groups of pattern and route pairs. setPatternEtas
 * later narrows a group to its in-service ETAs, and setPreferenceRoutes supplies the favourites
 * that decide each row's star. getItemCount, getItemViewType and onBindViewHolder all walk the
 * same groups in the same order to map a position to a stop, a route or the link, so they must
 * agree on each group's patternCount. A star tap either saves a favourite through the repository
 * or asks the listener to remove one.
 */
package com.garnelor.manjago.publictransport;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.garnelor.manjago.Analytic;
import com.garnelor.manjago.R;
import com.garnelor.manjago.base.SafeOnClickListener;
import com.garnelor.manjago.favourite.StopRouteAdapterListener;
import com.garnelor.manjago.placesearch.model.TransportStopType;
import com.garnelor.manjago.preference.model.PreferenceCategory;
import com.garnelor.manjago.preference.model.PreferencePlace;
import com.garnelor.manjago.preference.model.PreferenceRoute;
import com.garnelor.manjago.preference.model.PreferenceStatus;
import com.garnelor.manjago.preference.repository.PreferenceRepository;
import com.garnelor.manjago.publictransport.model.PatternETAModel;
import com.garnelor.manjago.publictransport.model.PatternModel;
import com.garnelor.manjago.publictransport.model.RouteModel;
import com.garnelor.manjago.publictransport.model.StopModel;
import com.garnelor.manjago.publictransport.stop.PlaceHolderRecyclerViewAdapter;
import com.garnelor.manjago.publictransport.stop.RouteETAItem;
import com.garnelor.manjago.settings.UserSettings;
import com.garnelor.manjago.utils.BitmapUtils;
import com.garnelor.manjago.utils.MiscUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

/**
 * Stops after the third are bound in compact mode, and setStopList gives them no route rows.
 */
public class StopRouteAdapter extends PlaceHolderRecyclerViewAdapter {

    public static final int MAX_STOPS_TO_EXPAND = 3;
    /**
     * setStopList stops reading its input once this many groups have been added.
     */
    private static final int MAX_NEARBY_BUS_STOPS_COUNT = 5;
    private static final String TAG = "StopRouteAdapter";

    private static final int VIEW_TYPE_STOP = 0;
    private static final int VIEW_TYPE_ROUTE = 1;
    private static final int VIEW_TYPE_LINK = 2;

    private static final String SCREEN_NAME = "Stop List";
    /**
     * Caps route rows per stop in setPatternEtas; setStopList applies the same cap with a literal
     * 3.
     */
    private static final int MAX_PATTERNS_TO_SHOW = 3;
    private boolean mIsEditable = false;

    /**
     * One stop's group. patternCount is the number of route rows shown under the stop, and
     * patternRouteList keeps every matched pattern in input order. patternEtaList holds the
     * in-service ETAs whose order, when present, decides which rows appear, and the map resolves
     * an ETA's patternId back to its route.
     */
    private static class StopPatterns {
        StopModel stop;
        HashMap<String, PatternRoute> patternIdToPatternRouteMap = new HashMap<>();
        int patternCount = 0;
        ArrayList<PatternETAModel> patternEtaList = new ArrayList<>();
        ArrayList<PatternRoute> patternRouteList = new ArrayList<>();
    }

    private static class PatternRoute {
        RouteModel route;
        PatternModel pattern;
    }

    private HashMap<String, PatternETAModel> mPatternEtaMap = new HashMap<>();
    private ArrayList<StopPatterns> mStopPatternsList = new ArrayList<>();
    /**
     * Lets setPatternEtas find a group by stop Id; if a stop Id repeats, only the last group is
     * reachable here, while both stay in the list.
     */
    private HashMap<String, StopPatterns> mStopIdMap = new HashMap<>();

    /**
     * Keyed by preference Id; each entry ties a favourite to its pattern and stop, and is searched
     * by pattern and stop Id for stars and deletes.
     */
    private HashMap<String, FavouriteMapHolder> prefIdPatternId = new HashMap<>();
    private CompositeDisposable mCompositeDisposable;
    private boolean mIsEditing = false;
    private Listener mListener;
    /**
     * Set when a delete is handed to the listener and cleared only by resetRequestingDelete.
     */
    private boolean mIsRequestingDelete = false;
    private PreferenceRepository preferenceRepository;


    public StopRouteAdapter(PreferenceRepository preferenceRepository, Listener listener, CompositeDisposable compositeDisposable,Context context) {
        super();
        mListener = listener;
        mCompositeDisposable = compositeDisposable;
        UserSettings.getInstance().getUserId(context);
        this.preferenceRepository = preferenceRepository;
    }

    private static class FavouriteMapHolder {
        private String prefId;
        private String patternId;
        private String stopId;

        FavouriteMapHolder(String prefId, String patternId, String stopId) {
            this.prefId = prefId;
            this.patternId = patternId;
            this.stopId = stopId;
        }
    }

    public interface Listener extends StopRouteAdapterListener {
        void onEditStarted();

        void onLinkClicked();

        void onEditFinished();

        void onFavouriteRouteAdded();
    }

    private static class RouteViewHolder extends RecyclerView.ViewHolder {
        private RouteETAItem routeEtaView;
        View star;
        View divider;

        RouteViewHolder(View view) {
            super(view);
            routeEtaView = view.findViewById(R.id.routeEtaView);
            star = routeEtaView.star;
            divider = view.findViewById(R.id.divider);
        }
    }

    private static class LinkViewHolder extends RecyclerView.ViewHolder {
        LinkViewHolder(View view) {
            super(view);
        }
    }

    private static class StopViewHolder extends RecyclerView.ViewHolder {
        StopListItemView stopListItemView;

        StopViewHolder(View view) {
            super(view);
            this.stopListItemView = (StopListItemView) view;
        }
    }

    private void bindRouteViewHolder(final RouteViewHolder viewHolder, final StopModel stop, final RouteModel route, final PatternModel pattern, PatternETAModel patternETAModel, final boolean isFormmerUser,
                                     boolean isLastItem) {
        viewHolder.routeEtaView.bindRoute(stop, route, pattern, isFormmerUser);

        // An ETA is shown only for an active pattern that has one; otherwise the row shows only
        // what bindRoute set.
        if (pattern.Active && patternETAModel != null) {
            viewHolder.routeEtaView.setETA(patternETAModel);
        }

        // The last route row of a group hides its divider, so no line sits directly above the next
        // stop row.
        viewHolder.divider.setVisibility(isLastItem ? View.GONE : View.VISIBLE);

        viewHolder.routeEtaView.setRouteListener((view, stop1, route1, eta) -> notifyRouteSelected(view, stop1, route1, eta));
        viewHolder.star.setSelected(isFormmerUser);
        viewHolder.star.setOnClickListener(new SafeOnClickListener() {
            @Override
            public void onSafeClick(View view) {
                // Not yet a favourite: the stop is saved as a place under the routes category,
                // tied to this pattern and route name. The two lambdas send the outcome to the
                // handlers below, and the Disposable goes to the container shared with the
                // adapter's owner.
                if (!isFormmerUser) {
                    UserSettings userSettings = UserSettings.getInstance();
                    int cityId = stop.cityId;
                    String userId = userSettings.getUserId(view.getContext());
                    PreferencePlace preferencePlace = new PreferencePlace(stop.Id, cityId, stop.Name, stop.Description, stop.Code, stop.Lat, stop.Lon, PreferencePlace.PlaceType.COMMON.getString(), PreferencePlace.VertexType.STOP.getString());
                    Disposable disposable = preferenceRepository.createPlace(PreferenceCategory.CategoryType.ROUTES.getString(),
                            stop.cityId, pattern.Id, route.Route, preferencePlace)
                            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(preferenceStatus -> onFavouriteAdded(pattern, view, route, preferenceStatus), throwable -> onFavouriteAddFailed(view, throwable));
                    mCompositeDisposable.add(disposable);
                } else {
                    // Already a favourite: removal is left to the listener, with the preference Id
                    // looked up by pattern and stop, and the flag records that a delete is
                    // pending.
                    mIsRequestingDelete = true;
                    mListener.onRouteRemoved(route.Route, findPrefId(pattern.Id, stop.Id));
                }
            }


            private void onFavouriteAdded(PatternModel pattern, View view, RouteModel route, PreferenceStatus preferenceStatus) throws Exception {
                    // A request can complete with an unsuccessful status; that shows the same
                    // toast as an error but records nothing to Crashlytics.
                    if (preferenceStatus.getSuccess()) {
                        Analytic.logPatternEvent(SCREEN_NAME, "StopsAroundYou_AddToFavourites", pattern);
                        MiscUtils.showSnackbar(view, String.format(view.getContext().getString(R.string.nearby_stop_card_favourite_added), route.Route));
                        mListener.onFavouriteRouteAdded();

                    } else {
                        MiscUtils.showCenterToast(view.getContext(), view.getContext().getString(R.string.nearby_stop_card_favourite_added_failed));
                    }
            }

            private static void onFavouriteAddFailed(View view, Throwable throwable) throws Exception {
                MiscUtils.showCenterToast(view.getContext(), view.getContext().getString(R.string.nearby_stop_card_favourite_added_failed));
                FirebaseCrashlytics.getInstance().recordException(throwable);
            }


        });
    }

    /**
     * Scans every favourite, comparing pattern and stop Ids case-insensitively; with several
     * matches the last key iterated wins, and with none an empty string is returned.
     */
    private String findPrefId(String patternId, String stopID) {
        String prefId = "";
        for (String key : prefIdPatternId.keySet()) {
            if (prefIdPatternId.get(key).patternId.equalsIgnoreCase(patternId) && prefIdPatternId.get(key).stopId.equalsIgnoreCase(stopID)) {
                prefId = key;
            }
        }
        return prefId;
    }

    /**
     * Uses the same case-insensitive match as findPrefId but only reports whether any entry
     * matches; it runs once per bound route row and is linear in the number of favourites.
     */
    private Boolean isPatternFavourite(String patternId, String stopId) {
        boolean isFav = false;
        Collection<FavouriteMapHolder> favouriteMapHolders = prefIdPatternId.values();
        for (FavouriteMapHolder f : favouriteMapHolders) {
            if (f.patternId.equalsIgnoreCase(patternId) && f.stopId.equalsIgnoreCase(stopId)) {
                isFav = true;
            }
        }
        return isFav;
    }

    private void notifyRouteSelected(View view, StopModel stop, RouteModel route, String patternId) {
        if (mListener != null) {
            mListener.onRouteSelected(route, patternId);
        }
    }

    private void notifyRefresh(View view) {
        mListener.onLinkClicked();
    }

    @Override
    public int getItemCount() {
        // While loading, five placeholder rows are shown whatever the data holds.
        if (mIsLoadingData) {
            return 5;
        }
        // Each group adds its stop row plus patternCount route rows, and one link row is added
        // when any stop exists. Example: counts 2, 3 and 0 give 3 + 4 + 1 = 8 rows plus the link,
        // so 9.
        int size = 0;
        for (StopPatterns stopPatterns : mStopPatternsList) {
            size += 1 + stopPatterns.patternCount;
        }
        return size + (mStopPatternsList.isEmpty() ? 0 : 1);
    }

    @Override
    public int getItemViewType(int position) {
        if (mIsLoadingData) {
            return 100;
        }

        // Walks the groups, tracking where each one starts. With counts 2, 3 and 0, position 0 is
        // a stop, 1–2 are routes, 3 is a stop, 4–6 are routes, 7 is a stop, and 8 falls past every
        // group, so it is the link.
        int itemIndex = 0;
        for (StopPatterns stopPatterns : mStopPatternsList) {
            if (position == itemIndex) {
                return VIEW_TYPE_STOP;
            } else if (position >= itemIndex + 1 && position < itemIndex + 1 + stopPatterns.patternCount) {
                return VIEW_TYPE_ROUTE;
            }
            itemIndex += 1 + stopPatterns.patternCount;
        }

        return VIEW_TYPE_LINK;
    }

    /**
     * Compact mode hides the address and binds the whole stop into the item, while full mode shows
     * the address and hides the route summary.
     */
    public void bindStopViewHolder(StopViewHolder stopViewHolder, final StopModel stop, boolean compactMode) {
        stopViewHolder.stopListItemView.setNameAndCode(stop.Name, stop.getCodeForDisplay());
        if (compactMode) {
            stopViewHolder.stopListItemView.setAddressVisibility(View.INVISIBLE);
            stopViewHolder.stopListItemView.setDistanceVisibility(View.VISIBLE);
            stopViewHolder.stopListItemView.bind(stop);
        } else {
            stopViewHolder.stopListItemView.setAddressVisibility(View.VISIBLE);
            stopViewHolder.stopListItemView.setAddress(stop.Description);
            stopViewHolder.stopListItemView.getRouteSummaryContainer().setVisibility(View.GONE);
        }

        // Walk time is shown only when it is positive and Distance is under 1000. Example:
        // WalkTime 4 with Distance 350 shows walk time, with Distance 1200 shows the distance
        // text, and Distance -1 shows nothing.
        if ((stop.WalkTime != null && stop.WalkTime.intValue() > 0) && stop.Distance < 1000) {
            stopViewHolder.stopListItemView.setDistance(stop.getWalkTime());
        } else if (stop.Distance == -1) {
            stopViewHolder.stopListItemView.setDistance("");
        } else {
            stopViewHolder.stopListItemView.setDistance(stop.getDistance());
        }

        TransportStopType stopType = stop.StopType;
        // Other stop types make no setStopType call, so the item keeps whatever type it already
        // had.
        if (stopType == TransportStopType.BUS || stopType == TransportStopType.SUBWAY || stopType == TransportStopType.LRT)
            stopViewHolder.stopListItemView.setStopType(stopType);

        stopViewHolder.stopListItemView.setOnClickListener(new SafeOnClickListener() {
            @Override
            public void onSafeClick(View v) {
                if (mListener != null) {
                    mListener.onStopClicked(stop);
                }
            }
        });

        // Only the row at adapter position 0 gets a 10dp top margin.
        if (stopViewHolder.getAdapterPosition() == 0) {   // first item
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) stopViewHolder.stopListItemView.getLayoutParams();
            lp.topMargin = BitmapUtils.dpToPx(10.0F, stopViewHolder.stopListItemView.getContext());
            stopViewHolder.stopListItemView.setLayoutParams(lp);
        } else {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) stopViewHolder.stopListItemView.getLayoutParams();
            lp.topMargin = 0;
            stopViewHolder.stopListItemView.setLayoutParams(lp);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (mIsLoadingData) {
            return;
        }

        // Uses the same walk as getItemViewType, and indexOf gives the group's place for the
        // compact and route-row checks. Positions past every group fall out of the loop and are
        // bound as the link row, whose click goes to onLinkClicked.
        int itemIndex = 0;
        for (StopPatterns stopPatterns : mStopPatternsList) {
            int stopIndex = mStopPatternsList.indexOf(stopPatterns);
            if (position == itemIndex) {
                bindStopViewHolder((StopViewHolder) holder, stopPatterns.stop, stopIndex >= 3);
                return;
            } else if (stopIndex < 3 && position >= itemIndex + 1 && position < itemIndex + 1 + stopPatterns.patternCount) {
                // The row's offset inside its group: for a group starting at 4, position 6 gives
                // 1, and the row is last when the offset equals patternCount - 1.
                int patternIndex = (position - itemIndex) - 1;
                boolean isLastItem = patternIndex == (stopPatterns.patternCount - 1);
                PatternETAModel patternETA = null;
                PatternRoute patternRoute = null;

                // When ETAs exist, they set the row order and the route comes from the patternId
                // map; otherwise rows follow patternRouteList order.
                if (!stopPatterns.patternEtaList.isEmpty() && stopPatterns.patternEtaList.size() > patternIndex) {
                    patternETA = stopPatterns.patternEtaList.get(patternIndex);
                    patternRoute = stopPatterns.patternIdToPatternRouteMap.get(patternETA.patternId);
                } else if (stopPatterns.patternRouteList.size() > patternIndex) {
                    patternRoute = stopPatterns.patternRouteList.get(patternIndex);
                }

                // With no route found (an ETA whose pattern was never matched, or an offset past
                // the list), the recycled row is left as it was.
                if (patternRoute == null) {
                    return;
                }

                PatternModel pattern = patternRoute.pattern;
                RouteModel route = patternRoute.route;

                Boolean isFavorite = isPatternFavourite(pattern.Id, stopPatterns.stop.Id);
                bindRouteViewHolder((RouteViewHolder) holder, stopPatterns.stop, route, pattern, patternETA, isFavorite, isLastItem);
                return;
            }
            itemIndex = itemIndex + 1 + stopPatterns.patternCount;
        }

        // trailing link item
        holder.itemView.setOnClickListener(view -> notifyRefresh(view));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == VIEW_TYPE_STOP) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(
                    R.layout.favourite_stop_item, viewGroup, false);
            return new StopViewHolder(view);
        } else if (viewType == VIEW_TYPE_ROUTE) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.favourite_route_item, viewGroup, false);
            return new RouteViewHolder(view);
        } else if (viewType == 100) {
            return super.createPlaceHolderViewHolder(viewGroup, PlaceHolderRecyclerViewAdapter.PlaceHolderResourceID.NEARBY_STOPS);
        } else {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(
                    R.layout.favourite_link_item, viewGroup, false);
            return new LinkViewHolder(view);
        }
    }

    public void resetRequestingDelete() {
        mIsRequestingDelete = false;
    }


    /**
     * Replaces all favourites at once, and a repeated preference Id keeps the last entry. No
     * notify is sent, so stars change only when rows are next bound.
     */
    public void setPreferenceRoutes(List<PreferenceRoute> list) {
        prefIdPatternId = new HashMap<>();
        for (PreferenceRoute preferenceRoute : list) {
            prefIdPatternId.put(preferenceRoute.getPrefId(), new FavouriteMapHolder(preferenceRoute.getPrefId(), preferenceRoute.getPatternId(), preferenceRoute.getStop().getPlaceId()));
        }
    }

    /**
     * Fetches the saved favourite routes and redraws the stars with them; a failed fetch keeps the
     * stars as they were.
     */
    public void loadRoutes() {
        mCompositeDisposable.add(preferenceRepository.getRoutes(PreferenceCategory.CategoryType.ROUTES.getString())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(routes -> {
                    setPreferenceRoutes(routes);
                    notifyDataSetChanged();
                }, throwable -> FirebaseCrashlytics.getInstance().recordException(throwable)));
    }

    public void setStopList(List<StopModel> stopList) {
        // Removal is announced with the old count before mIsLoadingData and the groups are reset,
        // so a loading list removes its five placeholders and a filled one removes all its rows.
        notifyItemRangeRemoved(0, getItemCount());
        mIsLoadingData = false;
        mStopPatternsList.clear();
        mStopIdMap.clear();

        int stopIndex = 0;
        for (StopModel stop : stopList) {
            StopPatterns stopPatterns = new StopPatterns();
            stopPatterns.stop = stop;
            mStopPatternsList.add(stopPatterns);
            mStopIdMap.put(stop.Id, stopPatterns);
            stopPatterns.patternCount = 0;

            int routeCount = 0;
            // Each route is paired with every pattern whose RouteId equals its Id, so routeCount
            // counts patterns: one route with two patterns gives 2. A stop with null Patterns gets
            // none, while Routes is iterated with no null check.
            for (RouteModel route : stop.Routes) {
                if (stop.Patterns != null) {
                    for (PatternModel pattern : stop.Patterns) {
                        if (route.Id.equals(pattern.RouteId)) {
                            PatternRoute patternRoute = new PatternRoute();
                            patternRoute.pattern = pattern;
                            patternRoute.route = route;
                            stopPatterns.patternRouteList.add(patternRoute);
                            stopPatterns.patternIdToPatternRouteMap.put(pattern.Id, patternRoute);
                            routeCount++;
                        }
                    }
                }
            }

            // Only the first three stops get route rows, min(routeCount, 3): 5 matches give 3 and
            // 2 give 2.
            if (stopIndex < 3) {
                int patternCount = routeCount;
                if (routeCount >= 3) {
                    patternCount = 3;
                }

                stopPatterns.patternCount = patternCount;
            }
            stopIndex++;

            // The count rises before this check, so the fifth stop is kept and then the loop ends.
            if (stopIndex >= MAX_NEARBY_BUS_STOPS_COUNT) {
                break;
            }
        }

        notifyItemRangeInserted(0, getItemCount());
    }

    /**
     * Unknown stop Ids are ignored. Out-of-service ETAs are dropped and patternCount becomes
     * min(in-service, 3), so 4 in service out of 6 gives 3. No notify is sent here, and the stored
     * ETA order drives the route rows on the next bind.
     */
    public void setPatternEtas(String stopId, List<PatternETAModel> etaList) {
        StopPatterns stopPatterns = mStopIdMap.get(stopId);
        if (stopPatterns != null) {
            stopPatterns.patternEtaList.clear();
            Integer servicePatternCount = 0;
            for (PatternETAModel pattern : etaList) {
                if (pattern.isInService) {
                    stopPatterns.patternEtaList.add(pattern);
                    servicePatternCount++;
                }
            }

            if (mStopPatternsList.indexOf(stopPatterns) < MAX_STOPS_TO_EXPAND) {
                stopPatterns.patternCount = servicePatternCount >= MAX_PATTERNS_TO_SHOW ? MAX_PATTERNS_TO_SHOW : servicePatternCount;
            }
        }
    }
}
