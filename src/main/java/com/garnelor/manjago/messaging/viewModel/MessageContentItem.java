/*
 * Abstract base, with no state, that every message content kind here extends.
 */
package com.garnelor.manjago.messaging.viewModel;

/**
 * Base for the different content items of a message.
 **/
public abstract class MessageContentItem {

    public MessageContentItem() {

    }
}
