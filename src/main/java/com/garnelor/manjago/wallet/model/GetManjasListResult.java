/*
 * Response holding per-card point summaries, read from the key List into CardManjas entries on top
 * of the RequestReturn fields.
 */
package com.garnelor.manjago.wallet.model;

import com.google.api.client.util.Key;
import com.garnelor.manjago.placesearch.model.RequestReturn;

import java.util.List;

public class GetManjasListResult extends RequestReturn {

    @Key("List")
    private List<CardManjas> CardManjasList;

    public List<CardManjas> getCardManjasList() {
        return CardManjasList;
    }

    public void setCardManjasList(List<CardManjas> cardManjasList) {
        CardManjasList = cardManjasList;
    }

}
