/*
 * Header data for a message: an image, title, creation time, place, channel name and id, a live
 * flag, an expanded flag and a tag. getDisplayTime builds the visible subtitle by turning
 * createTime into a relative phrase through DateUtils and adding " • " plus the place when the
 * place is non-empty. The full constructor fills the channel data and the live state, while the
 * short one leaves the channel fields null.
 */
package com.garnelor.manjago.messaging.viewModel;

import android.content.Context;

import com.garnelor.manjago.utils.DateUtils;

public class MessageHeaderItem {

    private String imageSrc;
    private String title;
    private String place;
    private long createTime;
    private boolean expanded;
    private String messageTag;
    private boolean isLive;
    private String channel;
    private String channelId;

    /**
     * Sets channel and image, then time and place together, then title, channel id and the live
     * flag. expanded stays false and messageTag stays null until their setters are called.
     */
    public MessageHeaderItem(String imageSrc, String title, long createTime, String place, String channel, String channelId, boolean isLive) {
        this.setChannel(channel);
        this.setImageSrc(imageSrc);
        setCreateTimeAndPlace(createTime, place);
        setTitle(title);
        setChannelId(channelId);
        setLive(isLive);
    }

    /**
     * The place is set to "" rather than null, so getDisplayTime adds no separator and shows only
     * the time.
     */
    public MessageHeaderItem(String imageSrc, String title, long createTime) {
        setImageSrc(imageSrc);
        setTitle(title);
        setCreateTimeAndPlace(createTime, "");
        setLive(false);
    }

    public String getChannel() {
        return channel;
    }

    public String getChannelId() {
        return channelId;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public String getImageSrc() {
        return imageSrc;
    }

    public String getMessageTag() {
        return messageTag;
    }

    public String getPlace() {
        return place;
    }

    public long getCreateTime() {
        return createTime;
    }

    /**
     * If DateUtils returns T, place "Central" gives "T • Central", and place "" gives just "T". A
     * null place goes to the else branch and also returns T.
     */
    public String getDisplayTime(Context context) {
        String displayTime = null ;
        if (place != null) {
            String originalDisplayTime = DateUtils.getRelativeTimeAgo(context, createTime);
            String showPlace = place != null && !place.equals("") ? " • " + place : "" ;
            displayTime = String.format("%1$s%2$s", originalDisplayTime, showPlace);
        } else {
            displayTime = DateUtils.getRelativeTimeAgo(context, createTime);
        }
        return displayTime ;
    }

    public String getTitle() {
        return title;
    }

    public boolean isLive() {
        return isLive;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public void setImageSrc(String imageSrc) {
        this.imageSrc = imageSrc;
    }

    public void setLive(boolean live) {
        isLive = live;
    }

    public void setMessageTag(String messageTag) {
        this.messageTag = messageTag;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    /**
     * Sets both fields together; the constructors seed place through this method.
     */
    public void setCreateTimeAndPlace(long createTime, String place) {
        this.createTime = createTime;
        this.place = place;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
