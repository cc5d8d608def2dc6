/*
 * Handle for a line that MapFragment has added; removal is its only operation.
 */
package com.garnelor.manjago.manjagomapview;

public interface Polyline {
    void remove();
}
