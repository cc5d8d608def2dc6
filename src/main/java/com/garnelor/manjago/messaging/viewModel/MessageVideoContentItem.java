/*
 * Holds the display data of a video message: its site name, video link, and thumbnail address with
 * the thumbnail's height and width. All of them are copied once from a MediaTemplate when the item
 * is built.
 */
package com.garnelor.manjago.messaging.viewModel;

import com.garnelor.manjago.messaging.model.MediaTemplate;

public class MessageVideoContentItem extends MessageContentItem{
    private String thumbnail;
    private String siteName;
    private String videoLink;

    /**
     * Thumbnail dimensions are taken as reported by the thumbnail's getHeight and getWidth, with
     * no unit conversion or scaling applied here.
     */
    private int thumbnailHeight;
    private int thumbnailWidth;

    /**
     * Reads media.thumbnail three times, so media and its thumbnail must both be non-null. The
     * setters run in a fixed order, and the fields can still be changed later through them.
     */
    public MessageVideoContentItem(MediaTemplate media){
        setSiteName(media.siteName);
        setThumbnail(media.thumbnail.getUrl());
        setVideoLink(media.url);
        setThumbnailHeight(media.thumbnail.getHeight());
        setThumbnailWidth(media.thumbnail.getWidth());
    }

    public String getSiteName() {
        return siteName;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public int getThumbnailHeight() {
        return thumbnailHeight;
    }

    public int getThumbnailWidth() {
        return thumbnailWidth;
    }

    public String getVideoLink() {
        return videoLink;
    }

    public void setSiteName(String siteName) {
        this.siteName = siteName;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setThumbnailHeight(int thumbnailHeight) {
        this.thumbnailHeight = thumbnailHeight;
    }

    public void setThumbnailWidth(int thumbnailWidth) {
        this.thumbnailWidth = thumbnailWidth;
    }

    public void setVideoLink(String videoLink) {
        this.videoLink = videoLink;
    }
}
