/*
 * Callback set covering the start, progress, end and cancellation of a map move.
 */
package com.garnelor.manjago.manjagomapview.listeners;

public interface OnMapMoveListener {
	
	void onMoveStart();
	void onMoving();
	void onMoveEnd();
	void onMoveCancel();

}
