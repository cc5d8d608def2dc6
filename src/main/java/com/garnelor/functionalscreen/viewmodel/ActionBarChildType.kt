/*
 * Which child the screen's action bar shows at its start: the logo, the back button with a logo,
 * or the menu buttons.
 */
package com.garnelor.functionalscreen.viewmodel

enum class ActionBarChildType {
    LOGO, BACK_LOGO, MENU
}
