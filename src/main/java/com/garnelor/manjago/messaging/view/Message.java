/*
 * Abstract base for message cells in the messaging list: init inflates the layout a subclass
 * passes in, looks up the shared header, detail text, show-more link and action-item containers,
 * and marks the cell as a timeline cell when that layout is R.layout.message. Binding runs in
 * parts: bindHeader fills title, time, channel, avatar and tag; setMessageDetail fills the body
 * text and decides after layout whether to clamp it to three lines; bindActionItems rebuilds the
 * action rows and then calls the subclass's bindBody. Many choices branch on the item's numeric
 * message type. The listener saved by bindHeader is the one handed to action rows, so bindHeader
 * should run before bindActionItems.
 */
package com.garnelor.manjago.messaging.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.util.Linkify;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Constraints;

import com.garnelor.manjago.R;
import com.garnelor.manjago.messaging.MessageAdapter;
import com.garnelor.manjago.messaging.viewModel.MessageActionItem;
import com.garnelor.manjago.messaging.viewModel.MessageDetailItem;
import com.garnelor.manjago.messaging.viewModel.MessageHeaderItem;
import com.garnelor.manjago.messaging.viewModel.MessageItem;
import com.garnelor.manjago.utils.BitmapUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;

public abstract class Message extends ConstraintLayout {

    String TAG = this.getClass().getSimpleName();
    protected CircleImageView messageUserAvatar;
    protected TextView messageTitle;
    protected TextView messageTimeAndPlace;
    protected TextView messageTag;
    protected TextView messageDetailText;
    protected TextView messageChannel;
    protected View messageLiveChannel;

    protected View message;

    protected TextView showMoreText;
    protected int layoutResource;
    protected Context mContext;
    protected ConstraintLayout layoutMessage;
    protected RelativeLayout bodyContent;
    protected MessageAdapter.Listener listener;
    /**
     * Set only in initView when the layout is R.layout.message; bindHeader then hides the channel name
     * for this cell.
     */
    private boolean isTimeline = false;
    protected LinearLayout actionItemContent;
    protected LinearLayout actionItemContentContainer;
    /**
     * Static, so it is read from the system display metrics once, for the first cell, and then
     * shared by every Message instance.
     */
    protected static Integer screenWidth;

    public Message(Context context, int layoutResource) {
        super(context);
        initView(context, layoutResource);
    }

