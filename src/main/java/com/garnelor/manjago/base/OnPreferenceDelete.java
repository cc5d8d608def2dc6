/*
 * Callback notified with the integer id of a deleted preference.
 */
package com.garnelor.manjago.base;

public interface OnPreferenceDelete {
    void onPreferenceDeleted(int pPreferenceId);
}
