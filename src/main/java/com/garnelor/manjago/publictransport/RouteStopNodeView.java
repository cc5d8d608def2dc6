/*
 * View for one stop in a route's stop list: an icon between top and bottom connector lines, plus
 * stop name and stop id texts. initLayout inflates the layout, finds the views, and sets a bus
 * icon and the NORMAL node. setNodeType then hides the connector beyond the first or last stop and
 * swaps the icon. setStopType replaces the icon by transport mode.
 */
package com.garnelor.manjago.publictransport;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garnelor.manjago.R;
import com.garnelor.manjago.placesearch.model.TransportStopType;
import com.garnelor.manjago.utils.BitmapUtils;
import com.garnelor.manjago.utils.TransportModeUtils;

public class RouteStopNodeView extends RelativeLayout {
    /**
     * Position of the stop along the route, which decides the connectors and icon.
     */
    public enum NODE_TYPE {START, END, NORMAL}

    private Context mContext;
    private ImageView mImageViewIcon;
    private TextView textViewStopName, textViewStopID;
    private View mTopConnector, mBottomConnector, mViewDivider;

    public RouteStopNodeView(Context context) {
        super(context);

        initLayout(context);
    }

    public RouteStopNodeView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initLayout(context);
    }

    private void initLayout(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.layout_route_stop_node, this, true);

        // Stored before setStopType runs below, since it needs the context to load the bitmap.
        this.mContext = context;

        this.mImageViewIcon = (ImageView) findViewById(R.id.imageViewIcon);

        this.textViewStopName = (TextView) findViewById(R.id.textViewStopName);

        this.textViewStopID = (TextView) findViewById(R.id.textViewStopID);

        this.mTopConnector = findViewById(R.id.layoutTopConnector);

        this.mBottomConnector = findViewById(R.id.layoutBottomConnector);

        this.mViewDivider = findViewById(R.id.viewDivider);

        // The bus icon is set first, and NORMAL leaves the icon alone, so it stays.
        setStopType(TransportStopType.BUS);

        setNodeType(NODE_TYPE.NORMAL);
    }

    public ImageView getmImageViewIcon() {
        return mImageViewIcon;
    }

    /**
     * Connectors are made INVISIBLE rather than GONE, so they keep their space. END also hides the
     * divider; NORMAL touches neither the icon nor the divider, so both keep what an earlier call
     * set.
     */
    public void setNodeType(NODE_TYPE t) {
        switch (t) {
            case END:
                mTopConnector.setVisibility(View.VISIBLE);
                mBottomConnector.setVisibility(View.INVISIBLE);
                mImageViewIcon.setImageResource(R.drawable.ic_end);
                mViewDivider.setVisibility(View.GONE);
                break;
            case START:
                mTopConnector.setVisibility(View.INVISIBLE);
                mBottomConnector.setVisibility(View.VISIBLE);
                mImageViewIcon.setImageResource(R.drawable.ic_start);
                break;
            case NORMAL:
                mTopConnector.setVisibility(View.VISIBLE);
                mBottomConnector.setVisibility(View.VISIBLE);
                break;
        }
    }

    public void setStopID(String stopID) {
        this.textViewStopID.setText(stopID);
    }

    public void setStopName(String stopName) {
        this.textViewStopName.setText(stopName);
    }

    /**
     * Maps the stop type to a transport mode bitmap; when none comes back, the current icon is
     * kept.
     */
    public void setStopType(TransportStopType t) {
        Bitmap b = BitmapUtils.getTransportModeBitmap(mContext, TransportModeUtils.toModeOfTransport(t));
        if (b != null)
            mImageViewIcon.setImageBitmap(b);
    }
}
