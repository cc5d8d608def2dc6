/*
 * Holds the toolbar sliding duration, 200, as a long constant.
 */
package com.garnelor.manjago.messaging.assistant;

public final class ChatFragmentKt {
    public static final long TOOLBAR_SLIDING_DURATION = ((long) 200);
}
