/*
 * Builds the pager page for the riding-a-vehicle step of an itinerary. It inflates its layout and
 * shows the alighting stop through an ItineraryStopItemView header, a "Travel N stops" instruction
 * and a duration. The creating code is expected to call the setters. setLeg and a stop count must
 * be in place before the remaining-stops label is tapped, because the tap handler reads mLeg and
 * mCount at that moment, logs an analytics event and hands both to the Listener.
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
import com.garnelor.manjago.placesearch.model.otp.v18.plan.Itinerary;
import com.garnelor.manjago.placesearch.model.otp.v18.plan.display.Leg;
import com.garnelor.manjago.publictransport.trip.ItineraryUtils;

public class ItineraryOnboardVehicleItem extends ConstraintLayout {
    private Context mContext;
    public Listener mListener;
    private Itinerary mItinerary;
    private double mLatitude;
    private double mLongitude;

    private ItineraryStopItemView mStopItemView;
    private TextView mTextViewLabel;
    private TextView mTextViewDuration;
    private TextView mTextLabelRemainingStop;
    private Leg mLeg;
    /**
     * Holds the last count given to setStopCount or setRemainingStops; whichever ran last wins,
     * and the remaining-stops tap reports it.
     */
    private int mCount;


    public ItineraryOnboardVehicleItem(Context context, Listener listener) {
        super(context);
        initView(context, listener);
    }

    private void trackActionTap(String action) {
        Bundle bundle = new Bundle();
        bundle.putString("Action Label", action);
        Analytic.logEventWithParams("PreJourneyFragment", "GuideMe_TapOnAction", bundle);
    }

    private void initView(Context context, Listener listener) {
        mContext = context;
        mListener = listener;
        LayoutInflater inflater = LayoutInflater.from(context);
        // Attaching to this view makes the layout's children children of this ConstraintLayout, so
        // the findViewById calls below resolve inside it.
        inflater.inflate(R.layout.layout_prejourney_itinerary_onboard_vehicle, this, true);

        mStopItemView = findViewById(R.id.stopHeader);
        mTextViewLabel = findViewById(R.id.textViewInstruction);
        mTextViewDuration = findViewById(R.id.textViewDuration);
        mTextLabelRemainingStop = findViewById(R.id.textLabelRemainingStop);
        mTextLabelRemainingStop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label's current text is logged as the action, so the event records whatever
                // was displayed when it was tapped.
                trackActionTap(mTextLabelRemainingStop.getText().toString());
                mListener.onRemainingStopsClick(mLeg, mCount);
            }
        });

    }

    public void setLocation(double latitude, double longitude) {
        mLatitude = latitude;
        mLongitude = longitude;
    }

    public void setDestinationName(String label) {
        mStopItemView.setStopName(label);
    }

    public void setDestinationType(ItineraryWalkItem.DestinationType destinationType) {
        // Only these three stop kinds change the icon, and TRAIN_STOP shows the SUBWAY icon. Any
        // other value leaves the header icon as it was.
        switch (destinationType) {
            case BUS_STOP:
                mStopItemView.setStopType(TransportStopType.BUS);
                break;
            case TRAIN_STOP:
                mStopItemView.setStopType(TransportStopType.SUBWAY);
                break;
            case LRT_STOP:
                mStopItemView.setStopType(TransportStopType.LRT);
                break;
            default:
                break;
        }
    }

    public void setDuration(float seconds) {
        // Rounds to whole seconds before formatting, e.g. 89.6 becomes 90.
        mTextViewDuration.setText(ItineraryUtils.formatMinutesUpper(Math.round(seconds)));
    }

    public void setExtraInformation(String extra) {
        mStopItemView.setExtraDescription(extra);
    }

    public void setLeg(Leg leg) {
        mLeg = leg;
    }

    public void setRemainingStops(int count) {
        mStopItemView.showRemainingStops();
        mStopItemView.setStopRemaining(count);
        mCount = count;
    }

    public void setStopCount(int count) {
        // Exactly one stop gets the singular. Any other count, including 0, uses the plural, e.g.
        // 3 gives "Travel 3 stops".
        if (count == 1) {
            mTextViewLabel.setText("Travel 1 stop");
        } else {
            mTextViewLabel.setText(String.format("Travel %d stops", count));
        }
        mCount = count;
    }

    public interface Listener {
        void onStreetViewClick(double lat, double lng);
        void onRemainingStopsClick(Leg leg, int noOfStopsLeft);
    }
}
