/*
 * Callback that passes along the marker whose info window state has just changed.
 */
package com.garnelor.manjago.manjagomapview.listeners;

import com.garnelor.manjago.manjagomapview.MjgMarkerInterface;

public interface OnMarkerInfoWindowStateUpdatedListener {

	public void onInfoWindowStateUpdated(MjgMarkerInterface marker);

}
