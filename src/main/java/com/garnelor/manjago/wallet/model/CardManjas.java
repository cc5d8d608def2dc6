/*
 * Maps one card's merchant point breakdown from a response and exposes only the summed total.
 */
package com.garnelor.manjago.wallet.model;

import com.google.api.client.util.Key;

import java.util.List;

public class CardManjas {
    @Key
    private String CuID;
    @Key
    private List<CardMerchantManja> MerchantManjaList;
    /**
     * Filled from the key TotalManjas; null when that key is absent.
     */
    @Key("TotalManjas")
    private Double TotalManjaPoints;

    public Double getTotalManjaPoints(){
        return this.TotalManjaPoints;
    }
}
