/*
 * Describes an action that starts or stops a foreground service, built by Jackson from JSON
 * carrying the type string held in the companion. Optional JSON fields are kept raw and turned
 * into non-null values, with no repetition and a 10.0 interval by default. The nested Notification
 * holds channel and display settings, fills in defaults for missing ones and keeps importance
 * inside the NotificationManager range. On both classes, clone, equals and hashCode use the
 * derived values. clone also copies params into a new map and clones the notification along with
 * its layout.
 */
package com.garnelor.functionalscreen.model

import android.app.NotificationManager
import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Une classe qui implémente l'action foreground-service
 *
 * @property start Lance ou arrête le service
 * @property repeat répéter l'opération (faux par défaut)
 * @property interval l'intervalle de répétition (10.0 par défaut)
 * @property form le formulaire associé au service
 * @property params les paramètres à envoyer, avec ce formulaire
 * @property notification la notification du service
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class ForegroundServiceAction
@JsonCreator
constructor(
    @JsonProperty("start") val start: Boolean,
    @JsonProperty("repeat") val _repeat: Boolean? = null,
    @JsonProperty("interval") val _interval: Double? = null,
    @JsonProperty("form") val form: String? = null,
    @JsonProperty("params") val params: HashMap<String, Any>? = null,
    @JsonProperty("notification") val notification: Notification?,
    @JsonProperty("id") id: String,
    @JsonProperty("type") type: String,
    @JsonProperty("version") version: Int,
    @JsonProperty("nextAction") nextAction: Action?,
) : Action(id, type, version, nextAction) {
  @JsonIgnore val repeat: Boolean = _repeat ?: false
  @JsonIgnore val interval: Double = _interval ?: 10.0

  companion object {
    const val typeValue = "action:foreground-service"
  }

  // Base fields come from Action's clone. params is copied into a new HashMap, so adding or
  // removing keys on the copy leaves the original map unchanged, but the values themselves are
  // shared by both maps.
  override fun clone(): ForegroundServiceAction {
    val action = super.clone()
    val start = start
    val repeat = repeat
    val interval = interval
    val form = form
    val params = params?.let { HashMap(it) }
    val notification = notification?.clone()

    return ForegroundServiceAction(
        start,
        repeat,
        interval,
        form,
        params,
        notification,
        action.id,
        action.type,
        action.version,
        action.nextAction)
  }

  // Compares the derived repeat and interval, so an action read without repeat equals one that
  // declares false.
  override fun equals(other: Any?): Boolean {
    return other is ForegroundServiceAction &&
        start == other.start &&
        repeat == other.repeat &&
        interval == other.interval &&
        form == other.form &&
        params == other.params &&
        notification == other.notification &&
        super.equals(other)
  }

  override fun hashCode(): Int {
    var result = super.hashCode()
    result = 31 * result + start.hashCode()
    result = 31 * result + repeat.hashCode()
    result = 31 * result + interval.hashCode()
    result = 31 * result + (form?.hashCode() ?: 0)
    result = 31 * result + (params?.hashCode() ?: 0)
    result = 31 * result + (notification?.hashCode() ?: 0)
    return result
  }

  // Notification settings for the service; every field is optional in the JSON.
  @JsonIgnoreProperties(ignoreUnknown = true)
  class Notification
  @JsonCreator
  constructor(
      @JsonProperty("channelId") val _channelId: String? = null,
      @JsonProperty("channelName") val _channelName: String? = null,
      @JsonProperty("notificationId") val _notificationId: Int? = null,
      @JsonProperty("importance") importance: Int? = null,
      @JsonProperty("contentTitle") val contentTitle: String? = null,
      @JsonProperty("contentText") val contentText: String? = null,
      @JsonProperty("layout") val layout: LinearLayoutField? = null,
  ) {
    @JsonIgnore val channelId: String = _channelId ?: "FUNCTIONAL_SCREEN_CHANNEL_ID"
    @JsonIgnore val channelName: String = _channelName ?: "Channel name"
    @JsonIgnore val notificationId: Int = _notificationId ?: 999
    // A property initializer writes the backing field directly without running the setter, which
    // is why the init block below assigns it again. Every later assignment goes through the clamp.
    @JsonIgnore
    var importance: Int = importance ?: NotificationManager.IMPORTANCE_DEFAULT
      set(value) {
        // Clamps to the platform range. With IMPORTANCE_NONE at 0 and IMPORTANCE_MAX at 5, a value
        // of 7 is stored as 5 and a value of -3 is stored as 0.
        field =
            when {
              value < NotificationManager.IMPORTANCE_NONE -> NotificationManager.IMPORTANCE_NONE
              value > NotificationManager.IMPORTANCE_MAX -> NotificationManager.IMPORTANCE_MAX
              else -> value
            }
      }

    init {
      // la valeur initiale passe par le setter pour être bornée
      this.importance = this.importance
    }

    // Passes the defaulted values back as raw arguments, so the copy carries an explicit channel,
    // id and importance. The layout is cloned when present.
    fun clone(): Notification {
      val notification =
          Notification(
              channelId,
              channelName,
              notificationId,
              importance,
              contentTitle,
              contentText,
              layout?.clone(),
          )
      return notification
    }

    // Every field is compared through its derived value, so a notification without channelId
    // equals one that names FUNCTIONAL_SCREEN_CHANNEL_ID explicitly.
    override fun equals(other: Any?): Boolean {
      return other is Notification &&
          channelId == other.channelId &&
          channelName == other.channelName &&
          notificationId == other.notificationId &&
          contentTitle == other.contentTitle &&
          contentText == other.contentText &&
          importance == other.importance &&
          layout == other.layout
    }

    // notificationId and importance are Ints and are added as their own values, which equal their
    // hash codes. Nullable fields add 0 when absent.
    override fun hashCode(): Int {
      var result = channelId.hashCode()
      result = 31 * result + channelName.hashCode()
      result = 31 * result + notificationId
      result = 31 * result + importance
      result = 31 * result + (contentTitle?.hashCode() ?: 0)
      result = 31 * result + (contentText?.hashCode() ?: 0)
      result = 31 * result + (layout?.hashCode() ?: 0)
      return result
    }
  }
}
