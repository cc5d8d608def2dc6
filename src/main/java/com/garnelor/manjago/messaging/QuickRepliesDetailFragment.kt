/*
 * Shows one message's header and a wrapping row of tappable quick-reply chips, and leaves all
 * decisions to a presenter while passing user actions on to the host activity. newInstance puts
 * the message and replies into the arguments, and onCreate reads them back to build a
 * QuickRepliesPresenter. The presenter is started in onStart and onResume, and it calls back into
 * showMessageItem and showQuickReplyList to fill the views. A chip tap sends the chip's index to
 * the presenter. Most action callbacks clear the host's error and then forward to the Listener,
 * which onAttach must have set before any of them run.
 */
package com.garnelor.manjago.messaging

import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.garnelor.manjago.Analytic
import com.garnelor.manjago.R
import com.garnelor.manjago.base.BaseFragment
import com.garnelor.manjago.messaging.api.model.ActionPayLoadEmail
import com.garnelor.manjago.messaging.api.model.QuickReply
import com.garnelor.manjago.messaging.messagedetail.view.MessageCaptionDetailTemplate
import com.garnelor.manjago.messaging.messagedetail.viewModel.MessageCaptionDetailItem
import com.garnelor.manjago.messaging.model.PostMessage
import com.garnelor.manjago.messaging.repository.BotRepository
import com.garnelor.manjago.messaging.repository.MessageRepository
import com.garnelor.manjago.messaging.viewModel.MessageItem
import com.garnelor.manjago.prejourney.FlowLayoutNew
import com.garnelor.manjago.utils.BitmapUtils
import com.garnelor.manjago.utils.DateUtils

/**
 * View half of QuickRepliesDetailContract: it builds views from what the presenter pushes and
 * reports taps back by position.
 */
class QuickRepliesDetailFragment : BaseFragment(), QuickRepliesDetailContract.View {
    override fun getFragmentName(): String = "QuickRepliesDetailFragment"

    /**
     * Assigned in onCreate only when a context and arguments exist, or replaced via
     * attachPresenter; onStart and onResume read it, so reaching them unassigned throws.
     */
    lateinit var mPresenter: QuickRepliesDetailContract.Presenter
    lateinit var mListener: Listener
    /**
     * View references stay null until onCreateView binds them, hence the safe calls throughout.
     */
    var headerView: MessageCaptionDetailTemplate? = null
    var quickReplyItems: FlowLayoutNew? = null
    var placeholderQuickReply: LinearLayout? = null

    /**
     * Snapshot of the list last passed to showQuickReplyList; chip order follows this list, so tap
     * positions index into it.
     */
    var items: ArrayList<QuickReply>? = null
    lateinit var mContext: Context
    var messageId: String? = null

