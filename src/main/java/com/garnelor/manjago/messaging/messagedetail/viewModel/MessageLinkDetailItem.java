/*
 * Converts a LinkTemplate into the values the link detail templates display. The constructor
 * chooses the large or small detail type, flattens the optional thumbnail into a URL and pixel
 * size, and builds the subtitle from publish time and site name. The templates then read the item
 * through the getters, and setStar lets the star be updated in place.
 */
package com.garnelor.manjago.messaging.messagedetail.viewModel;

import android.content.Context;

import com.garnelor.manjago.messaging.api.model.Thumbnail;
import com.garnelor.manjago.messaging.model.LinkTemplate;
import com.garnelor.manjago.utils.DateUtils;

public class MessageLinkDetailItem extends MessageDetailItem {
    private String text;
    private String icon;
    private String imgSrc;
    private int imgSrcWidth;
    private int imgSrcHeight;
    private String siteName;
    private String url;
    private String shareUrl;
    /**
     * The constructor replaces this default with the template's raw layoutType, whose letter case
     * may differ from these constants.
     */
    private String layoutType = LAYOUT_SMALL;
    private boolean isStar;
    private String prefid;
    private boolean hasCoverage = false;

    public static final String LAYOUT_SMALL = "SMALL";
    public static final String LAYOUT_LARGE = "LARGE";

    public MessageLinkDetailItem(Context context, LinkTemplate linkTemplate) {
        // The comparison ignores case, so "large" or "LARGE" gives the large type and any other
        // string, or null, gives small.
        if (LAYOUT_LARGE.equalsIgnoreCase(linkTemplate.layoutType)) {
            setDetailType(MessageDetailType.MESSAGE_DETAIL_TYPE_LINK_LARGE);
        } else {
            setDetailType(MessageDetailType.MESSAGE_DETAIL_TYPE_LINK_SMALL);
        }

        Thumbnail thumbnail = linkTemplate.thumbnail;
        // Without a thumbnail, imgSrc becomes the empty string the templates test for, and width
        // and height stay 0.
        if (thumbnail != null) {
            setImgSrc(thumbnail.getUrl());
            setImgSrcWidth(linkTemplate.thumbnail.getWidth());
            setImgSrcHeight(linkTemplate.thumbnail.getHeight());
        } else {
            setImgSrc("");
        }

        if (linkTemplate.icon != null) {
            setIcon(linkTemplate.icon);
        }

        setText(linkTemplate.text);

        // pubDate is read with longValue, so it must be non-null; the format call only turns the
        // relative-time result into a String.
        String strDate = String.format("%1$s", DateUtils.getRelativeTimeAgo(context, linkTemplate.pubDate.longValue())); // get time ago object
        // For example, a relative time of "2 hours ago" and a site of "News" give "2 hours ago •
        // News".
        setSiteName(strDate + " \u2022 " + linkTemplate.siteName);

        setUrl(linkTemplate.url);
        setShareUrl(linkTemplate.shareUrl);

        setLayoutType(linkTemplate.layoutType);
        setStar(linkTemplate.starred);
        // A null prefId is stored as an empty string, so the constructor never leaves prefid null.
        setPrefid(linkTemplate.prefId==null ? "" : linkTemplate.prefId);
        setHasCoverage(linkTemplate.hasCoverage);
    }

    public String getIcon() {
        return this.icon;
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

    public String getLayoutType() {
        return this.layoutType;
    }

    public String getPrefid() {
        return this.prefid;
    }

    public String getSiteName() {
        return this.siteName;
    }

    public boolean isStar() {
        return this.isStar;
    }

    public String getText() {
        return this.text;
    }

    public String getUrl() {
        return this.url;
    }

    public boolean hasCoverage() {
        return this.hasCoverage;
    }

    public void setHasCoverage(boolean hasCoverage) {
        this.hasCoverage = hasCoverage;
    }

    public void setIcon(String icon) {
        this.icon = icon;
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

    public void setLayoutType(String layoutType) {
        this.layoutType = layoutType;
    }

    public void setPrefid(String prefid) {
        this.prefid = prefid;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setSiteName(String site) {
        this.siteName = site;
    }

    public void setStar(boolean star) {
        this.isStar = star;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
