/*
 * One city entry from the city list JSON: id, name, country, available stop and trip modes, map
 * bounds, location and an image reference, each bound by its @Key field.
 */
package com.garnelor.manjago.cityselection.model;

import com.google.api.client.util.Key;
import com.garnelor.manjago.cityselection.CityController;
import com.garnelor.manjago.publictransport.model.TripMode;

import java.util.List;

public class CityResponse {
    @Key
    public int id;

    @Key
    public String name;

    @Key
    public String country;

    @Key
    public List<CityController.StopMode> stopModes;

    @Key
    public CityController.Bounds bounds;

    @Key
    public CityController.LatLng location;

    @Key
    public List<TripMode> modes;

    @Key
    public String image;
}
