/*
 * Wraps one Itinerary as a message content item. MessageItem builds it for type 14 and passes the
 * post's itinerary through unchanged.
 */
package com.garnelor.manjago.messaging.viewModel;

import com.garnelor.manjago.placesearch.model.otp.v18.plan.Itinerary;

public class MessageItineraryContentItem extends  MessageContentItem {
    private Itinerary itinerary;

    public MessageItineraryContentItem(Itinerary itinerary) {
        this.itinerary = itinerary;
    }

    public Itinerary getItinerary() {
        return itinerary;
    }

    public void setItinerary(Itinerary itinerary) {
        this.itinerary = itinerary;
    }
}
