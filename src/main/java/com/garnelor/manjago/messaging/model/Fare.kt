/*
 * Stores a price as an integer amount in cents, plus its currency and fraction-digit count.
 */
package com.garnelor.manjago.messaging.model

data class Fare(val currency: String, val cents: Int, val fractionDigits: Int)
