/*
 * Request body naming the user id and the manjalink id to link or unlink.
 */
package com.garnelor.manjago.manjalink.api.model;

import com.google.api.client.util.Key;

public class LinkUserPostData {
    @Key
    public String userId;
    @Key
    public String manjalinkId;

    public LinkUserPostData(String userId, String manjalinkId) {
        this.userId = userId;
        this.manjalinkId = manjalinkId;
    }
}
