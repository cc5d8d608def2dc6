/*
 * Result flag for a preference call; prefId stays null unless supplied.
 */
package com.garnelor.manjago.preference.model

data class PreferenceStatus(
        val success: Boolean,
        val prefId: String? = null
)
