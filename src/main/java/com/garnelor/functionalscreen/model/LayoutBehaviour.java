/*
 * Three layout modes, with an EnumEntries list built once from values() in the static initializer.
 */
package com.garnelor.functionalscreen.model;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum LayoutBehaviour {
   FILL_SPACE("FILL_SPACE"),
   PERCENT("PERCENT"),
   UNIT("UNIT");

   private static final EnumEntries<LayoutBehaviour> ENTRIES;

   static {
      LayoutBehaviour[] constants = values();
      ENTRIES = EnumEntriesKt.enumEntries(constants);
   }

   LayoutBehaviour(String value) {
   }

   /**
    * Returns the same cached entries list on every call, with constants in declaration order.
    */
   @NotNull
   public static EnumEntries<LayoutBehaviour> getEntries() {
      return ENTRIES;
   }
}
