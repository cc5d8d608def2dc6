/*
 * Card view that shows one itinerary: its tag header, arrival time, fare and mode icons. It also
 * shows the departing stop with either a scheduled departure time or up to three arrival
 * countdowns. Every constructor inflates the layout and looks up the child views, so the setters
 * can be used right after construction. setItinerary fills every part from the Itinerary, while
 * setETA, setEtaWithStop, showDepartureEta and setNoETA let a caller replace the departure line
 * with newer data later.
 */
package com.garnelor.manjago.publictransport;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Html;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.garnelor.manjago.R;
import com.garnelor.manjago.placesearch.model.otp.v18.plan.Itinerary;
import com.garnelor.manjago.placesearch.model.otp.v18.plan.display.Leg;
import com.garnelor.manjago.prejourney.ItineraryItemIconView;
import com.garnelor.manjago.publictransport.model.ETAModel;
import com.garnelor.manjago.publictransport.trip.ItineraryUtils;
import com.garnelor.manjago.utils.BitmapUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ItineraryItem extends FrameLayout {
    /**
     * Filled once from the first card's context and then shared by all cards.
     */
    private static Integer scheduleTimeColor;
    private static final SimpleDateFormat displayFormat = new SimpleDateFormat("dd/MM/yyyy | hh:mmaa");
    /**
     * Shared 24-hour clock format used for the arrival time.
     */
    private static final SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("HH:mm");

    private FlowLayout header;
    private TextView arrivalTime;
    private TextView price;
    private View headerContainer;
    private TextView from;
    private TextView eta;
    private View arrivalTimeSignal;
    private View etaSignal;
    private ItineraryItemIconView layoutIconGuide;

    private Itinerary mItinerary;

    private LayoutInflater mInflater;

    public ItineraryItem(Context context) {
        super(context);
        initFromAttributes(context, null);
    }

    /**
     * Reuses the caller's inflater instead of obtaining one from the context.
     */
    public ItineraryItem(Context context, LayoutInflater inflater) {
        super(context);
        mInflater = inflater;
        initFromAttributes(context, null);
    }

    public ItineraryItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFromAttributes(context, attrs);
    }

    /**
     * Inflates the chosen layout into this FrameLayout and caches its child views; the setters use
     * these fields directly, so every layout passed in needs these ids.
     */
    private void inflateLayout(Context context, int layoutRes) {
        if (scheduleTimeColor == null) {
            scheduleTimeColor = ContextCompat.getColor(context, R.color.schedule_time_color);
        }

        if (mInflater == null) {
            mInflater = LayoutInflater.from(context);
        }
        mInflater.inflate(layoutRes, this, true);

        arrivalTime = (TextView) findViewById(R.id.textViewArrivalTime);
        price = (TextView) findViewById(R.id.textViewPrice);
        header = (FlowLayout) findViewById(R.id.header);
        headerContainer = findViewById(R.id.containerHeader);
        layoutIconGuide = (ItineraryItemIconView) findViewById(R.id.iconGuide);

        from = (TextView) findViewById(R.id.textViewFrom);
        eta = (TextView) findViewById(R.id.textViewETA);
        etaSignal = (View) findViewById(R.id.etdSignalAnimationView);
        arrivalTimeSignal = (View) findViewById(R.id.ETALiveSignalAnimationView);
    }

    /**
     * Takes the layout from the first ItineraryItem styleable attribute, falling back to the
     * favourite-trips card when no attributes are given or that attribute is unset.
     */
    private void initFromAttributes(Context context, AttributeSet attrs) {
        int layoutRes = R.layout.card_favourite_trips_itinerary;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ItineraryItem);
            layoutRes = a.getResourceId(0, R.layout.card_favourite_trips_itinerary);
            a.recycle();
        }

        inflateLayout(context, layoutRes);
    }

    /**
     * Hides the countdown text and both live-signal views but leaves the stop name in place.
     */
    private void hideEta() {
        etaSignal.setVisibility(GONE);
        eta.setVisibility(GONE);
        arrivalTimeSignal.setVisibility(GONE);
    }

    private void setFirstDepartingStop(String name) {
        from.setText(name);
    }

    /**
     * Prefers the first public transport leg, showing its boarding stop and scheduled start time.
     * An itinerary without one shows the first leg's start stop with no time, and an empty leg
     * list leaves the line unchanged.
     */
    private void setFirstLegDepartureTime(Itinerary itinerary) {
        String itemStr = getResources().getString(R.string.eta_controller_from);
        Leg firstLeg = itinerary.getFirstPublicTransportLeg();
        if (null != firstLeg) {
            showDepartureEta(String.format(itemStr, firstLeg.From.Name), ItineraryUtils.formatTime(firstLeg.StartTime));
        } else if ((itinerary.getLegs().size() > 0)) {
            Leg leg = (Leg) itinerary.getLegs().get(0);
            setNoETA(String.format(itemStr, leg.From.Name));
        }
    }

    /*
     * Shows the departing stop and the scheduled departure time.
     */
    public void showDepartureEta(String stopName, String departureTime) {
        eta.setVisibility(VISIBLE);
        setFirstDepartingStop(stopName);
        etaSignal.setVisibility(GONE);
        arrivalTimeSignal.setVisibility(GONE);
        // Live signals are hidden here because this is a scheduled time, shown with a fixed "at "
        // prefix.
        eta.setText("at " + departureTime);
    }

    public void setEtaWithStop(String stopName, List<ETAModel> list) {
        setFirstDepartingStop(stopName);
        setETA(list);
    }

    public Itinerary getItinerary() {
        return mItinerary;
    }

    /**
     * Uses at most the first three entries; for example, ETAs 3 and 8 render as "in 3 and 8 min"
     * with the numbers bold and dark. The live-signal views show only when the first entry is real
     * time. An empty list makes the text view visible with its previous text and hides the
     * signals, while null hides everything.
     */
    public void setETA(List<ETAModel> etaList) {
        if (etaList != null) {
            ETAModel eta1 = null;
            ETAModel eta2 = null;
            ETAModel eta3 = null;

            if (etaList.size() > 0)
                eta1 = etaList.get(0);
            if (etaList.size() > 1)
                eta2 = etaList.get(1);
            if (etaList.size() > 2)
                eta3 = etaList.get(2);

            eta.setVisibility(VISIBLE);
            if (eta1 != null && eta2 != null && eta3 != null) {
                eta.setText(Html.fromHtml(String.format(Locale.getDefault(), "in <strong><font color='#212121'>%d</font></strong>, <strong><font color='#212121'>%d</font></strong> and <strong><font color='#212121'>%d</font></strong> min", eta1.ETA, eta2.ETA, eta3.ETA)));
            } else if (eta1 != null && eta2 != null) {
                eta.setText(Html.fromHtml(String.format(Locale.getDefault(), "in <strong><font color='#212121'>%d</font></strong> and <strong><font color='#212121'>%d</font></strong> min", eta1.ETA, eta2.ETA)));
            } else if (eta1 != null) {
                eta.setText(Html.fromHtml(String.format(Locale.getDefault(), "in <strong><font color='#212121'>%d</font></strong> min", eta1.ETA)));
            }

            if (eta1 != null && eta1.isRealTime) {
                etaSignal.setVisibility(VISIBLE);
                arrivalTimeSignal.setVisibility(VISIBLE);
            } else {
                etaSignal.setVisibility(GONE);
                arrivalTimeSignal.setVisibility(GONE);
            }
        } else {
            hideEta();
        }
    }

    /**
     * Fills the card from an itinerary. Each type name becomes a trimmed tag in the header, with
     * the first tag's dot hidden so dots sit only between tags, and an itinerary with no types
     * hides the header. The arrival time is endTime read as epoch milliseconds, followed by the
     * fare, the icon guide and the departure line.
     */
    public void setItinerary(Itinerary itinerary) {
        this.mItinerary = itinerary;

        header.removeAllViews();
        if (itinerary.types != null && itinerary.types.size() > 0) {
            header.setGravity(Gravity.TOP | Gravity.START);
            int itemPosition = 0;
            for (Itinerary.Type itineraryType : itinerary.types) {
                String tag = itineraryType.name;
                tag = tag.trim();
                FlowLayout.LayoutParams params = new FlowLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                params.bottomMargin = BitmapUtils.dpToPx(0, getContext());
                params.rightMargin = BitmapUtils.dpToPx(5, getContext());

                ViewGroup container = (ViewGroup) mInflater.inflate(R.layout.layout_trip_recommendation, header, false);
                View drawableContainer = container.findViewById(R.id.dotView);
                if (itemPosition <= 0) {
                    drawableContainer.setVisibility(GONE);
                }
                TextView itemText = ((TextView) container.findViewById(R.id.textViewText));
                itemText.setText(tag);

                header.addView(container, params);
                itemPosition++;
            }
            headerContainer.setVisibility(VISIBLE);
        } else {
            headerContainer.setVisibility(GONE);
        }

        arrivalTime.setText(TIME_FORMAT.format(new Date(itinerary.endTime)));
        price.setText(ItineraryUtils.formatFare(itinerary));

        layoutIconGuide.setItineraryWithSpacing(itinerary, 10);

        setFirstLegDepartureTime(itinerary);
    }

    public void setItineraryArrivalTime(Date itineraryArrivalTime) {
        arrivalTime.setText(TIME_FORMAT.format(itineraryArrivalTime));
    }

    /**
     * Shows only the stop name, for when neither a departure time nor a countdown is available.
     */
    public void setNoETA(String stopName) {
        setFirstDepartingStop(stopName);
        hideEta();
    }
}
