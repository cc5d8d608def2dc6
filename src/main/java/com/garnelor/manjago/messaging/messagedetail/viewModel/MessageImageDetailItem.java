/*
 * Carries an image message's thumbnail URL and pixel size for display, plus the full media url,
 * with detailType fixed to MESSAGE_DETAIL_TYPE_IMAGE.
 */
package com.garnelor.manjago.messaging.messagedetail.viewModel;

import com.garnelor.manjago.messaging.model.MediaTemplate;

import java.util.ArrayList;

public class MessageImageDetailItem extends MessageDetailItem {
    private String imgSrc;
    private int imgSrcWidth;
    private int imgSrcHeight;
    private String url;

    /**
     * img and img.thumbnail are dereferenced without checks, so both must be non-null; detailUrls
     * is stored by reference.
     */
    public MessageImageDetailItem(MediaTemplate img,
                                  ArrayList<String> detailUrls) {
        setDetailType(MessageDetailType.MESSAGE_DETAIL_TYPE_IMAGE);
        setDetailUrls(detailUrls);
        setImgSrc(img.thumbnail.getUrl());
        setUrl(img.url);
        // Height and width come from the thumbnail, not the full image, so they describe the
        // preview's aspect ratio.
        setImgSrcHeight(img.thumbnail.getHeight());
        setImgSrcWidth(img.thumbnail.getWidth());
    }

    public String getImgSrc() {
        return this.imgSrc;
    }

    public int getImgSrcHeight() {
        return this.imgSrcHeight;
    }

    public int getImgSrcWidth() {
        return this.imgSrcWidth;
    }

    public String getUrl() {
        return this.url;
    }

    public void setImgSrc(String imgSrc) {
        this.imgSrc = imgSrc;
    }

    public void setImgSrcHeight(int imgSrcHeight) {
        this.imgSrcHeight = imgSrcHeight;
    }

    public void setImgSrcWidth(int imgSrcWidth) {
        this.imgSrcWidth = imgSrcWidth;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
