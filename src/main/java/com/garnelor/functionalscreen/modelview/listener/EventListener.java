/*
 * Empty marker interface that several listeners extend as their common supertype.
 */
package com.garnelor.functionalscreen.modelview.listener;

public interface EventListener {
}
