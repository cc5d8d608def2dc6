/*
 * Holds a list of channel bots and makes new random UUID strings for bot ids.
 */
package com.garnelor.manjago.messaging.model;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class PagedChannelBotData {
    private List<ChannelBot> bots = new ArrayList<>();

    public String genBotId(){
        return UUID.randomUUID().toString();
    }

    /**
     * Returns the held list itself, so changes made by callers change this object's contents.
     */
    public List<ChannelBot> getBots(){
        return bots;
    }
}
