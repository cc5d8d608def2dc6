/*
 * One local-happenings topic the user can select; isChecked flips when the user taps it.
 */
package com.garnelor.manjago.preference.viewmodel

data class PreferenceTopicViewModel(val preferencesId: String,
                                    val topicId: String,
                                    val topicName: String,
                                    var isChecked: Boolean)