    /**
     * Taken from the message's user and set to an empty string when that botId is null; showTitle
     * passes it to the host.
     */
    lateinit var botId: String

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity must implement Listener; a failed cast is rethrown with a message
        // naming the required interface.
        mListener = try {
            context as Listener
        } catch (e: ClassCastException) {
            throw ClassCastException(context.toString() + " must implement " + QuickRepliesDetailFragment::class.java.name + ".Listener")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Copied to a local so the nullable context smart-casts for the repository lookups.
        val context = context
        if (context != null) {
            arguments?.let {
                // Keys must match those written by newInstance; a missing key fails the non-null
                // casts here.
                val message = it["message"] as PostMessage
                botId = message.user.botId ?: ""
                // Unchecked cast; newInstance stores the list as a parcelable ArrayList.
                val items = it["quickReplies"] as List<QuickReply>
                val messageRepository = MessageRepository.getInstance(context)
                val botRepository = BotRepository.Shared.getInstance(context)
                mPresenter = QuickRepliesPresenter(message, items, messageRepository, botRepository, this@QuickRepliesDetailFragment, context)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_quickreplies_detail, container, false)
        quickReplyItems = view.findViewById(R.id.quickReplyItems)
        placeholderQuickReply = view.findViewById(R.id.placeholderQuickReply)
        headerView = view.findViewById(R.id.header)
        return view
    }

    override fun onResume() {
        super.onResume()
        mPresenter.resume()
    }

    override fun onStart() {
        super.onStart()
        // The lifecycle calls onStart before onResume, so presenter.start runs before
        // presenter.resume on each return to the foreground.
        mPresenter.start()
    }

    override fun showQuickReplies(quickReplies: List<QuickReply>) {
        placeholderQuickReply?.visibility = View.GONE
        quickReplyItems?.visibility = View.VISIBLE
        // Clearing first makes repeated calls replace the chips rather than append to them.
        quickReplyItems?.removeAllViews()
        items = ArrayList(quickReplies)
        // Each chip is 46dp tall and wraps its width, with 5dp margins on every side; the same
        // params object is passed for every addView.
        val height = BitmapUtils.dpToPx(46f, activity)
        val lpView: ViewGroup.LayoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height)
        val marginLayoutParams = lpView as ViewGroup.MarginLayoutParams
        marginLayoutParams.setMargins(BitmapUtils.dpToPx(5.0f, activity), BitmapUtils.dpToPx(5.0f, activity),
                BitmapUtils.dpToPx(5.0f, activity), BitmapUtils.dpToPx(5.0f, activity))

        if (items != null) {
            for (i: Int in items!!.indices) {
                val item = items!![i]
                // Inflated without a parent, so the chip's size comes only from lpView when it is
                // added.
                val view = layoutInflater.inflate(R.layout.layout_message_quick_reply, null)
                val textViewQuickReply: TextView = view.findViewById(R.id.textViewQuickReply)
                val avatarQuickReply: ImageView = view.findViewById(R.id.AvatarQuickReply)
                textViewQuickReply.text = item.desc

                val image = item.image
                // The avatar becomes visible only after the bitmap arrives; it is hidden when
                // loading fails or the reply has no image.
                if (image != null) {
                    BitmapUtils.loadImage(avatarQuickReply, image, BitmapUtils.ScaleType.CENTER_CROP, object : BitmapUtils.LoadImageListener {
                        override fun onImageLoaded(loadedImage: Bitmap) {
                            avatarQuickReply.visibility = View.VISIBLE
                            avatarQuickReply.setImageBitmap(loadedImage)
                        }

                        override fun onLoadImageFailed() {
                            avatarQuickReply.visibility = View.GONE
                        }
                    })
                } else {
                    avatarQuickReply.visibility = View.GONE
                }

                quickReplyItems?.addView(view, lpView)
                // Captures the loop index, so tapping the third chip calls
                // onQuickReplySelected(2).
                view.setOnClickListener { v ->
                    onQuickReplyClicked(this@QuickRepliesDetailFragment, i, v)
                }

            }
        }

    }

    override fun showMessageItem(message: MessageItem) {
        val id = message.id
        val headerId = message.headerItem.imageSrc
        val subtitle = message.headerItem.title
        val time = DateUtils.getRelativeTimeAgo(activity, message.headerItem.createTime)
        // The "%1$s" pattern yields the relative time string unchanged.
        val formatDate = String.format("%1\$s", time)
        val detailType = message.detailItem.detailText
        bindHeaderItem(MessageCaptionDetailItem(id, headerId, subtitle, formatDate, detailType))
    }

    /**
     * Instead of setting a title, hands the presenter's text to the host as the chat-start message
     * for this botId.
     */
    override fun showTitle(startChatText: String) {
        mListener.startChat(this.botId, startChatText)
    }

    fun openLink(link: String) {
        mListener.openLink(link)
    }

    override fun openChannel(channelId: String, channelName: String) {
        mListener.clearError()
        mListener.onChannelOpened(channelId, channelName)
    }

    override fun showErrorText(text: String) {
        mListener.showMessage2(text)
    }

    override fun setPresenter(presenter: QuickRepliesDetailContract.Presenter?) {
        // A null presenter is ignored and the current one kept.
        if (presenter != null) {
            this.mPresenter = presenter
        }
    }

    private fun onQuickReplyClicked(fragment: QuickRepliesDetailFragment, position: Int, view: View) {
        fragment.mPresenter.onQuickReplySelected(position)
    }

