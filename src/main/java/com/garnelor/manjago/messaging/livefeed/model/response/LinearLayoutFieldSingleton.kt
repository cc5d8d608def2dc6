/*
 * Holds the one empty layout (vertical, no items) that a live card shows when the server sends no
 * content, so card content is never null.
 */
package com.garnelor.manjago.messaging.livefeed.model.response

import com.garnelor.functionalscreen.model.LinearLayoutField

object LinearLayoutFieldSingleton {
    val emptyLinearLayoutField: LinearLayoutField = LinearLayoutField(
        "vertical", emptyList(), "", "linearLayout", 1,
        null, null, null, null, null, null, null
    )
}
