/*
 * Shows a Switch whose checked value is held in a remembered MutableState that starts as true.
 * Each toggle writes the new value back through onSwitchToggled and writeSwitchState. That write
 * causes the switch to redraw with the new value.
 */
package com.garnelor.crossbordertaxi.feature.functions.ui

import androidx.compose.material3.Switch
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember

internal object Material3DemoLambda6 {
    private fun readSwitchState(state: MutableState<Boolean>): Boolean = state.value

    private fun writeSwitchState(state: MutableState<Boolean>, value: Boolean) {
        state.value = value
    }

    private fun onSwitchToggled(state: MutableState<Boolean>, checked: Boolean) {
        writeSwitchState(state, checked)
    }

    @Composable
    fun renderSwitch() {
        // remember keeps the same state object across recompositions. Without it, every
        // recomposition would reset the switch to true.
        val state = remember { mutableStateOf(true) }
        // Reading the value during composition is what makes later writes redraw this composable.
        val checked = readSwitchState(state)
        Switch(
            checked = checked,
            onCheckedChange = { value -> onSwitchToggled(state, value) }
        )
    }
}
