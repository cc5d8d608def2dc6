/*
 * Describes one card type for display. Gson fills it through @SerializedName from the keys
 * CardType, URL, Description and IconURL.
 */
package com.garnelor.manjago.wallet.model;

import com.google.gson.annotations.SerializedName;

public class CardType {
    @SerializedName("CardType")
    private String cardType;
    @SerializedName("URL")
    private String URL;
    @SerializedName("Description")
    private String description;
    @SerializedName("IconURL")
    private String iconURL;

    public CardType() {

    }

    public String getCardType() {
        return cardType;
    }

    public String getDescription() {
        return description;
    }

    public String getIconURL() {
        return iconURL;
    }

    public String getURL() {
        return URL;
    }

    /**
     * Despite its name, sets all four fields at once, in the order type, URL, description, icon
     * URL.
     */
    public void setCardType(String cardType, String URL, String description, String iconURL) {
        this.cardType = cardType;
        this.URL = URL;
        this.description = description;
        this.iconURL = iconURL;
    }

}
