/*
 * Declares an empty final class with no members or behaviour.
 */
package com.garnelor.manjago.utils;

public final class EmptyUtilityG {}
