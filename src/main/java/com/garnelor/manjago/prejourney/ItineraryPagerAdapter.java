/*
 * Feeds a ViewPager of itinerary steps whose views are built up front, not on demand. setPages
 * turns each ItineraryPage into an item view chosen by its leg type, stores the view back on the
 * page and keeps a copy of the list; instantiateItem and destroyItem then only add and remove
 * those same view objects. The adapter is the listener for every item view, so item taps log an
 * analytics event here and are forwarded to the adapter's own Listener. It also tracks the primary
 * page to remeasure the pager height, and blends heights between neighbouring pages while swiping.
 */
package com.garnelor.manjago.prejourney;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.maps.model.LatLng;
import com.garnelor.manjago.Analytic;
import com.garnelor.manjago.placesearch.model.otp.v18.plan.Itinerary;
import com.garnelor.manjago.placesearch.model.otp.v18.plan.display.Leg;

import java.util.ArrayList;
import java.util.List;

public class ItineraryPagerAdapter extends PagerAdapter implements ItineraryOverviewItem.Listener, ItineraryWalkItem.Listener, ItineraryOnboardVehicleItem.Listener, ItineraryWaitForVehicleItem.Listener {
    private Listener mListener;
    /**
     * Stays null until setPages runs, and getCount treats null as zero pages.
     */
    private ArrayList<ItineraryPage> mPages;
    private Context context;
    /**
     * -1 means no page has been made primary yet; the first primary page is measured but not
     * reported to the Listener.
     */
    private int mCurrentPosition = -1;

    @Override
    public void onStreetViewClick(double lat, double lng) {
        // Each item callback logs first and then forwards. mListener must be non-null here, since
        // only setPrimaryItem checks it.
        Analytic.logEvent("PreJourneyFragment", "GuideMe_StreetView");
        mListener.onStreetViewClick(lat, lng);
    }

    @Override
    public void onStopDetailsClick(int cityId, String stopId) {
        Bundle bundle = new Bundle();
        bundle.putString("StopId", stopId);
        Analytic.logEventWithParams("PreJourneyFragment", "GuideMe_StopDetails", bundle);
        mListener.onStopDetailsClick(cityId, stopId);
    }

    @Override
    public void onRemainingStopsClick(Leg leg, int noOfStopsLeft) {
        Bundle bundle = new Bundle();
        // The count is sent as text, e.g. 4 becomes "4".
        bundle.putString("NumberofStopsLeft", Integer.toString(noOfStopsLeft));
        Analytic.logEventWithParams("PreJourneyFragment", "GuideMe_RemainingStops", bundle);
        mListener.onRemainingStopsClick(leg, noOfStopsLeft);
    }

    public interface Listener {
        void onItineraryClick2(Itinerary itinerary);
        void onStreetViewClick(double lat, double lng);
        void onStopDetailsClick(int cityId, String stopId);
        void onRemainingStopsClick(Leg leg, int noOfStopsLeft);
        void onPageSelected(int position);
    }

    public ItineraryPagerAdapter(Context context, Listener listener) {
        super();
        mListener = listener;
        this.context = context;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object view) {
        // Only detaches the view; the page still holds it, so instantiateItem can add the same
        // instance back later.
        container.removeView((View) view);
    }

