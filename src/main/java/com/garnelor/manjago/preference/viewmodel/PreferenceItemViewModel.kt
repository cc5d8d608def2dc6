/*
 * Common contract for preference list rows: each exposes a preferencesId, and Type.parse maps a
 * type string to a row category.
 */
package com.garnelor.manjago.preference.viewmodel

interface PreferenceItemViewModel {
    val preferencesId : String
    enum class Type {
        CAPTION,
        SECTION,
        SETTING,
        UNKNOWN;

        companion object Shared {
            /**
             * Matching is exact and case-sensitive, so parse("lh_topic") gives UNKNOWN rather than
             * SETTING; every unmatched string falls to UNKNOWN instead of throwing.
             */
            fun parse(typeStr : String) : Type {
                return when (typeStr) {
                    "SUPER_ITEM" -> SECTION
                    "2131887984" -> CAPTION
                    "LH_TOPIC" -> SETTING
                    "CHN_ARTICLES" -> SETTING
                    "DISLIKE_ARTICLES" -> SETTING
                    "CHN_SOURCES" -> SETTING
                    "PT_JOURNEYS" -> SETTING
                    "PT_ROUTES" -> SETTING
                    "PT_PLACES" -> SETTING
                    else -> UNKNOWN
                }

            }
        }
    }
}
