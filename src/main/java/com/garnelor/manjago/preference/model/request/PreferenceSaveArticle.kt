/*
 * Request body saving an article preference; @Key maps each field by name, and id defaults to
 * null.
 */
package com.garnelor.manjago.preference.model.request

import com.google.api.client.util.Key
import com.garnelor.manjago.preference.model.PreferenceArticle

data class PreferenceSaveArticle (

        @Key
        val type: String,

        @Key
        val prefArticle: PreferenceArticle,

        @Key
        val id: String? = null

)
