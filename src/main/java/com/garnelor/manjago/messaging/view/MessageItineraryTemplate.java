/*
 * Displays an itinerary message by passing the item's itinerary to an ItineraryItemIconView
 * inflated into the body container. It picks the card background by whether the message has action
 * items. reset has nothing to release, since this template starts no asynchronous load.
 */
package com.garnelor.manjago.messaging.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.garnelor.manjago.R;
import com.garnelor.manjago.messaging.viewModel.MessageItem;
import com.garnelor.manjago.messaging.viewModel.MessageItineraryContentItem;
import com.garnelor.manjago.prejourney.ItineraryItemIconView;

public class MessageItineraryTemplate extends Message {

    private ItineraryItemIconView itineraryGuide;

    public MessageItineraryTemplate(Context context, int resLayoutId){
        super(context, resLayoutId);
    }

    public MessageItineraryTemplate(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void bindBody(MessageItem item) {
        MessageItineraryContentItem itineraryMessageItem = (MessageItineraryContentItem) item.getContentItem();
        itineraryGuide.setItinerary(itineraryMessageItem.getItinerary());

        // With action items, the view gets the background rounded at the top; otherwise it gets
        // the plain inner-content card background. Both branches set a background, so a recycled
        // view never keeps the previous choice.
        if(!item.getActionItems().isEmpty()){
            itineraryGuide.setBackgroundResource(R.drawable.rectangle_card_inner_content_top_rounded_bg);
        }else{
            itineraryGuide.setBackgroundResource(R.drawable.rectangle_card_inner_content_bg);
        }
    }

    @Override
    protected void initView(Context context, int resLayoutId) {
        super.initView(context, resLayoutId );
        LayoutInflater.from(bodyContent.getContext()).inflate(R.layout.message_itinarery_template, bodyContent, true);
        itineraryGuide = (ItineraryItemIconView) findViewById(R.id.itineraryGuide);
    }

    @Override
    public void reset() {
    }
}
