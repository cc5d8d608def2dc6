/*
 * JSON body reporting that a message, and optionally a URL in it, was viewed, stamped with the
 * time the object is built.
 */
package com.garnelor.manjago.messaging.model;

import androidx.annotation.Nullable;

import com.google.api.client.util.Key;

public class MessageViewPostData {
    public MessageViewPostData(String messageId, String url){
        init(messageId, url);
    }

    public MessageViewPostData(String messageId){
        init(messageId, null);
    }

    /**
     * Both constructors funnel here, so timestamp is always the creation time in epoch
     * milliseconds, and url is null when only a message id is given.
     */
    private void init(String messageId, String url){
        timestamp = System.currentTimeMillis();
        this.messageId = messageId;
        this.url = url;
    }

    @Key
    public Long timestamp;

    @Key
    public String messageId;

    @Key
    @Nullable
    public String url;
}
