/*
 * Stores one journey's places, times, route, distance and thumbnail as a Room entity, and can copy
 * itself into a JourneyTemplate. Rows are keyed by message id together with start and end times,
 * so one message can own several journeys.
 */
package com.garnelor.manjago.messaging.model

import androidx.room.Embedded
import androidx.room.Entity

import com.garnelor.manjago.messaging.api.model.Thumbnail

/**
 * Two journeys under the same messageId with identical start and end times share one key. The
 * column prefixes keep the two embedded Place objects' columns apart.
 */
@Entity(primaryKeys = ["messageId", "startTime", "endTime"])
data class JourneyDetailTemplate(
  @JvmField var messageId: String,
  @Embedded(prefix = "Origin") var origin: Place,
  @Embedded(prefix = "destination") var destination: Place,
  var startTime: Long,
  var endTime: Long,
  var polyline: String,
  var type: String,
  var distance: Int,
  var travelTime: Int,
  @Embedded var thumbnail: Thumbnail,
  var fallbackUrl: String
) {
  /**
   * Assigns every field into a new JourneyTemplate. The labelled this points at the source object,
   * not the apply receiver with same-named properties. Place and Thumbnail references are shared,
   * not duplicated.
   */
  fun toJourneyTemplate(): JourneyTemplate {
    return JourneyTemplate().apply {
        messageId = this@JourneyDetailTemplate.messageId
        origin = this@JourneyDetailTemplate.origin
        destination = this@JourneyDetailTemplate.destination
        startTime = this@JourneyDetailTemplate.startTime
        endTime = this@JourneyDetailTemplate.endTime
        polyline = this@JourneyDetailTemplate.polyline
        type = this@JourneyDetailTemplate.type
        distance = this@JourneyDetailTemplate.distance
        travelTime = this@JourneyDetailTemplate.travelTime
        thumbnail = this@JourneyDetailTemplate.thumbnail
        fallbackUrl = this@JourneyDetailTemplate.fallbackUrl
    }
  }

  /**
   * Gives callers that need a no-argument constructor an instance with zero and empty placeholder
   * values, to be filled in afterwards.
   */
  constructor() : this(
    messageId = "",
    origin = Place(Location(0.0, 0.0), ""),
    destination = Place(Location(0.0, 0.0), ""),
    startTime = 0,
    endTime = 0,
    polyline = "",
    type = "",
    distance = 0,
    travelTime = 0,
    thumbnail = Thumbnail("",0,0),
    fallbackUrl = ""
  )
}
