/*
 * Renders a stop header: a transport mode icon, the stop name, an optional extra description and
 * an optional remaining-stops badge. initView inflates the layout into this view and hides both
 * optional parts. Callers reveal them through the show methods, or by passing non-blank text to
 * setExtraDescription. setStopType turns a TransportStopType into a bitmap through
 * TransportModeUtils and BitmapUtils.
 */
package com.garnelor.manjago.prejourney;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.garnelor.manjago.R;
import com.garnelor.manjago.placesearch.model.TransportStopType;
import com.garnelor.manjago.utils.BitmapUtils;
import com.garnelor.manjago.utils.TransportModeUtils;

public class ItineraryStopItemView extends FrameLayout {
    private Context mContext;

    private LayoutInflater mInflater;
    private ImageView mTransportModeIcon;
    private TextView mStopNumberTextView;
    private TextView mStopNameTextView;
    private TextView mExtraDescription;
    private TextView mTextViewRemainingStops;
    private ConstraintLayout mlayoutRemainingStops;


    /**
     * This AttributeSet constructor is the only one, so the view is created from a layout or with
     * explicit attributes.
     */
    public ItineraryStopItemView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView(context);
    }

    public void hideExtraDescription() {
        mExtraDescription.setVisibility(GONE);
    }

    public void hideRemainingStops() {
        mlayoutRemainingStops.setVisibility(GONE);
    }

    public void setHistoryIcon() {
        mTransportModeIcon.setImageResource(R.drawable.ic_history_places);
    }

    public void showExtraDescription() {
        mExtraDescription.setVisibility(VISIBLE);
    }

    public void showRemainingStops() {
        mlayoutRemainingStops.setVisibility(VISIBLE);
    }

    public String getStopName() {
        // Returns the text currently displayed, so it is empty until setStopName has been called.
        return mStopNameTextView.getText().toString();
    }

    private void initView(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mInflater.inflate(R.layout.layout_prejourney_itinerary_stop_item, this, true);

        mTransportModeIcon = (ImageView) findViewById(R.id.transportModeImageView);
        mStopNameTextView = (TextView) findViewById(R.id.textViewStopName);
        mExtraDescription = (TextView)findViewById(R.id.textViewExtraDescription);
        mTextViewRemainingStops = (TextView) findViewById(R.id.textViewRemainingStops);
        mlayoutRemainingStops = (ConstraintLayout) findViewById(R.id.layoutRemainingStops);
        // Both optional parts start hidden until a setter or show method reveals them.
        mExtraDescription.setVisibility(GONE);
        mlayoutRemainingStops.setVisibility(GONE);
    }

    public void setExtraDescription(String extraDescription) {
        // Null, empty or whitespace-only text, e.g. "  ", hides the line instead of showing blank
        // space.
        if (extraDescription != null && !extraDescription.trim().isEmpty()) {
            mExtraDescription.setVisibility(VISIBLE);
            mExtraDescription.setText(extraDescription);
        } else {
            mExtraDescription.setVisibility(GONE);
        }
    }

    public void setStopName(String stopName) {
        mStopNameTextView.setText(stopName);
    }

    public void setStopRemaining(int stopCount) {
        // -1 is shown as "-". Any other value, including 0, is shown as the number itself.
        if (stopCount == -1) {
            mTextViewRemainingStops.setText("-");
        } else {
            mTextViewRemainingStops.setText(String.valueOf(stopCount));
        }
    }

    public void setStopType(TransportStopType stopType) {
        Bitmap bitmap = BitmapUtils.getBitmap(mContext, TransportModeUtils.toModeOfTransport(stopType));
        // If no bitmap is found, the previous icon stays in place.
        if (bitmap != null) {
            mTransportModeIcon.setImageBitmap(bitmap);
        }
    }
}
