/*
 * Holds the links of a link message and how many previews to show. MessageItem passes the post's
 * maxLinkPreviewCount and a copy of its links.
 */
package com.garnelor.manjago.messaging.viewModel;

import com.garnelor.manjago.messaging.model.LinkTemplate;

import java.util.ArrayList;

public class MessageLinkContentItem extends MessageContentItem {
    private ArrayList<LinkTemplate> links;
    private Integer maxPreviewCount;

    public MessageLinkContentItem(int maxPreviewCount, ArrayList<LinkTemplate> links) {
        // The default of 1 is replaced on the next line by the argument, so the stored count is
        // always the caller's value.
        this.maxPreviewCount = Integer.valueOf(1);
        setMaxPreviewCount(maxPreviewCount);
        setLinks(links);
    }

    public ArrayList<LinkTemplate> getLinks() {
        return this.links;
    }

    public Integer getMaxPreviewCount() {
        return this.maxPreviewCount;
    }

    public void setLinks(ArrayList<LinkTemplate> links) {
        this.links = links;
    }

    public void setMaxPreviewCount(Integer maxPreviewCount) {
        this.maxPreviewCount = maxPreviewCount;
    }
}
