/*
 * Serves two ViewPager pages: "STATUS" holds the RecyclerView fed by JourneyDetailAdapter plus a
 * refresh button, and "DETAILS" holds a list fed by ItineraryDetailsAdapter. Pages are created on
 * demand in instantiateItem, and setTripData later builds a fresh JourneyDetailAdapter and passes
 * the trip to the details adapter if that page exists. Each page's inflated root view serves as
 * its own key, so destroyItem removes it directly and isViewFromObject compares by identity.
 */
package com.garnelor.manjago.prejourney;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.garnelor.manjago.R;
import com.garnelor.manjago.placesearch.model.Trip;
import com.garnelor.manjago.placesearch.model.otp.v18.plan.Itinerary;
import com.garnelor.manjago.publictransport.trip.ItineraryDetailsAdapter;

public class JourneyDetailsPagerAdapter extends PagerAdapter implements JourneyDetailAdapter.Listener {

    private Context mContext;
    private Listener mListener;
    private Trip mTrip;
    private Itinerary mItinerary;
    private JourneyDetailAdapter mJourneyDetailAdapter;
    private LinearLayoutManager mLinearLayoutManager;
    private ItineraryDetailsAdapter mItineraryDetailAdapter;

    /**
     * Views of the status page; these stay null until instantiateItem creates position 0.
     */
    private RecyclerView mJourneyDetailsRecyleView;
    private View mRefreshListButton;
    private View mStatusShadow;

    public JourneyDetailsPagerAdapter(Context context, Listener listener) {
        mContext = context;
        mListener = listener;
    }

    @Override
    public void destroyItem(ViewGroup collection, int position, Object view) {
        collection.removeView((View) view);
    }

    @Override
    public int getCount() {
        // Fixed at two pages: status at position 0 and details at position 1.
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return position == 0 ? "STATUS" : "DETAILS";
    }

    @Override
    public Object instantiateItem(ViewGroup collection, int position) {
        ViewGroup container;
        LayoutInflater inflater = LayoutInflater.from(mContext);

        if (position == 0) {
            container = (ViewGroup) inflater.inflate(R.layout.layout_prejourney_itinerary_journey_details, collection, false);
            initStatusPage(container);
        } else {
            container = (ViewGroup) inflater.inflate(R.layout.layout_prejourney_itinerary_itinerary_details, collection, false);

            RecyclerView itineraryDetailsRecyclerView = (RecyclerView) container.findViewById(R.id.recyclerViewItineraryDetails);
            mItineraryDetailAdapter = new ItineraryDetailsAdapter(container.getContext());
            if (mTrip != null) {
                mItineraryDetailAdapter.setTripDetails(mTrip.getOriginAddress(), mTrip.getDestinationAddress(), mItinerary);
            }
            itineraryDetailsRecyclerView.setAdapter(mItineraryDetailAdapter);
            itineraryDetailsRecyclerView.setLayoutManager(new LinearLayoutManager(container.getContext()));
        }
        collection.addView(container);

        return container;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Attaches the current mJourneyDetailAdapter, which is null until setTripData has run.
     */
    private void initStatusPage(View layout) {
        mStatusShadow = layout.findViewById(R.id.statusShadow);
        mJourneyDetailsRecyleView = layout.findViewById(R.id.recyclerView);

        mLinearLayoutManager = new LinearLayoutManager(layout.getContext());
        mJourneyDetailsRecyleView.setLayoutManager(mLinearLayoutManager);
        mJourneyDetailsRecyleView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.lugo_sub5));
        mJourneyDetailsRecyleView.setAdapter(mJourneyDetailAdapter);

        initRefreshButton(layout);
    }

    /**
     * The button starts invisible and hides itself on tap before calling onRefreshClick. Repeat
     * taps therefore do nothing until other code makes it visible again, and getRefreshListButton
     * exposes it for that.
     */
    private void initRefreshButton(View view) {
        mRefreshListButton = view.findViewById(R.id.refreshButton);
        mRefreshListButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mRefreshListButton.getVisibility() == View.VISIBLE) {
                    mRefreshListButton.setVisibility(View.INVISIBLE);
                    if (mListener != null) {
                        mListener.onRefreshClick();
                    }
                }
            }
        });
        mRefreshListButton.setVisibility(View.INVISIBLE);
    }

    public JourneyDetailAdapter getJourneyDetailAdapter() {
        return mJourneyDetailAdapter;
    }

    /**
     * Returns the same RecyclerView as getJourneyRecyclerView.
     */
    public RecyclerView getDetailsRecyclerView() { return mJourneyDetailsRecyleView; }

    public View getRefreshListButton() {
        return mRefreshListButton;
    }

    public RecyclerView getJourneyRecyclerView() {
        return mJourneyDetailsRecyleView;
    }


    /**
     * Sets the new adapter on mJourneyDetailsRecyleView when the status page exists. The new
     * adapter starts in the loading state with only currentItinerary set. The details adapter is updated only if page 1 has been created;
     * otherwise the trip is only stored in mTrip and mItinerary.
     */
    public void setTripData(Trip trip, Itinerary itinerary, JourneyDetailAdapter.Listener listener) {
        mTrip = trip;
        mItinerary = itinerary;

        ItineraryDetailViewData itineraryDetailViewData = new ItineraryDetailViewData();
        itineraryDetailViewData.currentItinerary = mItinerary;
        mJourneyDetailAdapter = new JourneyDetailAdapter(itineraryDetailViewData, listener);
        // A status page made later takes this adapter in initStatusPage.
        if (mJourneyDetailsRecyleView != null) {
            mJourneyDetailsRecyleView.setAdapter(mJourneyDetailAdapter);
        }

        if (mItineraryDetailAdapter != null) {
            synchronized (mItineraryDetailAdapter) {
                mItineraryDetailAdapter.setTripDetails(mTrip.getOriginAddress(), mTrip.getDestinationAddress(), mItinerary);
                mItineraryDetailAdapter.notifyDataSetChanged();
            }
        }
    }

    public interface Listener {
        void onRefreshClick();
    }

    @Override
    public void onShowAllClick() {

    }

    @Override
    public void onItineraryClick(Itinerary itinerary) {

    }

    @Override
    public void onCustomInfoClick(int pos) {

    }

    @Override
    public void onOtherRoutesClick() {

    }
}
