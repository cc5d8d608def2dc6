/*
 * Shows one trip itinerary as a RecyclerView list: an origin row, one row per leg in itinerary
 * order, then a destination row. The display legs are rebuilt from the itinerary's routeLegs on
 * every call to getItemCount, getItemViewType and onBindViewHolder, so position p (1..n) always
 * maps to leg index p-1. setTripDetails must be called before the list is shown, and it does not
 * notify the adapter itself. setEtas swaps in the departure times and rebinds every row. Binding
 * ends with updateRowBackground, which flips the shared startColor field to alternate row
 * backgrounds.
 */
package com.garnelor.manjago.publictransport.trip;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.garnelor.manjago.R;
import com.garnelor.manjago.base.SafeOnClickListener;
import com.garnelor.manjago.placesearch.model.otp.v18.plan.Itinerary;
import com.garnelor.manjago.placesearch.model.otp.v18.plan.display.EntranceExit;
import com.garnelor.manjago.placesearch.model.otp.v18.plan.display.Leg;
import com.garnelor.manjago.placesearch.viewmodel.PlaceModel;
import com.garnelor.manjago.publictransport.ModeOfTransport;
import com.garnelor.manjago.publictransport.RouteNumber;
import com.garnelor.manjago.publictransport.model.ETAModel;
import com.garnelor.manjago.utils.BitmapUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Walk and bike legs share the walk layout with its column of path dots. Bus, subway and LRT legs
 * use the public-transport layout, which has an expandable list of intermediate stops and an
 * optional ETA line.
 */
