/*
 * Section header row in a preference list: the category id and its name.
 */
package com.garnelor.manjago.preference.viewmodel

data class PreferenceSectionViewModel(override val preferencesId: String,
                                      val preferencesName: String) : PreferenceItemViewModel
