/*
 * Shows one mode's trip plan: an optional summary row with durations for public transport, bicycle
 * and walking, then one clickable ItineraryItem per itinerary, with a native ad placed after the
 * first item when remote config turns it on. newInstance packs the arguments, onCreate reads them
 * and onViewCreated calls showPlan or shows the error view. mItineraryItemMap links each Itinerary
 * to its row, so updateArrivalTime and updateEtas can change the rows later without rebuilding the
 * list. The parent fragment must implement ParentListener, which receives the itinerary the user
 * picked.
 */
package com.garnelor.manjago.publictransport.multimodaltrip;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.garnelor.manjago.Analytic;
import com.garnelor.manjago.R;
import com.garnelor.manjago.base.BaseFragment;
import com.garnelor.manjago.placesearch.model.otp.v18.plan.Itinerary;
import com.garnelor.manjago.placesearch.model.otp.v18.plan.Plan;
import com.garnelor.manjago.placesearch.model.otp.v18.plan.display.Leg;
import com.garnelor.manjago.publictransport.ItineraryItem;
import com.garnelor.manjago.publictransport.ModeOfTransport;
import com.garnelor.manjago.publictransport.model.ETAModel;
import com.garnelor.manjago.publictransport.model.PatternETAModel;
import com.garnelor.manjago.utils.AdMobUtils;
import com.garnelor.manjago.utils.BitmapUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TripSummaryFragment extends BaseFragment {

    /**
     * Returned by getFragmentName and used as the screen name of the analytics events.
     */
    final private static String SCREEN_NAME = "Lugo Suggest";

    private Plan mPlan;
    private String mMode;
    /**
     * Maps mode strings to durations; null when newInstance got no summary.
     */
    private HashMap<String, Integer> mPlanSummary;
    private LinearLayout layoutItineraries;
    private View mErrorView;
    private LayoutInflater mLayoutInflater;
    private ParentListener mParentListener;

    /**
     * Filled in showPlan; updateArrivalTime and updateEtas find rows through it.
     */
    private Map<Itinerary, ItineraryItem> mItineraryItemMap = new HashMap<>();

    //Variables for Remote Config
    private TemplateView finalShowTemplateView;
    /**
     * Remote config keys: one turns the ad on, the other chooses the ad template.
     */
    private String keyRemoteConfigAd = "kumpool_adv_trip_planner";
    private String keyRemoteConfigAdType = "kumpool_adv_trip_planner_type";
    //END - - Variables for Remote Config


    private long mLastAdLoadedTimeMs = 0;

    /**
     * onCreate casts the parent fragment to this type.
     */
    interface ParentListener {
        void onItinerarySelected(TripSummaryFragment f, Itinerary i);
    }

    private void showPlan(Plan plan) {
        // Cleared first, so calling showPlan again does not stack rows.
        layoutItineraries.removeAllViews();

        if (mPlanSummary != null) {
            View view = mLayoutInflater.inflate(R.layout.multimodal_trip_summary, layoutItineraries, false);
            TripSummaryModeDurationView busTrainModeView = view.findViewById(R.id.busTrainSummary);
            TripSummaryModeDurationView bicycleModeView = view.findViewById(R.id.bicycleSummary);
            TripSummaryModeDurationView walkModeView = view.findViewById(R.id.walkSummary);

            busTrainModeView.setMode(ModeOfTransport.PUBLIC_TRANSPORT);
            bicycleModeView.setMode(ModeOfTransport.BIKE);
            walkModeView.setMode(ModeOfTransport.WALK);

            // Public transport prefers the "WALK,TRANSIT" entry and falls back to "WALK,BUS"; a
            // mode missing from the summary gets -1.
            Integer busTrainModeDuration = mPlanSummary.get("WALK,TRANSIT");

            if (busTrainModeDuration == null) {
                busTrainModeDuration = mPlanSummary.get("WALK,BUS");
            }

            if (busTrainModeDuration != null) {
                busTrainModeView.setDuration((long) busTrainModeDuration.intValue());
            } else {
                busTrainModeView.setDuration(-1L);
            }

            Integer bicycleModeDuration = mPlanSummary.get("BICYCLE");
            if (bicycleModeDuration != null) {
                bicycleModeView.setDuration((long) bicycleModeDuration.intValue());
            } else {
                bicycleModeView.setDuration(-1L);
            }

            Integer walkModeDuration = mPlanSummary.get("WALK");
            if (walkModeDuration != null) {
                walkModeView.setDuration((long) walkModeDuration.intValue());
            } else {
                walkModeView.setDuration(-1L);
            }

            layoutItineraries.addView(view);
        }

        if (plan != null) {
            int marginToPx10 = BitmapUtils.dpToPx(10, getContext());
            int marginToPx20 = BitmapUtils.dpToPx(20, getContext());

            // One LayoutParams object is shared by every itinerary row: 20 dp on top, 10 dp at the
            // sides and 1 dp below.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.topMargin = marginToPx20;
            layoutParams.leftMargin = marginToPx10;
            layoutParams.rightMargin = marginToPx10;
            layoutParams.bottomMargin = BitmapUtils.dpToPx(1, getContext());

            for (int i = 0; i < plan.itineraries.size(); i++) {
                final Itinerary itinerary = plan.itineraries.get(i);
                ItineraryItem itineraryItem = new ItineraryItem(getContext());
                itineraryItem.setItinerary(itinerary);
                layoutItineraries.addView(itineraryItem, layoutParams);
                // The 0-based position, logged as the route option index.
                final int finalI = i;
                itineraryItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The parent is told before the analytics events are logged.
                        mParentListener.onItinerarySelected(TripSummaryFragment.this, itinerary);


                        //Log the planner a trip here
                        Bundle bundle = new Bundle();
                        bundle.putString("Destination", plan.to.name);
                        bundle.putString("DestinationLat", plan.to.lat.toString());
                        bundle.putString("DestinationLob", plan.to.lon.toString());
                        bundle.putString("Itinerary Summary", itinerary.toString());
                        bundle.putString("Origin", plan.from.name);
                        bundle.putString("OriginLatLon", plan.from.lat + "," + plan.from.lon);

                        Analytic.logEventWithParams(SCREEN_NAME, "SelectItinerary_ItinerarySelected", bundle);

                        Bundle bundle1 = new Bundle();
                        bundle1.putString("Index", finalI + "");
                        Analytic.logEventWithParams(SCREEN_NAME, "PlanATrip_RouteOption", bundle1);

                    }
                });

                mItineraryItemMap.put(itinerary, itineraryItem);


                // The ad is placed only after the first itinerary. Inflating with attachToRoot
                // true appends it as the next child, directly below the first row.
                if (i == 0) {

                    FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();

                    boolean isAdShowed = remoteConfig.getBoolean(keyRemoteConfigAd);
                    String adType = remoteConfig.getString(keyRemoteConfigAdType);

                    if (isAdShowed) {
                        LayoutInflater.from(getContext())
                                .inflate(R.layout.layout_ad_native_template, layoutItineraries, true);

                        TemplateView admobSmallNativeTemplate = layoutItineraries.findViewById(R.id.admobNativeViewSmall);
                        TemplateView admobMediumNativeTemplate = layoutItineraries.findViewById(R.id.admobNativeViewMedium);

                        // Any value other than "medium" picks the small template.
                        if (adType.equals("medium")) {
                            finalShowTemplateView = admobMediumNativeTemplate;
                        } else {
                            finalShowTemplateView = admobSmallNativeTemplate;
                        }

                        // The chosen template is made visible only when an ad arrives, in
                        // onNativeAdLoaded.
                        loadNativeAd(finalShowTemplateView);
                    }
                }
            }


            // Move distances for adView and first itineraryItem
            if (mPlanSummary != null) {
                // With a summary, child 0 is the summary and child 1 is the first itinerary row;
                // its new params drop the top and bottom margins so it sits against the summary.
                View secondItem = layoutItineraries.getChildAt(1);
                LinearLayout.LayoutParams secondLayoutParams =
                        new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT);

                secondLayoutParams.leftMargin = marginToPx10;
                secondLayoutParams.rightMargin = marginToPx10;
                secondItem.setLayoutParams(secondLayoutParams);

            }


            // Move the last itineraryItem's border down and move away from other itineraries
            if (layoutItineraries.getChildCount() > 0) {
                // The last child can be the ad rather than a row, when there is one itinerary and
                // the ad is on.
                View lastItem = layoutItineraries.getChildAt(layoutItineraries.getChildCount() - 1);
                LinearLayout.LayoutParams lastLayoutParams =
                        new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT);

                // The top margin is dropped only for summary plus a single child, which is the row
                // just given no margin at 530; for example, 2 children means no margin and 4
                // children means 20 dp.
                if (mPlanSummary == null || layoutItineraries.getChildCount() > 2) {
                    lastLayoutParams.topMargin = marginToPx20;
                }
                lastLayoutParams.leftMargin = marginToPx10;
                lastLayoutParams.rightMargin = marginToPx10;
                // An extra 20 dp below the last child separates it from the bottom of the list.
                lastLayoutParams.bottomMargin = BitmapUtils.dpToPx(20, getContext());
                lastItem.setLayoutParams(lastLayoutParams);
            }

        }
    }

    public static TripSummaryFragment newInstance(String mode, Plan plan, HashMap<String, Integer> planSummary) {
        TripSummaryFragment fragment = new TripSummaryFragment();
        Bundle args = new Bundle();

        args.putString("mode", mode);
        args.putParcelable("plan", plan);

        // Left out when null, so onCreate's containsKey check leaves mPlanSummary null.
        if (planSummary != null) {
            args.putSerializable("planSummary", planSummary);
        }

        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public String getFragmentName() {
        return SCREEN_NAME;
    }

    public void updateArrivalTime(Itinerary itinerary, Date etd) {
        // Found by Itinerary key, so the caller must pass an itinerary that matches a displayed
        // one; an unknown itinerary or a null etd is ignored.
        ItineraryItem itineraryItem = mItineraryItemMap.get(itinerary);

        if (itineraryItem != null && etd != null) {
            itineraryItem.setItineraryArrivalTime(etd);
        }
    }

    public void updateEtas(String stopId, List<PatternETAModel> patternETAList) {

        // A row is updated only when its first public transport leg starts at stopId, compared
        // without case. It then collects the ETAs of every pattern whose patternId is in that
        // leg's PatternIds.
        for (ItineraryItem itineraryItem : mItineraryItemMap.values()) {
            Itinerary itinerary = itineraryItem.getItinerary();
            Leg firstLeg = itinerary.getFirstPublicTransportLeg();

            if (firstLeg != null && stopId.equalsIgnoreCase(firstLeg.From.StopId)) {
                List<ETAModel> etaModelList = new ArrayList<>();

                for (PatternETAModel patternETAModel : patternETAList) {
                    if (firstLeg.PatternIds.contains(patternETAModel.patternId) && patternETAModel.ETAList != null) {
                        etaModelList.addAll(patternETAModel.ETAList);
                    }
                }

                // Remove duplicate ETAs from etaModelList
                Collections.sort(etaModelList);
                // The sort puts equal ETAs next to each other. Walking backwards means a removal
                // at i does not shift the indices still to be visited, and the first of each run
                // is kept; for example, 5,5,7 becomes 5,7.
                for (int i = etaModelList.size() - 1; i >= 0; --i) {
                    ETAModel etaModel = etaModelList.get(i);
                    if (i > 0) {
                        ETAModel nextETAModel = etaModelList.get(i - 1);
                        if (etaModel.ETA == nextETAModel.ETA) {
                            etaModelList.remove(i);
                        }
                    }
                }


                // Set even when nothing matched, so the row then gets an empty list.
                itineraryItem.setETA(etaModelList);
            }
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            mParentListener = (ParentListener) getParentFragment();
        } catch (ClassCastException e) {
            // Rethrown with a message naming the interface the parent fragment must implement.
            throw new ClassCastException(getParentFragment().toString() + " must implement " + this.getClass().getName() + ".ParentListener");
        }

        Bundle bundle = getArguments();
        // Assumes the arguments were set, as newInstance does.
        mMode = bundle.getString("mode");

        if (bundle.containsKey("plan")) {
            mPlan = bundle.getParcelable("plan");
        }

        if (bundle.containsKey("planSummary")) {
            mPlanSummary = (HashMap<String, Integer>) bundle.getSerializable("planSummary");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept for showPlan, which inflates the summary row with it.
        mLayoutInflater = inflater;
        return inflater.inflate(R.layout.fragment_trip_summary, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloads the ad only after a template was chosen and more than 60000 ms (one minute) have
        // passed since the last load started.
        if (null != finalShowTemplateView && System.currentTimeMillis() - mLastAdLoadedTimeMs > 60000) {
            loadNativeAd(finalShowTemplateView);
        }
    }

    private void onNativeAdLoaded(TemplateView admobNativeView, NativeAd nativeAd) {
        new StringBuilder().append("AdMob - onNativeAdLoaded: ").append(nativeAd.getHeadline());

        // An ad that arrives after the fragment is detached is not bound, and the method returns
        // early.
        if (!isAdded()) {
            // Fragment or Activity has been destroyed
            nativeAd.destroy();

            return;
        }

        AdMobUtils.INSTANCE.bindNativeAd(requireContext(), nativeAd, admobNativeView);

        admobNativeView.setVisibility(View.VISIBLE);
    }

    private void loadNativeAd(TemplateView admobNativeView) {
        // Stamped when the request starts, so onResume measures its one-minute gap from the
        // request, not from the ad's arrival.
        mLastAdLoadedTimeMs = System.currentTimeMillis();

        AdMobUtils.INSTANCE.loadNativeAd(getContext(), getString(R.string.trip_planner_native_ad_unit_id), nativeAd -> {
            onNativeAdLoaded(admobNativeView, nativeAd);
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        layoutItineraries = view.findViewById(R.id.layoutItineraries);

        mErrorView = view.findViewById(R.id.viewError);

        // showPlan runs only for a plan with at least one itinerary; any other case shows the
        // error view.
        if (mPlan != null && mPlan.itineraries != null && mPlan.itineraries.size() > 0) {
            showPlan(mPlan);
            mErrorView.setVisibility(View.GONE);
        } else {
            mErrorView.setVisibility(View.VISIBLE);
        }
    }
}
