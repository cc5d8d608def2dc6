/*
 * A placeholder message built through the type-number constructor, with an extra background image
 * URL. writeToParcel is not overridden, so that URL is not written to a Parcel.
 */
package com.garnelor.manjago.messaging.viewModel;

import android.content.Context;

public class MessageLivefeedFooterItem extends MessageItem {
    private String backgroundImageURL;

    public MessageLivefeedFooterItem(int type, Context context) {
        super(type, context);
    }

    public String getBackgroundImageURL() {
        return this.backgroundImageURL;
    }

    public void setBackgroundImageURL(String backgroundImageURL) {
        this.backgroundImageURL = backgroundImageURL;
    }
}
