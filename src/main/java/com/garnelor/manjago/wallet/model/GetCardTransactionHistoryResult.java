/*
 * Transaction history response: adds to BaseResponse a list of CardTransaction entries and a
 * return description mapped through @Key.
 */
package com.garnelor.manjago.wallet.model;

import com.google.api.client.util.Key;
import com.garnelor.manjago.placesearch.model.BaseResponse;

import java.util.List;

public class GetCardTransactionHistoryResult extends BaseResponse {

    @Key
    private List<CardTransaction> TransactionList;
    @Key
    private String ReturnCode;
    @Key
    private String ReturnDesc;

    public String getReturnDesc() {
        return ReturnDesc;
    }

    public List<CardTransaction> getTransactions() {
        return TransactionList;
    }

    public void setReturnDesc(String ReturnDesc) {
        this.ReturnDesc = ReturnDesc;
    }

    /**
     * Stores the given list reference directly, and getTransactions returns that same reference.
     */
    public void setTransactions(List<CardTransaction> Transactions) {
        this.TransactionList = Transactions;
    }

}
