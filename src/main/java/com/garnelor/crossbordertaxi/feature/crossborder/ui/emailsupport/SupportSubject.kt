/*
 * The support topics of the cross-border e-mail form are the charter form's SupportSubject; each
 * topic here also has the icon the cross-border subject picker shows beside its name.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.emailsupport

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Build
import androidx.compose.material.icons.filled.DateRange
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.LocationOn
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.Place
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.ShoppingCart
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * The alias makes this package's SupportSubject the same type as the charter form's enum. Both
 * forms therefore share the same constants, and anything this package adds, such as the icon
 * below, applies to the charter values too.
 */
typealias SupportSubject = com.garnelor.crossbordertaxi.feature.kumcharter.ui.emailsupport.SupportSubject

/**
 * The when is an expression on an enum with no else branch, so it must cover every constant. A
 * constant added to SupportSubject stops this from compiling until it gets an icon here.
 */
val SupportSubject.icon: ImageVector
    get() = when (this) {
        SupportSubject.BOOKING_ISSUES -> Icons.Filled.DateRange
        SupportSubject.DRIVER_PROBLEMS -> Icons.Filled.Person
        SupportSubject.PAYMENT_ISSUES -> Icons.Filled.ShoppingCart
        SupportSubject.REFUND_REQUEST -> Icons.Filled.Refresh
        SupportSubject.BORDER_CROSSING -> Icons.Filled.Place
        SupportSubject.ROUTE_QUESTIONS -> Icons.Filled.LocationOn
        SupportSubject.APP_TECHNICAL -> Icons.Filled.Build
        SupportSubject.LOST_ITEM -> Icons.Filled.Search
        SupportSubject.OTHER -> Icons.Filled.Info
    }
