/*
 * Lays out search results for a RecyclerView as up to three sections in a fixed order: places,
 * then addresses, then transit stops. Each section gets a header row and at most
 * mMaxItemShownCount item rows, plus a "more" footer when it has more items than that. One loading
 * or attribution row may follow at the end. Data arrives through setPlaces/addPlaces and
 * setStops/addStops into two maps keyed by category, and every change rebuilds the cached row
 * positions in computeItemPositions. getItemViewType and onBindViewHolder then sort each position
 * by comparing it with those cached positions, so the maps and positions must stay in step. Clicks
 * on rows and footers are passed on to the Listener.
 */
package com.garnelor.manjago.placesearch;

import android.location.Location;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garnelor.manjago.R;
import com.garnelor.manjago.base.BaseFragment;
import com.garnelor.manjago.base.SafeOnClickListener;
import com.garnelor.manjago.placesearch.viewmodel.PlaceModel;
import com.garnelor.manjago.preference.model.PreferencePlace;
import com.garnelor.manjago.publictransport.model.StopModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PlaceRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Public limits for callers to use; the adapter itself reads only mMaxItemShownCount, which is
     * set through setMaxItemShownCount.
     */
    public static final int MAX_ITEM_SHOWN_COUNT = 5;
    public static final int MAX_ITEM_LIST_SHOWN_COUNT = 20;

    /**
     * View types returned by getItemViewType and switched on in onCreateViewHolder.
     */
    private static final int ITEM_TYPE_HEADER = 0;
    private static final int ITEM_TYPE_CONTENT = 1;
    private static final int ITEM_TYPE_FOOTER = 2;
    private static final int ITEM_TYPE_LOADING = 3;
    private static final int ITEM_TYPE_ATTRIBUTION = 4;

    /**
     * Extra rows a section adds beyond its items: a header alone, or a header plus a footer.
     */
    private static final int HEADER_COUNT = 1;
    private static final int HEADER_FOOTER_COUNT = 2;
    private static final String TAG = "PlaceRViewAdapter";
    private Listener mListener;
    /**
     * Total rows reported to the RecyclerView; computeItemPositions rebuilds it and setLoadingData
     * moves it up or down by one.
     */
    private int mAllItemCount;


    // Header & Footer
    private int mIdxStationHeader;
    /**
     * Adapter positions of each section's header and footer, or RecyclerView.NO_POSITION when that
     * row does not exist.
     */
    private int mIdxPlaceHeader;
    private int mIdxAddressHeader;
    private int mIdxStationFooter;
    private int mIdxPlaceFooter;
    private int mIdxAddressFooter;

    /**
     * Items shown per section before a footer is added. It defaults to 0, which would give every
     * non-empty section only a header and a footer. Only computeItemPositions applies it, so set
     * it before data is added.
     */
    private int mMaxItemShownCount;

    /**
     * Sizes of each category list as of the last computeItemPositions call.
     */
    private int mAddressItemCount;
    private int mPlaceItemCount;
    private int mStationItemCount;
    /**
     * Total number of stops passed to the last setStops/addStops call; it decides the station
     * footer in place of the number of stops held.
     */
    private int mStationTotalCount;

    private Boolean mIsLoadingData = false;

    /**
     * Shown in the stops header; the place and address headers use their list sizes instead.
     */
    private int mTotalBusstops = 0;
    private String mHeaderText;
    private BaseFragment mFragment;
    private boolean mShowHeaderText = true;

    private int mTotalPlaces = 0;
    private int mTotalAddress = 0;
    public boolean mIsDestination = false;


    /**
     * Only a change of state lays the rows out again, so repeated calls with the same value leave
     * the row count alone. The last position then becomes the loading row, because
     * isLoadingItem checks mAllItemCount - 1. No notify call is made here or in any data setter,
     * so the caller must refresh the RecyclerView.
     */
    public void setLoadingData(Boolean pIsLoadingData){
        if(pIsLoadingData != mIsLoadingData) {
            mIsLoadingData = pIsLoadingData;
            computeItemPositions();
        }

    }

    /**
     * Takes effect at the next computeItemPositions, which runs on the next data change, not here.
     */
    public void setMaxItemShownCount(int mMaxItemShownCount) {
        this.mMaxItemShownCount = mMaxItemShownCount;
    }

    public void setShowHeaderText(boolean mShowHeaderText) {
        this.mShowHeaderText = mShowHeaderText;
    }

    /**
     * Replaces the list that onBindViewHolder checks to mark rows as favourites; rows already
     * bound keep their state until they are bound again.
     */
    public void setStarredPlaces(List<PreferencePlace> starredPlaces) {
        this.mStarredPlaces = starredPlaces;
    }


    private List<PreferencePlace> mStarredPlaces = new ArrayList<PreferencePlace>();

    /**
     * Holder for place, address and stop rows; the item view must be a PlaceItemView, as the cast
     * requires.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public int mPosition;
        public PlaceItemView mView;
        public ViewHolder(View v) {
            super(v);
            mView = (PlaceItemView) v;
        }
    }

    private static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public TextView mTextViewText;
        public TextView mTextViewDescription;

        public HeaderViewHolder(View v) {
            super(v);
            mTextViewText = (TextView) v.findViewById(R.id.textViewText);
            mTextViewDescription = (TextView) v.findViewById(R.id.textViewDescription);
        }
    }

    private static class LoadingViewHolder extends RecyclerView.ViewHolder {
        public LoadingViewHolder(View v) {
            super(v);
        }
    }

    private static class AttributionViewHolder extends RecyclerView.ViewHolder {
        public AttributionViewHolder(View v) {
            super(v);
        }
    }

    public void setTotalPlaces(int pTotalPlaces) {
        mTotalPlaces = pTotalPlaces;
    }

    public void setTotalAddress(int pTotalAddress) {
        mTotalAddress = pTotalAddress;
    }

    public void setTotalBusstops(int pTotalBusstops) {
        mTotalBusstops = pTotalBusstops;
    }

    private static class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View v) {
            super(v);
        }
    }

    /**
     * Place and address results keyed by category; a missing key or an empty list counts as zero
     * items.
     */
    private HashMap<PlaceItemView.Category, ArrayList<PlaceModel>> mGroupDataSet =
            new HashMap<PlaceItemView.Category, ArrayList<PlaceModel>>();

    /**
     * Stop results keyed by category; only TRANSIT_STATION is read for the layout.
     */
    private HashMap<PlaceItemView.Category, ArrayList<StopModel>> mStopDataSet =
            new HashMap<PlaceItemView.Category, ArrayList<StopModel>>();

    /**
     * Rebuilds every cached position from scratch, appending each section at the current running
     * count. Example with mMaxItemShownCount 5, 7 places, 3 addresses and 2 stops (total 2), not
     * loading: place header 0, items 1-5, footer 6; address header 7, items 8-10; station header
     * 11, items 12-13; then an attribution row at 14, for 15 rows in all.
     */
    private void computeItemPositions() {

        final int station_count = getStopCount(PlaceItemView.Category.TRANSIT_STATION);
        final int place_count = getPlaceCount(PlaceItemView.Category.PLACE);
        final int address_count = getPlaceCount(PlaceItemView.Category.ADDRESS);
        mStationItemCount = station_count;
        mPlaceItemCount = place_count;
        mAddressItemCount = address_count;
        mAllItemCount = 0;

        // Reset first so that a section emptied since the last call leaves no header or footer
        // behind.
        mIdxStationHeader = mIdxPlaceHeader = mIdxAddressHeader = RecyclerView.NO_POSITION;
        mIdxStationFooter = mIdxPlaceFooter = mIdxAddressFooter = RecyclerView.NO_POSITION;

        if (mPlaceItemCount > 0) {
            mIdxPlaceHeader = mAllItemCount;
            if (mPlaceItemCount > mMaxItemShownCount) {
                // The footer sits right after the last shown item, at header + max + 1; in the
                // example above that is 0 + 5 + 1 = 6.
                mIdxPlaceFooter = mAllItemCount + mMaxItemShownCount + 1;
                mAllItemCount += mMaxItemShownCount + HEADER_FOOTER_COUNT;
            } else {
                mAllItemCount += mPlaceItemCount + HEADER_COUNT;
            }
        }

        if (mAddressItemCount > 0) {
            mIdxAddressHeader = mAllItemCount;
            if (mAddressItemCount > mMaxItemShownCount) {
                mIdxAddressFooter = mAllItemCount + mMaxItemShownCount + 1;
                mAllItemCount += mMaxItemShownCount + HEADER_FOOTER_COUNT;
            } else {
                mAllItemCount += mAddressItemCount + HEADER_COUNT;
            }
        }

        if (mStationItemCount > 0) {
            mIdxStationHeader = mAllItemCount;
            // Unlike the other sections, this footer test uses the reported total rather than the
            // count held.
            if (mStationTotalCount > mMaxItemShownCount) {
                mIdxStationFooter = mAllItemCount + Math.min(mStationItemCount, mMaxItemShownCount) + 1;
                mAllItemCount += Math.min(mStationItemCount, mMaxItemShownCount) + HEADER_FOOTER_COUNT;
            } else {
                mAllItemCount += mStationItemCount + HEADER_COUNT;
            }
        }

        // At most one trailing row is added: the loading row while loading, otherwise an
        // attribution row when any place or address result exists. Stops alone get neither.
        if (mIsLoadingData) {
            mAllItemCount++;
        }

        else if (mPlaceItemCount + mAddressItemCount > 0) {
            mAllItemCount++;
        }

    }


    /**
     * Returns 0 when the category has no list or an empty one.
     */
    public int getStopCount(PlaceItemView.Category pCategory) {
        int count = 0;
        ArrayList<StopModel> arrList = mStopDataSet.get(pCategory);
        if(arrList != null && !arrList.isEmpty()) {
            count = arrList.size();
        }
        return count;
    }

    public int getPlaceCount(PlaceItemView.Category pCategory) {
        int count = 0;
        ArrayList<PlaceModel> arrList = mGroupDataSet.get(pCategory);
        if(arrList != null && !arrList.isEmpty()) {
            count = arrList.size();
        }
        return count;
    }

    /**
     * Only the fragment and the listener are kept. The fragment supplies strings and must
     * implement PlaceItemView.Listener for onCreateViewHolder.
     */
    public PlaceRecyclerViewAdapter(BaseFragment fragment, Listener listener, Location location) {
        mFragment = fragment;
        mListener = listener;
    }

    @Override
    public int getItemCount() {
        return mAllItemCount;
    }

    /**
     * Special rows are tested before content, so any position not claimed by a header, footer,
     * loading or attribution row falls through to a content row.
     */
    @Override
    public int getItemViewType(int position) {
        if (isHeaderItem(position)) {
            return ITEM_TYPE_HEADER;
        } else if (isFooterItem(position)) {
            return ITEM_TYPE_FOOTER;
        } else if (isLoadingItem(position)) {
            return ITEM_TYPE_LOADING;
        } else if (isAttributionItem(position)) {
            return ITEM_TYPE_ATTRIBUTION;
        } else {
            return ITEM_TYPE_CONTENT;
        }
    }

    /**
     * Appends to the category's list, creating the list on first use, then lays out every section
     * again.
     */
    public void addPlaces(PlaceItemView.Category pCategory, List<PlaceModel> pData) {
        if (mGroupDataSet.get(pCategory) == null) {
            mGroupDataSet.put(pCategory, new ArrayList<PlaceModel>());
        }

        mGroupDataSet.get(pCategory).addAll(pData);
        computeItemPositions();
    }

    /**
     * Appends stops and stores pTotalCount as the station total, replacing any earlier total.
     */
    public void addStops(PlaceItemView.Category pCategory, List<StopModel> pData, int pTotalCount) {
        if (pData == null || pData.isEmpty());
        if (mStopDataSet.get(pCategory) == null) {
            mStopDataSet.put(pCategory, new ArrayList<>());
        }
        mStationTotalCount = pTotalCount;
        mStopDataSet.get(pCategory).addAll(pData);
        computeItemPositions();
    }

    /**
     * Returns the list held in the map itself, or null when none is stored or the category is
     * unknown. Changing it directly does not update the cached counts.
     */
    public ArrayList getItemsForCategory(PlaceItemView.Category pCategory) {
        if(pCategory == PlaceItemView.Category.TRANSIT_STATION) {
            return mStopDataSet.get(pCategory);
        }
        else if(pCategory == PlaceItemView.Category.PLACE) {
            return mGroupDataSet.get(pCategory);
        }
        else if(pCategory == PlaceItemView.Category.ADDRESS) {
            return mGroupDataSet.get(pCategory);
        }
        return null;
    }

    /**
     * Dispatches on the holder's class, which matches the view type chosen for the position.
     * Content rows turn the adapter position back into a list index by subtracting the section's
     * header position plus one.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {

        if (viewHolder instanceof HeaderViewHolder) {
            HeaderViewHolder holder = (HeaderViewHolder) viewHolder;

            // The stops count comes from setTotalBusstops, while the place and address counts are
            // the sizes of their held lists.
            if (mStationItemCount > 0 && (position == mIdxStationHeader)) {
                holder.mTextViewText.setText(mFragment.getString(R.string.adapter_place_recycler_stops));
                holder.mTextViewDescription.setText(String.format(mFragment.getString(R.string
                                .adapter_place_recycler_results),
                        mTotalBusstops));

            } else if (mPlaceItemCount > 0 && (position == mIdxPlaceHeader)) {
                holder.mTextViewText.setText(mFragment.getString(R.string.adapter_place_recycler_places));
                holder.mTextViewDescription.setText(String
                        .format(mFragment.getString(R.string.adapter_place_recycler_results),
                                mGroupDataSet.get(PlaceItemView.Category.PLACE).size()));

            } else if (mAddressItemCount > 0 && (position == mIdxAddressHeader)) {
                holder.mTextViewText.setText(mFragment.getString(R.string.adapter_place_recycler_addresses));
                holder.mTextViewDescription.setText(String
                        .format(mFragment.getString(R.string.adapter_place_recycler_results),
                                mGroupDataSet.get(PlaceItemView.Category.ADDRESS).size()));
            }

            // Only the title is hidden, and INVISIBLE keeps its space; it is set visible again
            // when header text is shown.
            if(!isHeaderTextShown()) {
                holder.mTextViewText.setVisibility(View.INVISIBLE);
            } else {
                holder.mTextViewText.setVisibility(View.VISIBLE);
            }

        } else if (viewHolder instanceof FooterViewHolder) {
            FooterViewHolder holder = (FooterViewHolder) viewHolder;
            // The holder's position is read when the click happens, so the right footer is still
            // found after a new layout.
            holder.itemView.setOnClickListener(v -> onFooterClicked(holder, v));
        } else if (viewHolder instanceof LoadingViewHolder) {

        } else if (viewHolder instanceof AttributionViewHolder) {

        } else if (viewHolder instanceof ViewHolder) {
            ViewHolder holder = (ViewHolder) viewHolder;
            holder.mPosition = position;

            if (isStationItem(position)) {
                // Example: with the station header at 11, position 12 gives index 0.
                final StopModel finalStopModel = mStopDataSet.get(PlaceItemView.Category.TRANSIT_STATION).get
                        (position - mIdxStationHeader - 1);
                holder.mView.bindStop(finalStopModel.Name, finalStopModel, false);
                holder.mView.setOnClickListener(v -> onStopClicked(finalStopModel, v));
                holder.mView.setupBusStopLayout(new SafeOnClickListener() {
                    @Override
                    public void onSafeClick(View v) {
                        mListener.onStopInfoClicked(finalStopModel);
                    }
                });
                // A PlaceModel built from the stop is stored as the tag, so the favourite check
                // below can read an Id from every content row.
                holder.mView.setTag(new PlaceModel(finalStopModel));

            } else {
                PlaceModel placeModel = null;
                // isPlaceItem is tested before isAddressItem because the address test checks only
                // an upper bound and would also accept place positions.
                if (isPlaceItem(position)) {
                    PlaceItemView.Category category = PlaceItemView.Category.PLACE;
                    final int idxPlace = position - mIdxPlaceHeader - 1;
                    placeModel = mGroupDataSet.get(category).get(idxPlace);
                    holder.mView.bindPlace(placeModel, category);
                    // The separator shows when there are no addresses and no stop lists at all, or
                    // when this is neither the last shown row (max - 1) nor the last item in the
                    // list. Example with max 5, 7 places and addresses present: index 4 hides it
                    // and index 3 shows it.
                    if(((mGroupDataSet.get(PlaceItemView.Category.ADDRESS) == null) && mStopDataSet.isEmpty()) ||
                       (idxPlace != (mMaxItemShownCount - 1) && idxPlace != (mGroupDataSet.get(category).size() - 1))) {
                        holder.mView.setSeparatorVisible(true);
                    } else {
                        holder.mView.setSeparatorVisible(false);
                    }
                } else if (isAddressItem(position)) {
                    PlaceItemView.Category category = PlaceItemView.Category.ADDRESS;
                    final int idxAddress = position - mIdxAddressHeader - 1;
                    placeModel = mGroupDataSet.get(category).get(idxAddress);
                    holder.mView.bindPlace(placeModel, category);
                    if((position - mIdxAddressFooter) == mGroupDataSet.get(category).size()) {
                        holder.mView.setSeparatorVisible(false);
                    }
                    // This assignment decides the address separator. It is hidden only when stop
                    // lists exist and this is the last shown address; with max 5 and 3 addresses,
                    // that is index 2.
                    if(!mStopDataSet.isEmpty() &&
                       (idxAddress == (mMaxItemShownCount - 1) || idxAddress == (mGroupDataSet.get(category).size() - 1))) {
                        holder.mView.setSeparatorVisible(false);
                    } else {
                        holder.mView.setSeparatorVisible(true);
                    }
                }

                holder.mView.setTag(placeModel);
                // Held in a final local so the click lambda keeps this row's model.
                final PlaceModel clickedPlace = placeModel;
                holder.mView.setOnClickListener(v -> onPlaceClicked(clickedPlace, v));
            }

            // Compare with Preference places list
            boolean isFavourite = false;
            // Linear scan over the starred places; the row is a favourite when any starred id
            // equals the Id of the tag's PlaceModel.
            for(PreferencePlace pPlace : mStarredPlaces) {
                if (pPlace.getPlaceId().equals(((PlaceModel) holder.mView.getTag()).Id)) {
                    isFavourite = true;
                    break;
                }
            }
            holder.mView.setFavourite(isFavourite);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ITEM_TYPE_HEADER) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_place_header, parent, false);
            return new HeaderViewHolder(v);
        } else if (viewType == ITEM_TYPE_FOOTER) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_place_footer, parent, false);
            return new FooterViewHolder(v);
        } else if (viewType == ITEM_TYPE_LOADING) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.loading_row_item, parent, false);
            return new LoadingViewHolder(v);
        } else if (viewType == ITEM_TYPE_ATTRIBUTION) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.place_search_attribution, parent, false);
            return new AttributionViewHolder(v);
        } else {
            // Content rows are built in code rather than inflated. The fragment is cast to
            // PlaceItemView.Listener, so a fragment that does not implement it fails here with a
            // ClassCastException.
            PlaceItemView placeItemView = new PlaceItemView(parent.getContext());
            placeItemView.setListener((PlaceItemView.Listener) mFragment);
            return new ViewHolder(placeItemView);
        }
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        // Lets the PlaceItemView drop its disposables from the previous binding before it is
        // reused.
        if(holder instanceof ViewHolder) {
            ((ViewHolder)holder).mView.clearDisposables();
        }
    }

    public boolean isHeaderTextShown(){
        return mShowHeaderText;
    }

    /**
     * Empties both maps and lays out again; at most the loading row remains, and the station total
     * and loading state keep their values.
     */
    public void clearData() {
        mGroupDataSet.clear();
        mStopDataSet.clear();
        computeItemPositions();
    }

    /**
     * For TRANSIT_STATION every stop category is cleared, while PLACE and ADDRESS remove only
     * their own key.
     */
    public void clearCategory(PlaceItemView.Category cat) {
        if(cat == PlaceItemView.Category.TRANSIT_STATION) {
            mStopDataSet.clear();
        }
        else if(cat == PlaceItemView.Category.PLACE) {
            mGroupDataSet.remove(PlaceItemView.Category.PLACE);
        }
        else if(cat == PlaceItemView.Category.ADDRESS) {
            mGroupDataSet.remove(PlaceItemView.Category.ADDRESS);
        }
        computeItemPositions();
    }

    /**
     * Replaces the category's contents rather than appending. For an empty list, the old list is
     * dropped and an empty one is put back, so the category counts as zero items.
     */
    public void setPlaces(PlaceItemView.Category pCategory, List<PlaceModel> pData) {
        if (pData == null || pData.isEmpty()) {
            mGroupDataSet.remove(pCategory);
        }
        if (mGroupDataSet.get(pCategory) == null) {
            mGroupDataSet.put(pCategory, new ArrayList<PlaceModel>());
        }
        ArrayList<PlaceModel> listPlaces = mGroupDataSet.get(pCategory);
        listPlaces.clear();
        if (pData != null) {
            listPlaces.addAll(pData);
        }
        computeItemPositions();
    }

    /**
     * Same replace rule as setPlaces, and the station total is overwritten with pTotalCount.
     */
    public void setStops(PlaceItemView.Category pCategory, List<StopModel> pData, int pTotalCount) {
        if (pData == null || pData.isEmpty()) {
            mStopDataSet.remove(pCategory);
        }
        if (mStopDataSet.get(pCategory) == null) {
            mStopDataSet.put(pCategory, new ArrayList<>());
        }
        mStationTotalCount = pTotalCount;
        ArrayList<StopModel> listStops = mStopDataSet.get(pCategory);
        listStops.clear();
        if (pData != null) {
            listStops.addAll(pData);
        }
        computeItemPositions();
    }

    // =============================================================================================
    // Private methods

    private boolean isHeaderItem(int idx) {
        // A header position counts only while its section has items.
        if (mStationItemCount > 0) {
            if (mIdxStationHeader == idx) {
                return true;
            }
        }
        if (mPlaceItemCount > 0) {
            if (mIdxPlaceHeader == idx) {
                return true;
            }
        }
        if (mAddressItemCount > 0) {
            if (mIdxAddressHeader == idx) {
                return true;
            }
        }
        return false;
    }

    /**
     * Uses the same count tests as computeItemPositions, including the station total.
     */
    private boolean isFooterItem(int idx) {
        if (mStationTotalCount > mMaxItemShownCount) {
            if (mIdxStationFooter == idx) {
                return true;
            }
        }
        if (mPlaceItemCount > mMaxItemShownCount) {
            if (mIdxPlaceFooter == idx) {
                return true;
            }
        }
        if (mAddressItemCount > mMaxItemShownCount) {
            if (mIdxAddressFooter == idx) {
                return true;
            }
        }
        return false;
    }

    /**
     * The last position is the loading row whenever loading is on.
     */
    private boolean isLoadingItem(int idx)
    {
        if(idx == (mAllItemCount - 1) && mIsLoadingData) {
            return true;
        }
        return  false;
    }

    /**
     * Matches the attribution row that computeItemPositions adds when not loading and places or
     * addresses exist.
     */
    private boolean isAttributionItem(int idx)
    {
        if(idx == (mAllItemCount - 1) && !mIsLoadingData && (mAddressItemCount + mPlaceItemCount > 0)) {
            return true;
        }
        return  false;
    }

    /**
     * Accepts positions from just after the station header up to the last shown stop: header + max
     * when there are more stops than fit, else header + count. Example: header 11, 2 stops and max
     * 5 give 12-13.
     */
    private boolean isStationItem(int idx) {
        if (idx > mIdxStationHeader && mStationItemCount > mMaxItemShownCount) {
            if (idx <= (mIdxStationHeader + mMaxItemShownCount)) {
                return true;
            }
        }

        if (idx > mIdxStationHeader && mStationItemCount > 0 && mStationItemCount <= mMaxItemShownCount) {
            if (idx <= (mIdxStationHeader + mStationItemCount)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Places always start at position 0, so only an upper bound is checked; headers and footers
     * must already have been ruled out by the view type.
     */
    private boolean isPlaceItem(int idx) {
        if (mPlaceItemCount > mMaxItemShownCount) {
            if (idx <= (mIdxPlaceHeader + mMaxItemShownCount)) {
                return true;
            }
        }

        if (mPlaceItemCount > 0 && mPlaceItemCount <= mMaxItemShownCount) {
            if (idx <= (mIdxPlaceHeader + mPlaceItemCount)) {
                return true;
            }
        }
        return false;
    }

    private boolean isAddressItem(int idx) {
        if (mAddressItemCount > mMaxItemShownCount) {
            if (idx <= (mIdxAddressHeader + mMaxItemShownCount)) {
                return true;
            }
        }

        if (mAddressItemCount > 0 && mAddressItemCount <= mMaxItemShownCount) {
            if (idx <= (mIdxAddressHeader + mAddressItemCount)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Compares the position at click time with the current footer positions to choose which "more"
     * callback to raise.
     */
    private void onFooterClicked(FooterViewHolder holder, View v) {
        if (holder.getAdapterPosition() == mIdxStationFooter) {
            mListener.onStationMoreClicked();
        } else if (holder.getAdapterPosition() == mIdxPlaceFooter) {
            mListener.onPlaceMoreClicked();
        } else if (holder.getAdapterPosition() == mIdxAddressFooter) {
            mListener.onAddressMoreClicked();
        }
    }

    /**
     * Passes on the stop's city id and stop id rather than the model.
     */
    private void onStopClicked(StopModel pStop, View v) {
        mListener.onStopClicked(pStop.cityId, pStop.Id);
    }

    private void onPlaceClicked(PlaceModel pPlace, View v) {
        mListener.onPlaceSelected(pPlace.Id);
    }


    /**
     * Callbacks the adapter raises for row taps, stop info taps and footer "more" taps.
     */
    public interface Listener {

        void onAddressMoreClicked();

        void onStopSelected(StopModel stop);

        void onPlaceSelected(String placeId);

        void onStopClicked(int cityId, String stopId);

        void onStopInfoClicked(StopModel pStop);

        void onPlaceMoreClicked();

        void onStationMoreClicked();
    }

}
