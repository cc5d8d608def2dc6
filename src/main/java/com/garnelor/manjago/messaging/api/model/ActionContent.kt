/*
 * Holds an optional label with an optional Action; either may be null.
 */
package com.garnelor.manjago.messaging.api.model

import com.garnelor.functionalscreen.model.Action

data class ActionContent(
    val label: String?,
    val action: Action?
)
