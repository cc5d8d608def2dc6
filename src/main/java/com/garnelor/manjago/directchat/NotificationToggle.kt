/*
 * Saves a thread-level notification setting for the presenter's user and reports the outcome on
 * the main thread. A successful response updates the view's loading state and shows the off text
 * when block is true, otherwise the on text. A non-success response or a thrown exception is
 * recorded in Crashlytics, and its message is shown to the user.
 */
package com.garnelor.manjago.directchat

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.garnelor.manjago.R
import com.garnelor.manjago.directchat.repository.DirectChatRepository
import com.garnelor.manjago.messaging.api.model.NotificationType
import com.garnelor.manjago.messaging.api.model.SaveNotificationPostData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun notificationToggle(
  repository: DirectChatRepository,
  presenter: DirectChatPresenter,
  threadId: String,
  block: Boolean
) {
  try {
    val postData = SaveNotificationPostData(
      NotificationType.getTypeString(NotificationType.THREAD),
      threadId,
      block
    )
    val resp = repository.saveNotification(presenter.userId, postData)
    withContext(Dispatchers.Main) {
      if (resp.success) {
        // setLoading receives block itself, so the view's flag follows the value just saved.
        presenter.view.setLoading(block)
        presenter.view.showMessage2(
          if (block)
            presenter.context.getString(R.string.fragment_notification_off_snackbar)
          else
            presenter.context.getString(R.string.fragment_notification_on_snackbar)
        )
      } else {
        // The server message is wrapped in a Throwable so that a non-success response is still
        // logged, even though nothing was thrown.
        FirebaseCrashlytics.getInstance().recordException(Throwable(resp.message))
        presenter.view.showMessage2(resp.message)
      }
    }
  } catch (e: Exception) {
    withContext(Dispatchers.Main) {
      FirebaseCrashlytics.getInstance().recordException(e)
      presenter.view.showMessage2("Toggle notification failed." + e.localizedMessage)
    }
  }
}
