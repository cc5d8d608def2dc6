/*
 * Holds three integer view-type codes, 0 to 2, for adapter rows.
 */
package com.garnelor.manjago.messaging.assistant;

public final class AssistantHeaderPart1AdapterKt {
    public static final int ViewTypeBot = 0;
    public static final int ViewTypeMore = 1;
    public static final int ViewTypeMoreOnboarding = 2;
}
