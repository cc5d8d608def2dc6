/*
 * Top-level preference list response: a description and the root nodes of the category tree.
 */
package com.garnelor.manjago.preference.model.response

data class PreferenceListStatus(val desc: String,
                                val categories: List<PreferenceList>
)
