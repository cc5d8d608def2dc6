/*
 * A row showing one public-transport route with up to three arrival estimates and a favourite
 * star. init inflates the layout and caches the route badge, description, star and three ETA
 * views; callers then push data with setRouteInfo and setEta1 to setEta3. The second and third
 * estimates hide themselves when given null, so a route with only one arrival collapses to a
 * single slot, while the first is always passed through. Star taps go to an optional Listener that
 * may be set at any time, since the listener field is read on each click.
 */
package com.garnelor.manjago.messaging.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.garnelor.manjago.R;
import com.garnelor.manjago.publictransport.NearbyStopETA;
import com.garnelor.manjago.publictransport.RouteNumber;
import com.garnelor.manjago.publictransport.model.ETAModel;

public class ETAItem extends ConstraintLayout {

    private Context mContext;
    private LayoutInflater mInflater;
    private RouteNumber routeNumber;
    private NearbyStopETA eta1;
    private NearbyStopETA eta2;
    private NearbyStopETA eta3;
    private TextView routeDescription;
    private TextView textViewNA;
    private View star;
    private Listener listener;

    protected interface Listener {
        void onFavouriteClick();
    }

    public ETAItem(@NonNull Context context) {
        super(context);
        init(context, R.layout.layout_eta_item);
    }

    public ETAItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, R.layout.layout_eta_item);
    }

    private void init(Context context, int layoutResource) {
        if (mInflater == null) {
            mInflater = LayoutInflater.from(context);
        }
        mInflater.inflate(layoutResource, this, true);
        mContext = context;
        routeNumber = findViewById(R.id.routeNumber);
        routeDescription = findViewById(R.id.textViewRoute);
        textViewNA = findViewById(R.id.textViewNA);
        star = findViewById(R.id.star);
        eta1 = findViewById(R.id.eta1);
        eta2 = findViewById(R.id.eta2);
        eta3 = findViewById(R.id.eta3);

        ETAItem item = this;
        star.setOnClickListener(v -> item.onStarClicked(v));
    }

    /**
     * Does nothing until setListener has supplied a non-null listener; the star's selected state
     * is not toggled here, only by setRouteInfo.
     */
    private void onStarClicked(View view) {
        if (listener != null) {
            listener.onFavouriteClick();
        }
    }

    public void setRouteInfo(boolean isStared, String route, Integer routeColor, String description) {

        routeNumber.setRoute(route);
        routeDescription.setText(description);
        routeNumber.setColorForTheRouteNumberLayout(routeColor);
        star.setSelected(isStared);
    }

    public void setEta1(ETAModel eta) {
        eta1.setETA(eta);
    }

    /**
     * null hides the slot with GONE so it takes no space; a later non-null value makes it visible
     * again before filling it, which matters when the row is reused.
     */
    public void setEta2(ETAModel eta) {

        if (eta == null) {
            eta2.setVisibility(View.GONE);
        } else {
            eta2.setVisibility(View.VISIBLE);
            eta2.setETA(eta);
        }
    }

    public void setEta3(ETAModel eta) {

        if (eta == null) {
            eta3.setVisibility(View.GONE);
        } else {
            eta3.setVisibility(View.VISIBLE);
            eta3.setETA(eta);
        }
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }
}
