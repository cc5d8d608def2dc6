/*
 * Describes a preference category as a tree whose subCategories list is mutable and may be null.
 * CategoryType maps between the server's type strings and enum values.
 */
package com.garnelor.manjago.preference.model

data class PreferenceCategory(val id: String,
                              val type: String,
                              val name: String?,
                              val desc: String?,
                              var subCategories: List<PreferenceCategory>?) {

	enum class CategoryType {
		ROUTES, PLACES, JOURNEYS, ARTICLES, SOURCES, DISLIKE_ARTICLES, LOCAL_HAPPENINGS, UNKNOWN;

		val string: String
			get() {
				// UNKNOWN falls to the else branch and yields an empty string, which getType maps
				// back to UNKNOWN.
				return when (this) {
					ROUTES -> "PT_ROUTES"
					PLACES -> "PT_PLACES"
					JOURNEYS -> "PT_JOURNEYS"
					ARTICLES -> "CHN_ARTICLES"
					SOURCES -> "CHN_SOURCES"
					DISLIKE_ARTICLES -> "DISLIKE_ARTICLES"
					LOCAL_HAPPENINGS -> "LH_TOPIC"
					else -> ""
				}
			}

		companion object Shared {
			fun getType(typeStr: String): CategoryType {
				// Matching is exact and case-sensitive, so "pt_places" returns UNKNOWN rather than
				// throwing.
				return when(typeStr) {
					"PT_PLACES" -> PLACES
					"PT_ROUTES" -> ROUTES
					"PT_JOURNEYS" -> JOURNEYS
					"CHN_SOURCES" -> SOURCES
					"DISLIKE_ARTICLES" -> DISLIKE_ARTICLES
					"CHN_ARTICLES" -> ARTICLES
					"LH_TOPIC" -> LOCAL_HAPPENINGS
					else -> UNKNOWN
				}
			}
		}
	}
}
