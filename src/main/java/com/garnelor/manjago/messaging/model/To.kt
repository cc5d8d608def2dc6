/*
 * Holds a single recipient name as an immutable value object.
 */
package com.garnelor.manjago.messaging.model

data class To(val name: String)
