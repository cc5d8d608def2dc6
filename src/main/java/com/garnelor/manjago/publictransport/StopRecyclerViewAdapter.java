/*
 * Adapts a growing list of StopModel items for a RecyclerView, optionally inserting a letter
 * header before each run of stops that share a first character. appendStops records where each run
 * starts in mIndexStartList. getItemViewType, onBindViewHolder and the click handler all convert
 * between adapter positions, which count those headers, and indices into mStopList. While the
 * inherited mIsLoadingData flag is set it shows five placeholder rows, and setLoading adds a
 * trailing loading row.
 */
package com.garnelor.manjago.publictransport;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garnelor.manjago.R;
import com.garnelor.manjago.base.SafeOnClickListener;
import com.garnelor.manjago.publictransport.model.StopModel;
import com.garnelor.manjago.publictransport.stop.PlaceHolderRecyclerViewAdapter;

import java.util.ArrayList;

public class StopRecyclerViewAdapter extends PlaceHolderRecyclerViewAdapter {

    /**
     * View type 100 is also used, for placeholder rows while mIsLoadingData is set.
     */
    private static final int VIEW_TYPE_ITEM = 0;
    private static final int VIEW_TYPE_HEADER = 1;
    private static final int VIEW_TYPE_LOADING = 2;

    private boolean mIsSortedAlphabetically = false;
    private ArrayList<StopModel> mStopList = new ArrayList<>();
    /**
     * One entry per letter run in alphabetic mode, in list order; start is the mStopList index of
     * the run's first stop, so that run's header sits at adapter position start plus the entry's
     * own index in this list.
     */
    private ArrayList<IndexStart> mIndexStartList = new ArrayList<>();

    private boolean mIsLoading = false;
    private Listener mListener;

    public interface Listener {

        void onStopClicked(StopModel stop);

    }

    public StopRecyclerViewAdapter(Listener listener, boolean isSortedAlphabetically) {
        mListener = listener;
        mIsSortedAlphabetically = isSortedAlphabetically;
    }

    private class IndexStart {
        public int start;
        public char index;
    }

    private class ViewHolder extends RecyclerView.ViewHolder {
        public StopListItemView stopListItemView;
        public View separator;

        public ViewHolder(View itemView) {
            super(itemView);
            stopListItemView = (StopListItemView) itemView.findViewById(R.id.stopItemView);
            separator = itemView.findViewById(R.id.separator);
        }
    }

    private class LoadingViewHolder extends RecyclerView.ViewHolder {
        public LoadingViewHolder(View itemView) {
            super(itemView);
        }
    }

    private class HeaderViewHolder extends RecyclerView.ViewHolder {

        public TextView letterTextView;
        private int mTopPadding;

        public HeaderViewHolder(View itemView) {
            super(itemView);

            letterTextView = (TextView) itemView;
            mTopPadding = letterTextView.getPaddingTop();
        }

    }

    /**
     * Maps an item's adapter position to its mStopList index by subtracting one for each header
     * above it. The position shrinks as it goes, so each start is compared with the already
     * reduced value. Example with runs A at 0 and B at 2: position 4 becomes 3 after A and 2 after
     * B, the third stop.
     */
    private int computeStopIndex(int positionInAdapter) {
        if (mIndexStartList.isEmpty()) {
            return positionInAdapter;
        }

        for (IndexStart indexStart : mIndexStartList) {
            if (indexStart.start < positionInAdapter) {
                --positionInAdapter;
            } else break;
        }
        return positionInAdapter;
    }

