/*
 * Request body for an icon lookup: the icon name plus the wanted width and height, serialized
 * through the @Key fields by the Google HTTP client.
 */
package com.garnelor.manjago.placesearch.model;

import com.google.api.client.util.Key;

public class GetIconPostData {

    @Key
    public String icon;

    @Key
    public float width;

    @Key
    public float height;

    public GetIconPostData(String icon, float width, float height) {
        init(icon, width, height);
    }

    private void init(String icon, float width, float height) {
        this.icon = icon;
        this.width = width;
        this.height = height;

    }
}
