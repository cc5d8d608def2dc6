/*
 * Empty final class: it declares no fields, constructors or methods.
 */
package com.garnelor.manjago.publictransport.timetable;

public final class EmptyMarkerB {
}
