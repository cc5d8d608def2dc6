/*
 * Groups the channel items that MessageItem builds for type 18, one per channel detail. The list
 * is kept by reference, not copied.
 */
package com.garnelor.manjago.messaging.viewModel;

import java.util.List;

public class MessageMultupleChannelsContentItem extends MessageContentItem {
    private List<MessageChannelContentItem> tuneInItems;

    public MessageMultupleChannelsContentItem(List<MessageChannelContentItem> tuneInItems) {
        this.tuneInItems = tuneInItems;
    }

    public List<MessageChannelContentItem> getTuneInItems() {
        return tuneInItems;
    }

    public void setTuneInItems(List<MessageChannelContentItem> tuneInItems) {
        this.tuneInItems = tuneInItems;
    }
}
