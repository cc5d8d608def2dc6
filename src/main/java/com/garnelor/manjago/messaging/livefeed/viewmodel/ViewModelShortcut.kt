/*
 * Models one card in the live feed shortcut tabs. Its companion builds the cards that are not real
 * saved shortcuts: empty-state cards, "add" cards and placeholders. Each factory picks the card's
 * text, deep link and ShortcutType from the selected tab, and the empty-state factory also checks
 * whether the user has logged in before. Deep links embed the device language, which is read when
 * the factory runs.
 */
package com.garnelor.manjago.messaging.livefeed.viewmodel

import com.garnelor.manjago.messaging.livefeed.ui.shortcut.ShortcutTab
import com.garnelor.manjago.utils.MiscUtils
import kotlin.random.Random

/**
 * favorite and shortcutType are var, so they can be changed on an existing instance. deepLink has
 * no default, so every construction must supply one. The synthetic cards below pass an empty
 * string when they are not meant to navigate.
 */
data class ViewModelShortcut(
    val id: String,
    val userId: String = "",
    val sduName: String = "",
    val spName: String = "",
    val title: String = "",
    val description: String = "",
    val shortDescription: String = "",
    var favorite: Boolean,
    val deepLink: String,
    val iconUrl: String = "",
    var shortcutType: ShortcutType = ShortcutType.Shortcut
) {
    companion object {
        /**
         * Returns the empty-state card for a tab. A user who has logged in before gets a
         * NewUserSpecialCard that links to the shortcuts_tabs screen. A first-time user gets a
         * NewUserSpecialCardViewOnly card with an empty deep link.
         */
        fun createNewUserShortcut(selectedTab: ShortcutTab, pastLoginUser: Boolean): ViewModelShortcut {
            // The language is read once per call, so the link carries the device language from
            // when the card was built, not from when it is tapped.
            val language = MiscUtils.getDeviceLanguage()
            return when (selectedTab) {
                ShortcutTab.FAVOURITES -> {
                    // The id here is fixed per tab, so every empty-state card for the same tab
                    // gets the same id whichever branch builds it.
                    if (pastLoginUser) ViewModelShortcut(
                        id = "new_user_shortcut_favourites",
                        title = "You have yet to save a favourite.",
                        shortDescription = "The shortcuts you starred will show up here.",
                        favorite = false,
                        deepLink = "exampleapp://" +
                                "app.example/functionalscreen" +
                                "?screen=shortcuts_tabs&" +
                                "language=${language}&" +
                                "selectedTab=recents",
                        shortcutType = ShortcutType.NewUserSpecialCard
                    ) else {
                        ViewModelShortcut(
                            id = "new_user_shortcut_favourites",
                            title = "Welcome! Nothing is saved... yet.",
                            shortDescription = "All the shortcuts you save will show up here.",
                            favorite = false,
                            deepLink = "",
                            shortcutType = ShortcutType.NewUserSpecialCardViewOnly
                        )
                    }
                }

                ShortcutTab.RECENTS -> {
                    if (pastLoginUser) ViewModelShortcut(
                        id = "new_user_shortcut_recents",
                        title = "Looks like you're just had a fresh new start",
                        shortDescription = "Start using the app to see them here and tap on Star to save it!",
                        favorite = false,
                        deepLink = "exampleapp://" +
                                "app.example/functionalscreen" +
                                "?" + "screen=shortcuts_tabs&" +
                                "language=${language}&" +
                                "selectedTab=recents",
                        shortcutType = ShortcutType.NewUserSpecialCard
                    ) else {
                        ViewModelShortcut(
                            id = "new_user_shortcut_recents",
                            title = "Looks like you had a fresh start!",
                            shortDescription = "Start using the app and your recent actions will appear here.",
                            favorite = false,
                            deepLink = "",
                            shortcutType = ShortcutType.NewUserSpecialCardViewOnly
                        )
                    }
                }

                else -> {
                    // Any tab other than favourites or recents gets an Add card with a fixed id
                    // and no link instead of an empty-state card.
                    ViewModelShortcut(
                        id = "add_shortcut_unknown_type",
                        favorite = false,
                        deepLink = "",
                        shortcutType = ShortcutType.Add
                    )
                }
            }
        }

        /**
         * Builds the Add card for a tab. Unlike the empty-state cards, its id gets a random
         * suffix.
         */
        fun createAddShortcut(selectedTab: ShortcutTab): ViewModelShortcut {
            val language = MiscUtils.getDeviceLanguage()
            return when (selectedTab) {
                ShortcutTab.FAVOURITES -> {
                    ViewModelShortcut(
                        id = "add_shortcut_favourites" + Random.nextInt(100000),
                        favorite = false,
                        deepLink = "exampleapp://" +
                                "app.example/functionalscreen" +
                                "?screen=shortcuts_tabs&" +
                                "language=${language}&" +
                                "selectedTab=recents",
                        shortcutType = ShortcutType.Add
                    )
                }

                ShortcutTab.RECENTS -> {
                    ViewModelShortcut(
                        id = "add_shortcut_recents" + Random.nextInt(100000),
                        favorite = false,
                        deepLink = "exampleapp://" +
                                "app.example/functionalscreen" +
                                "?" + "screen=shortcuts_tabs&" +
                                "language=${language}&" +
                                "selectedTab=recents",
                        shortcutType = ShortcutType.Add
                    )
                }

                else -> {
                    // The fallback uses the same fixed id as the fallback in
                    // createNewUserShortcut.
                    ViewModelShortcut(
                        id = "add_shortcut_unknown_type",
                        favorite = false,
                        deepLink = "",
                        shortcutType = ShortcutType.Add
                    )
                }
            }
        }

        /**
         * The caller supplies the id, so the caller decides whether placeholders are distinct. The
         * card has no text and an empty link.
         */
        fun createPlaceholder(id: String) = ViewModelShortcut(
            id = id,
            favorite = false,
            deepLink = "",
            shortcutType = ShortcutType.Placeholder
        )

        /**
         * These are tab name constants. The deep links above write the selectedTab value as a
         * literal rather than using these constants.
         */
        const val SELECTED_TAB_RECENTS = "recents"
        const val SELECTED_TAB_FAVOURITES = "favourites"
    }
}
