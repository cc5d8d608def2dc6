/*
 * Body of a top-up order request: the order id the app made up, the card's printed serial, the
 * amount and currency chosen, and the member's ManjaLink ID.
 */
package com.garnelor.manjago.wallet.api.senangpay.model;

public class TopupOrderRequestBody {

    private String OrderID;
    private String PrintedSerial;
    private String Amount;
    private String Currency;
    private String ManjaLinkID;

    public TopupOrderRequestBody(String orderId, String printedSerial, String amount, String currency, String manjaLinkId) {
        OrderID = orderId;
        PrintedSerial = printedSerial;
        Amount = amount;
        Currency = currency;
        ManjaLinkID = manjaLinkId;
    }
}
