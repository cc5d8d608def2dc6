/*
 * Holds one function entry for display, built from a SuperAppFunction response by the companion
 * factory.
 */
package com.garnelor.manjago.messaging.livefeed.viewmodel

import com.garnelor.manjago.messaging.livefeed.model.response.SuperAppFunction

data class ViewModelFunction(
    val id: String,
    val description: String?,
    val imageUrl: String?,
    val deepLink: String?,
    val imageDrawableResId: Int? = null
) {
    companion object {
        /**
         * Copies the id, name, icon URL and deep link across; imageDrawableResId keeps its null
         * default.
         */
        fun fromSuperAppFunction(function: SuperAppFunction): ViewModelFunction {
            return ViewModelFunction(
                id = function.id,
                description = function.name,
                imageUrl = function.iconUrl,
                deepLink = function.deepLink
            )
        }
    }
}
