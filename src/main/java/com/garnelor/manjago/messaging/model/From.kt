/*
 * Wraps a single name string as an immutable value type.
 */
package com.garnelor.manjago.messaging.model

data class From(val name: String)
