/*
 * Groups an article list under its pcId.
 */
package com.garnelor.manjago.preference.model

import com.google.api.client.util.Key

data class PreferenceArticles(@Key val pcId: String, @Key val articles: List<PreferenceArticle>)
