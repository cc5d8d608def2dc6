/*
 * RecyclerView adapter for starred transit routes. Each row is inflated from one layout and bound
 * with the route number, colour, name with code, description, star state and an indicator view,
 * and row and star taps are forwarded to a Listener as adapter positions. updateRoutes applies a
 * DiffUtil diff so only changed rows rebind, and a STARRED payload updates the star.
 */
package com.garnelor.manjago.preference;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.garnelor.manjago.R;
import com.garnelor.manjago.preference.viewmodel.PreferenceRouteViewModel;
import com.garnelor.manjago.publictransport.RouteNumber;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PreferenceRouteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Listener listener;

    /**
     * Owned by the adapter; updateRoutes replaces its contents in place, and both bind methods
     * index into it.
     */
    private List<PreferenceRouteViewModel> routes = new ArrayList<>();

    @NonNull
    @Override public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_preference_route_item, parent, false);
        final ViewHolder holder = new ViewHolder(view);

        // Listeners are set once per holder and read getAdapterPosition at click time, so a tap
        // reports the row's current position even after diff updates have moved it.
        holder.view.setOnClickListener(v -> PreferenceRouteAdapter.this.onRouteClick(holder, v));
        holder.star.setOnClickListener(v -> PreferenceRouteAdapter.this.onStarClick(holder, v));

        return holder;
    }

    @Override public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder,
                                           int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        PreferenceRouteViewModel currentRouteItem = routes.get(position);
        viewHolder.route.setRoute(currentRouteItem.getRouteLabel());

        // The colour value is stored without a leading '#', e.g. "1E90FF" becomes "#1E90FF" before
        // parsing; a null value clears the colour.
        if (currentRouteItem.getRouteColorValue() != null) {
            viewHolder.route.setColorForTheRouteNumberLayout(Color.parseColor(String.format("#%s", currentRouteItem.getRouteColorValue())));
        } else {
            viewHolder.route.setColorForTheRouteNumberLayout(null);
        }

        // Name and code are rendered as HTML, e.g. display name Central with code 12 gives
        // "Central <small>(12)</small>", with the code shown smaller.
        viewHolder.name.setText(Html.fromHtml(String.format(Locale.getDefault(),"%s <small>(%s)</small>", currentRouteItem.getDisplayName(), currentRouteItem.getRouteCode())));
        viewHolder.description.setText(currentRouteItem.getDescriptionText());
        viewHolder.star.setSelected(currentRouteItem.isPinned());

        // The last row hides its indicator view; every other row shows it, so reused holders are
        // reset.
        if (currentRouteItem.isLast()) {
            viewHolder.indicatorView.setVisibility(View.GONE);
        } else {
            viewHolder.indicatorView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position,
                                 @NonNull List<Object> payloads) {
        // super delegates to the two-argument onBindViewHolder, so the full row is always rebound
        // first. After that, only the first payload Bundle is read, and its STARRED boolean sets
        // the star.
        super.onBindViewHolder(holder, position, payloads);

        if (payloads.isEmpty()) {
            return;
        }
        Bundle data = (Bundle) payloads.get(0);
        for (String key: data.keySet()) {
            if (key.equals("STARRED")) {
                ((ViewHolder) holder).star.setSelected(data.getBoolean(key));
            }
        }
    }

    /**
     * Taps are dropped when no listener is set, or when the position is RecyclerView.NO_POSITION
     * because the row is being removed.
     */
    private void onRouteClick(ViewHolder holder, View v) {
        if (listener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
            listener.onRouteClicked(holder.getAdapterPosition());
        }
    }

    private void onStarClick(ViewHolder holder, View v) {
        if (listener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
            listener.onStarClicked(holder.getAdapterPosition());
        }
    }

    @Override
    public int getItemCount() {
        return routes.size();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * The diff is computed while routes still holds the old items. routes is then cleared and
     * refilled from newItems, so the adapter keeps its own list and does not share the caller's.
     */
    public void updateRoutes(List<PreferenceRouteViewModel> newItems) {
        DiffUtil.Callback diffCallback = new PreferenceRouteDiffCallback(
                newItems,
                routes
        );
        DiffUtil.DiffResult result = DiffUtil.calculateDiff(diffCallback);
        result.dispatchUpdatesTo(this);
        routes.clear();
        routes.addAll(newItems);
    }

    public interface Listener {
        void onRouteClicked(int pos);

        void onStarClicked(int pos);
    }

    /**
     * Looks up the row views once in the constructor; view is the row root that receives the row
     * click.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        protected RouteNumber route;
        protected TextView name;
        protected TextView description;
        protected View star;
        protected View indicatorView;

        public View view;

        public ViewHolder(View v) {
            super(v);
            this.route = v.findViewById(R.id.textViewRoute);
            this.name = v.findViewById(R.id.textViewName);
            this.description = v.findViewById(R.id.textViewDescription);
            this.star = v.findViewById(R.id.star);
            this.indicatorView = v.findViewById(R.id.indicatorView);

            this.view = v;
        }
    }

}
