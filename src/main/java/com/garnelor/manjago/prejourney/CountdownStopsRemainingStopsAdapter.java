/*
 * Lists every stop of one transit leg as a vertical timeline and styles each row by where it sits
 * relative to the current station. The constructor flattens the leg into one list: start point
 * first, intermediate stops next, end point last. onBindViewHolder compares each row's index with
 * mCurrentStation to pick an inactive, current or upcoming style, then updateConnectors adjusts
 * the icon and connector lines. The current station index uses the index space of that flattened
 * list.
 */
package com.garnelor.manjago.prejourney;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garnelor.manjago.R;
import com.garnelor.manjago.placesearch.model.otp.v18.plan.display.Leg;
import com.garnelor.manjago.placesearch.model.otp.v18.plan.display.Location;

import java.util.ArrayList;
import java.util.List;

public class CountdownStopsRemainingStopsAdapter extends RecyclerView.Adapter<CountdownStopsRemainingStopsAdapter.RemainingStopsHolder> {
    /**
     * Index into mIntermediateStops, where 0 is the leg's From location; rows before it count as
     * passed, and the row at it is highlighted.
     */
    private int mCurrentStation;
    /**
     * Icon drawn only on the current station row.
     */
    private Bitmap mImageBitmap;
    /**
     * Holds From, every intermediate stop, then To, so it always has at least two entries and
     * position 0 and the last position are different rows.
     */
    private List<Location> mIntermediateStops;

    /**
     * Looks up the row's views once per inflated layout so binding avoids repeated findViewById;
     * the static getters give the adapter access to the private fields.
     */
    public static class RemainingStopsHolder extends RecyclerView.ViewHolder {
        private ImageView mActiveDeactiveImageView;
        private TextView mStopStationNameTextView;
        private FrameLayout mTopConnector;
        private FrameLayout mBottomConnector;
        private TextView mStopID;

        public RemainingStopsHolder(View itemView) {
            super(itemView);
            mActiveDeactiveImageView = itemView.findViewById(R.id.imageViewIcon);
            mStopStationNameTextView = itemView.findViewById(R.id.textViewStopName);
            mTopConnector = itemView.findViewById(R.id.layoutTopConnector);
            mBottomConnector = itemView.findViewById(R.id.layoutBottomConnector);
            mStopID = itemView.findViewById(R.id.textViewStopID);
        }

        static ImageView getIcon(RemainingStopsHolder holder) {
            return holder.mActiveDeactiveImageView;
        }

        static FrameLayout getBottomConnector(RemainingStopsHolder holder) {
            return holder.mBottomConnector;
        }

        static TextView getStopName(RemainingStopsHolder holder) {
            return holder.mStopStationNameTextView;
        }

        static FrameLayout getTopConnector(RemainingStopsHolder holder) {
            return holder.mTopConnector;
        }
    }

    public CountdownStopsRemainingStopsAdapter(Leg currentLeg, Bitmap bitmap, int currentStation) {
        this.mCurrentStation = currentStation;
        this.mImageBitmap = bitmap;
        this.mIntermediateStops = new ArrayList<>();
        // Example: a leg with three intermediate stops yields five rows, with index 0 for From and
        // index 4 for To.
        this.mIntermediateStops.add(0, currentLeg.From);
        this.mIntermediateStops.addAll(currentLeg.IntermediateStops);
        this.mIntermediateStops.add(currentLeg.To);
    }

    /**
     * Sets the icon, both connector colours and the name colour in one pass; the colour arguments
     * are resource ids resolved through the row's context.
     */
    private void applyStyleWithResource(RemainingStopsHolder holder, int icon, int connectorColor, int textColor) {
        RemainingStopsHolder.getIcon(holder).setImageResource(icon);
        RemainingStopsHolder.getBottomConnector(holder).setBackgroundColor(holder.itemView.getContext().getResources().getColor(connectorColor));
        RemainingStopsHolder.getTopConnector(holder).setBackgroundColor(holder.itemView.getContext().getResources().getColor(connectorColor));
        RemainingStopsHolder.getStopName(holder).setTextColor(holder.itemView.getContext().getResources().getColor(textColor));
    }