    /**
     * Reached from the header's close button: asks the host to finish the activity, then logs a
     * "Close" event under fragmentName.
     */
    private fun onCloseClicked(fragment: QuickRepliesDetailFragment) {
        fragment.mListener.finishActivity(fragment.activity)
        Analytic.logEvent(fragment.fragmentName, "Close")
    }

    override fun close() {
        mListener.clearError()
    }

    /**
     * Clears any shown error and asks the host to refresh its content.
     */
    override fun hideLoading() {
        mListener.clearError()
        mListener.refresh()
    }

    override fun showMessage2(message: String?) {
        mListener.showMessage2(message)
    }

    /**
     * Rebinds the header's content and close handler on every call, so the latest message always
     * wins.
     */
    fun bindHeaderItem(item: MessageCaptionDetailItem) {
        headerView?.setMessageDetailBodyContent(item)
        headerView?.setOnCloseListener{
            onCloseClicked(this)
        }
    }

    fun onQuickReplySelected(message: PostMessage, quickReplies: List<QuickReply>) {

    }

    /**
     * Nearly every action callback clears the host's error before forwarding; onActionReply,
     * onActionPin and onActionHide forward without clearing.
     */
    override fun onActionConfirm() {
        mListener.clearError()
        mListener.onActionConfirm()
    }

    override fun onActionWithValue(id: String, name: String) {
        mListener.clearError()
        mListener.onActionWithValue(id, name)
    }

    override fun onActionReply(message: PostMessage, quickReplies: List<QuickReply>) {
        mListener.onActionReply(message, quickReplies)
    }

    override fun onActionRetry() {
        mListener.clearError()
        mListener.onActionRetry()
    }

    override fun onActionInfo() {
        mListener.clearError()
        mListener.onActionInfo()
    }

    override fun onActionArchive() {
        mListener.clearError()
        mListener.onActionArchive()
    }

    override fun onActionShare(url: String) {
        mListener.clearError()
        mListener.onActionShare(url)
    }

    override fun onActionPin() {
        mListener.onActionPin()
    }

    /**
     * A delete is reported to the host as the attachment with this messageId being removed.
     */
    override fun onActionDelete(messageId: String) {
        mListener.clearError()
        mListener.onAttachmentRemoved(messageId)
    }

    override fun onActionOpen(url: String) {
        mListener.clearError()
        mListener.onActionOpen(url)
    }

    override fun onActionMute(botId: String) {
        mListener.clearError()
        mListener.onActionMute(botId)
    }

    override fun onActionEmail(actionPayLoadEmail: ActionPayLoadEmail?) {
        mListener.clearError()
        mListener.onActionEmail(actionPayLoadEmail)
    }

    override fun onActionDismiss() {
        mListener.clearError()
        mListener.onActionDismiss()
    }

    override fun onActionSkip() {
        mListener.clearError()
        mListener.onActionSkip()
    }

    override fun onActionHide() {
        mListener.onActionHide()
    }

    override fun onActionKeep() {
        mListener.clearError()
        mListener.onActionKeep()
    }

    override fun onActionLater() {
        mListener.clearError()
        mListener.onActionLater()
    }

    override fun onActionLike() {
        mListener.clearError()
        mListener.onActionLike()
    }

    /**
     * Host contract that bundles the common quick-reply, attachment, action and snackbar
     * callbacks, and adds finishing the activity, starting a chat and clearing errors.
     */
    interface Listener : CommonContract.QuickRepliesListener, CommonContract.AttachmentListener, CommonContract.ActionListener, CommonContract.SnackbarListener {
        fun finishActivity(activity: Context?)
        fun startChat(botId: String, message: String)
        fun openLink(link: String)
        fun clearError()
        fun onChannelOpened(channelId: String, channelName: String)
    }

    companion object {

        /**
         * Factory that puts the message and the replies into arguments under the keys onCreate
         * reads; the list is copied because putParcelableArrayList takes an ArrayList.
         */
        fun newInstance(message: PostMessage, quickReplies: List<QuickReply>): QuickRepliesDetailFragment {
            val args = Bundle()
            val fragment = QuickRepliesDetailFragment()
            args.putParcelable("message", message)
            args.putParcelableArrayList("quickReplies", ArrayList(quickReplies))
            fragment.arguments = args
            return fragment
        }
    }
}
