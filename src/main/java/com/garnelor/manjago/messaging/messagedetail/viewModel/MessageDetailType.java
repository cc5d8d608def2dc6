/*
 * Maps integer detail types to template views: create builds the template for a type, using parent
 * only for its Context and never attaching the new view.
 */
package com.garnelor.manjago.messaging.messagedetail.viewModel;

import android.view.ViewGroup;

import com.garnelor.manjago.messaging.messagedetail.view.MessageCaptionDetailTemplate;
import com.garnelor.manjago.messaging.messagedetail.view.MessageDetail;
import com.garnelor.manjago.messaging.messagedetail.view.MessageImageDetailTemplate;
import com.garnelor.manjago.messaging.messagedetail.view.MessageLinkDetailLargeTemplate;
import com.garnelor.manjago.messaging.messagedetail.view.MessageLinkDetailSmallTemplate;

public class MessageDetailType {
    /**
     * These values match the detailType each item subclass stores.
     */
    public static final int MESSAGE_DETAIL_TYPE_CAPTION = 0;
    public static final int MESSAGE_DETAIL_TYPE_LINK_SMALL = 1;
    public static final int MESSAGE_DETAIL_TYPE_LINK_LARGE = 2;
    public static final int MESSAGE_DETAIL_TYPE_IMAGE = 3;

    /**
     * Any value outside 0 to 3 throws a plain checked Exception, so every caller must catch or
     * declare it; the returned view still has to be added to a parent.
     */
    public static MessageDetail create(ViewGroup parent, int type) throws Exception {
        switch (type) {
            case MESSAGE_DETAIL_TYPE_CAPTION:
                return new MessageCaptionDetailTemplate(parent.getContext());
            case MESSAGE_DETAIL_TYPE_LINK_SMALL:
                return new MessageLinkDetailSmallTemplate(parent.getContext());
            case MESSAGE_DETAIL_TYPE_LINK_LARGE:
                return new MessageLinkDetailLargeTemplate(parent.getContext());
            case MESSAGE_DETAIL_TYPE_IMAGE:
                return new MessageImageDetailTemplate(parent.getContext());
            default:
                throw new Exception("This message detail type hasn't been supported yet");
        }
    }
}
