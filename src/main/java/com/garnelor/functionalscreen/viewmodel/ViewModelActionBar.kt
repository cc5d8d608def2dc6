/*
 * Immutable data for a screen's action bar: title, colour strings, the allowBack flag, and an
 * optional single button, button list, logos and badge, where null means none is given.
 */
package com.garnelor.functionalscreen.viewmodel

import com.garnelor.functionalscreen.model.ActionBarButton
import com.garnelor.functionalscreen.model.Badge
import com.garnelor.functionalscreen.model.ButtonField
import com.garnelor.functionalscreen.model.ImageField

class ViewModelActionBar(
    val title: String,
    val actionBarColour: String?,
    val fontColour: String?,
    val allowBack: Boolean,
    val button: ButtonField?,
    val buttons: List<ActionBarButton>?,
    val logo: ImageField?,
    val backLogo: ImageField?,
    val badge: Badge?
)
