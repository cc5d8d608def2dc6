/*
 * The vector icons the shared screens draw, taken from the Material icon set.
 */
package com.garnelor.crossbordertaxi.shared.platform

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.List
import androidx.compose.material.icons.filled.AccessTime
import androidx.compose.material.icons.filled.CalendarToday
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.Email
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.Schedule
import androidx.compose.material.icons.filled.Search
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * Each member is a get-only property that reads its Material icon on every access, so the object
 * keeps no state of its own.
 */
object IconProvider {
    val check: ImageVector get() = Icons.Filled.Check
    val person: ImageVector get() = Icons.Filled.Person
    /**
     * chevronDown maps to KeyboardArrowDown, so searching the icon library by this member's name
     * will not find it.
     */
    val chevronDown: ImageVector get() = Icons.Filled.KeyboardArrowDown
    val info: ImageVector get() = Icons.Filled.Info
    val close: ImageVector get() = Icons.Filled.Close
    val accessTime: ImageVector get() = Icons.Filled.AccessTime
    /**
     * Search and Clear are capitalised, unlike the other members, so callers write
     * IconProvider.Search and IconProvider.Clear.
     */
    val Search: ImageVector get() = Icons.Filled.Search
    val schedule: ImageVector get() = Icons.Filled.Schedule
    /**
     * The AutoMirrored variant flips horizontally in right-to-left layouts, while the Filled icons
     * here draw the same way in both directions.
     */
    val list: ImageVector get() = Icons.AutoMirrored.Filled.List
    val email: ImageVector get() = Icons.Filled.Email
    val edit: ImageVector get() = Icons.Filled.Edit
    val calendarToday: ImageVector get() = Icons.Filled.CalendarToday
    val Clear: ImageVector get() = Icons.Filled.Clear
}
