/*
 * Content for a channel icon: the channel name, image URL and a tuned-in flag, taken from one
 * MediaTemplate or from the first entry of a list.
 */
package com.garnelor.manjago.messaging.viewModel;

import com.garnelor.manjago.messaging.model.MediaTemplate;

import java.util.ArrayList;

public class MessageIconContentItem extends MessageContentItem {

    private String channelName;
    private String imageUrl;
    /**
     * Boxed Boolean, so isTunedIn returns null when the list constructor got no entries; unboxing
     * that value at a call site would throw.
     */
    private Boolean tunedIn;

    public MessageIconContentItem(MediaTemplate item) {
        setChannelName(item.text);
        setImageUrl(item.thumbnail.getUrl());
        setTunedIn(item.tuneIn);
    }

    /**
     * A null or empty list leaves all three fields null; entries after the first are ignored. The
     * first entry's thumbnail must be non-null.
     */
    public MessageIconContentItem(ArrayList<MediaTemplate> imageTemplates) {
        if (imageTemplates != null) {
            if (imageTemplates.size() > 0) {
                setChannelName(imageTemplates.get(0).text);
                setImageUrl(imageTemplates.get(0).thumbnail.getUrl());
                setTunedIn(imageTemplates.get(0).tuneIn);
            }
        }
    }

    public String getChannelName() {
        return channelName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public Boolean isTunedIn() {
        return tunedIn;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setTunedIn(Boolean tunedIn) {
        this.tunedIn = tunedIn;
    }
}
