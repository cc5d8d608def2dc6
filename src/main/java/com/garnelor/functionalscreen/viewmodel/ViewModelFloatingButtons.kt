/*
 * Holds floating map buttons with a clearFloatingButtons flag, both required.
 */
package com.garnelor.functionalscreen.viewmodel

import com.garnelor.functionalscreen.model.MapFloatingButton

class ViewModelFloatingButtons(
    val floatingButtons: List<MapFloatingButton>,
    val clearFloatingButtons: Boolean
)
