/*
 * Holds two shared string constants: an intent key for a card ID and an action name.
 */
package com.garnelor.manjago.wallet;

import org.jetbrains.annotations.NotNull;

public final class ManjalinkActivitiyKt {
    @NotNull
    public static final String INTENT_KEY_CARD_ID = "intentKeyCardId";
    @NotNull
    public static final String ACTION_OPEN_CARD_TRANSACTIONS = "openCardTransactions";
}
