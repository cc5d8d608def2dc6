/*
 * Camera-animation callback that ignores both completion and cancellation.
 */
package com.garnelor.functionalscreen.view

import com.google.android.gms.maps.GoogleMap

internal class MoveMapCallback : GoogleMap.CancelableCallback {
  override fun onFinish() {}

  override fun onCancel() {}
}
