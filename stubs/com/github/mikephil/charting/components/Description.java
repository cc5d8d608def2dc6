/*
 * Stand-in for the unserved MPAndroidChart library: the chart's description text, which the app
 * only switches off; it has no text, so nothing is drawn for it.
 */
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
