/*
 * Holds the display data for one article row, plus mutable starred and lastItem flags; duplicate
 * gives a separate object, so those flags can change without affecting the original.
 */
package com.garnelor.manjago.preference.viewmodel

data class PreferenceArticleViewModel(val preid : String,
                                      val id : String,
                                      val imgSrc : String,
                                      val description : String,
                                      val source : String,
                                      val url : String,
                                      val shareurl : String?,
                                      var starred : Boolean,
                                      var lastItem : Boolean) {
    /**
     * Builds a new instance from every constructor value, the same result as copy() with no
     * arguments; the fields are strings, which are immutable, and booleans, so nothing mutable is
     * shared.
     */
    fun duplicate() : PreferenceArticleViewModel {
        return PreferenceArticleViewModel(preid,
            id,
            imgSrc,
            description,
            source,
            url,
            shareurl,
            starred,
            lastItem)
    }
}
