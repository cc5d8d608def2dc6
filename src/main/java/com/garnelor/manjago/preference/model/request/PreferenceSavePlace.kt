/*
 * Request body saving a place preference; @Key maps each field by name, and id defaults to null.
 */
package com.garnelor.manjago.preference.model.request

import com.google.api.client.util.Key
import com.garnelor.manjago.preference.model.PreferencePlace

data class PreferenceSavePlace (

        @Key
        val type: String,

        @Key
        val prefPlace: PreferencePlace,

        @Key
        val id: String? = null

)
