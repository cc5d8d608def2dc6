/*
 * Plain mutable holder pairing an ETAModel with a route name, colour, description, platform and a
 * progressing flag.
 */
package com.garnelor.manjago.prejourney;

import com.garnelor.manjago.publictransport.model.ETAModel;

public class ETAViewData {
    public ETAModel eta;
    public boolean progressing;
    public String route;
    public Integer routeColor;
    public String routeDescription;
    public String routePlatform;

    public ETAViewData() {
    }
}
