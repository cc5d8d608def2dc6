/*
 * Setting row in a preference list: the category id, its name, the kind of preference it opens
 * and whether it is the last row of its group.
 */
package com.garnelor.manjago.preference.viewmodel

import com.garnelor.manjago.preference.model.PreferenceCategory

data class PreferenceSettingViewModel(override val preferencesId: String,
                                      val settingName: String,
                                      val categoryType: PreferenceCategory.CategoryType,
                                      val isLastItem: Boolean) : PreferenceItemViewModel
