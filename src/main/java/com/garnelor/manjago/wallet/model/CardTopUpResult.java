/*
 * Top-up response: adds to BaseResponse the updated Card, which the server sends under the key
 * CardStatus.
 */
package com.garnelor.manjago.wallet.model;

import com.google.api.client.util.Key;
import com.garnelor.manjago.placesearch.model.BaseResponse;

public class CardTopUpResult extends BaseResponse {

    @Key
    private Card CardStatus;

    public Card getCardStatus() {
        return CardStatus;
    }

    public void setCardStatus(Card cardStatus) {
        CardStatus = cardStatus;
    }
}
