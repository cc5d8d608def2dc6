/*
 * Plain holder for a page of PostMessage items together with the next value.
 */
package com.garnelor.manjago.messaging.model;

import java.util.List;

public class PagedMessageData {
    public String next;
    public List<PostMessage> messages;
}
