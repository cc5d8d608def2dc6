/*
 * Holds a hint text paired with a list of string values.
 */
package com.garnelor.manjago.directchat.model

data class ChatEntities(val hintText: String,
                        val values: List<String>)
