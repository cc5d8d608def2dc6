/*
 * Shows one route at a stop with up to three ETA slots, a favourite star, and optional timetable
 * and bus-location controls. initLayout inflates the chosen layout, calls RouteETA.initViews, then
 * looks up the three NearbyStopETA children and the star by id. Any layout passed in must
 * therefore contain eta1, eta2, eta3 and star, plus the timetable and bus-location views when
 * controls are requested. bindRoute sets the star and the active state, and setETAList fills the
 * slots from a list. The click listeners read the inherited Stop, Route and Pattern fields when
 * the click happens, so they report whatever was bound most recently.
 */
package com.garnelor.manjago.publictransport.stop;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.garnelor.manjago.R;
import com.garnelor.manjago.base.SafeOnClickListener;
import com.garnelor.manjago.publictransport.NearbyStopETA;
import com.garnelor.manjago.publictransport.RouteETA;
import com.garnelor.manjago.publictransport.model.ETAModel;
import com.garnelor.manjago.publictransport.model.PatternModel;
import com.garnelor.manjago.publictransport.model.RouteModel;
import com.garnelor.manjago.publictransport.model.StopModel;
import com.garnelor.manjago.utils.FlavorUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * View for a route and its ETAs
 */

public class RouteETAItem extends RouteETA {
    public static final String ARR = "Arr";
    public static final String MIN = "MIN";
    /**
     * Used by the XML constructor, which never shows the timetable or bus-location controls.
     */
    public static int NON_CARD_VIEW_LAYOUT = R.layout.layout_v2_route_eta_item;
    public static int CARD_VIEW_LAYOUT = R.layout.layout_v2_route_eta_item_busstop;
    public LayoutInflater mInflater;

    public interface BusLocationListener {
        public void onBusLocationClick(View view);
    }

    public interface TimetableListener {
        public void onTimetableClick(View view, StopModel stop, RouteModel route, PatternModel pattern);
    }

    public View star;
    private View busLocationView;
    private View timetableView;
    private ImageView busLocation;
    private TextView textViewBusLocation;
    private ImageView timetable;
    private BusLocationListener busLocationListener;
    private TimetableListener timetableListener;
    /**
     * Filled in initLayout in the order eta1, eta2, eta3, so indexes 0, 1 and 2 always refer to
     * those views.
     */
    private ArrayList<NearbyStopETA> mETAViewHolders = new ArrayList<>(3);
    private int scheduleTimeColor;
    private int etaNAColor;
    private int etaDefaultColor;

