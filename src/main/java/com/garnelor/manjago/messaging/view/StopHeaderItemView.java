/*
 * A header row for a transport stop, with a transport-mode icon, the stop name and an extra
 * description line. The only constructor inflates the layout and finds the views, so the setters
 * work right after construction. setStopType turns the stop type into a mode of transport through
 * TransportModeUtils, then into a bitmap through BitmapUtils.
 */
package com.garnelor.manjago.messaging.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garnelor.manjago.R;
import com.garnelor.manjago.placesearch.model.TransportStopType;
import com.garnelor.manjago.utils.BitmapUtils;
import com.garnelor.manjago.utils.TransportModeUtils;

public class StopHeaderItemView extends RelativeLayout {

    private TextView mStopNameTextView;
    private TextView mExtraDescription;
    private ImageView mTransportModeIcon;
    private Context mContext;

    public StopHeaderItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.layout_stop_header_item, this, true);
        mTransportModeIcon = findViewById(R.id.transportModeImageView);
        mStopNameTextView = findViewById(R.id.textViewStopName);
        mExtraDescription = findViewById(R.id.textViewExtraDescription);
    }

    public void setStopName(String stopName) {
        mStopNameTextView.setText(stopName);
    }

    public void setStopType(TransportStopType stopType) {

        // The stop type is first mapped to a mode of transport and then to a bitmap. When no
        // bitmap comes back, the icon is left as it was.
        Bitmap modeImg = BitmapUtils.getTransportModeBitmap(mContext, TransportModeUtils.toModeOfTransport(stopType));
        if (modeImg != null) {
            mTransportModeIcon.setImageBitmap(modeImg);
        }
    }
}
