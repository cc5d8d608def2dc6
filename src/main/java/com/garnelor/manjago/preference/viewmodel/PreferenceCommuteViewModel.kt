/*
 * Describes one commute: a time window, the weekdays, optional start and end places and a type
 * string.
 */
package com.garnelor.manjago.preference.viewmodel

import com.garnelor.manjago.preference.model.PreferencePlace

data class PreferenceCommuteViewModel (
    val preId: String?,
    val commuteId : String,
    val fromTime : String,
    val toTime: String,
    val dayOfWeeks : List<Int>,
    val fromPlace : PreferencePlace? = null,
    val toPlace : PreferencePlace? = null,
    val type : String
) {
    /**
     * Returns a new instance with equal values; dayOfWeeks and both places are the same
     * references, so a mutable list behind dayOfWeeks stays shared.
     */
    fun duplicate() : PreferenceCommuteViewModel {
        return PreferenceCommuteViewModel(preId, commuteId, fromTime, toTime, dayOfWeeks, fromPlace, toPlace, type)
    }
}
