/*
 * Marker callout that switches one inflated layout between a stop card, a plain title card and an
 * ETA card. Each setter first sets which children are visible and then fills them, so the setter
 * that ran last decides the look. setStopInfo and setSimpleInfo both end in setExtraInfo, which
 * always hides the thumbnail and ETA view, so setThumbnail must come after them for an image to
 * show. A registered Listener is reached only through notifyListener.
 */
package com.garnelor.manjago.manjagomapview.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnelor.manjago.R;
import com.garnelor.manjago.publictransport.NearbyStopETA;
import com.garnelor.manjago.publictransport.model.ETAModel;
import com.garnelor.manjago.publictransport.model.RouteModel;
import com.garnelor.manjago.publictransport.model.StopModel;
import com.garnelor.manjago.utils.BitmapUtils;

public class MarkerInfoView extends LinearLayout {

    public interface Listener {
        void onClick(View v);
    }

    private Listener listener;

    private ViewGroup view;
    private TextView textViewTitle;
    private TextView textViewSubTitle;
    private TextView textViewContent;
    private NearbyStopETA etaView;
    private TextView textViewMore;
    private View viewLine;
    private ImageView imageViewThumbnail;

    /**
     * Defaults to false, and initView reads it before any setter can run, so a new view starts
     * with the route text, "more" text and divider hidden.
     */
    private boolean displayRouteInfo;

    public MarkerInfoView(Context context) {
        super(context);
        initView(context);
    }

    public MarkerInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {

        LayoutInflater.from(context).inflate(R.layout.marker_info_view, this, true);

        this.view = (ViewGroup)findViewById(R.id.layoutMarkerInfo);
        this.textViewTitle = (TextView)findViewById(R.id.textViewTitle);
        this.textViewSubTitle = (TextView)findViewById(R.id.textViewSubTitle);
        this.textViewContent = (TextView)findViewById(R.id.textViewContent);
        this.textViewMore = (TextView)findViewById(R.id.textViewMore);
        this.viewLine = findViewById(R.id.viewLine);
        this.etaView = (NearbyStopETA)findViewById(R.id.eta);
        this.imageViewThumbnail = (ImageView)findViewById(R.id.imageThumbnail);

        // Limits the title to half the screen width in pixels, for example 540 px on a 1080 px
        // display.
        this.textViewTitle.setMaxWidth(getResources().getDisplayMetrics().widthPixels / 2);

        setExtraInfo(this.displayRouteInfo);

        // Keeps the layout's left, top and right padding and replaces only the bottom with 20 dp
        // converted by BitmapUtils.dpToPx.
        this.view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), BitmapUtils.dpToPx(20f, context));
    }

    /**
     * Also resets the container background, which undoes the ETA background that setInfo(ETAModel)
     * set.
     */
    private void setExtraInfo(boolean displayRouteInfo) {

        if (!displayRouteInfo) {
            this.textViewContent.setVisibility(GONE);
            this.textViewMore.setVisibility(GONE);
            this.viewLine.setVisibility(GONE);
            this.view.setBackgroundResource(R.drawable.ic_map_etd_down);
        } else {
            this.textViewContent.setVisibility(VISIBLE);
            this.textViewMore.setVisibility(VISIBLE);
            this.viewLine.setVisibility(VISIBLE);
            this.view.setBackgroundResource(R.drawable.ic_map_etd_down);
        }

        this.imageViewThumbnail.setVisibility(GONE);
        this.etaView.setVisibility(GONE);
    }

    public boolean isDisplayRouteInfo() {
        return this.displayRouteInfo;
    }

    /**
     * Does nothing when no listener is set; otherwise passes this view as the clicked view.
     */
    public void notifyListener() {
        if (this.listener != null)
            this.listener.onClick(this);
    }

    /**
     * Shows every stop field first, but the closing setExtraInfo hides the content, "more" text
     * and divider again when displayRouteInfo_ is false, and hides the thumbnail in both cases.
     */
    public void setStopInfo(StopModel stopModel, boolean displayRouteInfo_) {
        this.textViewTitle.setVisibility(VISIBLE);
        this.textViewSubTitle.setVisibility(VISIBLE);
        this.textViewContent.setVisibility(VISIBLE);
        this.textViewMore.setVisibility(VISIBLE);
        this.viewLine.setVisibility(VISIBLE);
        this.etaView.setVisibility(GONE);
        this.imageViewThumbnail.setVisibility(VISIBLE);

        this.textViewTitle.setText(stopModel.Name);
        this.textViewSubTitle.setText(stopModel.getCodeForDisplay());

        StringBuilder builder = new StringBuilder();
        // Routes "10", "12", "14" give "10, 12, 14", because the separator is added only while the
        // incremented index is below the size. An empty list sets an empty string, and a null list
        // leaves the previous text in place.
        if (stopModel.Routes != null) {
            int _len = stopModel.Routes.size();
            for (int _itr = 0; _itr < _len; ) {
                builder.append(((RouteModel) stopModel.Routes.get(_itr)).Route);
                if (++_itr != _len) {
                    builder.append(", ");
                }
            }
            this.textViewContent.setText(builder.toString());
        }

        setDisplayRouteInfo(displayRouteInfo_);
        setExtraInfo(displayRouteInfo_);
    }

    /**
     * Changes neither the stored flag nor title and subtitle visibility, so after
     * setInfo(ETAModel) those two stay hidden.
     */
    public void setSimpleInfo(String title, String subTitle) {
        this.textViewTitle.setText(title);
        this.textViewSubTitle.setText(subTitle);
        setExtraInfo(false);
    }

    public void setDisplayRouteInfo(boolean displayRouteInfo) {
        this.displayRouteInfo = displayRouteInfo;
    }

    /**
     * Hides every text view and the thumbnail and uses its own background; a later setStopInfo or
     * setSimpleInfo brings back the stop background through setExtraInfo.
     */
    public void setInfo(ETAModel etaModel) {
        this.textViewTitle.setVisibility(GONE);
        this.textViewSubTitle.setVisibility(GONE);
        this.textViewContent.setVisibility(GONE);
        this.textViewMore.setVisibility(GONE);
        this.viewLine.setVisibility(GONE);
        this.etaView.setVisibility(VISIBLE);
        this.imageViewThumbnail.setVisibility(GONE);

        this.view.setBackgroundResource(R.drawable.ic_bus_stops_detail_eta);

        this.etaView.enableStaticEta();
        this.etaView.setETA(etaModel);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Makes the image visible even for a null bitmap, in which case it keeps whatever image it
     * showed before.
     */
    public void setThumbnail(Bitmap bitmap) {
        this.imageViewThumbnail.setVisibility(VISIBLE);
        if (bitmap != null)
            this.imageViewThumbnail.setImageBitmap(bitmap);
    }
}
