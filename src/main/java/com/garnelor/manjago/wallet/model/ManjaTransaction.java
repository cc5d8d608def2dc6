/*
 * Maps one point transaction from a response through @Key. Three fields take JSON keys that differ
 * from their names: Stamps fills Amount, TransactionDate fills Date and TransactionType fills
 * Type. The date is the library's DateTime rather than java.util.Date, so callers convert it
 * themselves.
 */
package com.garnelor.manjago.wallet.model;

import com.google.api.client.util.DateTime;
import com.google.api.client.util.Key;

public class ManjaTransaction {
    @Key("Stamps")
    private Double Amount;
    @Key
    private String BusinessName;
    /**
     * Credit and Debit are boxed Doubles, so either can be null when the response leaves it out.
     */
    @Key
    private Double Credit;
    @Key
    private String CuID;
    /**
     * Filled from TransactionDate and kept as the library's DateTime; the getter returns it
     * unchanged.
     */
    @Key("TransactionDate")
    private DateTime Date;
    @Key
    private Double Debit;
    @Key
    private String ReferenceNo;
    @Key
    private String RewardProgramName;
    @Key("TransactionType")
    private String Type;

    public Double getAmount() {
        return Amount;
    }

    public String getBusinessName() {
        return BusinessName;
    }

    public Double getCredit() {
        return Credit;
    }

    public String getCuID() {
        return CuID;
    }

    public DateTime getDate() {
        return Date;
    }

    public Double getDebit() {
        return Debit;
    }

    public String getReferenceNo() {
        return ReferenceNo;
    }

    public String getRewardProgramName() {
        return RewardProgramName;
    }

    public String getType() {
        return Type;
    }

    public void setAmount(Double amount) {
        Amount = amount;
    }

    public void setBusinessName(String businessName) {
        BusinessName = businessName;
    }

    public void setCredit(Double credit) {
        Credit = credit;
    }

    public void setCuID(String cuID) {
        CuID = cuID;
    }

    public void setDate(DateTime date) {
        Date = date;
    }

    public void setDebit(Double debit) {
        Debit = debit;
    }

    public void setReferenceNo(String referenceNo) {
        ReferenceNo = referenceNo;
    }

    public void setRewardProgramName(String rewardProgramName) {
        RewardProgramName = rewardProgramName;
    }

    public void setType(String type) {
        Type = type;
    }

}
