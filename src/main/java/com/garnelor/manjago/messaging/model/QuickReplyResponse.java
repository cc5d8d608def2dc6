/*
 * Reply whose only Key field is a list of QuickReply options.
 */
package com.garnelor.manjago.messaging.model;

import com.google.api.client.util.Key;
import com.garnelor.manjago.messaging.api.model.QuickReply;

import java.util.List;

public class QuickReplyResponse {
    @Key
    public List<QuickReply> quickReplies;
}
