/*
 * Content for an animated GIF message, copied from a MediaTemplate: the GIF URL, a fallback URL,
 * an autoplay flag, and the thumbnail's URL and pixel size.
 */
package com.garnelor.manjago.messaging.viewModel;

import com.garnelor.manjago.messaging.model.MediaTemplate;

public class MessageGifContentItem extends MessageContentItem {

    private String gifURL;
    private String thumbnailURL;
    private int thumbnailWidth;
    private int thumbnailHeight;
    private boolean autoPlay;
    private String fallbackURL;

    /**
     * Reads the template's thumbnail fields directly, so item and item.thumbnail must be non-null.
     * Reassigning the template's fields later does not change this item, because the values are
     * copied here.
     */
    public MessageGifContentItem(MediaTemplate item) {
        this.thumbnailURL = item.thumbnail.getUrl();
        setThumbnailHeight(item.thumbnail.getHeight());
        setThumbnailWidth(item.thumbnail.getWidth());
        this.gifURL = item.url;
        this.fallbackURL = item.fallbackUrl;
        this.autoPlay = item.autoPlay;
    }

    public String getGifURL() {
        return gifURL;
    }

    /**
     * Width and height are kept separately so a renderer can compute a height-to-width ratio; a
     * 480x270 thumbnail gives 0.5625.
     */
    public int getThumbnailHeight() {
        return thumbnailHeight;
    }

    public String getThumbnailURL() {
        return thumbnailURL;
    }

    public int getThumbnailWidth() {
        return thumbnailWidth;
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    public void setAutoPlay(boolean isAutoPlay) {
        autoPlay = isAutoPlay;
    }

    public void setGifURL(String gifURL) {
        this.gifURL = gifURL;
    }

    public void setThumbnailHeight(int thumbnailHeight) {
        this.thumbnailHeight = thumbnailHeight;
    }

    public void setThumbnailURL(String thumbnailURL) {
        this.thumbnailURL = thumbnailURL;
    }

    public void setThumbnailWidth(int thumbnailWidth) {
        this.thumbnailWidth = thumbnailWidth;
    }
}
