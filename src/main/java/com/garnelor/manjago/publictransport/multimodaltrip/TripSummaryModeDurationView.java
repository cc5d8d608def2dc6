/*
 * Shows one trip leg as a mode icon and a formatted duration, inflating its own layout into this
 * LinearLayout. Both constructors inflate only outside the layout editor, so in a preview the
 * child view fields stay null and the setters must not be called. setDuration and setMode each
 * touch a single child view, so they can be called in any order.
 */
package com.garnelor.manjago.publictransport.multimodaltrip;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnelor.manjago.R;
import com.garnelor.manjago.publictransport.ModeOfTransport;
import com.garnelor.manjago.publictransport.trip.ItineraryUtils;

/**
 * Display Mode and Duration for a leg of a trip.
 */
public class TripSummaryModeDurationView extends LinearLayout {
    private TextView mTextViewDuration;
    private ImageView mImageViewMode;

    public TripSummaryModeDurationView(Context context) {
        super(context);
        // The layout editor skips inflation here, so the text and image fields are only bound on a
        // device.
        if (!this.isInEditMode()) {
            initView(context);
        }
    }

    public TripSummaryModeDurationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!this.isInEditMode()) {
            initView(context);
        }
    }

    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Passing this with attachToRoot true adds the layout's views under this view, so the
        // findViewById calls below can find them.
        inflater.inflate(R.layout.layout_trip_summary_mode_duration, this, true);
        mTextViewDuration = (TextView) findViewById(R.id.textViewDuration);
        mImageViewMode = (ImageView) findViewById(R.id.imageViewMode);
    }

    public void setDuration(Long duration) {
        // A null Long throws when it is unboxed here; zero or a negative value shows "-", so a
        // duration of 0 renders as "-" and not as a formatted zero.
        if(duration > 0) {
            mTextViewDuration.setText(ItineraryUtils.formatDuration(duration));
        } else {
            mTextViewDuration.setText("-");
        }
    }

    public void setMode(ModeOfTransport mode) {
        int resourceID;
        // A null mode throws in this switch, so callers must always pass a value.
        switch (mode) {
            case PUBLIC_TRANSPORT:
                resourceID = R.drawable.ic_eta_mix_transport;
                break;
            case BIKE:
                resourceID = R.drawable.ic_eta_bike;
                break;
            case WALK:
                resourceID = R.drawable.ic_eta_walk;
                break;
            default:
                // Any other mode gets a transparent image, which also clears an icon set by an
                // earlier call.
                resourceID = android.R.color.transparent;
        }
        mImageViewMode.setImageResource(resourceID);
    }
}
