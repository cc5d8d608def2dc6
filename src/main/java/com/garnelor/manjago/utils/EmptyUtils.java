/*
 * Declares an empty final utility class with no members or behavior.
 */
package com.garnelor.manjago.utils;

public final class EmptyUtils {
}
