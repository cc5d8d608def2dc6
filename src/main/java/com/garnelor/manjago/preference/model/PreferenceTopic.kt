/*
 * One topic entry; every field is nullable, including selected.
 */
package com.garnelor.manjago.preference.model

data class PreferenceTopic(
        val prefId: String?,
        val topicId: String?,
        val id: String?,
        val name: String?,
        val selected: Boolean?
)
