/*
 * One favourite route row: the route's label, colour and pattern, the stop it is starred at, and
 * whether it is pinned and the last row of the list.
 */
package com.garnelor.manjago.preference.viewmodel

data class PreferenceRouteViewModel(val prefId: String?,
                                    val routeLabel: String?,
                                    val patternId: String?,
                                    val displayName: String?,
                                    val descriptionText: String?,
                                    val stopId: String?,
                                    val cityId: Int,
                                    val isPinned: Boolean,
                                    val isLast: Boolean,
                                    val routeColorValue: String?,
                                    val routeCode: String?)
