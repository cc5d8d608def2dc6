/*
 * A node in a tree of preference categories, read from JSON by the Google API client through its
 * @Key fields.
 */
package com.garnelor.manjago.preference.model.response

import androidx.annotation.Nullable
import com.google.api.client.util.Key

data class PreferenceList(@Nullable
                          @Key
                          val id: String,
                          @Nullable
                          @Key
                          val type: String,
                          @Nullable
                          @Key
                          val name: String,
                          @Nullable
                          @Key
                          val desc: String?,
                          @Nullable
                          @Key
                          val subCategories: List<PreferenceList>?
)
