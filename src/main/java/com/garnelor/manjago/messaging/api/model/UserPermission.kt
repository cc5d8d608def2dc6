/*
 * Pairs a permission type string with an integer permission level.
 */
package com.garnelor.manjago.messaging.api.model

data class UserPermission(val type: String, val permissionLevel: Int)
