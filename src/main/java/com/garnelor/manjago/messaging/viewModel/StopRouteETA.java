/*
 * Groups one route serving a stop with its colour, favourite flag, city and list of ETAs. All
 * fields are public and set directly, and routeColor is boxed, so it may be null.
 */
package com.garnelor.manjago.messaging.viewModel;

import com.garnelor.manjago.publictransport.model.ETAModel;

import java.util.List;

public class StopRouteETA {
    // Stop Id
    public String stopId;

    // Route
    public String route;

    // Pattern ID
    public String patternId;

    // Route Description
    public String routeDescription;

    // Route color
    public Integer routeColor;

    // Is favoured
    public boolean isFavourite;

    // City ID
    public int cityId;

    // ETAs
    public List<ETAModel> etas;

}
