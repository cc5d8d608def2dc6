/*
 * Request body for finding preferences; @Key serializes the nullable type field by name.
 */
package com.garnelor.manjago.preference.model.request

import com.google.api.client.util.Key

data class PreferenceFind (

        @Key
        val type: String?

)