    @Override
    public int getCount() {
        return (mPages != null ? mPages.size() : 0);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Returns the prebuilt view itself as the page key, which is why isViewFromObject compares
        // by identity.
        View v = (View) mPages.get(position).getView();
        container.addView(v);

        return v;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public void onItineraryClick(Itinerary itinerary) {
        // Overview taps are forwarded as onItineraryClick2, with no analytics event.
        mListener.onItineraryClick2(itinerary);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // ViewPager calls this repeatedly for the same page, so work is done only when the primary
        // position changes.
        if (position != mCurrentPosition) {
            View view = (View) mPages.get(position).getView();
            // The container must be a DynamicHeightViewPager, or this cast throws.
            DynamicHeightViewPager pager = (DynamicHeightViewPager) container;
            if (view != null) {
                // Skipped for the first page shown after construction or after
                // resetCurrentPosition, so only later page changes reach the Listener.
                if (mListener != null && mCurrentPosition != -1) {
                    mListener.onPageSelected(position);
                }
                // Left unchanged when the page has no view, so the next call tries again.
                mCurrentPosition = position;
                pager.setCurrentView(view);
            }
        }
    }

    public View getPageView(int position) {
        return (View) mPages.get(position).getView();
    }

    public void resetCurrentPosition() {
        // After this, the next setPrimaryItem remeasures the current page even if its position is
        // unchanged, and does not report a selection.
        mCurrentPosition = -1;
    }

    public void attachPageChangeListener(DynamicHeightViewPager pager) {
        // Hands an OnPageChangeListener to the pager's c method; only its onPageScrolled does any
        // work.
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // Holds the previous position plus offset, starting at 0; comparing against it tells
            // the swipe direction.
            float sumPositionAndPositionOffset;
            @Override
            public void onPageSelected(final int position) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                float curPosAndOffset = position + positionOffset;
                // Forward example: the previous value was 2.0, and now position 2 with offset 0.25
                // gives 2.25. The height then moves a quarter of the way from page 2 toward page
                // 3.
                if (curPosAndOffset > sumPositionAndPositionOffset) {
                    // moving forward
                    if (positionOffset > 0) {
                        View fromView = getPageView(position);
                        View toView = getPageView(position + 1);
                        pager.setViews(fromView, toView, positionOffset);
                    }
                } else if (curPosAndOffset < sumPositionAndPositionOffset) {
                    // moving backward
                    View fromView = getPageView(position + 1);
                    View toView = getPageView(position);
                    // Backward example: the previous value was 2.0, and now position 1 with offset
                    // 0.75 gives 1.75. The height then moves 1 - 0.75 = 0.25 of the way from page
                    // 2 toward page 1.
                    pager.setViews(fromView, toView, 1 - positionOffset);
                }
                // Updated on every callback, so direction is judged against the last event only;
                // an equal value does nothing.
                sumPositionAndPositionOffset = curPosAndOffset;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    public void setPages(List<ItineraryPage> pages) {
        // With no context nothing is built, and mPages keeps its earlier contents.
        if (context == null) {
            return;
        }

        ItineraryPage page;
        TripSummaryViewData tripSummaryViewData;
        WalkToStopViewData walkToStopViewData;
        WaitForVehicleViewData waitForVehicleViewData;
        OnboardVehicleViewData onboardVehicleViewData;
        WalkToDestinationViewData walkToDestinationViewData;
        CycleToDestinationViewData cycleToDestinationViewData;

        // Each page's view data must be the ViewData class matching its leg type, or the cast
        // below throws.
        for (int i = 0; i < pages.size(); i++) {
            page = pages.get(i);
            switch (page.getLegType()) {
                case TRIP_SUMMARY:
                    tripSummaryViewData = (TripSummaryViewData) page.getViewData();
                    page.setView(createTripSummaryItem(context, tripSummaryViewData));
                    break;
                case WALK_TO_STOP:
                    walkToStopViewData = (WalkToStopViewData) page.getViewData();
                    // The page's toLatLng must be set for walk, onboard and cycle pages, because
                    // the create methods read its coordinates.
                    page.setView(createWalkToStopItem(context, walkToStopViewData, page.getToLatLng()));
                    break;
                case WAIT_FOR_VEHICLE:
                    waitForVehicleViewData = (WaitForVehicleViewData) page.getViewData();
                    page.setView(createWaitForVehicleItem(context, waitForVehicleViewData, page.getStopCityId(), page.getStopId()));
                    break;
                case ONBOARD_TRANSPORT:
                    onboardVehicleViewData = (OnboardVehicleViewData) page.getViewData();
                    page.setView(createOnboardVehicleItem(context, onboardVehicleViewData, page.getToLatLng()));
                    break;
                case WALK_TO_DESTINATION:
                    walkToDestinationViewData = (WalkToDestinationViewData) page.getViewData();
                    page.setView(createWalkToDestinationItem(context, walkToDestinationViewData, page.getToLatLng()));
                    break;
                case CYCLE_TO_DESTINATION:
                    cycleToDestinationViewData = (CycleToDestinationViewData) page.getViewData();
                    page.setView(createCycleToDestinationItem(context, cycleToDestinationViewData, page.getToLatLng()));
                    break;
                default:
                    break;
            }
        }

        // Copies the list, so later changes to the caller's list don't change the pages shown. The
        // page objects themselves are shared and now carry their views.
        mPages = new ArrayList<>(pages);
    }

    @NonNull
    private ItineraryOverviewItem createTripSummaryItem(Context context, TripSummaryViewData tripSummaryViewData) {
        ItineraryOverviewItem overviewItem = new ItineraryOverviewItem(context, this);
        overviewItem.setItinerary(tripSummaryViewData.itinerary);
        return overviewItem;
    }

    @NonNull
    private ItineraryWaitForVehicleItem createWaitForVehicleItem(Context context, WaitForVehicleViewData waitForVehicleViewData, int stopCityId, String stopId) {
        ItineraryWaitForVehicleItem waitForVehicleItem = new ItineraryWaitForVehicleItem(context, this);
        TransportType modeOfTransport = waitForVehicleViewData.modeOfTransport;
        // Any other transport type leaves the stop unset, but the route row below is still filled.
        if (modeOfTransport == TransportType.BUS) {
            waitForVehicleItem.setWaitForBus(stopCityId, stopId, waitForVehicleViewData.stopName);
        } else if (modeOfTransport == TransportType.TRAIN) {
            waitForVehicleItem.setWaitForMrt(stopCityId, stopId, waitForVehicleViewData.stopName);
        } else if (modeOfTransport == TransportType.LRT) {
            waitForVehicleItem.setWaitForLrt(stopCityId, stopId, waitForVehicleViewData.stopName);
        }
        waitForVehicleItem.setRouteEta(0, waitForVehicleViewData.route,
                waitForVehicleViewData.routeColor,
                waitForVehicleViewData.routeDescription,
                waitForVehicleViewData.routePlatform,
                waitForVehicleViewData.routeScheduleTime);

        return waitForVehicleItem;
    }

    @NonNull
    private ItineraryWalkItem createWalkToStopItem(Context context, WalkToStopViewData walkToStopViewData, LatLng toLatLng) {
        ItineraryWalkItem walkItem = new ItineraryWalkItem(context, this);
        TransportType modeOfTransport = walkToStopViewData.modeOfTransport;
        // Bus stops get no extra information line, unlike train and LRT stops.
        if (modeOfTransport == TransportType.BUS) {
            walkItem.setBusStop(walkToStopViewData.stopName, toLatLng.latitude, toLatLng.longitude);
        } else if (modeOfTransport == TransportType.TRAIN) {
            walkItem.setMrtStop(walkToStopViewData.stopName, walkToStopViewData.extraInformation, toLatLng.latitude, toLatLng.longitude);
        } else if (modeOfTransport == TransportType.LRT) {
            walkItem.setLrtStop(walkToStopViewData.stopName, walkToStopViewData.extraInformation, toLatLng.latitude, toLatLng.longitude);
        }
        walkItem.setDuration(walkToStopViewData.duration);
        return walkItem;
    }

    @NonNull
    private ItineraryWalkItem createWalkToDestinationItem(Context context, WalkToDestinationViewData walkToDestinationViewData, LatLng toLatLng) {
        ItineraryWalkItem walkItem = new ItineraryWalkItem(context, this);
        walkItem.setWalkDestination(walkToDestinationViewData.destinationName, toLatLng.latitude, toLatLng.longitude);
        walkItem.setDuration(walkToDestinationViewData.duration);
        return walkItem;
    }

    @NonNull
    private ItineraryWalkItem createCycleToDestinationItem(Context context, CycleToDestinationViewData cycleToDestinationViewData, LatLng toLatLng) {
        ItineraryWalkItem walkItem = new ItineraryWalkItem(context, this);
        walkItem.setCycleDestination(cycleToDestinationViewData.destinationName, toLatLng.latitude, toLatLng.longitude);
        walkItem.setDuration(cycleToDestinationViewData.duration);
        return walkItem;
    }

    @NonNull
    private ItineraryOnboardVehicleItem createOnboardVehicleItem(Context context, OnboardVehicleViewData onboardVehicleViewData, LatLng toLatLng) {
        ItineraryOnboardVehicleItem onboardVehicleItem = new ItineraryOnboardVehicleItem(context, this);
        TransportType modeOfTransport = onboardVehicleViewData.modeOfTransport;
        switch (modeOfTransport) {
            case BUS:
                onboardVehicleItem.setDestinationType(ItineraryWalkItem.DestinationType.BUS_STOP);
                break;
            case TRAIN:
                onboardVehicleItem.setDestinationType(ItineraryWalkItem.DestinationType.TRAIN_STOP);
                break;
            case LRT:
                onboardVehicleItem.setDestinationType(ItineraryWalkItem.DestinationType.LRT_STOP);
                break;
            default:
                break;
        }
        onboardVehicleItem.setDestinationName(onboardVehicleViewData.destinationName);
        // Both the instruction and the remaining-stops badge get numberOfStops, so the item's
        // stored count ends up equal to it.
        onboardVehicleItem.setStopCount(onboardVehicleViewData.numberOfStops);
        onboardVehicleItem.setRemainingStops(onboardVehicleViewData.numberOfStops);
        onboardVehicleItem.setDuration(onboardVehicleViewData.duration);

        onboardVehicleItem.setLocation(toLatLng.latitude, toLatLng.longitude);
        onboardVehicleItem.setLeg(onboardVehicleViewData.leg);

        String extraInfo = onboardVehicleViewData.destinationExtraInformation;
        // When the value is null, the header's extra description stays hidden, because
        // ItineraryStopItemView starts with it gone.
        if (extraInfo != null) {
            onboardVehicleItem.setExtraInformation(extraInfo);
        }

        return onboardVehicleItem;
    }
}
