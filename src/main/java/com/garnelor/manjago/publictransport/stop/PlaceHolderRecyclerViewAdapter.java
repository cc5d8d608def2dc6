/*
 * Provides a base for RecyclerView adapters that show placeholder rows while data loads. It
 * supplies a loading flag, a row count, a view type constant and a factory that inflates one of
 * the placeholder layouts listed in PlaceHolderResourceID. Subclasses decide when to use them, and
 * startLoading puts the adapter back into the loading state.
 */
package com.garnelor.manjago.publictransport.stop;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.garnelor.manjago.R;

public abstract class PlaceHolderRecyclerViewAdapter extends RecyclerView.Adapter {
    protected static final int PLACE_HOLDER_ROW_COUNT = 5;
    protected static final int VIEW_TYPE_PLACEHOLDER = 100;
    /**
     * Starts true, so a new adapter begins in the loading state; nothing in this class sets it
     * back to false.
     */
    protected boolean mIsLoadingData = true;

    /**
     * Each constant maps to the layout resource inflated for that kind of placeholder row.
     */
    public enum PlaceHolderResourceID {
        STOPS_AND_STATIONS(R.layout.stops_and_stations_place_holder),
        NEARBY_STOPS(R.layout.nearbystops_placeholder_item),
        STOPS(R.layout.stops_placeholder),
        STOPS_HEADER(R.layout.stops_header_placeholder);

        private PlaceHolderResourceID(int resourceID) {
            this.resourceID = resourceID;
        }

        private int resourceID;

        public int getResourceID() {
            return resourceID;
        }
    }

    public RecyclerView.ViewHolder createPlaceHolderViewHolder(ViewGroup viewGroup, PlaceHolderResourceID placeHolderResourceID) {
        // attachToRoot is false because RecyclerView attaches the holder's view itself; attaching
        // it here as well would add it to the parent twice.
        return new PlaceHolder(LayoutInflater.from(viewGroup.getContext())
                .inflate(placeHolderResourceID.getResourceID(),
                        viewGroup,
                        false));
    }

    /**
     * A plain holder with no bound views, since placeholder rows show only their static layout.
     */
    private class PlaceHolder extends RecyclerView.ViewHolder {
        public PlaceHolder(View view) {
            super(view);
        }
    }

    public void startLoading() {
        mIsLoadingData = true;
    }
}
