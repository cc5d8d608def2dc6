/*
 * Callback contract for reporting when a sliding panel has finished opening or closing.
 */
package com.garnelor.manjago.base.view;

public interface SlidePanelListener {
    void onPanelOpened();
    void onPanelClosed();
}
