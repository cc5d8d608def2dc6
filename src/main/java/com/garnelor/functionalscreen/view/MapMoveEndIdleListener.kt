/*
 * On map idle, cancels the timer held in the shared reference, then forwards the idle event and
 * its id to the view's listener.
 */
package com.garnelor.functionalscreen.view

import com.garnelor.functionalscreen.model.Event
import com.garnelor.functionalscreen.modelview.listener.OnMapIdleListener
import java.util.Timer
import kotlin.jvm.internal.Ref

internal class MapMoveEndIdleListener(
  private val timerMapIdle: Ref.ObjectRef<Timer>,
  private val view: FunctionalScreenMapView,
) : OnMapIdleListener {
  override fun onMapIdle(id: String, event: Event) {
    timerMapIdle.element.cancel()
    view.mListener.onMapIdle(id, event)
  }
}
