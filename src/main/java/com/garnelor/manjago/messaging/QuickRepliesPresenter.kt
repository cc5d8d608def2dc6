/*
 * Drives a quick-reply detail screen. start pushes the message and its reply options to the view.
 * onQuickReplySelected reports the chosen reply through messageRepository, then branches on the
 * reply's type string to a view action, a channel lookup through botRepository, a Wi-Fi join or a
 * permission branch. Background requests are handed to mCompositeDisposable, which stop2 disposes.
 * Every selection, whatever its type, ends with an analytics tap event.
 */
package com.garnelor.manjago.messaging

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.os.Build
import com.garnelor.manjago.R
import com.garnelor.manjago.messaging.api.model.Permission
import com.garnelor.manjago.messaging.api.model.QuickReply
import com.garnelor.manjago.messaging.api.model.QuickReplyParameter
import com.garnelor.manjago.messaging.model.PostMessage
import com.garnelor.manjago.messaging.repository.BotRepository
import com.garnelor.manjago.messaging.repository.MessageRepository
import com.garnelor.manjago.messaging.viewModel.MessageItem
import com.garnelor.manjago.utils.NetworkUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class QuickRepliesPresenter(
        val message: PostMessage,
        val quickReplies: List<QuickReply>,
        val messageRepository: MessageRepository,
        val botRepository: BotRepository,
        val view: QuickRepliesDetailContract.View,
        val context: Context
): QuickRepliesDetailContract.Presenter {

    /**
     * Collects the send and channel requests of every selection made while this presenter lives,
     * so stop2 can dispose them together.
     */
    private val mCompositeDisposable = CompositeDisposable()

    override fun start() {
        val messageItem = MessageItem(message)
        view.showMessageItem(messageItem)
        view.showQuickReplies(quickReplies)
    }

    override fun stop2() {
        mCompositeDisposable.dispose()
    }

    override fun pause() {
        mCompositeDisposable.clear()
    }

    override fun resume() {
    }

    override fun onQuickReplySelected(index: Int) {
        // index is expected to be a position in the list given to view.showQuickReplies in start.
        val quickReply = quickReplies[index] ?: return

        // The selection is sent for every reply type, before the type-specific branch below. The
        // lambda at the end of the chain is empty, so no view update follows this request.
        val request = messageRepository
                .sendQuickReply(QuickReplyParameter(quickReply.id))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({}, {})
        mCompositeDisposable.add(request)

        // type is matched as an exact string. Unknown types fall to the empty else branch, so only
        // the send and the analytics call run for them.
        when (quickReply.type) {
            "CHAT" -> view.showTitle(quickReply.desc)
            "LOAD_MESSAGE" -> {
                // A missing payload or messageId does nothing.
                quickReply.payload?.messageId?.let { messageId ->
                    view.onActionOpen(messageId)
                }
            }
            "GO_TO_CHANNEL" -> {
                quickReply.payload?.channelId?.let {
                    // The channel is fetched by the payload's channelId, but openChannel receives
                    // the id and name returned by botRepository, not the payload values.
                    val channelIdRequest = botRepository
                            .getChannel(quickReply.payload!!.channelId!!)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe({ view.openChannel(it.id, it.name) }, {})
                    mCompositeDisposable.add(channelIdRequest)
                }
            }
            "OPEN_URI" -> {
                quickReply.payload?.link?.let {
                    if (it.isNotEmpty()) {
                        // A link starting with "demoapp" goes to showErrorText. Any other
                        // non-empty link goes to onActionShare, and an empty link does nothing.
                        if (it.startsWith("demoapp"))
                            view.showErrorText(it)
                        else
                            view.onActionShare(it)
                    }
                }
            }
            "OPEN_URL" -> {
                quickReply.payload?.link?.let {
                    if (it.isNotEmpty()) {
                        // Same prefix rule as OPEN_URI, but the non-prefixed link goes to
                        // onActionDelete.
                        if (it.startsWith("demoapp"))
                            view.showErrorText(it)
                        else
                            view.onActionDelete(it)
                    }
                }
            }
            "OPEN_LH_TOPIC" -> view.onActionHide()
            "FIND_STOP" -> view.onActionInfo()
            "WALLET_DETAILS" -> view.onActionSkip()
            "OPEN_FREE_WIFI" -> {
                // If Wi-Fi is already connected, no join is attempted. The user gets a message and
                // the screen is not closed.
                if (NetworkUtils.isConnectedToWifi(context)) {
                    view.showMessage2(context.getString(R.string.duplicate_connect_wifi))
                } else {
                    quickReply.payload?.wifi?.let {
                        // A null wifi payload does nothing. Otherwise connectToWifi reports its
                        // outcome through the callback, and every outcome ends in view.close.
                        NetworkUtils.connectToWifi(context, it.ssid, it.password) { isConnected ->
                            if (isConnected) {
                                // From Android Q on, a non-cancellable dialog is shown, so the
                                // view closes only after OK is pressed. Earlier versions show the
                                // message and close at once.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                    val alertDialog: Dialog = AlertDialog.Builder(context)
                                            .setMessage(context.getString(R.string.success_connect_wifi_suggest))
                                            .setCancelable(false)
                                            .setPositiveButton("OK") { d, _ ->
                                                d.dismiss()
                                                view.close()
                                            }
                                            .create()
                                    alertDialog.show()
                                } else {
                                    view.showMessage2(context.getString(R.string.success_connect_wifi))
                                    view.close()
                                }
                            } else {
                                view.showMessage2(context.getString(R.string.fail_to_connect_wifi))
                                view.close()
                            }
                        }
                    }
                }
            }
            "PLAN_TRIP" -> view.onActionRetry()
            "REQUEST_PERMISSION" -> {
                // A missing or empty permissionType skips the branch, and a name that matches no
                // PermissionType constant falls to the empty else branch.
                if (quickReply.payload?.permissionType != null && quickReply.payload!!.permissionType!!.isNotEmpty()) {
                    when (Permission.PermissionType.values().find { it.name == quickReply.payload!!.permissionType }) {
                        Permission.PermissionType.BLUETOOTH -> view.onActionPin()
                        Permission.PermissionType.LOCATION -> view.hideLoading()
                        else -> {}
                    }
                }
            }
            else -> {}
        }
        // Runs for every selection, including unknown types and replies whose payload was missing.
        MessageAnalyticHelper.trackQuickReplyTap(view.fragmentName, quickReply.desc)
    }
}
