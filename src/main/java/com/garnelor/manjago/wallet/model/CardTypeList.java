/*
 * Response holding the available card types, which Gson reads from the array under the key List.
 * The list is null if that key is absent.
 */
package com.garnelor.manjago.wallet.model;

import com.google.gson.annotations.SerializedName;
import com.garnelor.manjago.placesearch.model.BaseResponse;

import java.util.List;

public class CardTypeList extends BaseResponse {

    @SerializedName("List")
    private List<CardType> cardTypeList;

    public CardTypeList() {

    }

    public List<CardType> getCardTypeList() {
        return cardTypeList;
    }

    public void setCardTypeList(List<CardType> cardTypes) {
        this.cardTypeList = cardTypes;
    }

}
