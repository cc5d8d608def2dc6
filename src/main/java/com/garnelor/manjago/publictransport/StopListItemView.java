/*
 * Renders one stop row: its name (optionally with a smaller code), address, distance,
 * mode-of-transport icon and a strip of route number badges. The row's layout is inflated into the
 * view itself, and the setters write straight into the inflated children, so callers bind each
 * field separately. Route badges reuse the fixed set of child views in the route container instead
 * of creating new ones.
 */
package com.garnelor.manjago.publictransport;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garnelor.manjago.R;
import com.garnelor.manjago.placesearch.model.TransportStopType;
import com.garnelor.manjago.publictransport.model.RouteModel;
import com.garnelor.manjago.publictransport.model.StopModel;
import com.garnelor.manjago.utils.BitmapUtils;
import com.garnelor.manjago.utils.TransportModeUtils;

import java.util.Locale;

public class StopListItemView extends RelativeLayout {

    private LayoutInflater mInflater;
    private RouteLayout routeSummaryContainer;
    private TextView busStopTextView;
    private TextView addressTextView;
    private TextView distanceTextView;
    private ImageView imageViewBusStop;

    public StopListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * The layout is attached to this RelativeLayout, so the findViewById lookups below search the
     * row's own children.
     */
    private void init(Context context) {
        mInflater = LayoutInflater.from(context);
        mInflater.inflate(R.layout.stop_item, this, true);

        imageViewBusStop = (ImageView) findViewById(R.id.imageViewBusStop);
        busStopTextView = (TextView) findViewById(R.id.textViewBusStop);
        addressTextView = (TextView) findViewById(R.id.textViewBusStopAddress);
        distanceTextView = (TextView) findViewById(R.id.textViewDistance);
        routeSummaryContainer = (RouteLayout) findViewById(R.id.containerBusRoutesSummary);
    }

    /**
     * Fills badges up to the number of child views the container has and hides the rest. With 5
     * children and 3 routes, badges 0 to 2 are shown and 3 to 4 are set to GONE; with 7 routes,
     * only the first 5 appear. Null routes leave the container exactly as it was.
     */
    public void bindRoutes(final StopModel busStop) {
        if (busStop.Routes != null) {

            routeSummaryContainer.setVisibility(View.VISIBLE);

            for (int i = 0; i < busStop.Routes.size(); i++) {
                if (i >= routeSummaryContainer.getChildCount()) {
                    break;
                }

                RouteModel routeSummary = busStop.Routes.get(i);
                RouteNumber routeNumber = (RouteNumber) routeSummaryContainer.getChildAt(i);
                routeNumber.setRoute(routeSummary.Route);
                routeNumber.setColorForTheRouteNumberLayout(routeSummary.Colour);
                routeNumber.setVisibility(View.VISIBLE);
            }

            // Hide the route views that are not used
            for (int i = routeSummaryContainer.getChildCount() - 1; i >= busStop.Routes.size(); i--) {
                routeSummaryContainer.getChildAt(i).setVisibility(View.GONE);
            }
        }
    }

    /**
     * The code is wrapped in a small tag, so both values are read as HTML; e.g. "Central" and
     * "101" show "Central" followed by a smaller "101".
     */
    public void setNameAndCode(String stopName, String code) {
        busStopTextView.setText(Html.fromHtml(String.format(Locale.getDefault(), "%s <small>%s</small>", stopName, code)));
    }

    public void bind(final StopModel busStop) {
        bindRoutes(busStop);
    }

    public RouteLayout getRouteSummaryContainer() {
        return routeSummaryContainer;
    }

    public void setAddress(String pAddress) {
        addressTextView.setText(pAddress);
    }

    public void setAddressVisibility(int pVisibility) {
        addressTextView.setVisibility(pVisibility);
    }

    public void setDistance(String pDistance) {
        distanceTextView.setText(pDistance);
    }

    public void setDistanceVisibility(int pVisibility) {
        distanceTextView.setVisibility(pVisibility);
    }

    public void setName(String pName) {
        busStopTextView.setText(pName);
    }

    /**
     * When no bitmap is found, the previous icon is kept rather than cleared.
     */
    public void setStopType(TransportStopType stopType) {
        Bitmap bmp = BitmapUtils.getModeOfTransportBitmap(mInflater.getContext(), TransportModeUtils.toModeOfTransport(stopType));

        if (null != bmp) {
            imageViewBusStop.setImageBitmap(bmp);
        }
    }
}
