/*
 * Two-valued enum, Intent or Entity, with no fields or behavior of its own.
 */
package com.garnelor.manjago.directchat.model;

public enum ChatSuggestType {

    Intent, Entity

}
