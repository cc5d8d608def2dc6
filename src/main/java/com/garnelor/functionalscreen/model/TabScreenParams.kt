/*
 * Holds the parameters for opening a tab screen, read from JSON by Jackson with unknown keys
 * skipped. The two optional flags are stored raw as nullable values and read through non-null
 * derived properties. clone, equals and hashCode all use the derived values, so a missing flag and
 * an explicit false behave the same.
 */
package com.garnelor.functionalscreen.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class TabScreenParams @JsonCreator constructor(
    @JsonProperty("screen") val screen: String,
    @JsonProperty("appName") val appName: String?,
    @JsonProperty("pageNum") val pageNum: Int?,
    @JsonProperty("pageSize") val pageSize: Int?,
    @JsonProperty("paginateLoadFooter") val _paginateLoadFooter: Boolean? = null,
    @JsonProperty("params") val params: HashMap<String, Any>?,
    @JsonProperty("actionId") val actionId: String?,
    @JsonProperty("actionBar") val _actionBar: Boolean? = null,
    @JsonProperty("loadingScreen") val loadingScreen: LinearLayoutField? = null,
    @JsonProperty("loadingScreenActionBar") val loadingScreenActionBar: ActionBar? = null
) {
    /**
     * A missing key falls back to false. Equality and hashing compare this derived value, not the
     * raw one.
     */
    @JsonIgnore
    val paginateLoadFooter = _paginateLoadFooter ?: false
    @JsonIgnore
    val actionBar = _actionBar ?: false

    /**
     * The derived flags are passed back in, so a clone holds false where the source held null. The
     * params map is copied into a new HashMap, so adding or removing keys on the copy leaves the
     * source alone. Its values and the layout and action bar objects are still shared.
     */
    fun clone(): TabScreenParams = TabScreenParams(
        screen,
        appName,
        pageNum,
        pageSize,
        paginateLoadFooter,
        params?.let { HashMap(it) },
        actionId,
        actionBar,
        loadingScreen,
        loadingScreenActionBar
    )

    override fun equals(other: Any?): Boolean = if (other is TabScreenParams)
        screen == other.screen &&
        appName == other.appName &&
                pageNum == other.pageNum &&
                pageSize == other.pageSize &&
                paginateLoadFooter == other.paginateLoadFooter &&
                params == other.params &&
                actionId == other.actionId &&
                actionBar == other.actionBar &&
                loadingScreen == other.loadingScreen &&
                loadingScreenActionBar == other.loadingScreenActionBar
    else
        super.equals(other)

    /**
     * Folds in the same fields as equals, multiplying by 31 at each step and using 0 for nulls, so
     * equal objects hash alike. Int page values are added directly as their own hash.
     */
    override fun hashCode(): Int {
        var result = screen.hashCode()
        result = 31 * result + (appName?.hashCode() ?: 0)
        result = 31 * result + (pageNum ?: 0)
        result = 31 * result + (pageSize ?: 0)
        result = 31 * result + paginateLoadFooter.hashCode()
        result = 31 * result + (params?.hashCode() ?: 0)
        result = 31 * result + (actionId?.hashCode() ?: 0)
        result = 31 * result + actionBar.hashCode()
        result = 31 * result + (loadingScreen?.hashCode() ?: 0)
        result = 31 * result + (loadingScreenActionBar?.hashCode() ?: 0)
        return result
    }
}
