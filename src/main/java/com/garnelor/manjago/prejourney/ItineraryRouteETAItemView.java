/*
 * Shows one route row with an ETA: a route number with its colour, a description, an optional
 * extra line and an arrival display. Only the constructor taking an AttributeSet inflates the
 * layout and binds the child views. The setters therefore expect an instance created that way,
 * such as one declared in a layout.
 */
package com.garnelor.manjago.prejourney;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garnelor.manjago.R;
import com.garnelor.manjago.publictransport.NearbyStopETA;
import com.garnelor.manjago.publictransport.RouteNumber;
import com.garnelor.manjago.publictransport.model.ETAModel;

public class ItineraryRouteETAItemView extends FrameLayout {
    private final String TAG = ItineraryRouteETAItemView.class.getName();
    protected Context mContext;
    protected RouteNumber mRouteNumber;
    protected TextView mRouteDescription;
    protected TextView mRouteExtraInfo;
    protected NearbyStopETA mETA;

    public ItineraryRouteETAItemView(Context context) {
        super(context);
    }

    public void setETA(ETAModel eta) {
        // A null ETA hides the arrival display instead of showing a value.
        if (eta == null) {
            mETA.hide();
        } else {
            mETA.setETA(eta);
        }
    }

    public ItineraryRouteETAItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.layout_prejourney_itinerary_route_eta_item, this, true);
        initViews();
    }

    public void setETA(long scheduledTime) {
        // Unlike the ETAModel overload, this never hides the arrival display.
        mETA.showAbsoluteTime(scheduledTime);
    }

    /**
     * Protected so subclasses can bind other child views; it runs once, right after inflation.
     */
    protected void initViews() {
        mRouteNumber = (RouteNumber) findViewById(R.id.routeNumber);
        mRouteDescription = (TextView) findViewById(R.id.textViewRoute);
        mRouteExtraInfo = (TextView) findViewById(R.id.textViewExtraDescription);
        mETA = (NearbyStopETA) findViewById(R.id.eta1);
    }

    public void bindRoute(String routeText, Integer routeColor, String routeDescription, String extraDescription) {
        mRouteNumber.setRoute(routeText);
        mRouteDescription.setText(routeDescription);
        mRouteNumber.setColorForTheRouteNumberLayout(routeColor);
        // Only null hides the line; an empty string still shows it, blank.
        if (extraDescription != null) {
            mRouteExtraInfo.setVisibility(VISIBLE);
            mRouteExtraInfo.setText(extraDescription);
        } else {
            mRouteExtraInfo.setVisibility(GONE);
        }
    }
}
