/*
 * Empty final class with no members, holding no state or behaviour.
 */
package com.garnelor.functionalscreen.modelview.row;

public final class RowSpacerModel {
}