    public Message(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, R.layout.message);
    }

    protected abstract void bindBody(MessageItem item);

    private CompositeDisposable disposableBag;

    /**
     * Disposes only a bag that exists and is not already disposed, so the method may be called
     * repeatedly.
     */
    public void disposeSubscriptions() {
        if(disposableBag != null && !disposableBag.isDisposed()) {
            disposableBag.dispose();
        }
    }

    protected void initView(Context context, int layoutResource) {
        if(screenWidth == null) {
            screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(layoutResource, this, true);
        this.layoutResource = layoutResource;
        mContext = context;
        message = this;
        messageTitle = findViewById(R.id.username);
        messageTimeAndPlace = findViewById(R.id.timePlace);
        layoutMessage = findViewById(R.id.clMessage);
        messageUserAvatar = findViewById(R.id.userAvatar);
        messageLiveChannel = findViewById(R.id.liveBlinker);

        messageChannel = findViewById(R.id.channelName);

        messageDetailText = findViewById(R.id.messageTextView);
        showMoreText = findViewById(R.id.showmoreTextView);

        messageTag = findViewById(R.id.messageTag);

        // Forces full-width, content-height layout parameters on every cell, whatever the parent
        // would otherwise assign.
        setLayoutParams(new Constraints.LayoutParams(Constraints.LayoutParams.MATCH_PARENT, Constraints.LayoutParams.WRAP_CONTENT));
        if(layoutResource == R.layout.message) {
            isTimeline = true;
            message.setBackgroundResource(R.drawable.timeline_message);
        }

        bodyContent = findViewById(R.id.attachmentContainer);
        actionItemContentContainer = findViewById(R.id.actionItemContainer);
        actionItemContent = findViewById(R.id.actionItems);

    }

    public abstract void reset();

    /**
     * Hook for subclasses, empty here; bindActionItems calls it only for message types 9, 10, 11,
     * 13 and 23, before adding action rows.
     */
    protected void onBeforeBind(MessageItem item) {}

    public void bindActionItems(MessageItem item, MessageAdapter.MessageAdapterType adapterType) {

        // addActionItems only appends, so rows from a previous bind must be removed first or old
        // and new rows would stack.
        actionItemContent.removeAllViews();

        // these message types get an extra bind step before the action items
        if (item.getMessageType() == 11
                || item.getMessageType() == 9
                || item.getMessageType() == 23
                || item.getMessageType() == 10
                || item.getMessageType() == 13
            ) {
                onBeforeBind(item);
        }

        if (item.getActionItems() != null && !item.getActionItems().isEmpty()) {

            addActionItems(item.getId(), item.getActionItems());
            actionItemContentContainer.setVisibility(VISIBLE);
            actionItemContent.setVisibility(VISIBLE);
            // Height is reset to WRAP_CONTENT because the empty-list branch below sets it to 0,
            // and a reused cell may still carry that.
            actionItemContent.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;

            // Types outside this list get the all-curve block and keep their top margin; for the
            // live-feed layout only the bottom margin becomes 6dp.
            if(item.getMessageType() != 11
                    && item.getMessageType() != 9
                    && item.getMessageType() != 10
                    && item.getMessageType() != 13
                    && item.getMessageType() != 0
                    && item.getMessageType() != 26
                    && item.getMessageType() != 27) {
                actionItemContent.setBackgroundResource(R.drawable.timeline_actionblock_allcurve);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) actionItemContent.getLayoutParams();

                if(layoutResource == R.layout.message_livefeed) {
                    int bottomMargin = BitmapUtils.dpToPx(6, getContext());
                    params.setMargins(params.leftMargin, params.topMargin,
                            params.rightMargin, bottomMargin);
                } else {
                    params.setMargins(params.leftMargin, params.topMargin,
                            params.rightMargin, params.bottomMargin);
                }

                actionItemContent.setLayoutParams(params);

            } else {
                // Types 0, 9, 10, 11, 13, 26 and 27 get a 4dp top margin; 26 and 27 use a
                // bottom-only curve and the rest the all-curve block, and the live-feed layout
                // also gets a 6dp bottom margin.
                int topMargin, bottomMargin;

                if (item.getMessageType() == 26 || item.getMessageType() == 27) {
                    actionItemContent.setBackgroundResource(R.drawable.timeline_actionblock_bottom_curve);
                } else {
                    actionItemContent.setBackgroundResource(R.drawable.timeline_actionblock_allcurve);
                }
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) actionItemContent.getLayoutParams();
                if(layoutResource == R.layout.message_livefeed) {
                    topMargin = BitmapUtils.dpToPx(4, getContext());
                    bottomMargin = BitmapUtils.dpToPx(6, getContext());
                    params.setMargins(params.leftMargin, topMargin,
                            params.rightMargin, bottomMargin);
                } else {
                    topMargin = BitmapUtils.dpToPx(4, getContext());
                    params.setMargins(params.leftMargin, topMargin,
                            params.rightMargin, params.bottomMargin);
                }

                actionItemContent.setLayoutParams(params);
            }

        } else {
            // With no action rows the block is collapsed to zero height and its background
            // cleared, so a reused cell shows no empty strip.
            actionItemContent.getLayoutParams().height = 0;
            actionItemContent.setBackgroundResource(0);
            actionItemContentContainer.setVisibility(GONE);
            actionItemContent.setVisibility(GONE);
        }

        // bindBody always runs last, after the action rows are in place, whether or not there were
        // any.
        bindBody(item);
    }

    private static void onChannelClicked(MessageHeaderItem messageHeaderItem, MessageAdapter.Listener listener, View view) {
        // Only an item with a non-empty channel id triggers the listener, which receives both the
        // id and the display name.
        if (!messageHeaderItem.getChannelId().isEmpty()) {
            listener.onBotActionSelected(messageHeaderItem.getChannelId(), messageHeaderItem.getChannel());
        }
    }
    private void onShowMoreClicked(MessageHeaderItem messageHeaderItem, View view) {
        // The toggle is driven by the link's current text, compared case-insensitively with "show
        // more", and the expanded flag is stored on the header item so setMessageDetail skips
        // clamping after a rebind.
        if (showMoreText.getText().toString().equalsIgnoreCase("show more")) {
            messageHeaderItem.setExpanded(true);
            messageDetailText.setMaxLines(Integer.MAX_VALUE);
            showMoreText.setText("show less");
        } else {
            messageHeaderItem.setExpanded(false);
            messageDetailText.setMaxLines(3);
            showMoreText.setText("show more");
        }
    }

    /**
     * Each row gets its list position from indexOf, so equal items share the first match's index;
     * the counter marks the last row, which gets no divider background.
     */
    private void addActionItems(String messageId, ArrayList<MessageActionItem> actionItems) {
        int count=0;
        for (MessageActionItem item : actionItems) {
            ActionTemplateItem actionTemplateItem = new ActionTemplateItem(actionItemContent.getContext(), null);
            actionTemplateItem.bind(messageId, actionItems.indexOf(item), item, listener);

            if(count == (actionItems.size()-1)) {
                actionTemplateItem.setBackground(false);
            } else {
                actionTemplateItem.setBackground(true);
            }
            count++;
            actionItemContent.addView(actionTemplateItem);
        }
    }

    /**
     * Types 23, 11 and 13 return before the listener is saved, so their action rows get whatever
     * listener an earlier bind stored, or null. Type 23 leaves the header untouched, while 11 and
     * 13 hide its views.
     */
    public void bindHeader(int messageType, MessageHeaderItem messageHeaderItem, MessageAdapter.Listener listener) {
        if(messageType == 23) {
            return;
        }
        if(messageType == 11 ||
                messageType == 13) {
            messageDetailText.setVisibility(GONE);
            messageTitle.setVisibility(GONE);
            messageTimeAndPlace.setVisibility(GONE);
            messageChannel.setVisibility(GONE);
            messageUserAvatar.setVisibility(GONE);
            return;
        }
        this.listener = listener;
        messageTitle.setText(messageHeaderItem.getTitle());
        messageTimeAndPlace.setText(messageHeaderItem.getDisplayTime(mContext));
        // Timeline cells never show the channel name; other cells show it, and make it clickable,
        // only when both the channel name and its id are non-empty.
        if(isTimeline) {
            messageChannel.setVisibility(GONE);
            if(messageHeaderItem.isLive()) {
              messageLiveChannel.setVisibility(VISIBLE);
            } else {
              messageLiveChannel.setVisibility(GONE);
            }
        } else {
            if (messageHeaderItem.getChannel() != null && !messageHeaderItem.getChannel().isEmpty() && !messageHeaderItem.getChannelId().isEmpty()) {
                messageChannel.setText(messageHeaderItem.getChannel());
                messageChannel.setVisibility(VISIBLE);
                messageLiveChannel.setVisibility(GONE);
                messageChannel.setOnClickListener(view -> onChannelClicked(messageHeaderItem, listener, view));
            }
        }

        showMoreText.setOnClickListener(view -> onShowMoreClicked(messageHeaderItem, view));

        // The avatar is loaded only for a non-empty image source; on failure it becomes INVISIBLE,
        // keeping its space so the header does not shift.
        if (!messageHeaderItem.getImageSrc().isEmpty()) {
            BitmapUtils.loadImage(messageUserAvatar, messageHeaderItem.getImageSrc(), BitmapUtils.ScaleType.CENTER_CROP, new BitmapUtils.LoadImageListener() {

                @Override
                public void onImageLoaded(Bitmap unScaledbmp) {
                    messageUserAvatar.setVisibility(VISIBLE);
                    messageUserAvatar.setImageBitmap(unScaledbmp);
                }

                @Override
                public void onLoadImageFailed() {
                    messageUserAvatar.setVisibility(INVISIBLE);
                }
            });
        }

        // A null or empty tag is hidden with GONE.
        if(messageHeaderItem.getMessageTag() != null && !messageHeaderItem.getMessageTag().isEmpty()) {
            messageTag.setText(messageHeaderItem.getMessageTag());
            messageTag.setVisibility(VISIBLE);
        } else {
            messageTag.setVisibility(GONE);
        }
    }


    public void updateTimeAndPlace(MessageHeaderItem header) {
        messageTimeAndPlace.setText(header.getDisplayTime(mContext));
    }

    protected void onDetailChanged(MessageItem item) {
        ;
    }

    /**
     * Only message type 4 forwards detail changes to the onDetailChanged hook; other types ignore
     * the call.
     */
    public void updateDetail(MessageItem item) {
        if (item.getMessageType() == 4) {
            onDetailChanged(item);
        }
    }

    public RelativeLayout getBodyContent() {
        return bodyContent;
    }

    public View getLayoutMessage() {
        return layoutMessage;
    }

    /**
     * Returns the same attachment container as getBodyContent.
     */
    public View getLayoutQuickReply() {return bodyContent;}

    public TextView getMessageDetailText() {
        return messageDetailText;
    }

    public TextView getMessageTimeAndPlace() {
        return messageTimeAndPlace;
    }

    public TextView getMessageTitle() {
        return messageTitle;
    }

    public CircleImageView getMessageUserAvatar() {
        return messageUserAvatar;
    }

    public void setMessageDetail(MessageItem item) {
        MessageDetailItem detailItem = item.getDetailItem();
        if (detailItem != null) {
            messageDetailText.setText(detailItem.getDetailText());
            // Linkify works on the text already in the view, so it must run after setText to turn
            // web URLs into clickable links.
            Linkify.addLinks(messageDetailText, Linkify.WEB_URLS);

            // The line estimate needs the view's real width, so the check waits for a layout pass,
            // and the listener removes itself so it runs once per call.
            messageDetailText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    Rect bounds = new Rect();// Bounds of the detail text

                    Paint textPaint = new Paint();// Paint to calculate text
                    textPaint.setTextSize(messageDetailText.getTextSize());// Set text size same textare textView text

                    //Calculate bounds acc. to number of characters
                    textPaint.getTextBounds(detailItem.getDetailText(), 0, detailItem.getDetailText().length(), bounds);

                    messageDetailText.getViewTreeObserver().removeOnGlobalLayoutListener(this); // Remove listener from TextView
                    // An expanded header leaves the current max lines and show-more state as they
                    // are.
                    if (!item.getHeaderItem().isExpanded()) {
                        // Estimated lines are the text's single-line pixel width divided by the
                        // view width, rounded up: 1500 px across a 400 px view gives ceil(3.75) =
                        // 4, which is over 3, so the text is clamped to 3 lines with show more. A
                        // zero view width makes the float quotient infinite, which casts to
                        // Integer.MAX_VALUE and falls into the full-text branch, as does any
                        // estimate of 100 or more.
                        int textLine = (int) Math.ceil((float) bounds.width() / messageDetailText.getWidth());

                        if (textLine > 3 && textLine < 100) {
                            messageDetailText.setMaxLines(3);
                            showMoreText.setVisibility(VISIBLE);
                            showMoreText.setText("show more");
                        } else {
                            messageDetailText.setMaxLines(Integer.MAX_VALUE);
                            showMoreText.setVisibility(GONE);
                        }
                    }
                }
            });
        }
    }

}
