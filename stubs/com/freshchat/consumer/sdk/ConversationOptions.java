/*
 * Stand-in for the unserved Freshchat support-chat library: which conversations to show, as a
 * tag filter with the title of the screen.
 */
package com.freshchat.consumer.sdk;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ConversationOptions {

    private final List<String> tags = new ArrayList<>();
    private String title;

    public ConversationOptions filterByTags(Collection<String> tags, String title) {
        this.tags.clear();
        this.tags.addAll(tags);
        this.title = title;
        return this;
    }

    List<String> getTags() {
        return tags;
    }

    String getTitle() {
        return title;
    }
}
