/*
 * Holds one commute window as plain Ints, with no range or ordering checks between startMins and
 * endMins.
 */
package com.garnelor.manjago.preference.model

import com.google.api.client.util.Key

data class PreferenceCommute(@Key val dayOfWeek: Int, @Key val startMins: Int, @Key val endMins: Int)
