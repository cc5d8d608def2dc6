/*
 * Callbacks for the four tap targets of one link row.
 */
package com.garnelor.manjago.messaging.messagedetail.view;

public interface LinkTemplateListener {
    void onItemClick();
    void onStarClick();
    void onMenuClick();
    void onViewStoryClick();
}
