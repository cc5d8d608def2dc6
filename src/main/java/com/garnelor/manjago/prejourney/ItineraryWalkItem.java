/*
 * Shows one walking or cycling step of an itinerary: a stop header, an instruction label, a
 * duration and a street-view link. Each public setter picks the header icon or stop type and the
 * label text, then setPlace stores the place name and coordinates. A tap on the street-view link
 * logs the header's stop name and hands the stored coordinates to the listener. Until a setter
 * runs, the coordinates are 0.0, 0.0.
 */
package com.garnelor.manjago.prejourney;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.garnelor.manjago.Analytic;
import com.garnelor.manjago.R;
import com.garnelor.manjago.placesearch.model.TransportStopType;
import com.garnelor.manjago.publictransport.trip.ItineraryUtils;

public class ItineraryWalkItem extends ConstraintLayout {

    private ItineraryStopItemView mStopItemView;
    private TextView mTextViewLabel;
    private TextView mTextViewDuration;
    private TextView mTextViewStreetView;

    private double mLatitude;
    private double mLongitude;

    private Context mContext;

    public Listener mListener;

    enum DestinationType {
        BUS_STOP,
        TRAIN_STOP,
        LRT_STOP,
        DESTINATION,
    };

    public interface Listener {
        void onStreetViewClick(double mLatitude, double mLongitude);
    }

    public ItineraryWalkItem(Context context, Listener listener) {
        super(context);
        initView(context, listener);
    }

    /**
     * The label text picks the event value: only "Walk to destination", as set by
     * setWalkDestination, gets the "Destination " prefix, so a cycle destination is logged without
     * it.
     */
    private void trackActionTap(String actionLabel) {
        Bundle bundle = new Bundle();
        if (mTextViewLabel.getText().toString().equals("Walk to destination")) {
            bundle.putString("Action Label", "Destination " + actionLabel);
        } else {
            bundle.putString("Action Label", actionLabel);
        }
        Analytic.logEventWithParams("PreJourneyFragment", "GuideMe_TapOnAction", bundle);
    }

    /**
     * The listener is set before the click handler is attached; the handler reads mListener at tap
     * time, so it is never captured early.
     */
    private void initView(Context context, Listener listener) {
        mContext = context;
        mListener = listener;

        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.layout_prejourney_itinerary_walk, this, true);
        mStopItemView = (ItineraryStopItemView) findViewById(R.id.stopHeader);
        mTextViewLabel = (TextView) findViewById(R.id.textViewInstruction);
        mTextViewDuration = (TextView) findViewById(R.id.textViewDuration);

        mTextViewStreetView = (TextView) findViewById(R.id.textLabelStreetView);
        mTextViewStreetView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Track action
                Bundle params = new Bundle();
                params.putString("Address", mStopItemView.getStopName());
                Analytic.logEventWithParams("Itinerary", "ItineraryOverview_StreetView", params);

                // Coordinates come from the last setter call, not from the values at the time the
                // handler was made.
                mListener.onStreetViewClick(mLatitude, mLongitude);
            }
        });
    }

    /**
     * The Double arguments are unboxed into double fields, so a null latitude or longitude throws
     * NullPointerException after the stop name has already been set.
     */
    private void setPlace(String placeName, Double latitude, Double longitude) {
        mStopItemView.setStopName(placeName);
        mLatitude = latitude;
        mLongitude = longitude;
    }

    public void setCycleDestination(String placeName, Double latitude, Double longitude) {
        mStopItemView.setHistoryIcon();
        mTextViewLabel.setText("Cycle to destination");
        setPlace(placeName, latitude, longitude);
    }
    public void setBusStop(String busStopName, Double latitude, Double longitude) {
        mStopItemView.setStopType(TransportStopType.BUS);
        mTextViewLabel.setText("Walk to stop");
        setPlace(busStopName, latitude, longitude);
    }

    /**
     * The line name goes into the header's extra description; setBusStop and the destination
     * setters leave that call out.
     */
    public void setLrtStop(String stationName, String lineName, Double latitude, Double longitude) {
        mStopItemView.setStopType(TransportStopType.LRT);
        mTextViewLabel.setText("Walk to LRT station");
        setPlace(stationName, latitude, longitude);
        mStopItemView.setExtraDescription(lineName);
    }

    public void setMrtStop(String stationName, String lineName, Double latitude, Double longitude) {
        mStopItemView.setStopType(TransportStopType.SUBWAY);
        mTextViewLabel.setText("Walk to MRT station");
        setPlace(stationName, latitude, longitude);
        mStopItemView.setExtraDescription(lineName);
    }

    public void setWalkDestination(String placeName, Double latitude, Double longitude) {
        mStopItemView.setHistoryIcon();
        mTextViewLabel.setText("Walk to destination");
        setPlace(placeName, latitude, longitude);
    }

    /**
     * Math.round on a float gives an int rounded half up, so 4.5 minutes becomes 5 and 4.4 becomes
     * 4 before formatting.
     */
    public void setDuration(float minutes) {
        mTextViewDuration.setText(ItineraryUtils.formatMinutesUpper(Math.round(minutes)));
    }
}
