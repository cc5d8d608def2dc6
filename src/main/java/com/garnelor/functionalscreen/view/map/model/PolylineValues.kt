/*
 * Describes one polyline by id, path string and color, and treats two instances as equal only when
 * all three fields match.
 */
package com.garnelor.functionalscreen.view.map.model

class PolylineValues(val id: String, val path: String, val color: String) {

    override fun equals(other: Any?): Boolean {
        if (other is PolylineValues) {
            if (id == other.id
                    && color == other.color
                    && path == other.path) {
                return true
            }
        }
        return false
    }

    /**
     * Combines the same three fields that equals compares, so equal instances always hash equally.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + path.hashCode()
        result = 31 * result + color.hashCode()

        return result
    }
}
