/*
 * Lists the two sub-apps the menu can open. In FunctionsApp's state, null means none is chosen,
 * and getEntries returns the constants in declaration order.
 */
package com.garnelor.crossbordertaxi.shared.ui;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

enum SelectedApp {
   CrossBorder,
   KumCharter;

   private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());
   @NotNull
   public static EnumEntries<SelectedApp> getEntries() {
      return ENTRIES;
   }
}
