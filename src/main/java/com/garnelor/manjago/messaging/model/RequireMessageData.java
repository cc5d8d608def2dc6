/*
 * Payload of a require-message reply, carrying a single message id.
 */
package com.garnelor.manjago.messaging.model;

import com.google.api.client.util.Key;

public class RequireMessageData {

    @Key
    public String messageId;
}
