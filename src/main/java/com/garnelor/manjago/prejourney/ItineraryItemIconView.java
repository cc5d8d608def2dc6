/*
 * Rebuilds a flowing row of child views from an itinerary's legs each time setItinerary is called.
 * Each rail leg gets one tinted icon per route, with slash text between them. Every other leg gets
 * one mode icon, labelled with a route short name or a duration. An arrow image follows every leg
 * except the last. setItineraryWithSpacing first sets the two spacing fields, and setItinerary
 * turns them into top margins.
 */
package com.garnelor.manjago.prejourney;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnelor.manjago.R;
import com.garnelor.manjago.placesearch.model.otp.v18.plan.Itinerary;
import com.garnelor.manjago.placesearch.model.otp.v18.plan.display.Leg;
import com.garnelor.manjago.placesearch.model.otp.v18.plan.display.Route;
import com.garnelor.manjago.publictransport.FlowLayout;
import com.garnelor.manjago.publictransport.ModeIconView;
import com.garnelor.manjago.publictransport.ModeOfTransport;
import com.garnelor.manjago.publictransport.trip.ItineraryUtils;
import com.garnelor.manjago.utils.BitmapUtils;
import com.garnelor.manjago.utils.TransportModeUtils;

import java.util.List;

//view for displaying an itinerary using mode icons, route names and durations
public class ItineraryItemIconView extends FlowLayoutNew {
    private Context mContext;
    /**
     * Default top margin in dp for the arrow images, and the baseline that setItineraryWithSpacing
     * subtracts.
     */
    private float defaultLayoutLineSpacing = 14f;
    private float layoutLineSpacing = defaultLayoutLineSpacing;
    /**
     * Top margin in dp for icons and dividers; it stays zero until setItineraryWithSpacing changes
     * it.
     */
    private float iconLayoutLineSpacing = 0f;
    public ItineraryItemIconView(Context context) {
        super(context);
        mContext = context;
    }

    public ItineraryItemIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    //set the line spacing, then show the itinerary
    public void setItineraryWithSpacing(Itinerary itinerary, float lineSpacing){
        // Icons get only the spacing above the default. For example, a lineSpacing of 20 gives
        // icons 6 dp and arrows 20 dp, while a value below 14 makes the icon margin negative.
        iconLayoutLineSpacing = lineSpacing - defaultLayoutLineSpacing;
        layoutLineSpacing = lineSpacing;
        setItinerary(itinerary);
    }
    public void setItinerary(Itinerary itinerary){
        //remove all views
        removeAllViews();

        LayoutInflater inflater = LayoutInflater.from(mContext);
        List<Leg> legs = itinerary.getLegs();

        // This one params instance is passed to every icon and divider added below.
        ViewGroup.MarginLayoutParams layoutParams = new FlowLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = BitmapUtils.dpToPx(iconLayoutLineSpacing, mContext);
        // Arrows get the full line spacing on top and 10 dp on each side.
        ViewGroup.MarginLayoutParams marginLayoutParams = new FlowLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        marginLayoutParams.topMargin= BitmapUtils.dpToPx(layoutLineSpacing, mContext);
        marginLayoutParams.leftMargin = BitmapUtils.dpToPx(10f, mContext);
        marginLayoutParams.rightMargin = BitmapUtils.dpToPx(10f, mContext);

        for(int i = 0; i < legs.size(); i++){
            Leg leg = itinerary.getLegs().get(i);
            // A rail leg may carry several routes, and each one is shown as its own icon tinted
            // with that route's colour.
            if(TransportModeUtils.isRailMode(leg.getModeOfTransport())) {

                for (int j = 0; j < leg.Routes.size(); j++) {
                    Route route = leg.Routes.get(j);
                    int colour = route.getRouteTintColor(mContext);
                    ModeOfTransport modeOfTransport = leg.getModeOfTransport();
                    ModeIconView modeIconView = new ModeIconView(mContext, colour, modeOfTransport, inflater);
                    modeIconView.setText(route.Name);

                    addView(modeIconView, layoutParams);

                    // A divider goes only between routes, so a single-route leg gets none, while
                    // three routes give icon / icon / icon.
                    if(j < leg.Routes.size() - 1){
                        TextView divider = new TextView(mContext);
                        divider.setText(" / ");

                        addView(divider, layoutParams);
                    }
                }
            }else{
                //use ModeOfTransport to make ModeIconView
                ModeOfTransport modeOfTransport = leg.getModeOfTransport();

                ModeIconView modeIconView = new ModeIconView(mContext, modeOfTransport, inflater);

                // Public transit legs show the route short name, and other legs with a known mode
                // show the formatted duration. A null mode leaves the icon without text.
                if(TransportModeUtils.isPublicTransitByName((leg.Mode))){
                    modeIconView.setText(leg.RouteShortName);
                }else if(modeOfTransport != null){
                    modeIconView.setText(ItineraryUtils.formatDuration(leg.Duration.floatValue()));
                }

                addView(modeIconView, layoutParams);
            }

            // With n legs, this adds n-1 arrows.
            if(i < legs.size() - 1){
                ImageView imageView = new ImageView(mContext);
                imageView.setImageResource(R.drawable.ic_itinerary_next);

                addView(imageView, marginLayoutParams);
            }
        }
    }
}
