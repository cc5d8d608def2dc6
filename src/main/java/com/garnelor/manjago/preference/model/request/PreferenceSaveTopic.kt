/*
 * Request body saving a topic preference under lhTopic; @Key maps fields by name, and id defaults
 * to null.
 */
package com.garnelor.manjago.preference.model.request

import com.google.api.client.util.Key
import com.garnelor.manjago.preference.model.PreferenceTopic

data class PreferenceSaveTopic (

        @Key
        val type: String,

        @Key
        val lhTopic: PreferenceTopic,

        @Key
        val id: String? = null

)
