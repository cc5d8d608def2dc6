/*
 * What an analytics click event records about the view that was tapped: its id, its type and a
 * readable description (its visible text, or its id).
 */
package com.garnelor.functionalscreen.model

class TrackClickEvent {
    var baseViewId: String? = null
    var baseViewType: String? = null
    var baseViewDescription: String? = null
}
