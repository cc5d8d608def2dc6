/*
 * A single tappable action row for a message: it inflates a layout holding one text button, and
 * bind fills in the title, colours the button by the action's state and wires its click to the
 * adapter listener. For tune-in and follow-bot actions the button is drawn active only while the
 * channel is not tuned in or the bot not followed, and only then does a click open the thread;
 * once done, the colour turns inactive and clicks do nothing. Every other action type always opens
 * the thread on click. setBackground picks the divider drawable so rows stacked by a parent can be
 * separated.
 */
package com.garnelor.manjago.messaging.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garnelor.manjago.R;
import com.garnelor.manjago.messaging.MessageAdapter;
import com.garnelor.manjago.messaging.viewModel.MessageActionItem;

public class ActionTemplateItem extends RelativeLayout {

    private Context context;
    private MessageAdapter.Listener listener;
    private TextView actionButton;
    private MessageActionItem.Type type;

    public ActionTemplateItem(Context context) {
        super(context);
    }

    public ActionTemplateItem(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Attaches the inflated layout as this view's children, so the button lookup must come after
     * inflate; the context is kept for the colour lookups in bind.
     */
    private void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.message_action_template_item, this, true);
        this.context = context;
        actionButton = findViewById(R.id.messageActionButton);
    }

    private static void onTuneInClicked(MessageActionItem item, MessageAdapter.Listener listener, String messageId, int position, View view) {
        if(!item.isChannelTunedIn()) {
            listener.onThreadOpen(messageId, position);
        }
    }

    private static void onFollowBotClicked(MessageActionItem item, MessageAdapter.Listener listener, String messageId, int position, View view) {
        if(!item.isBotFollowed()) {
            listener.onThreadOpen(messageId, position);
        }

    }

    private static void onDefaultActionClicked(MessageAdapter.Listener listener, String messageId, int position, View view) {
        listener.onThreadOpen(messageId, position);
    }

    public void bind(String messageId, int position, MessageActionItem actionItem, MessageAdapter.Listener listener) {

        actionButton.setText(actionItem.getTitle());
        type = actionItem.getType();
        this.listener = listener;

        // The colour is fixed at bind time from the item's current state and changes only when
        // bind runs again.
        if (actionItem.getType() == MessageActionItem.Type.TUNE_IN_CHANNEL) {
            if (!actionItem.isChannelTunedIn()) {
                actionButton.setTextColor(context.getColor(R.color.action_button_active));
            }else {
                actionButton.setTextColor(context.getColor(R.color.action_button_inactive));
            }
            actionButton.setOnClickListener(view -> onTuneInClicked(actionItem, listener, messageId, position, view));
        } else if (actionItem.getType() == MessageActionItem.Type.FOLLOW_BOT) {
            if (!actionItem.isBotFollowed()) {
                actionButton.setTextColor(context.getColor(R.color.action_button_active));
            } else {
                actionButton.setTextColor(context.getColor(R.color.action_button_inactive));
            }
            actionButton.setOnClickListener(view -> onFollowBotClicked(actionItem, listener, messageId, position, view));
        } else {
            actionButton.setOnClickListener(view -> onDefaultActionClicked(listener, messageId, position, view));
        }
    }

    /**
     * true gives the divider background; false clears it with resource id 0, which the parent uses
     * for the last row.
     */
    public void setBackground(boolean divider) {
        if(divider)
            setBackgroundResource(R.drawable.timeline_actionitem);
        else
            setBackgroundResource(0);
    }
}
