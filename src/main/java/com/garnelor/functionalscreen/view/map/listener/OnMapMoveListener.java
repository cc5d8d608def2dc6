/*
 * Follows the map camera: whether a move was started by the user (onCameraMove) or not
 * (onCameraIdle), each step of a move (onMapMoving) and its end (onMapMoveEnd).
 */
package com.garnelor.functionalscreen.view.map.listener;

public interface OnMapMoveListener {
    void onCameraMove();
    void onCameraIdle();
    void onMapMoving();
    void onMapMoveEnd();
}
