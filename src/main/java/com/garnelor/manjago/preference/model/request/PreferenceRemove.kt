/*
 * Request body naming the one saved preference to remove by its prefId.
 */
package com.garnelor.manjago.preference.model.request

import com.google.api.client.util.Key

data class PreferenceRemove(

        @Key
        val prefId: String

)
