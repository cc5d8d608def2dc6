package com.garnelor.crossbordertaxi.feature.crossborder.ui.pickuplocation

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

// Content of one cell in the door selection grid; the grid index is counted from doorStart.
internal fun doorSelectionItemContent(
    doorStart: Int,
    selectedDoor: Int?,
    onDoorSelected: (Int) -> Unit,
): @Composable LazyGridItemScope.(Int) -> Unit = { index ->
    val doorNumber = doorStart + index

    val isSelected = selectedDoor == doorNumber
    ModalDoorButton(
        doorNumber = doorNumber,
        isSelected = isSelected,
        onClick = remember(onDoorSelected, doorNumber) { { onDoorSelected(doorNumber) } },
    )
}
