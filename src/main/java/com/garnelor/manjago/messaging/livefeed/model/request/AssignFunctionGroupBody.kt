/*
 * Request body carrying the function group ID to assign.
 */
package com.garnelor.manjago.messaging.livefeed.model.request

class AssignFunctionGroupBody(
    val functionGroupId: String
)
