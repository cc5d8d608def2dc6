/*
 * Reply to a link or unlink call: success flag and message.
 */
package com.garnelor.manjago.manjalink.api.model;

import com.google.api.client.util.Key;

public class LinkResponse {
    @Key
    public Boolean success;
    @Key
    public String message;
}
