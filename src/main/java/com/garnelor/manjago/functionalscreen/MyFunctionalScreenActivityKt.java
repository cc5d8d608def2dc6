/*
 * String constants for the bot id and SDU-name arguments of the functional screen, plus a fixed
 * bot id.
 */
package com.garnelor.manjago.functionalscreen;

import org.jetbrains.annotations.NotNull;

public final class MyFunctionalScreenActivityKt {
    @NotNull
    public static final String ARG_FUNCTIONAL_SCREEN_BOT_ID = "botId";
    @NotNull
    public static final String ARG_FUNCTIONAL_SCREEN_SDU_NAME = "sduName";
    @NotNull
    public static final String KUMPOOL_BOT_ID = "ae7cd5a73a413f78faa47528d05bbfd890af3942";
}
