/*
 * Declares an empty final class with no fields, methods or constructors.
 */
package com.garnelor.manjago.publictransport;

public final class PublicTransportSettings {
}
