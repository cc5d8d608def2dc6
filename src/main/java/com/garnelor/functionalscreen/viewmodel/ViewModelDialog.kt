/*
 * Immutable data for a dialog keyed by actionId; title, description, layout and buttons may each
 * be null.
 */
package com.garnelor.functionalscreen.viewmodel

import com.garnelor.functionalscreen.model.ButtonField
import com.garnelor.functionalscreen.model.LinearLayoutField

class ViewModelDialog(
    val actionId: String,
    val title: String?,
    val description: String?,
    val layout: LinearLayoutField?,
    val buttons: List<ButtonField>?,
    val cancelable: Boolean
)