    /**
     * Same as applyStyleWithResource except the icon comes from a bitmap instead of a drawable
     * resource id.
     */
    private void applyStyleWithBitmap(RemainingStopsHolder holder, Bitmap bitmap, int connectorColor, int textColor) {
        RemainingStopsHolder.getIcon(holder).setImageBitmap(bitmap);
        RemainingStopsHolder.getBottomConnector(holder).setBackgroundColor(holder.itemView.getContext().getResources().getColor(connectorColor));
        RemainingStopsHolder.getTopConnector(holder).setBackgroundColor(holder.itemView.getContext().getResources().getColor(connectorColor));
        RemainingStopsHolder.getStopName(holder).setTextColor(holder.itemView.getContext().getResources().getColor(textColor));
    }

    /**
     * Runs after the style step, so on the first and last rows its start and end icons replace
     * whatever icon the style set, including the current station bitmap. Every branch sets both
     * connectors because a recycled row keeps whatever an earlier bind left. The outer connector
     * is made INVISIBLE rather than GONE, so the row keeps its layout spacing.
     */
    private void updateConnectors(RemainingStopsHolder holder, int position) {
        if (position == 0) {
            RemainingStopsHolder.getIcon(holder).setImageResource(R.drawable.ic_start);
            RemainingStopsHolder.getTopConnector(holder).setVisibility(View.INVISIBLE);
            RemainingStopsHolder.getBottomConnector(holder).setVisibility(View.VISIBLE);
        } else if (position == mIntermediateStops.size() - 1) {
            RemainingStopsHolder.getIcon(holder).setImageResource(R.drawable.ic_end);
            RemainingStopsHolder.getBottomConnector(holder).setVisibility(View.INVISIBLE);
            RemainingStopsHolder.getTopConnector(holder).setVisibility(View.VISIBLE);
        } else {
            RemainingStopsHolder.getBottomConnector(holder).setVisibility(View.VISIBLE);
            RemainingStopsHolder.getTopConnector(holder).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBindViewHolder(RemainingStopsHolder holder, int position) {
        Location station = mIntermediateStops.get(position);
        // Reset to white on every bind because only the current station row gets a coloured
        // background, and a recycled holder would otherwise keep it.
        holder.itemView.setBackgroundColor(android.graphics.Color.WHITE);
        // With mCurrentStation 2: rows 0 and 1 take the inactive style, row 2 gets the bitmap and
        // the highlight, and rows 3 onward take the active style.
        if (position < mCurrentStation) {
            applyStyleWithResource(holder, R.drawable.ic_stops_inactive, R.color.countodwon_stops_inactive, R.color.countdown_stops_in_active_station_name_color);
        } else if (position == mCurrentStation) {
            applyStyleWithBitmap(holder, mImageBitmap, R.color.countdown_stops_active, R.color.nearby_stop_name);
            holder.itemView.setBackgroundColor(holder.itemView.getContext().getResources().getColor(R.color.countdown_stops_current_stop_background_color));
        } else {
            applyStyleWithResource(holder, R.drawable.ic_stop_active, R.color.countdown_stops_active, R.color.nearby_stop_name);
        }
        updateConnectors(holder, position);
        RemainingStopsHolder.getStopName(holder).setText(station.Name);
    }

    @Override
    public int getItemCount() {
        return mIntermediateStops.size();
    }

    @Override
    public RemainingStopsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RemainingStopsHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_route_stop_node, parent, false));
    }

    /**
     * Only stores the index; rows already on screen keep their old styling until the adapter is
     * notified and rebinds them.
     */
    public void setCurrentStation(int currentStation) {
        this.mCurrentStation = currentStation;
    }
}
