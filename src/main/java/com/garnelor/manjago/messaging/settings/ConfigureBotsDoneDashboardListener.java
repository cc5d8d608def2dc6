/*
 * Lets a dashboard screen hear that bot configuration finished.
 */
package com.garnelor.manjago.messaging.settings;

public interface ConfigureBotsDoneDashboardListener {
    /**
     * An event that will be triggered when configure bots is done.
     */
    void onConfigureDoneInDashboard();
}
