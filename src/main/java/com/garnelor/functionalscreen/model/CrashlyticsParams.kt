/*
 * What a failed screen request reports to crash logging: the screen, the request path, the
 * error and the time it happened.
 */
package com.garnelor.functionalscreen.model

class CrashlyticsParams(
    val screen: String?,
    val urlPath: String?,
    val throwable: Throwable?,
    val date: String?
) {
    val exception: Throwable? get() = throwable
    val time: String? get() = date
}
