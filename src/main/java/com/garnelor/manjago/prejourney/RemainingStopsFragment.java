/*
 * Shows the stops of one transit leg as a countdown list and keeps the current stop and the
 * remaining-count text up to date. newInstance passes the itinerary, the leg and a starting count
 * as arguments. onCreate builds the leg's point list and a broadcast receiver, onViewCreated
 * builds the adapter, and onResume and onPause register and unregister the receiver and location
 * updates. Two sources move the current row: app-internal NavigationResponse broadcasts through
 * handleNavigationResponse, and device locations through ItineraryHelper.findCurrentLeg. Both
 * write numberOfStopsLeft or the adapter's current stop and then notify the adapter. With k
 * intermediate stops, rows run from 0 for the leg's start to k+1 for its end.
 */
package com.garnelor.manjago.prejourney;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.location.LocationListener;
import com.garnelor.hugo.user.navigation.model.NavigationResponse;
import com.garnelor.hugo.user.utils.MathUtil;
import com.garnelor.manjago.R;
import com.garnelor.manjago.base.BaseFragment;
import com.garnelor.manjago.manjagomapview.model.LatLng;
import com.garnelor.manjago.placesearch.model.otp.v18.plan.Itinerary;
import com.garnelor.manjago.placesearch.model.otp.v18.plan.display.Leg;
import com.garnelor.manjago.placesearch.model.otp.v18.plan.display.Location;
import com.garnelor.manjago.publictransport.ItineraryHelper;
import com.garnelor.manjago.publictransport.ModeOfTransport;
import com.garnelor.manjago.utils.BitmapUtils;

import java.util.ArrayList;

public class RemainingStopsFragment extends BaseFragment implements LocationListener {

    private static final String TAG = "com.garnelor.manjago.prejourney.RemainingStopsFragment";
    /**
     * Argument key for the remaining-stop count; the key string and the constant name differ, so
     * always use the constant.
     */
    private static final String CURRENT_STOP_STATION = "numberOfStopsLeft";
    private static final String CURRENT_LEG = "currentLeg";
    private static final String CURRENT_ITINERARY = "currentItinerary";
    /**
     * Stops left before the leg's end. onViewCreated derives the starting row as k+1 minus this
     * value.
     */
    private int numberOfStopsLeft =0;
    private Context mContext;
    private LinearLayoutManager mLinearLayoutManager;
    private RecyclerView mRoutesRecyleView;
    private Itinerary mItinerary;
    private Leg mCurrentLeg;
    private TextView mNumberOfStopsOrStations;
    private TextView mTextViewStopsOrStations;
    private BroadcastReceiver mBroadCastReceiver;
    /**
     * Lets unregisterNavigationReceiver be called from onPause and from both arrival paths, since
     * unregistering a receiver that is not registered throws.
     */
    private boolean mReceiverRegistered;
    private CountdownStopsRemainingStopsAdapter mAdapter;
    /**
     * Built in onCreate in travel order: the leg's from-point, each intermediate stop, then its
     * to-point.
     */
    private ArrayList<LatLng> mIntermediateStops;
    /**
     * Result of the previous findCurrentLeg call, passed back into the next one.
     */
    private ItineraryHelper.CurrentLeg mPassedLeg;

    /**
     * Models travel as parcelables in the arguments, so they survive the platform recreating the
     * fragment.
     */
    public static RemainingStopsFragment newInstance(Itinerary itinerary, Leg currentLeg, int numberOfStopsLeft) {
        RemainingStopsFragment myFragment = new RemainingStopsFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(CURRENT_ITINERARY, itinerary);
        bundle.putParcelable(CURRENT_LEG, currentLeg);
        bundle.putInt(CURRENT_STOP_STATION, numberOfStopsLeft);
        myFragment.setArguments(bundle);

        return myFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Everything after this dereferences mCurrentLeg, so a leg must always be supplied through
        // newInstance.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mItinerary = bundle.getParcelable(CURRENT_ITINERARY);
            mCurrentLeg = bundle.getParcelable(CURRENT_LEG);
            numberOfStopsLeft = bundle.getInt(CURRENT_STOP_STATION);

        }

        mIntermediateStops = new ArrayList<>();
        // With k intermediate stops the list ends up with k+2 points, index 0 the from-point and
        // k+1 the to-point, matching the row numbering used below.
        mIntermediateStops.add(new LatLng(mCurrentLeg.From.Lat, mCurrentLeg.From.Lon));