    public RouteETAItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Without controls, the timetable and bus-location fields stay null, so
        // setBusLocationEnabled must not be called on an item built this way.
        init(context, NON_CARD_VIEW_LAYOUT, false);
    }

    public RouteETAItem(Context context, int layout, boolean hasTimetableAndLocationControls,
                        LayoutInflater inflater) {
        super(context);
        // A caller-supplied inflater is reused; null makes initLayout fall back to one from the
        // context.
        mInflater = inflater;
        init(context, layout, hasTimetableAndLocationControls);
    }

    public RouteETAItem(Context context, int layout, boolean hasTimetableAndLocationControls,
            boolean hasMenu, LayoutInflater inflater) {
        super(context);
        mInflater = inflater;
        // Goes to initLayout directly with the caller's hasMenu value, where init would always
        // pass false.
        initLayout(context, layout, hasTimetableAndLocationControls, hasMenu);
    }

    private void init(Context context, int layout, boolean hasTimetableAndLocationControls) {
        initLayout(context, layout, hasTimetableAndLocationControls, false);
    }

    private void initLayout(Context context, int layout, boolean hasTimetableAndLocationControls,
            boolean hasMenu) {
        if (mInflater == null) {
            mInflater = LayoutInflater.from(context);
        }
        // attachToRoot true puts the layout's views under this item before any findViewById call
        // below.
        mInflater.inflate(layout, this, true);
        // mContext must be set before setBusLocationEnabled runs below, because that method reads
        // its colors through mContext.
        mContext = context;
        super.initViews();

        if (hasTimetableAndLocationControls) {
            timetable = (ImageView) findViewById(R.id.imageViewTimetable);
            busLocation = (ImageView) findViewById(R.id.imageViewBusTracker);
            timetableView = findViewById(R.id.layout_timetable);
            busLocationView = findViewById(R.id.layout_bus_location);
            textViewBusLocation = (TextView) findViewById(R.id.textViewBusLocation);

            timetableView.setVisibility(VISIBLE);
            busLocationView.setVisibility(VISIBLE);
            // The bus-location control starts greyed out and disabled until a caller enables it.
            setBusLocationEnabled(false);

            timetableView.setOnClickListener(new SafeOnClickListener() {
                @Override
                public void onSafeClick(View view) {
                    if (timetableListener != null) {
                        // Passes the stop, route and pattern bound at the time of the click, not
                        // those bound when the listener was attached.
                        timetableListener.onTimetableClick(view, Stop, Route, Pattern);
                    }
                }
            });

            busLocationView.setOnClickListener(new SafeOnClickListener() {
                @Override
                public void onSafeClick(View view) {
                    if (busLocationListener != null) {
                        busLocationListener.onBusLocationClick(view);
                    }
                }
            });
        }

        // Each id must refer to a NearbyStopETA or the cast throws.
        mETAViewHolders.add((NearbyStopETA) findViewById(R.id.eta1));
        mETAViewHolders.add((NearbyStopETA) findViewById(R.id.eta2));
        mETAViewHolders.add((NearbyStopETA) findViewById(R.id.eta3));

        // The second and third ETA views start hidden
        mETAViewHolders.get(1).hide();
        mETAViewHolders.get(2).hide();

        scheduleTimeColor = ContextCompat.getColor(context, R.color.schedule_time_color);
        etaNAColor = ContextCompat.getColor(context, R.color.eta_na_color);
        etaDefaultColor = ContextCompat.getColor(context, R.color.eta_default_color);

        // Looked up after the ETA slots, and both bindRoute and setStarred need it in the layout.
        star = findViewById(R.id.star);
    }

    @Override
    public void bindRoute(StopModel stop, RouteModel route, PatternModel pattern, boolean isFavourite) {
        // The star is set before the pattern is checked, so even an inactive route shows its
        // favourite state.
        super.bindRoute(stop, route, pattern, isFavourite);

        if(isFavourite) {
            star.setSelected(true);
        } else {
            star.setSelected(false);
        }

        // Only an Active value that is explicitly false marks the route inactive: a null pattern
        // or a null Active is treated as active. An inactive route hides all three slots and
        // returns before setActive(true).
        if(pattern != null && pattern.Active != null && pattern.Active == false){
            clearETAs();
            setActive(false);
            return;
        }
        setActive(true);
    }

    public void clearETAs() {
        // Assuming there can only be three ETAs per route item
        for(NearbyStopETA eta : mETAViewHolders) {
            eta.hide();
        }
    }

    /**
     * When enabling, the tint depends on the build flavor: LUGO, KUMPOOL and SINGAPOOL use
     * lugo_main1, and IRDA uses main2. Other flavors keep whatever tint was applied before, such
     * as the disabled grey from an earlier false call. Disabling always applies the disabled color
     * to both the icon and the label.
     */
    public void setBusLocationEnabled(boolean busLocationEnabled) {
        if (busLocationEnabled) {
            busLocationView.setEnabled(true);
            busLocation.setImageResource(R.drawable.ic_bus_location);
            switch (FlavorUtils.Companion.getFlavor()) {
                case LUGO:
                case KUMPOOL:
                case SINGAPOOL:
                    busLocation.setColorFilter(ContextCompat.getColor(mContext, R.color.lugo_main1));
                    break;
                case IRDA:
                    busLocation.setColorFilter(ContextCompat.getColor(mContext, R.color.main2));
                    break;
            }
            textViewBusLocation.setTextColor(ContextCompat.getColor(mContext, R.color.bus_stop_primary_text_color));

        } else {
            busLocationView.setEnabled(false);
            busLocation.setImageResource(R.drawable.ic_bus_location_inactive);
            busLocation.setColorFilter(ContextCompat.getColor(mContext, R.color.bus_stop_disabled_text_color));
            textViewBusLocation.setTextColor(ContextCompat.getColor(mContext, R.color.bus_stop_disabled_text_color));
        }
    }

    public void setBusLocationListener(BusLocationListener listener) {
        this.busLocationListener = listener;
    }

    @Override
    protected void setETAList(List<ETAModel> etaModelList) {
        // Items past the third are ignored. A list of two fills the first two slots and hides the
        // third. A null or empty list passes null to the first slot and hides the other two.
        NearbyStopETA eta1 = mETAViewHolders.get(0);
        NearbyStopETA eta2 = mETAViewHolders.get(1);
        NearbyStopETA eta3 = mETAViewHolders.get(2);
        ETAModel etaModel1 = etaModelList != null && etaModelList.size() > 0 ? etaModelList.get(0) : null;
        ETAModel etaModel2 = etaModelList != null && etaModelList.size() > 1 ? etaModelList.get(1) : null;
        ETAModel etaModel3 = etaModelList != null && etaModelList.size() > 2 ? etaModelList.get(2) : null;

        // The first slot always receives a value, even null; only the second and third are hidden
        // when their model is missing.
        eta1.setETA(etaModel1);

        if(etaModel2 != null){
            eta2.setETA(etaModel2);
        } else {
            eta2.hide();
        }

        if(etaModel3 != null){
            eta3.setETA(etaModel3);
        } else {
            eta3.hide();
        }
    }

    @Override
    public void setRouteListener(RouteListener routeListener) {
        this.routeListener = routeListener;
    }

    /**
     * Updates only the star, without rebinding the route or touching the ETAs.
     */
    public void setStarred(boolean isFavourite) {
        star.setSelected(isFavourite);
    }

    public void setTimetableListener(TimetableListener timetableListener) {
        this.timetableListener = timetableListener;
    }
}
