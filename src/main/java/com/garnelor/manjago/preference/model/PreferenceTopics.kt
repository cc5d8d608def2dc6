/*
 * Groups topic entries under a pcId in a mutable list.
 */
package com.garnelor.manjago.preference.model

data class PreferenceTopics(
        val pcId: String?,
        val lhTopics: MutableList<PreferenceTopic>
)
