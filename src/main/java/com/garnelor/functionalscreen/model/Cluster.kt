/*
 * How a map groups nearby markers into clusters, read from JSON: the algorithm, the smallest
 * group and the highest zoom that still cluster, the animation, and the cluster icon and text.
 */
package com.garnelor.functionalscreen.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class Cluster @JsonCreator constructor(
    @JsonProperty("algorithm") val _algorithm: String? = null,
    @JsonProperty("animatesClusters") val _animatesClusters: Boolean? = null,
    @JsonProperty("animationDuration") val _animationDuration: Double? = null,
    @JsonProperty("minimumClusterSize") val _minimumClusterSize: Int? = null,
    @JsonProperty("maximumClusterZoom") val _maximumClusterZoom: Int? = null,
    @JsonProperty("icon") val icon: String? = null,
    @JsonProperty("iconHeight") val iconHeight: Double? = null,
    @JsonProperty("iconWidth") val iconWidth: Double? = null,
    @JsonProperty("zIndex") val _zIndex: Int? = null,
    @JsonProperty("textColor") val textColor: String? = null,
    @JsonProperty("textSize") val textSize: Int? = null,
    @JsonProperty("showClusterValue") val _showClusterValue: Boolean? = null
) {
    @get:JsonIgnore val algorithm: String get() = _algorithm ?: "SimpleAlgorithm"
    @get:JsonIgnore val animatesClusters: Boolean get() = _animatesClusters ?: true
    /** In seconds. */
    @get:JsonIgnore val animationDuration: Double get() = _animationDuration ?: 0.3
    @get:JsonIgnore val minimumClusterSize: Int get() = _minimumClusterSize ?: 2
    @get:JsonIgnore val maximumClusterZoom: Int get() = _maximumClusterZoom ?: 17
    @get:JsonIgnore val zIndex: Int get() = _zIndex ?: 0
    @get:JsonIgnore val showClusterValue: Boolean get() = _showClusterValue ?: true
}
