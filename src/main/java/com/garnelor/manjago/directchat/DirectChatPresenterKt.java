/*
 * Holds PAGE_SIZE, a public int constant equal to 15.
 */
package com.garnelor.manjago.directchat;

public final class DirectChatPresenterKt {
    public static final int PAGE_SIZE = 15;
}
