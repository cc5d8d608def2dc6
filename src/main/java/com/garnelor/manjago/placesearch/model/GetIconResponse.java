/*
 * Parsed icon reply; width and height arrive as strings, unlike the float fields sent in
 * GetIconPostData.
 */
package com.garnelor.manjago.placesearch.model;

import com.google.api.client.util.Key;

public class GetIconResponse {

    @Key
    public String icon;

    @Key
    public String width;

    @Key
    public String height;

    @Key
    public String url;
}
