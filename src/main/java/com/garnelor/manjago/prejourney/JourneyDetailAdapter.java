/*
 * Shows the status page of a planned journey as one RecyclerView list. The list is built from
 * consecutive sections: disruption rows, an optional "SHOW ALL" footer, custom info rows, a
 * faster-routes header, faster itinerary rows and an optional "OTHER ROUTES" footer. Until
 * addStatusData runs, the list shows three loading placeholders. After that, the section sizes in
 * the total* counters decide, through cumulative ranges, which view type each position gets and
 * which list index it binds. Faster itinerary holders are remembered as they bind, so later ETA
 * and arrival-time updates can reach the rows already on screen.
 */
package com.garnelor.manjago.prejourney;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garnelor.manjago.R;
import com.garnelor.manjago.base.view.DisruptionView;
import com.garnelor.manjago.placesearch.model.otp.v18.plan.Itinerary;
import com.garnelor.manjago.placesearch.model.otp.v18.plan.display.Leg;
import com.garnelor.manjago.publictransport.ItineraryItem;
import com.garnelor.manjago.publictransport.model.ETAModel;
import com.garnelor.manjago.utils.BitmapUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class JourneyDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type ids returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder; the faster-itinerary footer and other-routes footer types share one layout
     * and one holder class.
     */
    private static final int ITEM_TYPE_DISRUPTION = 0;
    private static final int ITEM_TYPE_DISRUPTION_FOOTER = 1;
    private static final int ITEM_TYPE_CUSTOM = 2;
    private static final int ITEM_TYPE_FASTER_ITINERARY_HEADER = 3;
    private static final int ITEM_TYPE_FASTER_ITINERARY = 4;
    private static final int ITEM_TYPE_FASTER_ITINERARY_FOOTER = 5;
    private static final int ITEM_TYPE_NO_STATUS = 6;
    private static final int ITEM_TYPE_LOADING = 7;
    private static final int ITEM_TYPE_OTHER_ROUTES_FOOTER = 8;

    /**
     * Drawable levels set on a row background so that consecutive rows draw as one grouped block:
     * DEFAULT for a lone row, and TOP, MIDDLE and BOTTOM for the first, inner and last rows of a
     * run.
     */
    private static final int ITEM_BACKGROUND_LEVEL_DEFAULT = 0;
    private static final int ITEM_BACKGROUND_LEVEL_TOP = 1;
    private static final int ITEM_BACKGROUND_LEVEL_MIDDLE = 2;
    private static final int ITEM_BACKGROUND_LEVEL_BOTTOM = 3;

    /**
     * Adapter-owned data; addStatusData refills its lists, and the binding code reads those same
     * lists by index.
     */
    private ItineraryDetailViewData itineraryDetailViewData;

    /**
     * Faster itinerary holders bound since the last addStatusData; updateEtaForStop and
     * updateArrivalTime walk this list to refresh rows without a rebind.
     */
    private ArrayList<FasterItineraryRowHolder> fasterItineraryRowHolders = new ArrayList<>();

    public Listener mListener;

    /**
     * False until addStatusData is called; while false, every position is a loading placeholder.
     */
    private boolean mIsStatusLoaded = false;

    /**
     * Row counts of each section in display order, set by addStatusData; every position check
     * below compares against a sum of a prefix of these counters.
     */
    private int totalDisruptionRow = 0;
    private int totalDisruptionFooterRow = 0;
    private int totalCustomInfoRow = 0;
    private int totalFasterItineraryHeaderRow = 0;
    private int totalFasterItineraryRow = 0;
    private int totalFasterItineraryFooterRow = 0;


    public JourneyDetailAdapter(ItineraryDetailViewData itineraryDatailViewData, Listener mListener) {
        this.mListener = mListener;
        this.itineraryDetailViewData = itineraryDatailViewData;
    }

    /**
     * Sum of all section rows; it excludes the extra trailing row that getItemCount adds when
     * hasDisruption is set.
     */
    private int getTotalRowCount() {
        return totalDisruptionRow + totalDisruptionFooterRow + totalCustomInfoRow +
                totalFasterItineraryHeaderRow + totalFasterItineraryRow + totalFasterItineraryFooterRow;
    }

    /**
     * True for positions before the end of the custom info section; it is checked after the
     * disruption and show-all tests, so in practice it only selects custom rows.
     */
    private boolean isDisruptionOrCustomInfoPosition(int position) {
        return (totalDisruptionRow + totalDisruptionFooterRow + totalCustomInfoRow) > position;
    }

    private boolean isDisruptionPosition(int position) {
        return totalDisruptionRow > position;
    }

    /**
     * The show-all footer is the last row of the disruption section. Example: 2 disruptions plus
     * the footer give disruption = 3, so position 2 is the footer.
     */
    private boolean isShowAllPosition(int position) {
        int disruption = (totalDisruptionRow + totalDisruptionFooterRow);
        if (disruption == 0) return false;
        return itineraryDetailViewData.shouldShowAllButton && position == (disruption - 1);
    }

    /**
     * Faster rows occupy faster through faster + totalFasterItineraryRow - 1. Example: counts 2,
     * 1, 1 and 1 before the faster section, with 3 faster rows, give faster = 5, so positions 5, 6
     * and 7 match.
     */
    private boolean isFasterItineraryPosition(int position) {
        int faster = (totalDisruptionRow + totalDisruptionFooterRow + totalCustomInfoRow +
                totalFasterItineraryHeaderRow);
        return position > (faster - 1) && (faster + totalFasterItineraryRow) > position;
    }

    /**
     * The other-routes footer is the last counted row, and only when shouldShowOtherRoutes is set.
     */
    private boolean isOtherRoutesPosition(int position) {
        int total = getTotalRowCount();
        return itineraryDetailViewData.shouldShowOtherRoutes && position == (total - 1);
    }

    /**
     * The header is the row just before the first faster row; with faster = 5 it is position 4.
     */
    private boolean isFasterItineraryHeaderPosition(int position) {
        int faster = (totalDisruptionRow + totalDisruptionFooterRow + totalCustomInfoRow +
                totalFasterItineraryHeaderRow);
        return position == (faster - 1);
    }

    /**
     * The position is ignored; the answer depends only on whether status has loaded.
     */
    private boolean isLoadingPosition(int position) {
        return !mIsStatusLoaded;
    }

    /**
     * Position 0 shows the no-status row only when loading has finished and every section is
     * empty; getItemCount then returns 1.
     */
    private boolean isNoStatusPosition(int position) {
        return position == 0 && mIsStatusLoaded && getTotalRowCount() == 0;
    }

    /**
     * Catches the extra trailing row that getItemCount adds when hasDisruption is set, since that
     * row falls outside every earlier range.
     */
    private boolean isLastPosition(int position) {
        return position == (getItemCount() - 1);
    }

    @Override
    public int getItemCount() {
        // three placeholder rows while the status is loading
        if (!mIsStatusLoaded) return 3;
        // Example: 2 disruptions, a footer, 1 custom row, a header, 3 faster rows and an
        // other-routes footer give rows = 9, or 10 when hasDisruption is set.
        int rows = getTotalRowCount();
        if (rows > 0) {
            return itineraryDetailViewData.hasDisruption ? rows + 1 : rows;
        } else {
            return 1;
        }
    }

    /**
     * Checks run in section order and the first match wins, so each range test only has to bound
     * its upper end. Loading must be tested first because all counters are zero before status
     * loads. An unmatched position falls back to the base adapter's type 0, which equals
     * ITEM_TYPE_DISRUPTION.
     */
    @Override
    public int getItemViewType(int position) {
        if (isLoadingPosition(position)) {
            return ITEM_TYPE_LOADING;
        } else if (isNoStatusPosition(position)) {
            return ITEM_TYPE_NO_STATUS;
        } else if (isDisruptionPosition(position)) {
            return ITEM_TYPE_DISRUPTION;
        } else if (isShowAllPosition(position)) {
            return ITEM_TYPE_DISRUPTION_FOOTER;
        } else if (isDisruptionOrCustomInfoPosition(position)) {
            return ITEM_TYPE_CUSTOM;
        } else if (isFasterItineraryHeaderPosition(position)) {
            return ITEM_TYPE_FASTER_ITINERARY_HEADER;
        } else if (isFasterItineraryPosition(position)) {
            return ITEM_TYPE_FASTER_ITINERARY;
        } else if (isOtherRoutesPosition(position)) {
            return ITEM_TYPE_FASTER_ITINERARY_FOOTER;
        } else if (isLastPosition(position)) {
            return ITEM_TYPE_OTHER_ROUTES_FOOTER;
        }
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (holder.getItemViewType()) {
            case ITEM_TYPE_DISRUPTION:
                // Disruption rows come first, so the adapter position is directly the index into
                // the disruptions list.
                ItineraryDetailDisruptionsViewData itineraryDetailDisruptionsViewData =
                        itineraryDetailViewData.itineraryDetailDisruptionsViewData.get(position);
                ((DisruptionRowHolder) holder).bindDisruption(itineraryDetailDisruptionsViewData);
                break;
            case ITEM_TYPE_DISRUPTION_FOOTER:
                ((DisruptionRowFooterHolder) holder).bindShowAll("SHOW ALL");
                break;
            case ITEM_TYPE_CUSTOM:
                // Subtracting the rows above turns the position into an index into the custom info
                // list; with 2 disruptions and a footer, position 3 becomes index 0.
                int relIndexCustomInfo = position - totalDisruptionRow - totalDisruptionFooterRow;
                ItineraryDetailCustomInfoViewData itineraryDetailCustomInfoViewData =
                        itineraryDetailViewData.itineraryDetailCustomInfoViewData.get(relIndexCustomInfo);
                ((CustomInfoRowHolder) holder).bindCustomInfo(itineraryDetailCustomInfoViewData);
                break;
            case ITEM_TYPE_FASTER_ITINERARY_HEADER:
                ((FasterItineraryHeaderRowHolder) holder).bindTitle(itineraryDetailViewData.destinationName);
                break;
            case ITEM_TYPE_FASTER_ITINERARY_FOOTER:
            case ITEM_TYPE_OTHER_ROUTES_FOOTER:
                ((FasterItineraryFooterRowHolder) holder).bindTitle("OTHER ROUTES");
                break;
            case ITEM_TYPE_FASTER_ITINERARY:
                // This index is shared by the itinerary list and the etaLists list. The row count
                // comes from itineraryDetailFasterItinerariesViewData, so both lists must hold at
                // least that many entries.
                int relIndexFasterItinerary = position - totalDisruptionRow - totalDisruptionFooterRow -
                        totalCustomInfoRow - totalFasterItineraryHeaderRow;
                Itinerary itinerary = itineraryDetailViewData.itinerary.get(relIndexFasterItinerary);
                List<ETAModel> etaList = itineraryDetailViewData.etaLists.get(relIndexFasterItinerary);

                FasterItineraryRowHolder holders = ((FasterItineraryRowHolder) holder);

                // A first row followed by another faster row gets TOP, and a lone row gets
                // DEFAULT. An inner row gets MIDDLE and the last row gets BOTTOM. Example: with 3
                // rows, indexes 0, 1 and 2 get TOP, MIDDLE and BOTTOM.
                if (relIndexFasterItinerary == 0) {
                    if (isFasterItineraryPosition(position + 1)) {
                        holders.itemView.getBackground().setLevel(ITEM_BACKGROUND_LEVEL_TOP);
                    } else {
                        holders.itemView.getBackground().setLevel(ITEM_BACKGROUND_LEVEL_DEFAULT);
                    }
                } else {
                    if (isFasterItineraryPosition(position + 1)) {
                        holders.itemView.getBackground().setLevel(ITEM_BACKGROUND_LEVEL_MIDDLE);
                    } else {
                        holders.itemView.getBackground().setLevel(ITEM_BACKGROUND_LEVEL_BOTTOM);


                    }
                }

                // Only the last faster row gets a 2dp bottom padding, converted to pixels for the
                // view's display density.
                if (!isFasterItineraryPosition(position + 1)) {
                    holders.itemView.setPadding(holders.itemView.getPaddingLeft(), holders.itemView.getPaddingTop(),
                            holders.itemView.getPaddingRight(), BitmapUtils.dpToPx(2.0F, holders.itemView.getContext()));
                } else {
                    holders.itemView.setPadding(holders.itemView.getPaddingLeft(), holders.itemView.getPaddingTop(),
                            holders.itemView.getPaddingRight(), holders.defaultPaddingBottom);
                }

                holders.bind(itinerary, etaList);
                // Kept so that updateEtaForStop and updateArrivalTime can refresh this row without
                // rebinding it.
                fasterItineraryRowHolders.add(holders);
                break;
            case ITEM_TYPE_LOADING:

                // The three placeholder rows are drawn as one block with top, middle and bottom
                // backgrounds.
                View itemView = holder.itemView;
                switch (position) {
                    case 0:
                        itemView.getBackground().setLevel(ITEM_BACKGROUND_LEVEL_TOP);
                        break;
                    case 1:
                        itemView.getBackground().setLevel(ITEM_BACKGROUND_LEVEL_MIDDLE);
                        break;
                    case 2:
                        itemView.getBackground().setLevel(ITEM_BACKGROUND_LEVEL_BOTTOM);
                        break;
                    default:
                        break;
                }
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View row;
        switch (i) {
            case ITEM_TYPE_CUSTOM:
                row = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_prejourney_itinerary_detail_custom, viewGroup, false);
                // Declared final so the click listener can read the holder's adapter position at
                // click time rather than at creation time.
                final CustomInfoRowHolder customInfoRowHolder = new CustomInfoRowHolder(row);
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mListener.onCustomInfoClick(customInfoRowHolder.getAdapterPosition() - totalDisruptionRow - totalDisruptionFooterRow);
                    }
                });
                return customInfoRowHolder;
            case ITEM_TYPE_DISRUPTION_FOOTER:
                row = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_prejourney_itinerary_detail_disruption_footer, viewGroup, false);
                return new DisruptionRowFooterHolder(row, mListener);

            case ITEM_TYPE_FASTER_ITINERARY_HEADER:
                row = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_prejourney_itinerary_detail_faster_itinerary_header, viewGroup, false);
                return new FasterItineraryHeaderRowHolder(row);

            case ITEM_TYPE_FASTER_ITINERARY_FOOTER:
            case ITEM_TYPE_OTHER_ROUTES_FOOTER:
                row = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_prejourney_itinerary_detail_faster_itinerary_footer, viewGroup, false);
                return new FasterItineraryFooterRowHolder(row, mListener);

            case ITEM_TYPE_FASTER_ITINERARY:
                row = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_prejourney_itinerary_detail_faster_itinerary, viewGroup, false);

                return new FasterItineraryRowHolder(row, viewGroup.getContext(), mListener);

            case ITEM_TYPE_NO_STATUS:
                row = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_prejourney_itinerary_detail_no_status, viewGroup, false);
                // These layouts have no data to bind, so plain anonymous holders suffice.
                return new RecyclerView.ViewHolder(row) {
                };

            case ITEM_TYPE_LOADING:
                row = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.prejourney_loading_placeholder_item, viewGroup, false);
                return new RecyclerView.ViewHolder(row) {
                };

            // Any other type, including the base adapter's default 0, inflates a disruption row.
            case ITEM_TYPE_DISRUPTION:
            default:
                row = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_prejourney_itinerary_detail_disruption, viewGroup, false);
                return new DisruptionRowHolder(row, mListener);
        }
    }

    /**
     * Works in two passes. The first pass replaces the stored ETA list of every itinerary whose
     * first public transport leg starts at stopId, so future binds show it. The second pass pushes
     * the list into holders already bound to such itineraries. Matching ignores case, itineraries
     * without a public transport leg are skipped, and stopId must not be null.
     */
    public void updateEtaForStop(Itinerary itinerary, List<ETAModel> etaModelList, String stopId) {
        for (int i = 0; i < itineraryDetailViewData.itinerary.size(); i++) {
            Leg leg = itineraryDetailViewData.itinerary.get(i).getFirstPublicTransportLeg();
            if (leg != null && stopId.equalsIgnoreCase(leg.From.StopId)) {
                itineraryDetailViewData.etaLists.set(i, etaModelList);
            }
        }
        for (FasterItineraryRowHolder fasterItineraryRowHolder : fasterItineraryRowHolders) {
            Leg leg = fasterItineraryRowHolder.itinerary.getFirstPublicTransportLeg();
            if (leg != null && stopId.equalsIgnoreCase(leg.From.StopId)) {
                fasterItineraryRowHolder.updateEta(etaModelList);
            }
        }
    }

    /**
     * Updates only holders that are already bound, matched by equals on their itinerary; the
     * stored data keeps nothing from this call.
     */
    public void updateArrivalTime(Itinerary itinerary, Date etd) {
        for (FasterItineraryRowHolder fasterItineraryRowHolder : fasterItineraryRowHolders) {
            if (itinerary.equals(fasterItineraryRowHolder.itinerary)) {
                fasterItineraryRowHolder.updateArrivalTime(etd);
            }
        }
    }

    /**
     * Marks status as loaded, replaces the adapter's lists with the argument's lists and
     * recomputes the section counts. The shouldShowAllButton and shouldShowOtherRoutes flags are
     * read from the adapter's own data, not from the argument. No change notification is sent
     * here, so the RecyclerView shows the new rows only after the caller notifies it.
     */
    public void addStatusData(ItineraryDetailViewData itineraryDatailViewData) {
        mIsStatusLoaded = true;

        // Clearing first makes the following addAll calls replace the lists rather than append to
        // them.
        itineraryDetailViewData.clearViewDataLists();

        itineraryDetailViewData.itineraryDetailDisruptionsViewData
                .addAll(itineraryDatailViewData.itineraryDetailDisruptionsViewData);
        itineraryDetailViewData.itineraryDetailCustomInfoViewData
                .addAll(itineraryDatailViewData.itineraryDetailCustomInfoViewData);
        itineraryDetailViewData.itineraryDetailFasterItinerariesViewData
                .addAll(itineraryDatailViewData.itineraryDetailFasterItinerariesViewData);

        totalDisruptionRow = itineraryDetailViewData.itineraryDetailDisruptionsViewData.size();
        if (itineraryDetailViewData.shouldShowAllButton) {
            totalDisruptionFooterRow = 1;
        }
        if (itineraryDetailViewData.itineraryDetailCustomInfoViewData != null) {
            totalCustomInfoRow = itineraryDetailViewData.itineraryDetailCustomInfoViewData.size();
        }
        // The header row exists only when there is at least one faster itinerary.
        totalFasterItineraryRow = itineraryDetailViewData.itineraryDetailFasterItinerariesViewData.size();
        if (totalFasterItineraryRow > 0) {
            totalFasterItineraryHeaderRow = 1;
        } else {
            totalFasterItineraryHeaderRow = 0;
        }
        if (itineraryDetailViewData.shouldShowOtherRoutes) {
            totalFasterItineraryFooterRow = 1;
        }

        // Drops the holders bound to the previous lists so that later updates only reach rows
        // bound after this call.
        fasterItineraryRowHolders.clear();
    }


    /**
     * Passes one disruption's type, type description, publication date, provider, text and icon to
     * a DisruptionView.
     */
    public static class DisruptionRowHolder extends RecyclerView.ViewHolder {
        private DisruptionView mDisruptionView;
        private Listener mlistener;

        DisruptionRowHolder(View row, Listener listener) {
            super(row);
            mDisruptionView = row.findViewById(R.id.itineraryDetailDisruptionView);
            mlistener = listener;
        }

        void bindDisruption(ItineraryDetailDisruptionsViewData itineraryDetailDisruptionsViewData) {
            mDisruptionView.bind(itineraryDetailDisruptionsViewData.type,
                    itineraryDetailDisruptionsViewData.typeDesc,
                    itineraryDetailDisruptionsViewData.pubDate,
                    itineraryDetailDisruptionsViewData.providerName,
                    itineraryDetailDisruptionsViewData.desc,
                    itineraryDetailDisruptionsViewData.icon);

            mDisruptionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
        }
    }

    /**
     * Footer row whose text, when tapped, calls onShowAllClick on the listener.
     */
    public static class DisruptionRowFooterHolder extends RecyclerView.ViewHolder {
        private TextView textViewDisruptionShowAll;
        private Listener mlistener;

        DisruptionRowFooterHolder(View row, Listener listener) {
            super(row);
            mlistener = listener;
            textViewDisruptionShowAll = row.findViewById(R.id.textViewDisruptionShowAll);
        }

        void bindShowAll(String title) {
            textViewDisruptionShowAll.setText(title);
            textViewDisruptionShowAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mlistener.onShowAllClick();
                }
            });

        }
    }

    /**
     * Passes a custom info item's title, duration, date, source, image link and logo URL to a
     * CustomInfoView.
     */
    public static class CustomInfoRowHolder extends RecyclerView.ViewHolder {
        private Context context;

        private CustomInfoView customInfoView;

        CustomInfoRowHolder(View row) {
            super(row);
            context = row.getContext();
            customInfoView = row.findViewById(R.id.itineraryDetialCustomInfoView);
        }

        void bindCustomInfo(ItineraryDetailCustomInfoViewData customInfoViewData) {
            customInfoView.setInfo(customInfoViewData.title, customInfoViewData.duration,
                    customInfoViewData.pubDate, customInfoViewData.source,
                    customInfoViewData.imageLink, customInfoViewData.logoUrl);
        }
    }

    /**
     * Header text is "Faster Routes to " followed by the destination name.
     */
    public static class FasterItineraryHeaderRowHolder extends RecyclerView.ViewHolder {
        private TextView textViewFasterItineraryHeader;

        FasterItineraryHeaderRowHolder(View row) {
            super(row);
            textViewFasterItineraryHeader = row.findViewById(R.id.textViewFasterItineraryHeader);
        }

        void bindTitle(String title) {
            textViewFasterItineraryHeader.setText("Faster Routes to " + title);
        }
    }

    /**
     * Shared by the faster-itinerary footer and other-routes footer types; a tap on its text calls
     * onOtherRoutesClick.
     */
    public static class FasterItineraryFooterRowHolder extends RecyclerView.ViewHolder {
        private Listener mlistener;
        private TextView textViewFasterItineraryRoutes;

        FasterItineraryFooterRowHolder(View row, Listener listener) {
            super(row);
            mlistener = listener;
            textViewFasterItineraryRoutes = row.findViewById(R.id.textViewFasterItineraryRoutes);
        }

        void bindTitle(String title) {
            textViewFasterItineraryRoutes.setText(title);
            textViewFasterItineraryRoutes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mlistener.onOtherRoutesClick();
                }
            });
        }
    }

    /**
     * Holds the itinerary it last bound so that the adapter's update methods can find it.
     */
    public static class FasterItineraryRowHolder extends RecyclerView.ViewHolder {
        private Listener mlistener;
        public ItineraryItem itineraryItem;
        public Itinerary itinerary;
        private int defaultPaddingBottom;

        FasterItineraryRowHolder(View row, final Context context, Listener listener) {
            super(row);
            mlistener = listener;
            defaultPaddingBottom = row.getPaddingBottom();
            itineraryItem = (ItineraryItem) row.findViewById(R.id.itineraryDetailItineraryItem);
        }

        /**
         * The click listener captures the itinerary of this bind. An empty ETA list leaves the
         * item's ETA unchanged, and a null list throws on size().
         */
        void bind(final Itinerary itinerary, List<ETAModel> etaModelList) {
            this.itinerary = itinerary;
            itineraryItem.setItinerary(itinerary);
            itineraryItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mlistener.onItineraryClick(itinerary);
                }
            });
            if (etaModelList.size() > 0) {
                itineraryItem.setETA(etaModelList);
            }
        }

        void updateEta(List<ETAModel> etaModelList) {
            itineraryItem.setETA(etaModelList);
        }

        void updateArrivalTime(Date etd) {
            itineraryItem.setItineraryArrivalTime(etd);
        }
    }

    public interface Listener {
        void onShowAllClick();

        void onItineraryClick(Itinerary itinerary);

        void onCustomInfoClick(int pos);

        void onOtherRoutesClick();
    }
}
