/*
 * Callback with one argument-free method signalling a change in progress.
 */
package com.garnelor.manjago.base.html2bitmap.content;

public interface ProgressChangedListener {
    public void onProgressChanged();
}
