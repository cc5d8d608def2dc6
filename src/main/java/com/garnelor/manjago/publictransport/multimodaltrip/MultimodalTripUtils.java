/*
 * Declares a final class with no members, holding no state or behavior.
 */
package com.garnelor.manjago.publictransport.multimodaltrip;

public final class MultimodalTripUtils {
}
