/*
 * Request body saving a route preference; @Key maps each field by name, and id defaults to null.
 */
package com.garnelor.manjago.preference.model.request

import com.google.api.client.util.Key
import com.garnelor.manjago.preference.model.PreferenceRoute

data class PreferenceSaveRoute (

        @Key
        val type: String,

        @Key
        val prefRoute: PreferenceRoute,

        @Key
        val id: String? = null

)
