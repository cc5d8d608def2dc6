/*
 * Shows a transit-stop card: a header with the stop name and type, followed by up to three fixed
 * route rows. initView inflates the stop layout, applies padding, an outline background and
 * margins, and maps rows 0-2 to their ETAItem views. It also wires each row's star to
 * dispatchStarClick with that row's index. bindBody fills one row per route in order, up to three,
 * and hides unused rows, so the index reported on a star click is the route's position in the
 * list.
 */
package com.garnelor.manjago.messaging.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.garnelor.manjago.R;
import com.garnelor.manjago.messaging.viewModel.MessageItem;
import com.garnelor.manjago.messaging.viewModel.MessageStopContentItem;
import com.garnelor.manjago.messaging.viewModel.StopRouteETA;
import com.garnelor.manjago.placesearch.model.TransportStopType;
import com.garnelor.manjago.publictransport.model.ETAModel;
import com.garnelor.manjago.utils.BitmapUtils;

import java.util.HashMap;
import java.util.List;

public class MessageStopTemplate extends Message{
    
    public interface Listener {
        void onStarClicked(int index);
    }
    private StopHeaderItemView stopHeaderItem;
    /**
     * Keyed by row index 0, 1 and 2; filled once in initView and never changed afterwards.
     */
    private HashMap<Integer, ETAItem> etaItems;
    private Context context;
    private Listener listener;
    
    public MessageStopTemplate(Context context, int resLayoutId) {
        super(context, resLayoutId);
    }
    
    public MessageStopTemplate(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    /* METHODS */
    
    private void dispatchStarClick(final int index){
        if (listener != null){
            listener.onStarClicked(index);
        }
    }

    /**
     * Shows the row and fills its route info, then up to three ETAs from the front of the list.
     * The second and third slots are cleared with null when the list is shorter; e.g. two ETAs
     * fill slots 1 and 2 and clear slot 3.
     */
    private void bindRouteEta(final StopRouteETA route, final ETAItem eta){
        eta.setVisibility(View.VISIBLE);
        eta.setRouteInfo(route.isFavourite, route.route, route.routeColor, route.routeDescription);

        List<ETAModel> etas = route.etas;
        if (etas != null && !etas.isEmpty()) {
            eta.setEta1(route.etas.get(0));
        } else {
            eta.setEta1(null);
        }

        if (route.etas != null && route.etas.size() > 1) {
            eta.setEta2(route.etas.get(1));
        } else {
            eta.setEta2(null);
        }

        if (route.etas != null && route.etas.size() > 2) {
            eta.setEta3(route.etas.get(2));
        } else {
            eta.setEta3(null);
        }
    }
    
    /**
     * The index is captured in the lambda, so each row always reports its own fixed position,
     * whichever route is bound to it.
     */
    private void setStarListener(final int index){
        ETAItem item = etaItems.get(index);
        item.setListener(() -> dispatchStarClick(index));
    }
    
    /* OVERRIDES */
    
    @Override
    protected void bindBody(MessageItem messageItem) {
        
        MessageStopContentItem item = (MessageStopContentItem) messageItem.getContentItem();
        stopHeaderItem.setStopName(item.getStopName());
        // The stop type string must match a TransportStopType constant name exactly; otherwise
        // valueOf throws IllegalArgumentException.
        stopHeaderItem.setStopType(TransportStopType.valueOf(item.getStopType()));
        
        List<StopRouteETA> routes = item.getRoutes();
        
        int i = 0;
        
        if (routes != null){
            for(StopRouteETA route : routes){
                bindRouteEta(route, etaItems.get(i));
                i++;
                // Stops after the third route, so i ends as the number of filled rows, from 0 to
                // 3.
                if (i > 2) {
                    break;
                }
            }
    
            // Rows at index i and above are hidden; e.g. two routes give i = 2 and hide only row
            // 2, and an empty list hides all three. A null route list leaves every row as it was.
            if (i < 3) {
                etaItems.get(2).setVisibility(View.GONE);
            }
    
            if (i < 2) {
                etaItems.get(1).setVisibility(View.GONE);
            }
            
            if (i < 1) {
                etaItems.get(0).setVisibility(View.GONE);
            }
            
        }
    }
    
    @Override
    protected void initView(Context context, int resLayoutId) {
        super.initView(context, resLayoutId);
        
        this.context = context;
        
        // Outlined background with 10dp padding and side margins:
        View contentView = LayoutInflater.from(context).inflate(R.layout.message_stop_template, bodyContent, true);
        // 10 dp is converted to pixels once and reused for the left, top and bottom padding and
        // for the left and right margins.
        int padding = BitmapUtils.dpToPx(10.0f, getContext());
        contentView.setPadding(padding, padding, 0, padding);
        contentView.setBackgroundResource(R.drawable.timeline_actionblock_allcurve_multilink);
        
        // Inflating with attachToRoot true returns bodyContent itself, so the padding, background
        // and margins apply to bodyContent. The cast therefore requires bodyContent's parent to be
        // a ConstraintLayout.
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) contentView.getLayoutParams();
        params.setMargins(padding, 0, padding, 0);
        
        stopHeaderItem =
                findViewById(R.id.containerHeader);
        
        etaItems = new HashMap<>(3);
        etaItems.put(0, (ETAItem) findViewById(R.id.routeETAItem1));
        etaItems.put(1, (ETAItem) findViewById(R.id.routeETAItem2));
        etaItems.put(2, (ETAItem) findViewById(R.id.routeETAItem3));
        setStarListener(0);
        setStarListener(1);
        setStarListener(2);
    }
    
    @Override
    public void reset() {
        // Nothing to do
    }
    
    public void setListener(Listener listener){
        this.listener = listener;
    }
}
