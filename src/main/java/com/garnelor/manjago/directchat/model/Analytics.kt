/*
 * Holds an optional analytics event name and optional string parameters.
 */
package com.garnelor.manjago.directchat.model

import java.util.HashMap

data class Analytics (
    val event: String? = null,
    val params: HashMap<String, String>? = null
)
