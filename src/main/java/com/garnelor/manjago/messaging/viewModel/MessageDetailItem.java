/*
 * Wraps one detail text for a message; the constructor stores it through the setter, so both paths
 * store it the same way.
 */
package com.garnelor.manjago.messaging.viewModel;

public class MessageDetailItem {
    private String detailText;

    public MessageDetailItem(String detailText) {
        setDetailText(detailText);
    }

    public String getDetailText() {
        return detailText;
    }

    public void setDetailText(String detailText) {
        this.detailText = detailText;
    }
}
