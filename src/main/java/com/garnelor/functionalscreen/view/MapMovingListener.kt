/*
 * Filters map change events by their source and can debounce them before passing them to the
 * view's listener. The timer sits in a shared reference, so a newer event, or any other holder of
 * that reference, can cancel a pending delivery.
 */
package com.garnelor.functionalscreen.view

import com.garnelor.functionalscreen.model.Event
import com.garnelor.functionalscreen.model.OnChangeEvent
import com.garnelor.functionalscreen.modelview.listener.OnMapChangeListener
import java.util.Timer
import java.util.TimerTask
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class MapMovingListener(
  private val view: FunctionalScreenMapView,
  private val timerMapMoving: Ref.ObjectRef<Timer>,
) : OnMapChangeListener {
  override fun onMapChanged(id: String, event: Event) {
    val onChangeEvent = (event as OnChangeEvent)
    // A missing movedByUser counts as not user-driven.
    val mapMovedByUser = onChangeEvent.movedByUser ?: false
    if (
      (mapMovedByUser && view.mapMovedByUser) || (!mapMovedByUser && !view.mapMovedByUser)
    ) {
      // Avoid mixing events triggered by user with events triggered by the source and vice versa.

      val debounce = onChangeEvent.debounce
      // Only the last event in a burst is delivered: with debounce 300, events at 0 and 100 ms
      // give one delivery near 400 ms.
      if (debounce != null) {
        // Restart the debounce timer; the listener is notified on the main thread when it fires.
        timerMapMoving.element.cancel()
        val timer = Timer()
        timerMapMoving.element = timer
        timer.schedule(
          object : TimerTask() {
            override fun run() {
              // A TimerTask runs on the Timer's own thread, hence the switch to Dispatchers.Main.
              CoroutineScope(Dispatchers.Main).launch {
                view.mListener.onMapChanged(id, event)
              }
            }
          },
          debounce.toLong(),
        )
      } else {
        view.mListener.onMapChanged(id, event)
      }
    }
  }
}