    /*List related*/
    @Override
    public int getItemCount() {
        // Placeholder mode shows five rows; otherwise there is one row per stop, one per letter
        // header and one for the loading row while it is on.
        return mIsLoadingData ? 5 : mStopList.size() + mIndexStartList.size() + (mIsLoading ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (mIsLoadingData) {
            return 100;
        }
        if (mIsLoading && position == getItemCount() - 1) {
            return VIEW_TYPE_LOADING;
        }

        if (!mIsSortedAlphabetically) {
            return VIEW_TYPE_ITEM;
        }

        // Searches runs from the last: the first run whose header position, start plus index, is
        // at or before position owns it. Example with runs A at 0 and B at 2: rows are header A,
        // two stops, header B, one stop, so position 3 gives 3 - 1 >= 2 and is the B header, while
        // position 2 falls to run A and is an item.
        int headerBeforePosition = -1;
        for (int index = mIndexStartList.size() - 1; index >= 0; index--) {
            int start = mIndexStartList.get(index).start;
            if (position - index >= start) {
                headerBeforePosition = start + index;
                break;
            }
        }

        if (position == headerBeforePosition) {
            return VIEW_TYPE_HEADER;
        }
        return VIEW_TYPE_ITEM;
    }

    /**
     * Each call clears placeholder mode. In alphabetic mode a new run starts whenever the first
     * character changes, compared case-sensitively; the last existing run is carried over, so a
     * page that begins with the same letter adds no second header. Each Name needs at least one
     * character for charAt(0).
     */
    public void appendStops(ArrayList<StopModel> stopList) {
        mIsLoadingData = false;
        if (mIsSortedAlphabetically) {
            IndexStart indexStart = null;
            if (!mIndexStartList.isEmpty()) {
                indexStart = mIndexStartList.get(mIndexStartList.size() - 1);
            }
            for (int i = 0; i < stopList.size(); i++) {
                char firstChar = stopList.get(i).Name.charAt(0);
                if (indexStart == null || firstChar != indexStart.index) {
                    indexStart = new IndexStart();
                    indexStart.index = firstChar;
                    indexStart.start = mStopList.size() + i;
                    mIndexStartList.add(indexStart);

                }
            }
        }
        mStopList.addAll(stopList);
    }

    public void bindStopItem(ViewHolder viewHolder, final StopModel stopModel) {
        if(mIsLoadingData){
            return;
        }
        viewHolder.stopListItemView.setAddressVisibility(View.INVISIBLE);
        viewHolder.stopListItemView.setNameAndCode(stopModel.Name, stopModel.getCodeForDisplay());

        // Walk time is shown when set and above 0 but below 15 * 60 = 900; otherwise a Distance of
        // -1 shows nothing and any other distance is shown.
        if (stopModel.WalkTime != null && stopModel.WalkTime > 0 && (stopModel.WalkTime) < 15 * 60) {
            viewHolder.stopListItemView.setDistance(stopModel.getWalkTime());
        } else if (stopModel.Distance == -1) {
            viewHolder.stopListItemView.setDistance("");
        } else {
            viewHolder.stopListItemView.setDistance(stopModel.getDistance());
        }
        viewHolder.stopListItemView.setStopType(stopModel.StopType);
        viewHolder.stopListItemView.bind(stopModel);
    }

    /**
     * Does not notify the RecyclerView; the fragment does that after appending the new first page.
     */
    public void clearStops() {
        mStopList.clear();
        mIndexStartList.clear();
    }

    /**
     * Only turning loading on sends an insertion notice; getItemCount counts the row for as long
     * as mIsLoading is true.
     */
    public void setLoading(boolean isLoading) {
        mIsLoading = isLoading;

        if (mIsLoading) {
            notifyItemInserted(getItemCount() - 1);
        }
    }


    /*Overrides*/
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (mIsLoadingData) {
            return;
        }
        // The loading row needs no binding.
        if (mIsLoading && position == getItemCount() - 1) {
            return;
        }


        // Repeats getItemViewType's search so that index is the owning run. An item's mStopList
        // index is then position minus the index + 1 headers above it; for example, position 4 in
        // run B at index 1 gives stop 2.
        if (mIsSortedAlphabetically) {
            int headerBeforePosition = -1;
            IndexStart indexStart = null;
            int index;
            for (index = mIndexStartList.size() - 1; index >= 0; index--) {
                indexStart = mIndexStartList.get(index);
                int start = indexStart.start;
                if (position - index >= start) {
                    headerBeforePosition = start + index;

                    break;
                }
            }

            if (position == headerBeforePosition) {
                //is a header
                HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;

                char letter = mIndexStartList.get(index).index;
                headerViewHolder.letterTextView.setText(letter + "");
                return;
            }
            int stopIndex = position - index - 1;
            StopModel stopModel = mStopList.get(stopIndex);
            ViewHolder viewHolder = (ViewHolder) holder;

            bindStopItem(viewHolder, stopModel);

            // The first stop under each header, like the first stop of an unsorted list, gets no
            // separator.
            viewHolder.separator.setVisibility(stopIndex == indexStart.start ? View.GONE : View.VISIBLE);
            return;
        }

        StopModel stopModel = mStopList.get(position);
        ViewHolder viewHolder = (ViewHolder) holder;

        bindStopItem(viewHolder, stopModel);

        viewHolder.separator.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_ITEM) {
            final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.stop_list_item, parent, false);
            final ViewHolder vh = new ViewHolder(view);

            // getAdapterPosition is read at click time, so the stop matches the row's current
            // position; in alphabetic mode it is mapped through computeStopIndex to skip headers.
            vh.stopListItemView.setOnClickListener(new SafeOnClickListener() {
                @Override
                public void onSafeClick(View v) {
                    if (mListener == null) {
                        return;
                    }
                    if (!mIsSortedAlphabetically) {
                        mListener.onStopClicked(mStopList.get(vh.getAdapterPosition()));
                    }else {
                        int position = vh.getAdapterPosition();
                        position = computeStopIndex(position);
                        mListener.onStopClicked(mStopList.get(position));
                    }
                }
            });

            return vh;
        } else if (viewType == VIEW_TYPE_HEADER) {
            final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.stop_list_header, parent, false);
            final HeaderViewHolder vh = new HeaderViewHolder(view);

            return vh;
        } else if(viewType==100){
            // Type 100 rows are placeholders built by the inherited createPlaceHolderViewHolder.
            return super.createPlaceHolderViewHolder(parent, PlaceHolderResourceID.STOPS_AND_STATIONS);
        }else {
            // The remaining type, VIEW_TYPE_LOADING or any unknown value, gets the loading row.
            final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.loading_row_item, parent, false);
            final LoadingViewHolder vh = new LoadingViewHolder(view);

            return vh;
        }
    }

    /**
     * Changes only the header mode, not mIndexStartList, so the fragment calls it right after
     * clearStops and before appending a new first page.
     */
    public void setSortedAlphabetically(boolean sortedAlphabetically) {
        mIsSortedAlphabetically = sortedAlphabetically;
    }
}
