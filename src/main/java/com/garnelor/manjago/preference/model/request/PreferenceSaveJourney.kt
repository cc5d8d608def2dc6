/*
 * Request body saving a journey preference; @Key maps each field by name, and id defaults to null.
 */
package com.garnelor.manjago.preference.model.request

import com.google.api.client.util.Key
import com.garnelor.manjago.preference.model.PreferenceJourney

data class PreferenceSaveJourney (

        @Key
        val type: String,

        @Key
        val prefJourney: PreferenceJourney,

        @Key
        val id: String? = null

)
