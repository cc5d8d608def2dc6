/*
 * Base view for one route at a stop: bindRoute fills the route number, pattern description and
 * route colour, then hides the not-available label. A click forwards the stop, route and pattern
 * id stored by bindRoute to the RouteListener, if one is set. initViews must run before bindRoute
 * or setActive, because both use the views it looks up. ETA input from either setETA overload ends
 * in the setETAList or setDefaultETA hooks, which are empty here.
 */
package com.garnelor.manjago.publictransport;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garnelor.manjago.R;
import com.garnelor.manjago.base.SafeOnClickListener;
import com.garnelor.manjago.publictransport.model.ETAModel;
import com.garnelor.manjago.publictransport.model.PatternETAModel;
import com.garnelor.manjago.publictransport.model.PatternModel;
import com.garnelor.manjago.publictransport.model.RouteModel;
import com.garnelor.manjago.publictransport.model.StopModel;
import com.garnelor.manjago.publictransport.trip.ItineraryUtils;

import java.util.List;

public class RouteETA extends RelativeLayout {
    private final String TAG = RouteETA.class.getName();
    protected Context mContext;
    /**
     * Set together by bindRoute; the click handler reads them to build its callback arguments.
     */
    public PatternModel Pattern;
    public RouteModel Route;
    public StopModel Stop;
    protected TextView routeDescription;
    protected RouteNumber routeNumber;
    protected TextView textViewNA;

    public RouteETA(Context context) {
        super(context);
    }

    /**
     * A null model is passed on as a null list, the same no-ETA case that setETA(long) uses.
     */
    public void setETA(PatternETAModel eta) {
        if (eta == null) {
            setETAList(null);
        } else {
            setETAList(eta.ETAList);
        }
    }

    public interface RouteListener {
        void onRouteClick(View v, StopModel stop, RouteModel routeModel, String patternID);
    }

    protected RouteETA.RouteListener routeListener;

    public RouteETA(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Zero or a negative d counts as no ETA and goes to setETAList(null); any positive value goes
     * to setDefaultETA.
     */
    public void setETA(long d) {
        if (d <= 0) {
            setETAList(null);
        } else {
            setDefaultETA(d);
        }
    }

    /**
     * Turns minutes from now into an absolute time before formatting: eta 5 adds 300000 ms to the
     * current clock. A null eta throws on unboxing.
     */
    protected String formatEta(Integer eta) {
        // eta is a time from now amount
        long timeRelativeMS = System.currentTimeMillis() + (eta * 60000);
        return ItineraryUtils.formatTime(timeRelativeMS);
    }

    /**
     * Empty here; a subclass overrides it to show the ETAs and receives null when there are none.
     */
    protected void setETAList(List<ETAModel> etas) {

    }

    protected void setDefaultETA(long d) {

    }

    public void bindRoute(StopModel busStop, RouteModel route, PatternModel pattern, boolean isFavourite) {
        Route = route;
        Pattern = pattern;
        Stop = busStop;
        routeNumber.setRoute(route.Route);
        routeDescription.setText(pattern.Description);
        routeNumber.setColorForTheRouteNumberLayout(route.Colour);
        // A bound route counts as active, so the not-available label is hidden.
        setActive(true);
    }

    protected void initViews() {

        routeNumber = (RouteNumber) findViewById(R.id.routeNumber);
        routeDescription = (TextView) findViewById(R.id.textViewRoute);

        textViewNA = (TextView) findViewById(R.id.textViewNA);

        setOnClickListener(new SafeOnClickListener() {
            @Override
            public void onSafeClick(View v) {
                // Without a listener the click is ignored.
                if (routeListener != null)
                    routeListener.onRouteClick(v, Stop, Route, Pattern.Id);
            }
        });
    }

    public void setRouteListener(RouteETA.RouteListener listener) {
        routeListener = listener;
    }

    /**
     * true hides textViewNA and false shows it; visibility is only changed when it differs from
     * the wanted state.
     */
    protected void setActive(boolean b) {
        if (b && textViewNA.getVisibility() == VISIBLE)
            textViewNA.setVisibility(GONE);
        else if (!b && textViewNA.getVisibility() != VISIBLE)
            textViewNA.setVisibility(VISIBLE);
    }
}
