/*
 * A function that ignores its argument and always returns null, whatever item it is given.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.locationselection

val nullItemKey: (Any) -> Nothing? = { null }
