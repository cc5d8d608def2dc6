/*
 * Callback that receives the whole ViewModelFloatingButtons object whenever the floating buttons
 * change, rather than a row id and action.
 */
package com.garnelor.functionalscreen.modelview.listener;

import com.garnelor.functionalscreen.viewmodel.ViewModelFloatingButtons;

import org.jetbrains.annotations.NotNull;

//================================= FLOATING BUTTONS LISTENER ================================
public interface OnFloatingButtonChangeListener {

    void onFloatingButtonChanged(@NotNull ViewModelFloatingButtons viewModelFloatingButtons);
}
