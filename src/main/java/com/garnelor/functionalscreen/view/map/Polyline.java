/*
 * A line drawn on the library's map; removing it takes it off the map.
 */
package com.garnelor.functionalscreen.view.map;

public interface Polyline {
    void remove();
}
