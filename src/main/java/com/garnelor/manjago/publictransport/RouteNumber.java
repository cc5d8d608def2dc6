/*
 * Compound view that shows a route name inside a bordered box, with an optional coloured block.
 * initView inflates the layout into this view, finds the name text and the colour block, and sets
 * the view's own background, which later calls restroke. setColorForTheRouteNumberLayout switches
 * between the coloured and plain styles, and setRoute sets the text; RouteLayout uses the plain
 * style with "..." as its overflow marker.
 */
package com.garnelor.manjago.publictransport;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.garnelor.manjago.R;

public class RouteNumber extends RelativeLayout {
    /**
     * Stroke width in pixels for both borders, since GradientDrawable.setStroke takes pixels.
     */
    private final int mStrokeWidth = 2;
    protected LayoutInflater mInflater;
    private Context mContext;

    private TextView routeName;

    private ViewGroup containerLinarLayout;

    private View viewRoute;

    /**
     * Restrokes this view's own background; the cast needs that background to be a
     * GradientDrawable.
     */
    private void setFrameLayoutBorderColor(Integer color) {

        final GradientDrawable border = (GradientDrawable) containerLinarLayout.getBackground().mutate();

        border.setStroke(mStrokeWidth, color);
        containerLinarLayout.setBackgroundDrawable(border);
    }

    public RouteNumber(Context context) {
        super(context);
        initView(context);
    }

    /**
     * The given inflater is stored before initView, so initView uses it instead of looking one up.
     */
    public RouteNumber(Context context, LayoutInflater inflater) {
        super(context);
        mInflater = inflater;
        initView(context);
    }

    public RouteNumber(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    protected void initView(Context context) {
        mContext = context;

        if (mInflater == null) {
            mInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        // Children are attached directly to this view, so the findViewById calls below search
        // them.
        mInflater.inflate(getLayoutResId(), this, true);
        routeName = (TextView) findViewById(R.id.textViewBusStopNumber);

        viewRoute = findViewById(R.id.colorLayout);

        setBackgroundResource(R.drawable.rectangle_grey_border_route_textview);

        // The outer border is this view's own background.
        containerLinarLayout = this;
    }

    /**
     * A subclass may return another layout, which must still hold the textViewBusStopNumber and
     * colorLayout views.
     */
    protected int getLayoutResId() {
        return R.layout.itinerary_route_number;
    }

    /**
     * A non-null colour shows the colour block filled with it, with white strokes on the block and
     * on the outer border, and picks the text colour by brightness. Null hides the block, strokes
     * the border in the secondary text colour and uses primary text.
     */
    public void setColorForTheRouteNumberLayout(final Integer color) {
        if (color != null) {

            viewRoute.setVisibility(VISIBLE);

            final GradientDrawable border = (GradientDrawable) viewRoute.getBackground().mutate();


            border.setStroke(mStrokeWidth, ContextCompat.getColor(mContext, android.R.color.white));

            setFrameLayoutBorderColor(ContextCompat.getColor(mContext, android.R.color.white));
            border.setColor(color);

            // perceived brightness of the route color decides the text color
            int brightness = (Color.red(color) * 299 + Color.green(color) * 587 + Color.blue(color) * 114) / 1000;
            int tcolor;
            // The 299/587/114 weights over 1000 give a brightness from 0 to 255. Yellow
            // (255,255,0) gives 225 and takes primary text; pure blue gives 29 and takes white.
            // Alpha is ignored.
            if (brightness >= 125) {
                tcolor = ContextCompat.getColor(mContext, R.color.text_color_primary);
            } else {
                tcolor = Color.WHITE;
            }

            routeName.setTextColor(tcolor);

        } else {

            setFrameLayoutBorderColor(ContextCompat.getColor(mContext, R.color.text_color_secondary));

            routeName.setTextColor(ContextCompat.getColor(mContext, R.color.text_color_primary));

            viewRoute.setVisibility(GONE);
        }
    }

    public void setRoute(String route) {
        routeName.setText(route);
    }
}
