/*
 * Holds a caption message's id, image source, name, time-and-place line and text, none of which
 * can change after construction. The constructor never sets detailType, so it keeps the base
 * default 0, which equals MESSAGE_DETAIL_TYPE_CAPTION.
 */
package com.garnelor.manjago.messaging.messagedetail.viewModel;

public class MessageCaptionDetailItem extends MessageDetailItem {
    private String id;
    private String imgSrc;
    private String name;
    private String text;
    private String timePlace;

    /**
     * Argument order is id, imgSrc, name, timePlace, text.
     */
    public MessageCaptionDetailItem(String id, String imgSrc, String name, String timePlace, String text) {
        this.id = id;
        this.imgSrc = imgSrc;
        this.name = name;
        this.timePlace = timePlace;
        this.text = text;
    }

    public String getId() {
        return this.id;
    }

    public String getImgSrc() {
        return this.imgSrc;
    }

    public String getName() {
        return this.name;
    }

    public String getText() {
        return this.text;
    }

    public String getTimePlace() {
        return this.timePlace;
    }
}
