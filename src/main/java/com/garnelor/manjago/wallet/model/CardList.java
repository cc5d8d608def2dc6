/*
 * Reply of the card list request: the request's return code and description (BaseResponse) and
 * the member's cards, read from the "List" field.
 */
package com.garnelor.manjago.wallet.model;

import com.google.gson.annotations.SerializedName;
import com.garnelor.manjago.placesearch.model.BaseResponse;

import java.util.List;

public class CardList extends BaseResponse {

    @SerializedName("List")
    private List<Card> cardList;

    public List<Card> getCardList() {
        return cardList;
    }
}
