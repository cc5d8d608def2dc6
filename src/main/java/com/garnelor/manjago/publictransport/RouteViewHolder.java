/*
 * Plain holder for one route row's views: icon, route, description and agency texts, and a colour
 * view.
 */
package com.garnelor.manjago.publictransport;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class RouteViewHolder {
    protected ImageView imageViewIcon;
    protected TextView route;
    protected TextView description;

    protected TextView agency;

    public View routeColor;
}
