/*
 * Message content that describes a channel: its id, title, description, image URL and postback
 * URL. The constructor sets all five at once, and each can be replaced later through its setter.
 * The class adds no checks, so null or empty values go unchanged to whatever displays the item.
 */
package com.garnelor.manjago.messaging.viewModel;

/**
 * Extends MessageContentItem so it can be held as a message's content item and cast back to this
 * type, as the templates do with their own content types.
 */
public class MessageChannelContentItem extends MessageContentItem {

    private String channelId;
    private String title;
    private String description;
    private String imgUrl;
    private String postbackUrl;

    public MessageChannelContentItem(String channelId, String title, String description, String imgUrl, String postbackUrl) {
        this.channelId = channelId;
        this.title = title;
        this.description = description;
        this.imgUrl = imgUrl;
        this.postbackUrl = postbackUrl;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getDescription() {
        return description;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getPostbackUrl() {
        return postbackUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setPostbackUrl(String postbackUrl) {
        this.postbackUrl = postbackUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
