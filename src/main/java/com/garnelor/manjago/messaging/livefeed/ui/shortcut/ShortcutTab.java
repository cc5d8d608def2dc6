/*
 * Defines the two shortcut tabs, each carrying the label text that getDisplay returns, and exposes
 * their fixed order through an EnumEntries list built once from values().
 */
package com.garnelor.manjago.messaging.livefeed.ui.shortcut;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum ShortcutTab {
	FAVOURITES("Favourites"),
	RECENTS("Recents");

	private static final EnumEntries<ShortcutTab> ENTRIES = EnumEntriesKt.enumEntries(values());
	@NotNull
	private final String display;

	ShortcutTab(String display) {
		this.display = display;
	}

	@NotNull
	public static EnumEntries<ShortcutTab> getEntries() {
		return ENTRIES;
	}

	@NotNull
	public final String getDisplay() {
		return display;
	}
}
