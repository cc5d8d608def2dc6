/*
 * A TimerTask that, each time it fires, switches to the main thread, notifies one listener of a
 * text change and then dispatches the view's events through the other listener.
 */
package com.garnelor.functionalscreen

import android.widget.EditText
import com.garnelor.functionalscreen.model.BaseView
import com.garnelor.functionalscreen.modelview.listener.OnKeyListener
import java.util.TimerTask
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class KeyChangeTask(
    val nonEventListener: OnKeyListener,
    private val view: BaseView,
    private val eventListener: OnKeyListener,
    private val editText: EditText
) : TimerTask() {
    override fun run() {
        // The timer fires off the UI thread; hand the work back to the main thread.
        CoroutineScope(Dispatchers.Main).launch {
            nonEventListener.onTextChange()
            // Runs after onTextChange in the same coroutine, so the notice always comes before
            // dispatch.
            SDUHelper.dispatchViewEvents(view, eventListener, editText.context)
        }
    }
}
