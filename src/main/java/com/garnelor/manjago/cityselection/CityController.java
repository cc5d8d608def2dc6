/*
 * Holds the JSON shapes used by the city list (stop modes, a bounding box and coordinates), each
 * bound by its @Key fields, plus a lazily created shared instance.
 */
package com.garnelor.manjago.cityselection;

import com.google.api.client.util.Key;
import com.garnelor.manjago.cityselection.model.CityResponse;

import java.util.ArrayList;

public class CityController {
    private static CityController sController;
    /**
     * Creates the instance on the first call and returns that same one afterwards.
     */
    public static CityController getInstance(){

        if (sController == null){
            sController = new CityController();
        }
        return sController;
    }

    public static class StopMode{
        @Key
        public String name;
        @Key
        public String displayName;

    }

    /**
     * Names a concrete list type so a JSON array of cities can be read into a single class.
     */
    public static class CityListResponse extends ArrayList<CityResponse> {

    }

    public static class Bounds{
        @Key
        public LatLng northeast;
        @Key
        public LatLng southwest;
    }

    public static class LatLng{
        @Key
        public double latitude;
        @Key
        public double longitude;
    }
}
