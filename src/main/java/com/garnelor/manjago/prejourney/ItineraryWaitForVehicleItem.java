/*
 * Shows one wait-for-vehicle step of an itinerary: an instruction, the route text and a stacked
 * list of per-route ETA rows. A setWaitFor method stores the city and stop ids and the plain-text
 * route, and a tap on the stop-details label logs that text and passes the ids to the listener.
 * ETA rows are addressed by position in mLayoutRoutes: the two setRouteEta methods reuse or append
 * a row, and removeRouteAt drops one. Until a setWaitFor method runs, a tap reports city 0 and a
 * null stop id.
 */
package com.garnelor.manjago.prejourney;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garnelor.manjago.Analytic;
import com.garnelor.manjago.R;
import com.garnelor.manjago.publictransport.model.ETAModel;

public class ItineraryWaitForVehicleItem extends RelativeLayout {

    private TextView mTextViewInstruction;
    private TextView mTextViewRouteInformation;
    private TextView mTextButtonStopDetails;
    private LinearLayout mLayoutRoutes;

    private String mStopId;
    private int mCityId;
    /**
     * Plain-text copy of the rendered route HTML, read back from the TextView, so it carries no
     * markup; it is the "Stop" value in the stop-details analytics event.
     */
    private String mRouteInformation;

    private Context mContext;

    public Listener mListener;

    enum StopType {
        BUS_STOP,
        TRAIN_STOP
    }

    public interface Listener {
        void onStopDetailsClick(int cityId, String stopId);
    }

    public ItineraryWaitForVehicleItem(Context context, Listener listener) {
        super(context);
        mListener = listener;
        initView(context);
    }

    private void trackActionTap(String actionLabel) {
        Bundle bundle = new Bundle();
        bundle.putString("Action Label", actionLabel);
        Analytic.logEventWithParams("PreJourneyFragment", "GuideMe_TapOnAction", bundle);
    }

    /**
     * Inflates the layout with this view as parent and attaches it, then looks up children; every
     * other method relies on these lookups having run from the constructor.
     */
    private void initView(final Context context) {
        mContext = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.layout_prejourney_itinerary_wait_for_vehicle, this, true);

        mTextViewInstruction = (TextView) findViewById(R.id.textViewInstruction);
        mTextViewRouteInformation = (TextView) findViewById(R.id.textViewRouteInformation);
        mLayoutRoutes = (LinearLayout) findViewById(R.id.layoutRoute);

        mTextButtonStopDetails = (TextView) findViewById(R.id.textLabelStopDetail);
        mTextButtonStopDetails.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Track action
                Bundle params = new Bundle();
                params.putString("Stop", mRouteInformation);
                Analytic.logEventWithParams("Itinerary", "ItineraryOverview_BusStopDetails", params);

                // Reads the fields at tap time rather than capture time, so the last setWaitFor
                // call decides which stop is reported.
                mListener.onStopDetailsClick(mCityId, mStopId);
            }
        });
    }

    /**
     * A new row is appended at the end, not at the requested index: with two rows, index 5 creates
     * a row at position 2, and a later index 5 creates yet another. Filling indexes in ascending
     * order from 0 keeps index and position equal.
     */
    protected ItineraryRouteETAItemView getOrCreateRouteView(int idxRoutePattern) {
        ItineraryRouteETAItemView itineraryRoute;
        if (mLayoutRoutes.getChildCount() > idxRoutePattern) {
            itineraryRoute = (ItineraryRouteETAItemView) mLayoutRoutes.getChildAt(idxRoutePattern);
        } else {
            itineraryRoute = new ItineraryRouteETAItemView(mLayoutRoutes.getContext(), null);
            mLayoutRoutes.addView(itineraryRoute);
        }
        return itineraryRoute;
    }

    /**
     * An index at or past the child count is ignored; removing a row shifts every later row down
     * by one, so callers holding indexes must adjust them.
     */
    public void removeRouteAt(int idxRoutePattern) {
        if (mLayoutRoutes.getChildCount() > idxRoutePattern) {
            mLayoutRoutes.removeViewAt(idxRoutePattern);
        }
    }

    public void setWaitForBus(int cityId, String stopId, String route) {
        mCityId = cityId;
        mStopId = stopId;
        mTextViewInstruction.setText("Wait for bus");
        mTextViewRouteInformation.setText(Html.fromHtml(route));
        // Taken after setText so the stored string is the HTML with its tags already rendered
        // away.
        mRouteInformation = mTextViewRouteInformation.getText().toString();
        mTextButtonStopDetails.setText("BUS STOP DETAILS");
    }

    public void setWaitForLrt(int cityId, String stopId, String route) {
        mCityId = cityId;
        mStopId = stopId;
        mTextViewInstruction.setText("Wait for LRT");
        mTextViewRouteInformation.setText(Html.fromHtml(route));
        mRouteInformation = mTextViewRouteInformation.getText().toString();
        mTextButtonStopDetails.setText("LRT STATION DETAILS");
    }

    /**
     * Binds the route first and then the ETA as a count of seconds; setRouteEtaModel differs only
     * in taking the ETA from an ETAModel.
     */
    public void setRouteEta(int idxRoute, String route, Integer routeBackgroundColor, String routeVia, String stationCode, long etaSeconds) {
        ItineraryRouteETAItemView routeView = getOrCreateRouteView(idxRoute);
        routeView.bindRoute(route, routeBackgroundColor, routeVia, stationCode);
        routeView.setETA(etaSeconds);
    }

    public void setRouteEtaModel(int idxRoute, String route, Integer routeBackgroundColor, String routeVia, String stationCode, ETAModel etaModel) {
        ItineraryRouteETAItemView routeView = getOrCreateRouteView(idxRoute);
        routeView.bindRoute(route, routeBackgroundColor, routeVia, stationCode);
        routeView.setETA(etaModel);

    }

    /**
     * Same steps as setWaitForBus and setWaitForLrt; only the instruction and button labels
     * differ.
     */
    public void setWaitForMrt(int cityId, String stopId, String route) {
        mCityId = cityId;
        mStopId = stopId;
        mTextViewInstruction.setText("Wait for MRT");
        mTextViewRouteInformation.setText(Html.fromHtml(route));
        mRouteInformation = mTextViewRouteInformation.getText().toString();
        mTextButtonStopDetails.setText("MRT STATION DETAILS");
    }
}