public class ItineraryDetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Origin, destination and itinerary are only assigned in setTripDetails. While mItinerary is
     * null getItemCount returns 0, so no row reads mOrigin or mDestination.
     */
    private PlaceModel mOrigin;
    private PlaceModel mDestination;
    private Itinerary mItinerary;
    private final Context mContext;
    private final LayoutInflater mLayoutInflater;
    private List<ItineraryViewModel> itineraryDetails = new ArrayList<ItineraryViewModel>();
    private final SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("HH:mm");
    /**
     * Keyed by the stop id of a leg's boarding (From) stop. A null map hides the ETA line on every
     * public-transport row.
     */
    private HashMap<String, List<ETAModel>> etas;
    /**
     * Pixel height one walk-path dot takes, counting its top and bottom margins. It is used to
     * work out how many dots fill a walk row.
     */
    private int mDotHeight;
    /**
     * One shared params object for every dot view, so every dot gets the same margins that
     * mDotHeight already counts.
     */
    private LinearLayout.LayoutParams mDotLayoutParams;
    private Resources mResources;

    /**
     * Row type ids returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder. updateRowBackground compares against the literal 2, which is
     * VIEW_TYPE_PT_LEG.
     */
    public static int VIEW_TYPE_ORIGIN = 0;
    public static int VIEW_TYPE_WALK_LEG = 1;
    public static int VIEW_TYPE_PT_LEG = 2;
    public static int VIEW_TYPE_DESTINATION = 3;

    private boolean updateColor = false;
    /**
     * 0 or 1, and it picks the background for the next row to be bound. It is worked out again
     * from the row's position before each row is painted, so a row's colour does not depend on
     * the order rows are bound in.
     */
    private int startColor = 0;

    /**
     * Builds an HTML snippet from at most the first three ETAs, and ignores any beyond the third.
     * A null or empty list gives an empty string. For example, ETAs [3, 7] give "leaves in
     * <strong>3 and 7</strong> min".
     */
    private String formatEtaText(List<ETAModel> etas) {
        if (etas == null || etas.size() <= 0) {
            return "";
        }
        if (etas.size() == 1) {
            return String.format("leaves in <strong>%d</strong> min", etas.get(0).ETA);
        } else if (etas.size() == 2) {
            return String.format("leaves in <strong>%d and %d</strong> min", etas.get(0).ETA, etas.get(1).ETA);
        }
        return String.format("leaves in <strong>%d, %d and %d</strong> min", etas.get(0).ETA, etas.get(1).ETA, etas.get(2).ETA);
    }

    /**
     * Wraps each routeLegs entry in a display Leg and keeps their order. A new list is made on
     * each call, so every call costs one pass over the legs.
     */
    private List<Leg> buildLegs(Itinerary itinerary) {
        List<Leg> legs = new ArrayList<Leg>();
        for (Itinerary.Legs leg : itinerary.routeLegs) {
            legs.add(new Leg(leg));
        }
        return legs;
    }

    public static class ItineraryViewModel {
        public com.garnelor.manjago.placesearch.model.otp.v18.plan.Leg leg;
    }

    /**
     * Holder with no bound views. onCreateViewHolder uses it for any view type other than the four
     * constants, and it inflates the walk layout for those.
     */
    public static class LegViewHolder extends RecyclerView.ViewHolder {

        public LegViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Holder for walk and bike legs. The entrance and exit text views are looked up inside their
     * own containers, so both containers must exist in the walk layout or construction fails.
     */
    public static class WalkLegViewHolder extends RecyclerView.ViewHolder {

        public TextView instruction;
        public TextView destination;
        public ViewGroup dotContainer;
        public View entranceContainer;
        public View exitContainer;
        public TextView entranceDescription;
        public TextView exitDescription;
        public View layoutDestination;
        public ImageView mode;
        public RelativeLayout instructionContainer;
        private final ImageView destinationMode;

        public WalkLegViewHolder(View view) {
            super(view);
            instruction = (TextView) view.findViewById(R.id.textViewInstruction);
            destination = (TextView) view.findViewById(R.id.textViewAlightStop);
            destinationMode = (ImageView) view.findViewById(R.id.imageViewAlightStop);
            mode = (ImageView) view.findViewById(R.id.imageViewMode);
            layoutDestination = view.findViewById(R.id.containerDestination);
            entranceContainer = view.findViewById(R.id.containerEntrance);
            entranceDescription = (TextView) entranceContainer.findViewById(R.id.textViewEntrance);
            exitContainer = view.findViewById(R.id.containerExit);
            exitDescription = (TextView) exitContainer.findViewById(R.id.textViewExit);
            dotContainer = (ViewGroup) view.findViewById(R.id.containerDots);
            instructionContainer = (RelativeLayout) view.findViewById(R.id.containerInstruction);
        }
    }

    /**
     * Holder for bus, subway and LRT legs. intermmediateStops starts empty and is filled only when
     * the expander is clicked.
     */
    public static class PublicTransportLegViewHolder extends RecyclerView.ViewHolder {

        public TextView instruction;
        public TextView description;
        public TextView alightStop;
        public TextView stopCount;
        public ImageView mode;
        public View connector1;
        public View connector2;
        public LinearLayout intermmediateStops;
        public ImageView expander;
        public ImageView alightStopMode;
        public ImageView currentMode;
        public TextView eta;
        public View liveETASignal;
        public RouteNumber routeNumber;

        public PublicTransportLegViewHolder(View view) {
            super(view);
            instruction = (TextView) view.findViewById(R.id.textViewInstruction);
            description = (TextView) view.findViewById(R.id.textViewDescription);
            stopCount = (TextView) view.findViewById(R.id.textViewTravelHowManyStops);
            alightStop = (TextView) view.findViewById(R.id.textViewAlightStop);
            mode = (ImageView) view.findViewById(R.id.imageViewMode);
            connector1 = view.findViewById(R.id.layoutConnector1);
            connector2 = view.findViewById(R.id.layoutConnector2);
            intermmediateStops = (LinearLayout) view.findViewById(R.id.layoutIntermediateStops);
            expander = (ImageView) view.findViewById(R.id.imageViewExpander);
            currentMode = (ImageView) view.findViewById(R.id.imageViewCurrentMode);
            alightStopMode = (ImageView) view.findViewById(R.id.imageViewAlightStop);
            eta = (TextView) view.findViewById(R.id.textViewETA);
            liveETASignal = view.findViewById(R.id.etdSignalAnimationView);
            routeNumber = (RouteNumber) view.findViewById(R.id.routeNumber);
        }
    }

    public static class OriginViewHolder extends RecyclerView.ViewHolder {

        public TextView origin;

        public OriginViewHolder(View view) {
            super(view);
            origin = (TextView) view.findViewById(R.id.textViewOrigin);
        }
    }

    public static class DestinationViewHolder extends RecyclerView.ViewHolder {

        public TextView destination;

        public DestinationViewHolder(View view) {
            super(view);
            destination = (TextView) view.findViewById(R.id.textViewDestination);
        }
    }

    /**
     * Works out the dot height once, so each walk row can size its dot column without inflating a
     * sample dot. For example, with a 12px drawable and dpToPx returning 8, mDotHeight = 12 + 2*8
     * = 28.
     */
    public ItineraryDetailsAdapter(Context context) {

        mLayoutInflater = LayoutInflater.from(context);
        mResources = context.getResources();
        mContext = context;

        ImageView dotImage = new ImageView(context);
        dotImage.setImageResource(R.drawable.ic_itinerary_trip_walk_path);
        int marginPx = BitmapUtils.dpToPx(4.0F, context);
        mDotHeight = (dotImage.getDrawable().getIntrinsicHeight() + (2 * marginPx));

        mDotLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // These are the same top and bottom margins counted into mDotHeight, so each added dot
        // takes exactly mDotHeight pixels.
        mDotLayoutParams.setMargins(0, (int) marginPx, 0, (int) marginPx);
    }

    /**
     * Only counts above 1 take the plural. Both 0 and 1 give "stop".
     */
    private String formatStopCount(int stopCount) {

        if (stopCount > 1) {

            return String.format(Locale.getDefault(), "%d stops", stopCount);
        }
        return String.format(Locale.getDefault(), "%d stop", stopCount);
    }

    /**
     * Adds the origin and destination rows to the leg count. Three legs give five rows.
     */
    @Override
    public int getItemCount() {

        if (mItinerary != null) {
            return buildLegs(mItinerary).size() + 2;
        }
        return 0;
    }

    /**
     * Position 0 is the origin and position legs+1 is the destination. Positions in between look
     * up leg p-1 by its mode. WALK and BIKE map to the walk row, BUS, SUBWAY and LRT map to the
     * public-transport row, and any other mode falls through to the walk row. For example, legs
     * [WALK, BUS, WALK] give types origin, walk, pt, walk, destination.
     */
    @Override
    public int getItemViewType(int position) {

        List<Leg> legs = buildLegs(mItinerary);

        if (position == 0) {
            return VIEW_TYPE_ORIGIN;
        }

        if (position == (legs.size() + 1)) {
            return VIEW_TYPE_DESTINATION;
        }

        if (position <= legs.size()) {

            ModeOfTransport transportMode = legs.get(position - 1).getModeOfTransport();
            switch (transportMode) {
                case WALK:
                    return VIEW_TYPE_WALK_LEG;
                case BIKE:
                    return VIEW_TYPE_WALK_LEG;
                case BUS:
                    return VIEW_TYPE_PT_LEG;
                case SUBWAY:
                    return VIEW_TYPE_PT_LEG;
                case LRT:
                    return VIEW_TYPE_PT_LEG;
                default:
                    break;
            }
        }
        return VIEW_TYPE_WALK_LEG;
    }

    /**
     * Only stores the values. The caller must trigger a refresh for the list to show them.
     */
    public void setTripDetails(PlaceModel origin, PlaceModel destination, Itinerary itinerary) {

        mOrigin = origin;
        mDestination = destination;
        mItinerary = itinerary;
    }

    /**
     * Alternates two backgrounds across rows. A public-transport row splits the pair between its
     * route part and its station part and leaves startColor unchanged, so the next row gets the
     * same colour as its route part. A destination row never flips startColor. Trace from
     * startColor 0: origin gets 0xF2F2F2 and the value flips to 1, then a walk row gets white and
     * flips back to 0, then a PT row gets 0xF2F2F2 on publictranLayout and white on stationLayout
     * and stays 0.
     */
    public void updateRowBackground(RecyclerView.ViewHolder viewHolder, int position) {

        startColor = startColorFor(position);
        if (startColor == 0) {

            if (getItemViewType(position) == 2) {
                viewHolder.itemView.findViewById(R.id.publictranLayout).setBackgroundColor(0xFFF2F2F2);
                viewHolder.itemView.findViewById(R.id.stationLayout).setBackgroundColor(Color.WHITE);
                startColor = 0;
            } else {
                viewHolder.itemView.setBackgroundColor(0xFFF2F2F2);

                if (getItemViewType(position) != VIEW_TYPE_DESTINATION)
                    startColor = 1;
            }
        } else {

            if (getItemViewType(position) == 2) {
                viewHolder.itemView.findViewById(R.id.publictranLayout).setBackgroundColor(Color.WHITE);
                viewHolder.itemView.findViewById(R.id.stationLayout).setBackgroundColor(0xFFF2F2F2);
                startColor = 1;
            } else {
                viewHolder.itemView.setBackgroundColor(Color.WHITE);

                if (getItemViewType(position) != VIEW_TYPE_DESTINATION)
                    startColor = 0;
            }
        }
    }

    private int startColorFor(int position) {
        int color = 0;
        for (int i = 0; i < position; i++) {
            int type = getItemViewType(i);
            if (type != VIEW_TYPE_PT_LEG && type != VIEW_TYPE_DESTINATION) {
                color = 1 - color;
            }
        }
        return color;
    }

    /**
     * Replaces the whole map and rebinds every row so ETA lines and live indicators are redrawn.
     */
    public void setEtas(HashMap<String, List<ETAModel>> etas) {

        this.etas = etas;
        notifyDataSetChanged();
    }

    /**
     * Rebuilds the legs and branches on the row type. Every branch that follows resets its own
     * views, because holders are recycled between positions.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int position) {

        List<Leg> legs = buildLegs(mItinerary);
        int viewType = getItemViewType(position);
        if (viewType == VIEW_TYPE_ORIGIN) {

            OriginViewHolder holder = (OriginViewHolder) viewHolder;
            holder.origin.setText(mOrigin.Name);
        } else if (viewType == VIEW_TYPE_DESTINATION) {

            DestinationViewHolder holder = (DestinationViewHolder) viewHolder;
            holder.destination.setText(mDestination.Name);
        } else if (viewType == VIEW_TYPE_WALK_LEG) {

            // Leg rows are offset by one for the origin row.
            Leg leg = legs.get(position - 1);
            WalkLegViewHolder holder = (WalkLegViewHolder) viewHolder;
            ModeOfTransport mode = leg.getModeOfTransport();
            if (mode == ModeOfTransport.WALK) {

                holder.mode.setImageResource(R.drawable.ic_itinerary_trip_walk);
                holder.instruction.setText(Html.fromHtml(String.format(Locale.getDefault(), "Walk for about <strong> %s </strong> (%s)", ItineraryUtils.formatDuration(leg.Duration.floatValue()), ItineraryUtils.formatDistance(leg.Distance.floatValue()))));
            } else if (mode == ModeOfTransport.BIKE) {

                holder.mode.setImageResource(R.drawable.ic_itinerary_trip_bike);
                holder.instruction.setText(Html.fromHtml(String.format(Locale.getDefault(), "Ride for about <strong> %s </strong> (%s)", ItineraryUtils.formatDuration(leg.Duration.floatValue()), ItineraryUtils.formatDistance(leg.Distance.floatValue()))));
            }

            // Both containers are hidden first and shown again only when an active entry is found,
            // so a recycled row does not keep the previous leg's text.
            holder.entranceContainer.setVisibility(View.GONE);
            holder.exitContainer.setVisibility(View.GONE);

            // The first active entry at the leg's end stop becomes the entrance text, and the loop
            // stops there.
            if (leg.To.entranceExitList != null) {

                for (EntranceExit entranceExit : leg.To.entranceExitList) {

                    if (entranceExit.isActive) {

                        holder.entranceContainer.setVisibility(View.VISIBLE);
                        holder.entranceDescription.setText(Html.fromHtml(String.format("Take <strong>%s</strong>", entranceExit.name)));
                        break;
                    }
                }
            }

            // This loop has no break, so when several entries at the start stop are active, the
            // last one's name is the text left shown.
            if (leg.From.entranceExitList != null) {

                for (EntranceExit entranceExit : leg.From.entranceExitList) {

                    if (entranceExit.isActive) {

                        holder.exitContainer.setVisibility(View.VISIBLE);
                        holder.exitDescription.setText(Html.fromHtml(String.format("Take <strong>%s</strong>", entranceExit.name)));
                    }
                }
            }

            holder.destination.setText(leg.To.Name);
            // position < legs.size() means leg index position-1 is not the final leg, so
            // legs.get(position) is the next leg. With 3 legs, position 3 is the last leg and the
            // end-stop block is hidden. The stop icon is only changed when the next leg is BUS,
            // SUBWAY or LRT.
            if (position < legs.size()) {

                holder.layoutDestination.setVisibility(View.VISIBLE);
                ModeOfTransport nextLegMode = legs.get(position).getModeOfTransport();
                if (nextLegMode == ModeOfTransport.BUS) {
                    holder.destinationMode.setImageResource(R.drawable.ic_itinerary_trip_substation_bus_last);
                } else if ((nextLegMode == ModeOfTransport.SUBWAY) || (nextLegMode == ModeOfTransport.LRT)) {
                    holder.destinationMode.setImageResource(R.drawable.ic_itinerary_trip_substation_train_last);
                }
            } else {
                holder.layoutDestination.setVisibility(View.GONE);
            }

            // Measures the instruction block with UNSPECIFIED specs to get its natural height
            // before layout, which decides how tall the dot column must be.
            holder.instructionContainer.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.instructionContainer.getLayoutParams();
            // The dot count is the block height plus its vertical margins, divided by mDotHeight
            // and rounded up. For example, 100px with mDotHeight 28 gives 3 remainder 16, so 4
            // dots.
            int dotContainerHeight = (holder.instructionContainer.getMeasuredHeight() + params.topMargin + params.bottomMargin);
            int mod = dotContainerHeight % mDotHeight;
            int dotCount = dotContainerHeight / mDotHeight;

            if (mod != 0)
                dotCount += 1;

            // Dot views in a recycled holder are reused, and the count is only topped up or
            // trimmed to the new total.
            int oldCount = holder.dotContainer.getChildCount();
            if (oldCount < dotCount) {
                for (int i = oldCount; i < dotCount; i++) {

                    ImageView dotImage = new ImageView(holder.itemView.getContext());
                    dotImage.setImageResource(R.drawable.ic_itinerary_trip_walk_path);
                    holder.dotContainer.addView(dotImage, mDotLayoutParams);
                }
            } else if (oldCount > dotCount) {
                // Removes from the end backwards so the indices still to remove stay valid.
                for (int i = oldCount - 1; i >= dotCount; i--) {
                    holder.dotContainer.removeViewAt(i);
                }
            }
        } else if (viewType == VIEW_TYPE_PT_LEG) {

            final Leg leg = legs.get(position - 1);
            final PublicTransportLegViewHolder vh = (PublicTransportLegViewHolder) viewHolder;
            vh.instruction.setText(String.format(Locale.getDefault(), "GET ON %s", leg.DisplayMode.toUpperCase(Locale.getDefault())));
            // The stop count is the intermediate stops plus one for the alight stop. Four
            // intermediate stops show "5 stops".
            vh.stopCount.setText(Html.fromHtml(String.format(Locale.getDefault(), "Travel <strong> %s </strong> (%s)", formatStopCount(leg.IntermediateStops.size() + 1), ItineraryUtils.formatDuration(leg.Duration.floatValue()))));
            vh.alightStop.setText(leg.To.Name);
            vh.description.setText(Html.fromHtml(leg.RouteLongName));
            // The route number badge is hidden by default and shown again only for subway and LRT
            // below.
            vh.routeNumber.setVisibility(View.GONE);
            // Starts from the leg's own tint. RouteColor, a hex value without '#', overrides it
            // only if Color.parseColor accepts it. A parse error keeps the default.
            int tintColor = leg.getRouteTintColor(mContext);

            if (leg.RouteColor != null) {

                try {
                    tintColor = Color.parseColor("#" + leg.RouteColor);
                } catch (Exception ex) {
                    //note: allow default tint color
                }
            }

            ModeOfTransport mode = leg.getModeOfTransport();
            // Only public-transport modes replace the mode icon, using a bitmap from BitmapUtils.
            if (mode.isPublicTransport()) {
                Bitmap bm = BitmapUtils.getModeBitmap(mContext, mode);
                vh.mode.setImageBitmap(bm);
            }

            if (mode == ModeOfTransport.BUS) {

                vh.currentMode.setImageResource(R.drawable.ic_itinerary_trip_substation_bus_first);
                vh.alightStopMode.setImageResource(R.drawable.ic_itinerary_trip_substation_bus_last);
            } else if ((mode == ModeOfTransport.SUBWAY) || (mode == ModeOfTransport.LRT)) {

                vh.currentMode.setImageResource(R.drawable.ic_itinerary_trip_substation_train_first);
                vh.alightStopMode.setImageResource(R.drawable.ic_itinerary_trip_substation_train_last);

                vh.routeNumber.setRoute(leg.RouteShortName);
                vh.routeNumber.setVisibility(View.VISIBLE);
                vh.routeNumber.setColorForTheRouteNumberLayout(tintColor);

                vh.description.setText(Html.fromHtml(String.format(mContext.getString(R.string.fragment_itinerary_details_route_towards_destination),leg.HeadSign)));
            }

            vh.connector1.setBackgroundColor(tintColor);
            vh.connector2.setBackgroundColor(tintColor);

            // The expander shows only when there are intermediate stops. Each click toggles the
            // list: if the container is empty it inflates one row per stop with a tinted dot,
            // otherwise it removes them all. A new listener is set on each bind, so it always
            // captures the current leg and holder.
            // The list is emptied only when the holder shows another leg, so a rebind for new ETAs
            // keeps the stops the user expanded.
            Object legKey = mItinerary.routeLegs.get(position - 1);
            if (vh.intermmediateStops.getTag() != legKey) {
                vh.intermmediateStops.setTag(legKey);
                vh.intermmediateStops.removeAllViews();
                vh.expander.setImageResource(R.drawable.ic_itinerary_trip_expand);
            }
            if (leg.IntermediateStops.size() > 0) {

                vh.expander.setVisibility(View.VISIBLE);
                // Worked out once per bind and captured by the click listener, so the dot colour
                // does not depend on later changes to tintColor.
                final int tintColorWithAreaCode = leg.getRouteTintColor(mContext, true);
                vh.expander.setOnClickListener(new SafeOnClickListener() {
                    @Override
                    public void onSafeClick(View view) {

                        if (vh.intermmediateStops.getChildCount() == 0) {
                            for (int i = 0; i < leg.IntermediateStops.size(); i++) {

                                View intermediateStop = mLayoutInflater.inflate(R.layout.layout_itinerary_details_leg_bus_intermmediate_stop, vh.intermmediateStops, false);
                                ((TextView) intermediateStop.findViewById(R.id.textViewStopName)).setText(leg.IntermediateStops.get(i).Name);
                                ((ImageView) intermediateStop.findViewById(R.id.imageViewDot)).setImageBitmap(BitmapUtils.createDotBitmap(mResources, tintColorWithAreaCode));
                                vh.intermmediateStops.addView(intermediateStop);
                            }
                            vh.expander.setImageResource(R.drawable.ic_itinerary_trip_minimize);
                            vh.expander.setColorFilter(ContextCompat.getColor(mContext, R.color.lugo_sub1));
                        } else {
                            vh.intermmediateStops.removeAllViews();
                            vh.expander.setImageResource(R.drawable.ic_itinerary_trip_expand);
                            vh.expander.setColorFilter(ContextCompat.getColor(mContext, R.color.lugo_sub1));
                        }
                    }
                });
            } else {
                vh.expander.setVisibility(View.INVISIBLE);
            }

            //note: for eta
            String stopCode = leg.From.StopId;
            if (etas != null && etas.containsKey(stopCode)) {
                List<ETAModel> etaModels = etas.get(stopCode);
                vh.eta.setText(Html.fromHtml(formatEtaText(etaModels)));
                vh.eta.setVisibility(View.VISIBLE);

                if (etaModels != null && etaModels.size() > 0 && etaModels.get(0).isRealTime) {

                    vh.liveETASignal.setVisibility(View.VISIBLE);
                } else {

                    vh.liveETASignal.setVisibility(View.GONE);
                }

            } else {
                vh.liveETASignal.setVisibility(View.GONE);
                vh.eta.setVisibility(View.GONE);
            }
        }

        // Runs after every row type is bound, so origin and destination rows also take part in the
        // alternation.
        updateRowBackground(viewHolder, position);
    }

    /**
     * Inflates with attachToRoot false and lets RecyclerView attach the view itself. Each view
     * type gets its own layout and holder class, which onBindViewHolder relies on when it casts.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        RecyclerView.ViewHolder vh = null;
        if (viewType == VIEW_TYPE_ORIGIN) {

            View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_itinerary_details_origin, viewGroup, false);
            vh = new OriginViewHolder(itemView);
        } else if (viewType == VIEW_TYPE_DESTINATION) {

            View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_itinerary_details_destination, viewGroup, false);
            vh = new DestinationViewHolder(itemView);
        } else if (viewType == VIEW_TYPE_WALK_LEG) {

            View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_itinerary_details_leg_walk, viewGroup, false);
            vh = new WalkLegViewHolder(itemView);
        } else if (viewType == VIEW_TYPE_PT_LEG) {

            View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_itinerary_details_leg_public_transport, viewGroup, false);
            vh = new PublicTransportLegViewHolder(itemView);
        } else {

            View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_itinerary_details_leg_walk, viewGroup, false);
            vh = new LegViewHolder(itemView);
        }
        return vh;
    }
}
