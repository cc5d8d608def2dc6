/*
 * Enumerates the four tap targets a link template can report.
 */
package com.garnelor.manjago.messaging;

public enum LinkTemplateClickType {
    ITEM,
    STAR,
    MENU,
    VIEW_STORY
}
