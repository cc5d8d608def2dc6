/*
 * Maps one merchant entry in a card's point list: the merchant's numeric ID and the points held
 * there.
 */
package com.garnelor.manjago.wallet.model;

import com.google.api.client.util.Key;

public class CardMerchantManja {
    /**
     * A boxed Double stays null when the response omits it, whereas the int MerchantID defaults to
     * 0.
     */
    @Key
    private Double ManjaPoints;
    @Key
    private int MerchantID;

    public CardMerchantManja() {

    }

    public Double getManjaPoints() {
        return ManjaPoints;
    }

    public int getMerchantID() {
        return MerchantID;
    }

    public void setManjaPoints(Double manjaPoints) {
        ManjaPoints = manjaPoints;
    }

    public void setMerchantID(int merchantID) {
        MerchantID = merchantID;
    }
}
