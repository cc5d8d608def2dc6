/*
 * Lets a chat screen hear that bot configuration finished, with a possibly null session id.
 */
package com.garnelor.manjago.messaging.settings;

import org.jetbrains.annotations.Nullable;

public interface ConfigureBotsDoneChatListener {
    /**
     * An event that will be triggered when configure bots is done.
     */
    void onConfigureDoneInChat(@Nullable String sessionId);
}
