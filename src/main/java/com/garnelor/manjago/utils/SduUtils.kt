/*
 * Submits a form of a server-driven (SDU) screen from outside that screen, such as the trip
 * rating dialog: the data goes to the functional-screen repository on an IO thread and the action
 * the server answers with, or the failure, comes back to the listener on the main thread.
 */
package com.garnelor.manjago.utils

import android.content.Context
import com.garnelor.functionalscreen.model.Action
import com.garnelor.manjago.functionalscreen.model.MyFunctionalScreenSubmitDataBody
import com.garnelor.manjago.functionalscreen.repository.MyFunctionalScreenRepository
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SduUtils {

    interface SduListener {
        fun onSuccess(action: Action)
        fun onError(e: Exception)
    }

    companion object {
        /** The returned Job lets the caller cancel a submission it no longer waits for. */
        @JvmStatic
        fun submitData(
            context: Context,
            userId: String,
            sduName: String,
            botId: String,
            form: String,
            inputId: String?,
            inputValue: String?,
            actionId: String?,
            currentScreenName: String,
            body: MyFunctionalScreenSubmitDataBody,
            listener: SduListener,
        ): Job = CoroutineScope(Dispatchers.Main).launch {
            try {
                val action = withContext(Dispatchers.IO) {
                    MyFunctionalScreenRepository.getInstance(context.applicationContext).submitData(
                        userId, sduName, botId, form, inputId, inputValue, actionId, currentScreenName, body
                    )
                }
                if (action != null) {
                    listener.onSuccess(action)
                } else {
                    listener.onError(IllegalStateException("The server answered the form $form with no action"))
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                listener.onError(e)
            }
        }
    }
}
