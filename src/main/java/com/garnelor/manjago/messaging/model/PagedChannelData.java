/*
 * Plain holder for a page of channel data, with a total, a user and the output settings; the
 * constructor with arguments just copies the three values.
 */
package com.garnelor.manjago.messaging.model;

import com.garnelor.manjago.messaging.api.model.User;

import java.util.List;

public class PagedChannelData {
    public int total;
    public User user;
    public List<ChannelSetting> outputs;

    public PagedChannelData(){

    }

    public PagedChannelData(int total, User user, List<ChannelSetting> outputs){
        this.total = total;
        this.user = user;
        this.outputs = outputs;
    }
}
