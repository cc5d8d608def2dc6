/*
 * Declares an empty final class with no fields or methods.
 */
package com.garnelor.manjago.publictransport;

public final class PublicTransportUtils {
}
