/*
 * The result of a preference removal request, read through @Key fields: a success flag, an
 * optional message and a data payload of any type.
 */
package com.garnelor.manjago.preference.model.response

import androidx.annotation.Nullable
import com.google.api.client.util.Key

data class PreferenceRemoveStatus(@Nullable
                                  @Key
                                  val success: Boolean,
                                  @Nullable
                                  @Key
                                  val message: String?,
                                  @Nullable
                                  @Key
                                  val data: Any?)
