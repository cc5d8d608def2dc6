/*
 * A callback that reports the stop the user picked, as a StopModel.
 */
package com.garnelor.manjago.favourite;

import com.garnelor.manjago.publictransport.model.StopModel;

public interface StopListener {
    void onStopSelected(StopModel stop);
}
