/*
 * Shows the trip summary page by inflating the overview layout and passing the itinerary to an
 * ItineraryItemIconView, which lays it out with a spacing of 7.0F. The nested builder stores the
 * context, itinerary and listener. On build it creates the view and applies the itinerary, so the
 * item comes out already filled. A tap on the item hands its itinerary to the listener.
 */
package com.garnelor.manjago.prejourney;

import android.content.Context;
import android.view.LayoutInflater;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.garnelor.manjago.R;
import com.garnelor.manjago.placesearch.model.otp.v18.plan.Itinerary;

public class ItineraryOverviewItem extends ConstraintLayout {
    private Context mContext;
    public Listener mListener;
    private Itinerary mItinerary;
    private ItineraryItemIconView mItineraryItemIconView;

    public ItineraryOverviewItem(Context context, Listener listener) {
        super(context);
        initView(context, listener);
    }

    private void initView(Context context, Listener listener) {
        mContext = context;
        mListener = listener;
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.layout_prejourney_itinerary_overview, this, true);

        mItineraryItemIconView = findViewById(R.id.iconGuide);
        setOnClickListener(v -> mListener.onItineraryClick(mItinerary));
    }

    public void reset() {

    }

    public void setItinerary(Itinerary itinerary) {
        mItinerary = itinerary;
        mItineraryItemIconView.setItineraryWithSpacing(itinerary, 7.0F);
    }

    /**
     * Each build call creates a new view from the same stored arguments, so one builder can make
     * several identical items.
     */
    public static class ItineraryOverviewItemBuilder {
        private Context mContext;
        private Listener mListener;
        private Itinerary mItinerary;

        public ItineraryOverviewItemBuilder(Context context, Itinerary itinerary, Listener listener) {
            mContext = context;
            mListener = listener;
            mItinerary = itinerary;
        }

        public ItineraryOverviewItem build() {
            ItineraryOverviewItem view = new ItineraryOverviewItem(mContext, mListener);
            view.setItinerary(mItinerary);
            return view;
        }
    }

    public interface Listener {
        void onItineraryClick(Itinerary itinerary);
    }

}
