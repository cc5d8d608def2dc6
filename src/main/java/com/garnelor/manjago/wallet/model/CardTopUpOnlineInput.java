/*
 * Request body for an online card top-up, with each field mapped by @Key to a JSON key of the same
 * name. Amount, currency and payment type are all sent as strings, so the caller decides how the
 * amount is formatted.
 */
package com.garnelor.manjago.wallet.model;

import com.google.api.client.util.Key;

public class CardTopUpOnlineInput {

    @Key
    private String PayKey;
    @Key
    private String PrintedSerial;
    @Key
    private String Amount;
    @Key
    private String Currency;
    @Key
    private String ManjaLinkID;
    @Key
    private String PaymentTypeID;

    /**
     * Takes all six strings in the order pay key, printed serial, amount, currency, link ID,
     * payment type ID. Passing them in another order still compiles but puts values under the
     * wrong keys, because every parameter has the same type.
     */
    public CardTopUpOnlineInput(String payKey, String printedSerial, String amount, String currency, String manjaLinkID, String paymentTypeID) {
        PayKey = payKey;
        PrintedSerial = printedSerial;
        Amount = amount;
        Currency = currency;
        ManjaLinkID = manjaLinkID;
        PaymentTypeID = paymentTypeID;
    }

    public String getAmount() {
        return Amount;
    }

    public String getCurrency() {
        return Currency;
    }

    public String getManjaLinkID() {
        return ManjaLinkID;
    }

    public String getPayKey() {
        return PayKey;
    }

    public String getPaymentTypeID() {
        return PaymentTypeID;
    }

    public String getPrintedSerial() {
        return PrintedSerial;
    }

    public void setAmount(String amount) {
        Amount = amount;
    }

    public void setCurrency(String currency) {
        Currency = currency;
    }

    public void setManjaLinkID(String manjaLinkID) {
        ManjaLinkID = manjaLinkID;
    }

    public void setPayKey(String payKey) {
        PayKey = payKey;
    }

    public void setPaymentTypeID(String paymentTypeID) {
        PaymentTypeID = paymentTypeID;
    }

    public void setPrintedSerial(String printedSerial) {
        PrintedSerial = printedSerial;
    }
}
