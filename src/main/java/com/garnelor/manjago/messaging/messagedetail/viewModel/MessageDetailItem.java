/*
 * Base for the detail items: detailType selects the template in MessageDetailType.create and
 * defaults to 0, the caption type.
 */
package com.garnelor.manjago.messaging.messagedetail.viewModel;

import java.util.ArrayList;

public class MessageDetailItem {
    private int detailType;
    private ArrayList<String> detailUrls = new ArrayList<>();

    public int getDetailType() {
        return this.detailType;
    }

    public void setDetailType(int type) {
        this.detailType = type;
    }

    public void setDetailUrls(ArrayList<String> urls) {
        detailUrls = urls;
    }
}
