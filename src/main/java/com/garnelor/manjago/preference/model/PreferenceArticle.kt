/*
 * Holds one article from the preference service. Only articleId is required, and every other field
 * defaults to null so a sparse payload still builds. The @Key annotations mark fields for the
 * Google API client's JSON mapping.
 */
package com.garnelor.manjago.preference.model

import com.google.api.client.util.Key
import com.garnelor.manjago.messaging.api.model.Thumbnail

data class PreferenceArticle(@Key val articleId: String,
                             @Key val prefId: String? = null,
                             @Key val url: String? = null,
                             @Key val title: String? = null,
                             @Key val description: String? = null,
                             @Key val siteName: String? = null,
                             @Key val pubDate: Long? = null,
                             @Key val thumbnail: Thumbnail? = null,
                             @Key val shareUrl: String? = null)
