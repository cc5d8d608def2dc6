/*
 * Callback with no arguments, invoked for a toolbar menu click.
 */
package com.garnelor.manjago.base;

public interface OnToolbarMenuClickListener {
    void onMenuClick();
}
