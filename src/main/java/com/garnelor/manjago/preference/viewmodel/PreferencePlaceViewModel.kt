/*
 * One saved place row: its place id, icon, label and address line, whether it is home, work or
 * another place, and whether it is starred.
 */
package com.garnelor.manjago.preference.viewmodel

import com.garnelor.manjago.preference.model.PreferencePlace

data class PreferencePlaceViewModel(val placeId: String?,
                                    val imageSource: String?,
                                    val placeLabel: String?,
                                    val addressLine: String?,
                                    val placeType: PreferencePlace.PlaceType,
                                    var isFavorite: Boolean)
