/*
 * Callback with no arguments, fired when a marker is clicked.
 */
package com.garnelor.manjago.manjagomapview.listeners;

public interface OnMarkerClickListener {
    public void onClick();
}