        // A null or empty stop list leaves just the from-point and the to-point.
        if (mCurrentLeg.IntermediateStops != null && mCurrentLeg.IntermediateStops.size() > 0) {
            for (Location location : mCurrentLeg.IntermediateStops) {
                LatLng latLng = new LatLng(location.Lat, location.Lon);
                mIntermediateStops.add(latLng);
            }
        }

        mIntermediateStops.add(new LatLng(mCurrentLeg.To.Lat, mCurrentLeg.To.Lon));


        // Created once per fragment instance and registered again on every resume, so the same
        // receiver object serves each pause and resume cycle.
        mBroadCastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Only this action is acted on; the filter built in onResume lists just this
                // action.
                if(!intent.getAction().equals("NavigationResponse")){
                    return;
                }
                NavigationResponse navigationResponse = (NavigationResponse) intent.getSerializableExtra("Navigation");
                // With no serialized response attached, one is rebuilt from separate extras.
                // Missing extras fall back to -1 indexes, not destination and following the
                // pattern.
                if(navigationResponse ==null){
                    int legIndex = intent.getIntExtra("legIndex", -1);
                    int nextStopIndex = intent.getIntExtra("nextStopIndex", -1);
                    boolean isAlighting = intent.getBooleanExtra("isAlighting", false);
                    boolean isDestination = intent.getBooleanExtra("isDestination", false);
                    boolean isFollowingPattern = intent.getBooleanExtra("isFollowingPattern", true);

                    navigationResponse = new NavigationResponse();
                    navigationResponse.setFollowPattern(true);
                    navigationResponse.setLegIndex(legIndex);
                    navigationResponse.setNextStopIndex(nextStopIndex);
                    navigationResponse.setDestinationStop(isDestination);
                    navigationResponse.setFollowPattern(isFollowingPattern);
                }
                handleNavigationResponse(navigationResponse);
            }
        };

    }

    /**
     * Needs mAdapter and the view in place, so it relies on the receiver being registered only
     * between onResume and onPause. A destination flag, or a next-stop index of 0 or k+1, pins the
     * list to row k+1, sets the count to 0 and stops listening. An off-pattern response only
     * refreshes the text.
     */
    private void handleNavigationResponse(final NavigationResponse navigationResponse) {
        if(navigationResponse.isDestinationStop()) {
            // Update UI to show destination text.
            numberOfStopsLeft = 0;
            // IntermediateStops must be non-null here, because its size gives the final row index.
            mAdapter.setCurrentStation(mCurrentLeg.IntermediateStops.size()+1);
            mAdapter.notifyDataSetChanged();
            unregisterNavigationReceiver();
        } else {
            if(navigationResponse.isFollowPattern()){
                int nextstopIndex  = navigationResponse.getNextStopIndex();
                // Index 0 is treated the same as the final stop k+1.
                if(nextstopIndex==0||nextstopIndex==mCurrentLeg.IntermediateStops.size()+1){
                    nextstopIndex = mCurrentLeg.IntermediateStops.size()+1;
                    numberOfStopsLeft = 0;
                    mAdapter.setCurrentStation(nextstopIndex);

                    mRoutesRecyleView.scrollToPosition(mCurrentLeg.IntermediateStops.size()+1);
                    mAdapter.notifyDataSetChanged();
                    unregisterNavigationReceiver();
                }
                else{
                    // Next index i leaves k+1-i stops; for example, k=5 and i=2 give 4 stops left,
                    // and the adapter row becomes 2.
                    numberOfStopsLeft = (mCurrentLeg.IntermediateStops.size()+1)-nextstopIndex;
                    mAdapter.setCurrentStation(nextstopIndex);
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append("Total Stops : ")
                            .append((mCurrentLeg.IntermediateStops.size()+2))
                            .append(" Next Stop Index : ")
                            .append(nextstopIndex)
                            .append(" Number Of Stops Left : ")
                            .append(numberOfStopsLeft);


                    mRoutesRecyleView.scrollToPosition(nextstopIndex);
                    mAdapter.notifyDataSetChanged();
                }


            }
        }
        // Runs on every path, including off-pattern responses, so the label always matches
        // numberOfStopsLeft.
        updateRemainingStopsText();
    }


    private void unregisterNavigationReceiver() {
        // The receiver may already be gone after the destination was reached
        if (!mReceiverRegistered) {
            return;
        }
        mReceiverRegistered = false;
        getContext().unregisterReceiver(mBroadCastReceiver);
    }

    /**
     * Joins the count, the stops resource for BUS or the stations resource for any other mode, and
     * the fixed word AWAY. It writes to mNumberOfStopsOrStations, so it may run only after
     * onViewCreated has found that view.
     */
    private void updateRemainingStopsText() {
        String stopsOrStations = mCurrentLeg.getModeOfTransport() == ModeOfTransport.BUS ? numberOfStopsLeft + " " + getString(R.string.fragment_route_stops) + " AWAY" :
                numberOfStopsLeft + " " + getString(R.string.fragment_route_stations) + " AWAY";
        mNumberOfStopsOrStations.setText(stopsOrStations);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_v2_remaining_stops, container, false);

        // Kept for building the transport bitmap in onViewCreated.
        mContext = inflater.getContext();
        return view;
    }

    /**
     * Nothing changes when findCurrentLeg returns null. Otherwise the result gives a leg, a stop
     * index and a point, and the stop index may be moved back by one before a row is chosen. After
     * any branch the chosen index is passed to setCurrentStation and scrollToPosition and the
     * adapter is notified.
     */
    @Override
    public void onLocationChanged(android.location.Location location) {
        ItineraryHelper myItineraryHelper = new ItineraryHelper();
        ItineraryHelper.CurrentLeg myCurrent = myItineraryHelper.findCurrentLeg(location.getLatitude(), location.getLongitude(), mItinerary, mPassedLeg);
        if (myCurrent != null) {
            int currentRow;
            if (!myCurrent.isDestination) {
                // These Location objects only hold coordinates for distanceTo and
                // distanceToSegment.
                android.location.Location startLoc = new android.location.Location("");
                startLoc.setLatitude(myCurrent.leg.from.lat);
                startLoc.setLongitude(myCurrent.leg.from.lon);

                android.location.Location endLoc = new android.location.Location("");
                endLoc.setLatitude(myCurrent.leg.to.lat);
                endLoc.setLongitude(myCurrent.leg.to.lon);

                android.location.Location userLoc = new android.location.Location("");
                userLoc.setLatitude(myCurrent.pointLat);
                userLoc.setLongitude(myCurrent.pointLon);

                // These keep their default coordinates when the leg has no intermediate stops, and
                // are still passed to distanceToSegment below.
                android.location.Location myFirstStopPointLocation = new android.location.Location("");
                android.location.Location myLastStopPointLocation = new android.location.Location("");

                if (mCurrentLeg.IntermediateStops.size() > 0) {
                    myFirstStopPointLocation.setLatitude(mCurrentLeg.IntermediateStops.get(0).Lat);
                    myFirstStopPointLocation.setLongitude(mCurrentLeg.IntermediateStops.get(0).Lon);

                    myLastStopPointLocation.setLatitude(mCurrentLeg.IntermediateStops.get(mCurrentLeg.IntermediateStops.size() - 1).Lat);
                    myLastStopPointLocation.setLongitude(mCurrentLeg.IntermediateStops.get(mCurrentLeg.IntermediateStops.size() - 1).Lon);

                    android.location.Location currentLoc = new android.location.Location("");
                    android.location.Location prevStopLoc = new android.location.Location("");

                    currentLoc.setLatitude(myCurrent.pointLat);
                    currentLoc.setLongitude(myCurrent.pointLon);

                    // The earlier stop is two back, or one back when the index is 1; for example,
                    // stopIndex 4 compares against stop 2, and stopIndex 1 against stop 0. This
                    // needs more than one intermediate stop on the helper's leg.
                    if(myCurrent.stopIndex>0) {
                        if (myCurrent.leg.intermediateStops.size() > 1) {
                            prevStopLoc.setLatitude(myCurrent.leg.intermediateStops.get(myCurrent.stopIndex - 2 < 0 ? myCurrent.stopIndex - 1 : myCurrent.stopIndex - 2).lat);
                            prevStopLoc.setLongitude(myCurrent.leg.intermediateStops.get(myCurrent.stopIndex - 2 < 0 ? myCurrent.stopIndex - 1 : myCurrent.stopIndex - 2).lon);

                            // If the device is nearer that earlier stop than the helper's point,
                            // the index steps back by one.
                            if (location.distanceTo(prevStopLoc) < location.distanceTo(currentLoc)) {
                                myCurrent.stopIndex = myCurrent.stopIndex - 1;
                            }
                        }
                    }
                }
                // The possibly adjusted result is what the next location update passes back to the
                // helper.
                mPassedLeg = myCurrent;
                double firstDistance = MathUtil.distanceToSegment(startLoc, endLoc, myFirstStopPointLocation);
                double lastDistance = MathUtil.distanceToSegment(startLoc, endLoc, myLastStopPointLocation);

                // The count equals k+1 only while the list starts at row 0. In that case the leg's
                // geometry picks the row instead of the helper's index.
                if (mCurrentLeg.IntermediateStops.size() + 1 != numberOfStopsLeft) {
                    currentRow = myCurrent.stopIndex;
                } else {
                    // If the first intermediate stop's distanceToSegment value exceeds the last
                    // one's, the row is the count, which is k+1 here. Otherwise, the start and end
                    // points' distances to the last intermediate stop decide between row 0 and
                    // k+1.
                    if (firstDistance > lastDistance) {
                        currentRow = numberOfStopsLeft;
                    } else {
                        if (endLoc.distanceTo(myLastStopPointLocation) == startLoc.distanceTo(myLastStopPointLocation) || endLoc.distanceTo(myLastStopPointLocation) + 300 <= startLoc.distanceTo(myLastStopPointLocation) ||
                                endLoc.distanceTo(myLastStopPointLocation) <= startLoc.distanceTo(myLastStopPointLocation) + 300) {
                            currentRow = 0;
                        } else {
                            currentRow = numberOfStopsLeft;
                        }

                    }
                }

            } else {
                // On the destination the row is always the final row k+1.
                currentRow = mCurrentLeg.IntermediateStops.size() + 1;
            }
            mAdapter.setCurrentStation(currentRow);
            mRoutesRecyleView.scrollToPosition(currentRow);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Mirrors onResume, so neither the receiver nor the location listener stays attached while
     * paused.
     */
    @Override
    public void onPause() {
        super.onPause();
        unregisterNavigationReceiver();
        this.stopLocationUpdates(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("NavigationResponse");
        // Not exported, so only broadcasts sent from within this app reach the receiver.
        ContextCompat.registerReceiver(getContext(), mBroadCastReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
        // Set only after a successful register, so the guarded unregister matches exactly one
        // registration.
        mReceiverRegistered = true;
        this.startLocationUpdates(this);

    }

    /**
     * The adapter and the list both start at row k+1 minus numberOfStopsLeft; for example, 5
     * intermediate stops with 2 left start at row 4.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        mTextViewStopsOrStations = (TextView) view.findViewById(R.id.textViewStopsStation);
        mNumberOfStopsOrStations = (TextView) view.findViewById(R.id.textViewNumberOfStops);
        if (mCurrentLeg.getModeOfTransport() == ModeOfTransport.BUS) {
            mTextViewStopsOrStations.setText(getString(R.string.fragment_route_stops));
        } else {
            mTextViewStopsOrStations.setText(getString(R.string.fragment_route_stations));
        }
        // Must follow the lookup of mNumberOfStopsOrStations above, because it writes to that
        // view.
        updateRemainingStopsText();
        mRoutesRecyleView = (RecyclerView) view.findViewById(R.id.routesRecyleView);
        mLinearLayoutManager = new LinearLayoutManager(getContext());
        mRoutesRecyleView.setLayoutManager(mLinearLayoutManager);
        mAdapter = new CountdownStopsRemainingStopsAdapter(mCurrentLeg, BitmapUtils.getTransportBitmap(mContext, mCurrentLeg.getModeOfTransport()), mCurrentLeg.IntermediateStops.size() + 1 - numberOfStopsLeft);
        mRoutesRecyleView.setAdapter(mAdapter);
        mRoutesRecyleView.scrollToPosition(mCurrentLeg.IntermediateStops.size() + 1 - numberOfStopsLeft);
        mRoutesRecyleView.setNestedScrollingEnabled(false);

    }

    @Override
    public String getFragmentName() {
        return "Remaining Stops";
    }
}
