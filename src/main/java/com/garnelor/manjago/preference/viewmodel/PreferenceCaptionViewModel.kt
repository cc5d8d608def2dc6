/*
 * Caption row in a preference list, pairing the shared preferencesId with a display name.
 */
package com.garnelor.manjago.preference.viewmodel

data class PreferenceCaptionViewModel(override val preferencesId : String,
                                      val preferencesName : String) : PreferenceItemViewModel
