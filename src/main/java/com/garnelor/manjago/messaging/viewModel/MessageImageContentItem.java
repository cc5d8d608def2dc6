/*
 * Holds the image templates of an image message in a list owned by this item. Each constructor
 * first creates that list empty, then fills it from one template or from a whole list.
 */
package com.garnelor.manjago.messaging.viewModel;

import com.garnelor.manjago.messaging.model.MediaTemplate;

import java.util.ArrayList;

public class MessageImageContentItem extends MessageContentItem {

    private ArrayList<MediaTemplate> imgSrcs;

    /**
     * The given elements are added to a fresh list, so later changes to the caller's list do not
     * affect this item; a null list throws in addAll.
     */
    public MessageImageContentItem(ArrayList<MediaTemplate> imgSrcs) {
        setImgSrcs(new ArrayList<>());
        addAllImages(imgSrcs);
    }

    public MessageImageContentItem(MediaTemplate imgSrc) {
        setImgSrcs(new ArrayList<>());
        addImage(imgSrc);
    }

    public void addImage(MediaTemplate imgSrc) {
        this.imgSrcs.add(imgSrc);
    }

    public void addAllImages(ArrayList<MediaTemplate> imgSrcs) {
        this.imgSrcs.addAll(imgSrcs);
    }

    /**
     * Returns the internal list itself, so a caller that changes it changes this item.
     */
    public ArrayList<MediaTemplate> getImgSrcs() {
        return imgSrcs;
    }

    /**
     * Replaces the list as a whole; after setting null, addImage and addAllImages throw.
     */
    public void setImgSrcs(ArrayList<MediaTemplate> imgSrcs) {
        this.imgSrcs = imgSrcs;
    }
}
