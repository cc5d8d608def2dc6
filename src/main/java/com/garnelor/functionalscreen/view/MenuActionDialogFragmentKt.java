/*
 * Holds argument key names and default styling values for menu action options, so callers and the
 * dialog share the same constants.
 */
package com.garnelor.functionalscreen.view;

import org.jetbrains.annotations.NotNull;

public final class MenuActionDialogFragmentKt {
   @NotNull
   public static final String KEY_TITLE = "title";
   @NotNull
   public static final String KEY_ACTION_ID = "actionId";
   @NotNull
   public static final String KEY_DESCRIPTION = "description";
   @NotNull
   public static final String KEY_ITEMS_ID_LIST = "items_id_list";
   /**
    * A four-element array of zeros. The getter returns this same array instance, so a caller that
    * writes into it changes the default for every later reader.
    */
   @NotNull
   private static final int[] DEFAULT_MENU_ACTION_OPTION_TEXT_PADDING = new int[]{0, 0, 0, 0};
   @NotNull
   public static final String DEFAULT_MENU_ACTION_OPTION_BACKGROUND_COLOR = "#00000000";
   @NotNull
   public static final String DEFAULT_MENU_ACTION_OPTION_TEXT_COLOR = "#de000000";
   public static final int DEFAULT_MENU_ACTION_OPTION_TEXT_ALIGN = 4;
   /**
    * This equals Integer.MAX_VALUE, the largest int, so the default imposes no smaller line cap.
    */
   public static final int DEFAULT_MENU_ACTION_OPTION_TEXT_MAX_LINE = 2147483647;
   public static final float DEFAULT_MENU_ACTION_OPTION_TEXT_SIZE = 14.0F;

   @NotNull
   public static final int[] getDefaultMenuActionOptionTextPadding() {
      return DEFAULT_MENU_ACTION_OPTION_TEXT_PADDING;
   }
}
