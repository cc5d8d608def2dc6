/*
 * Contract for reacting to a change in a back stack.
 */
package com.garnelor.manjago.base;

public interface BackStackChanged {
    void onBackStackChanged();
}
