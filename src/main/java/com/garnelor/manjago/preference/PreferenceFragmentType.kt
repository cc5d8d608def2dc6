/*
 * Names the preference screens and converts each one to and from its fragment tag string.
 */
package com.garnelor.manjago.preference

enum class PreferenceFragmentType {
    Article,
    Commute,
    List,
    Place,
    Route,
    Topic,
    SetupCommute;

    companion object Shared {
        /**
         * Any unknown tag, including "PreferenceListFragment" itself, maps to List, so
         * fromTag(x.getString()) returns x for every value.
         */
        fun fromTag(type: String): PreferenceFragmentType {
            return when (type) {
                "PreferenceTopicFragment" -> Topic
                "PreferenceArticleFragment" -> Article
                "SetupCommuteFragment" -> SetupCommute
                "PreferenceRouteFragment" -> Route
                "PreferencePlaceFragment" -> Place
                "PreferenceCommuteFragment" -> Commute
                else -> List
            }
        }
    }

    /**
     * Each value has its own tag, the reverse of fromTag.
     */
    fun getString(): String {
        return when (this) {
            Article -> "PreferenceArticleFragment"
            Commute -> "PreferenceCommuteFragment"
            List -> "PreferenceListFragment"
            Place -> "PreferencePlaceFragment"
            Route -> "PreferenceRouteFragment"
            Topic -> "PreferenceTopicFragment"
            SetupCommute -> "SetupCommuteFragment"
        }
    }
}
