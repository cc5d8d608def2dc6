/*
 * Holds a saved place as a record of nullable fields whose @Key properties let the Google HTTP
 * client JSON parser map it by field name, and passes it to ConversionHelper to build a
 * PlaceModel. Secondary constructors fill the trailing fields with null for callers that lack
 * them. Nested enums turn place and vertex types to and from their string form, and for places an
 * integer form as well; any input that does not match becomes UNKNOWN.
 */
package com.garnelor.manjago.preference.model

import com.google.api.client.util.Key
import com.garnelor.manjago.placesearch.viewmodel.PlaceModel
import com.garnelor.manjago.settings.ConversionHelper

data class PreferencePlace(
    @Key val placeId: String?,
    @Key val cityId: Int? = null,
    @Key val name: String? = null,
    @Key val desc: String? = null,
    @Key val code: String? = null,
    @Key val lat: Double? = null,
    @Key val lng: Double? = null,
    @Key val category: String? = null,
    @Key val vertexType: String? = null,
    @Key val prefId: String? = null,
    @Key val iconKey: String? = null,
    @Key val iconUrl: String? = null
) {

    /**
     * Leaves prefId and iconUrl null, while the caller supplies every other field as non-null.
     */
    constructor(
        placeId: String,
        cityId: Int,
        name: String,
        desc: String,
        code: String,
        lat: Double,
        lng: Double,
        category: String,
        vertexType: String,
        iconKey: String
    ) : this(placeId, cityId, name, desc, code, lat, lng, category, vertexType, null, iconKey, null)

    constructor(
        placeId: String,
        cityId: Int,
        name: String,
        desc: String,
        code: String,
        lat: Double,
        lng: Double,
        category: String,
        vertexType: String,
        prefId: String,
        iconKey: String
    ) : this(placeId, cityId, name, desc, code, lat, lng, category, vertexType, prefId, iconKey, null)

    /**
     * Leaves prefId, iconKey and iconUrl null.
     */
    constructor(
        placeId: String,
        cityId: Int,
        name: String,
        desc: String,
        code: String,
        lat: Double,
        lng: Double,
        category: String,
        vertexType: String
    ) : this(placeId, cityId, name, desc, code, lat, lng, category, vertexType, null, null, null)

    /**
     * Resolves to the primary constructor through its default arguments, so every field but
     * placeId is null.
     */
    constructor(placeId: String) : this(placeId, null, null, null, null, null, null, null, null)

    /**
     * ConversionHelper does the whole conversion from this instance.
     */
    fun convertToPlaceModel(): PlaceModel {
        return ConversionHelper.toPlaceModelFromPreference(this)
    }

    enum class PlaceType {
        HOME, WORK, COMMON, UNKNOWN;

        /**
         * UNKNOWN maps to 0, and getType(Int) sends any value outside 1..3 back to UNKNOWN, so
         * converting to an index and back returns the same type.
         */
        fun getIndex(): Int = when(this) {
            HOME -> 1
            WORK -> 2
            COMMON -> 3
            UNKNOWN -> 0
        }
        fun getString(): String = when(this) {
            HOME -> "HOME"
            WORK -> "WORK"
            COMMON -> "COMMON"
            UNKNOWN -> ""
        }

        companion object Shared {
            /**
             * Matching is exact and case-sensitive, so "home" gives UNKNOWN, and the empty string
             * from UNKNOWN.getString() also maps back to UNKNOWN.
             */
            fun getType(typeStr: String): PlaceType = when(typeStr) {
                "HOME" -> HOME
                "WORK" -> WORK
                "COMMON" -> COMMON
                else -> UNKNOWN
            }
            fun getType(index: Int): PlaceType = when(index) {
                1 -> HOME
                2 -> WORK
                3 -> COMMON
                else -> UNKNOWN
            }

        }

    }

    enum class VertexType {
        PLACE, STOP, STATION, UNKNOWN;

        fun getString(): String = when(this) {
            PLACE -> "PLACE"
            STOP -> "STOP"
            STATION -> "STATION"
            UNKNOWN -> ""
        }

        companion object Shared {
            /**
             * As with PlaceType, any string other than the three exact names, including "", yields
             * UNKNOWN.
             */
            fun getType(typeStr: String): VertexType = when(typeStr) {
                "PLACE" -> PLACE
                "STOP" -> STOP
                "STATION" -> STATION
                else -> UNKNOWN
            }
        }
    }

}
