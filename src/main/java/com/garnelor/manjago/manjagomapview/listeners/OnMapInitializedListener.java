/*
 * Callback with no arguments, signalling that the map has finished initializing.
 */
package com.garnelor.manjago.manjagomapview.listeners;

public interface OnMapInitializedListener {
	
	public void onMapInitialized();

}
